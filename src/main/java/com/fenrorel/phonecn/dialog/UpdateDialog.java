/*
 * A borderless, non-cancelable dialog with a text message and two buttons. It sends every button
 * click to a single listener, which tells the buttons apart by view ID. setContent must be called
 * before the view is created, because the text is applied only in onCreateView. setHideButton and
 * showButton work only after that, since the views they touch are found there.
 */
package com.fenrorel.phonecn.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    private OnClickButtonListener mClickButtonListener;
    private View no,yes,bt_ly,v_di;
    private String content = "";
    private TextView contentTextView;

    public void setOnClickButtonListener(OnClickButtonListener listener){
        this.mClickButtonListener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_update,null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, back and outside taps do not close the dialog; only the listener's
        // handling of a button can.
        setCancelable(false);

        contentTextView = (TextView) view.findViewById(R.id.tvUpdata);
        contentTextView.setText(content);

        bt_ly = view.findViewById(R.id.bt_ly);
        v_di = view.findViewById(R.id.v_di);

        no = view.findViewById(R.id.tvNo);
        yes = view.findViewById(R.id.tvYes);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);


        return view;

    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored, and with cancel off the dialog cannot close
        // itself.
        if (mClickButtonListener != null)
        mClickButtonListener.clickButton(v);
    }

    public void setContent(String content){
        this.content = content;
    }


    /**
     * Hides the button row and the v_di view together; calling it before onCreateView throws,
     * because both are still null.
     */
    public void setHideButton(){
        bt_ly.setVisibility(View.GONE);
        v_di.setVisibility(View.GONE);
    }

    public void showButton(){
        bt_ly.setVisibility(View.VISIBLE);
        v_di.setVisibility(View.VISIBLE);
    }

    public interface OnClickButtonListener{
        void clickButton(View v);
    }
}
