/*
 * Base for a two-button text alert with a title, a message, an optional image and an optional
 * top-right icon. initView inflates the layout, caches its views, routes both buttons to this
 * class, then calls the subclass hook initDialogStyle. Subclasses should fill the views through
 * the protected setters from inside that hook, because the views exist only from then on. Every
 * button tap goes through onClick into the abstract onClickDialogButton, where subclasses tell the
 * buttons apart by view id. The text setters skip null values and views that were not found, so
 * calling them before initView has no effect.
 */
package com.fenrorel.phonecn.dialog;

import android.support.annotation.DrawableRes;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public abstract class OomiTextAlertDialog extends BaseDialog implements View.OnClickListener {

    private TextView dialogTitle;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private ImageView ivDrawable;
    private ImageView iv_right_top;
    private View view_block;
    /**
     * Read only inside initView, so it must be set before the view is built. It defaults to false,
     * which makes the dialog not cancelable.
     */
    private boolean canceledOnTouchOutside = false;

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.oomi_text_dialog_layout, null);
        dialogTitle = (TextView) view.findViewById(R.id.alert_dialog_title);
        dialogContent = (TextView) view.findViewById(R.id.alert_dialog_content);
        dialogLeftBtn = (TextView) view.findViewById(R.id.alert_dialog_left_btn);
        view_block = view.findViewById(R.id.view_block);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (TextView) view.findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        ivDrawable = (ImageView) view.findViewById(R.id.iv_res);
        iv_right_top = (ImageView) view.findViewById(R.id.iv_right_top);
        // The flag is passed to setCancelable. A subclass that calls setCancelable again in
        // initDialogStyle wins, because that hook runs afterwards.
        setCancelable(canceledOnTouchOutside);
        // Runs last, so the subclass hook sees every view field already assigned.
        initDialogStyle();
        return view;
    }

    protected abstract void initDialogStyle();

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the subclass receives the tapped view and must
        // switch on its id.
        onClickDialogButton(v);
    }

    protected abstract void onClickDialogButton(View v);

    protected void setTextDialogTitle(String title) {
        if (dialogTitle != null && title != null) {
            dialogTitle.setText(title);
        }
    }

    protected void setTextDialogContent(Spanned content) {
        if (dialogContent != null && content != null) {
            dialogContent.setText(content);
        }
    }

    protected void setTextDialogContent(String content) {
        if (dialogContent != null && content != null) {
            dialogContent.setText(content);
        }
    }

    protected void setDialogLeftBtnTextDisplay(String btnText, int textColorRes) {
        if (dialogLeftBtn != null && btnText != null) {
            dialogLeftBtn.setText(btnText);
            // textColorRes is a color resource id resolved through the activity's resources, so
            // the dialog must be attached to an activity when this runs.
            dialogLeftBtn.setTextColor(getActivity().getResources().getColor(textColorRes));
        }
    }

    protected void setDialogRightBtnTextDisplay(String btnText, int textColorRes) {
        if (dialogRightBtn != null && btnText != null) {
            dialogRightBtn.setText(btnText);
            dialogRightBtn.setTextColor(getActivity().getResources().getColor(textColorRes));
        }
    }

    protected void setDrawableRes(@DrawableRes int drawableRes) {
        // Zero means no image: nothing is loaded and the view keeps the visibility the layout
        // gives it.
        if (drawableRes!=0){
            ivDrawable.setImageResource(drawableRes);
            ivDrawable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public, and has effect only once initView has found the icon view.
     */
    public void showRightTopDrawable(){
        if (iv_right_top!=null){
            iv_right_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏右边的按钮
     */
    protected void hideRightBtn() {
        // The divider view_block is hidden together with the button so that no separator remains
        // next to the single button. If either view is missing, nothing changes.
        if (dialogRightBtn != null && view_block != null) {
            view_block.setVisibility(View.GONE);
            dialogRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏左边的按钮
     */
    protected void hideLeftBtn() {
        if (dialogLeftBtn != null && view_block != null) {
            view_block.setVisibility(View.GONE);
            dialogLeftBtn.setVisibility(View.GONE);
        }
    }

}
