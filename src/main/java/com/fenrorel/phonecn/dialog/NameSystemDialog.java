/*
 * Input dialog that edits a name. setDialogStyle stores a title, content, prefilled text and two
 * button colors, and initInputDialogStyle pushes them into the views the base class inflates, so
 * setDialogStyle must run before the view is built. Every text change goes through the base
 * class's name filter. The right button hands the trimmed, non-empty text to the registered
 * UpdataNameListener and then closes the dialog, while the left button only closes it.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;

public class NameSystemDialog extends OomiInputAlertDialog {


    private String dialogEditTextContent;
    private int rightBtncolor;
    /**
     * Color resource id for the left button, written only by setDialogStyle.
     */
    private int LestBtncolor;
    private String content;
    private String title;

    public void setUpdataNameListener(UpdataNameListener updataNameListener) {
        this.updataNameListener = updataNameListener;
    }

    private UpdataNameListener updataNameListener ;
    public  interface UpdataNameListener{
         void updataName(String mac);
    }

    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()){
            case R.id.input_alert_dialog_left_btn:
            dismiss();
            break;
            case R.id.input_alert_dialog_right_btn:
                // Whitespace-only input counts as empty: "  " trims to "" and skips the callback,
                // but the dialog still closes below.
                if(!dialogEditText.getText().toString().trim().isEmpty()){
                    updataNameListener.updataName(dialogEditText.getText().toString().trim());
                }

                dismiss();
                break;
        }
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        setTextAndSetView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(title);
        setInputDialogContent(content);
        // Both colors are color resource ids, which the base class resolves through getColor.
        setInputDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), LestBtncolor);
        setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok), rightBtncolor);
        setInputDialogText(dialogEditTextContent);
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }

    public void setDialogStyle( String title , String content,String dialogEditTextContent,int  leftBtncolor, int rightBtncolor){
        this.title=title;
        this.content=content;
        this.LestBtncolor=leftBtncolor;
        this.rightBtncolor=rightBtncolor;
        this.dialogEditTextContent=dialogEditTextContent;
    }
}
