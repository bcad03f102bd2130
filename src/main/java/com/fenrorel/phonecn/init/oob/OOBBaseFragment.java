/*
 * Base for the setup-flow fragments. It borrows the title-bar buttons from the host
 * BaseOOBActivity, clears them, and then lets each subclass set them up in initTitleBar. It also
 * stores a single string or JSON payload in the arguments under DATA_KEY and offers a shared
 * loading dialog.
 */
package com.fenrorel.phonecn.init.oob;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.JsonUtils;

public abstract class OOBBaseFragment extends BaseFragment {

    public static final String DATA_KEY = "OOBBaseFragment_DATA_KEY";

    private BaseOOBActivity activity;

    protected Button btnBack;
    protected TextView btnDone;
    protected TextView tv_help;

    private DialogUtils dialogUtils;

    /**
     * True until the first onResume; every later resume calls onRestart instead.
     */
    private boolean isFirstIn = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            // not the first time
            onRestart();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // run after 'onCreateView'
        FTLogUtil.getInstance().d(DATA_KEY, "onActivityCreated");
        // Order matters: resetTitleBar uses the buttons fetched by initComponents, and
        // initTitleBar runs last so the reset does not wipe the subclass settings.
        if (isAdded()) {
            initComponents();
            resetTitleBar();
            initTitleBar();
        }
    }

    private void initComponents() {
        // The host must be a BaseOOBActivity, or this cast throws.
        activity = (BaseOOBActivity) getActivity();
        FTLogUtil.getInstance().d(DATA_KEY, "activity:::" + activity);
        FTLogUtil.getInstance().d(DATA_KEY, "OOBBaseFragment:::" + this);
        btnDone = activity.getRightButton();
        tv_help = activity.getHelpButton();
        btnBack = activity.getBackButton();
        dialogUtils = DialogUtils.getInstance();
    }

    protected TextView getRightButton() {
        return btnDone;
    }

    protected TextView getHelpButton() {
        return tv_help;
    }

    protected TextView getBackButton() {
        return btnBack;
    }

    protected void setTitleBarTitle(@StringRes int resId) {
        activity.setTitleBarTitle(resId);
    }

    /**
     * Each button is hidden and has its text, background and listener cleared, so nothing set by a
     * previous fragment carries over.
     */
    private void resetTitleBar() {
        // reset all button style
        FTLogUtil.getInstance().d(DATA_KEY, "resetTitleBar:" + btnDone);
        btnDone.setText("");
        btnDone.setBackground(null);
        btnDone.setVisibility(View.GONE);
        btnDone.setOnClickListener(null);
        tv_help.setText("");
        tv_help.setBackground(null);
        tv_help.setVisibility(View.GONE);
        tv_help.setOnClickListener(null);
        btnBack.setVisibility(View.GONE);
        activity.setTitleBarTitle("");
        activity.interceptBackButton(null);
    }

    public void showNextHighlight(String string) {
        btnDone.setText(string);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
    }

    public void onRestart() {
    }

    /**
     * Both setData overloads replace the whole arguments bundle, so only the payload from the last
     * call remains.
     */
    public void setData(String str) {
        Bundle bundle = new Bundle();
        bundle.putString(DATA_KEY, str);
        setArguments(bundle);
    }

    public String getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Returns an empty string, never null, when there are no arguments or no value under
            // DATA_KEY.
            return bundle.getString(DATA_KEY, "");
        }
        return "";
    }

    public void setData(Object data) {
        // Object payloads are stored as JSON and read back with getData(Class).
        String json = JsonUtils.toJson(data);
        Bundle bundle = new Bundle();
        bundle.putString(DATA_KEY, json);
        setArguments(bundle);
    }

    public <T> T getData(Class<T> tClass) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return JsonUtils.fromJson(bundle.getString(DATA_KEY, ""), tClass);
        }
        // Null only when no arguments were set.
        return null;
    }

    /**
     * dialogUtils is assigned in initComponents, so showDialog and hideDialog work only after
     * onActivityCreated.
     */
    public void showDialog() {
        dialogUtils.showOomiDialog(activity);
    }

    public void hideDialog() {
        dialogUtils.hideOomiDialog();
    }

    protected void initTitleBar() {
    }
}
