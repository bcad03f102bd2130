/*
 * Builds its view from account_popup_layout through the base class, then wires all three buttons
 * to its own onClick. That handler passes only button1 and button2 on to the listener set with
 * setOnClickListener, and it dismisses the popup for every button. The anim view, dismiss view,
 * show animation and dismiss hook are not used: those overrides return null or do nothing.
 */
package com.fenrorel.phonecn.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popup.BasePopupWindow;

/**
 * Bottom menu of the sign-in screen: two choices (by e-mail, by phone) and cancel. Every click
 * goes to the listener for the two choices and ends by dismissing the popup.
 */
public class AccountPopup extends BasePopupWindow implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    public AccountPopup(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
    }

    /**
     * The texts go to button1, button2 and button3 in that order. The third button is cancel, and
     * its clicks never reach the listener.
     */
    public void setButtonsText(String text1, String text2, String cancelText) {
        ((TextView) findViewById(R.id.button1)).setText(text1);
        ((TextView) findViewById(R.id.button2)).setText(text2);
        ((TextView) findViewById(R.id.button3)).setText(cancelText);
    }

    /**
     * Replaces any earlier listener. With null, the first two buttons only dismiss the popup.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.account_popup_layout);
    }

    @Override
    public View initAnimView() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Cancel (button3) is filtered out here, so the listener only ever sees button1 or button2
        // and can tell them apart by view id.
        if (view.getId() != R.id.button3 && onClickListener != null) {
            onClickListener.onClick(view);
        }
        // Runs after the listener returns, for every button, even when no listener is set.
        dismiss();
    }
}
