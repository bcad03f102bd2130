/*
 * Support-library loading dialog that shows an animated spinner, optionally with a hint line whose
 * text can be set before or after the view exists. newInstance stores whether the hint is shown in
 * the arguments, which onCreate reads back, and onCreateView then picks the layout with or without
 * the hint text. The animation starts after the first layout, is released in onStop and is
 * restarted in onResume. Back is swallowed unless setCanCancelInHand(true) was called, and a
 * LoadingListener is told about cancel and dismiss.
 */
package com.fenrorel.phonecn.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class OomiLoadingHintDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private ImageView ivLoading;
    private AnimationDrawable animationDrawable;
    private TextView tvHintTitle;

    private boolean canCancelInHand = false;

    private static final String IS_SHOW_HINT = "IS_SHOW_HINT";

    private boolean isShowHint = true;
    private LoadingListener loadingListener;
    private String ownHint;

    public static OomiLoadingHintDialog newInstance(boolean isShowHint){
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_HINT,isShowHint);
        OomiLoadingHintDialog dialog = new OomiLoadingHintDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Defaults to showing the hint when no arguments were set, for example when the dialog
            // is created with the plain constructor.
            isShowHint = bundle.getBoolean(IS_SHOW_HINT,true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationDrawable == null) {
            Drawable drawable = ivLoading.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);

        View loadingView ;
        if(isShowHint){
            loadingView = inflater.inflate(R.layout.oomi_loading_with_hint_layout,null);
            tvHintTitle = (TextView) loadingView.findViewById(R.id.tv_hint_title);
            // Applies a hint stored by setHintTitle before the view existed; a null or empty hint
            // leaves the layout's own text.
            setHintTitle(ownHint);
        }else {
            loadingView = inflater.inflate(R.layout.oomi_loading_layout,null);
        }
        ivLoading = (ImageView) loadingView.findViewById(R.id.oomi_dialog_loading);
        ivLoading.setImageResource(R.drawable.oomi_loading);
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        return loadingView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivLoading.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                animationDrawable.start();
                ivLoading.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void reset(){
        // Sets the hint to the setup string; before the view exists, the string is only stored.
        setHintTitle(getString(R.string.desc_setting_things_up));
    }

    public void setHintTitle(String hint){
        // Writes to the view only when it exists and the hint is non-empty; otherwise the hint is
        // kept in ownHint for onCreateView. Once the view exists, an empty hint is only stored and
        // changes nothing on screen.
        if(isShowHint && tvHintTitle!=null&&!TextUtils.isEmpty(hint)) {
            tvHintTitle.setText(hint);
        }else {
            ownHint = hint;
        }
    }

    public void setCanCancelInHand(boolean isCanCancelInHand){
        canCancelInHand = isCanCancelInHand;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the animation here and nulling animationDrawable lets onResume find the field
        // null, fetch the drawable again and restart it, so the spinner resumes when the dialog
        // comes back to the foreground.
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void release(){
        if(animationDrawable!=null){
            animationDrawable.stop();
        }
        animationDrawable = null;
        if(ivLoading!=null) {
            ivLoading.destroyDrawingCache();
            ivLoading.setBackground(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(loadingListener!=null){
            loadingListener.onDismiss();
            // Cleared after firing, so onDismiss reaches the listener at most once per
            // registration.
            loadingListener = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(loadingListener!=null){
            loadingListener.onCancel();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // With canCancelInHand false, returning true consumes back. With it true,
                // returning false lets the dialog cancel, so onCancel and then onDismiss reach the
                // listener.
                return !canCancelInHand;

        }
        return false;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public interface LoadingListener{
        void onCancel();
        void onDismiss();
    }
}
