/*
 * Input dialog that lets the user rename a resource and send the new name to the device side.
 * Callers configure it through setResourceInfo, setEditWidgetsActivity and setDialogStyle, and the
 * stored style values reach the widgets only when initInputDialogStyle runs. While the user types,
 * each change is passed through RSIUtil.stringFilter. On confirm, the dialog shows the activity's
 * waiting dialog with a timeout, renames the shared ResourceInfo and hands it to the activity. It
 * then sends a one-item ResourceDetailInfo list through FTP2PCMD.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.linklevel.entities.ResourceDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.EditWidgetsActivity;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.RSIUtil;

import java.util.ArrayList;
import java.util.List;

public class EditResourceInfoNameDialog extends OomiInputAlertDialog {

    /**
     * Must be set before the right button is pressed, because confirm renames this same object in
     * place.
     */
    private ResourceInfo resourceInfo;
    private EditWidgetsActivity editWidgetsActivity;
    private String title;
    private String content;
    private int LestBtncolor;
    private int rightBtncolor;
    /**
     * Initial text that initInputDialogStyle puts in the edit box.
     */
    private String dialogEditTextContent;

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setEditWidgetsActivity(EditWidgetsActivity editWidgetsActivity) {
        this.editWidgetsActivity = editWidgetsActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        // The box is rewritten only when the filter removed or changed something. Comparing first
        // stops setText, which changes the text again, from running on every keystroke.
        String contentEdit = dialogEditText.getText().toString();
        String stringFilter = RSIUtil.stringFilter(contentEdit);
        if (!contentEdit.equals(stringFilter)) {
            dialogEditText.setText(stringFilter);
            // setText moves the cursor back to the start, so it is put at the end again. A
            // filtered text of length 5 puts the cursor at index 5.
            dialogEditText.setSelection(stringFilter.length());
        }
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }

    @Override
    protected void onClickInputDialogButton(View view) {
        // Presses that FastClickUtils treats as too quick are dropped, so a rapid second tap does
        // not send the request again.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.input_alert_dialog_left_btn:
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // Blank or whitespace-only input does nothing and leaves the dialog open.
                if (dialogEditText.getText().toString().trim().isEmpty()) {
                    return;
                }
                // The timeout listener is attached before the waiting dialog is shown.
                editWidgetsActivity.dialogUtils.setOnTimeOutListener(editWidgetsActivity.onTimeOutListener);
                editWidgetsActivity.dialogUtils.showOomiDialogWithTimeAndTimeOut(editWidgetsActivity, DialogUtils.SEC_15);
                // Names are stored trimmed, so "  Lamp " becomes "Lamp".
                resourceInfo.setResName(dialogEditText.getText().toString().trim());
                List<ResourceDetailInfo> resList = new ArrayList<>();
                ResourceDetailInfo mResourceDetailInfo = new ResourceDetailInfo();
                mResourceDetailInfo.setResID(resourceInfo.getResID());
                mResourceDetailInfo.setImage(resourceInfo.getImage());
                mResourceDetailInfo.setDeviceUUID(resourceInfo.getDeviceUUID());
                mResourceDetailInfo.setResName(dialogEditText.getText().toString().trim());
                mResourceDetailInfo.setResTypeID(resourceInfo.getResTypeID());
                resList.add(mResourceDetailInfo);
                // The activity keeps the already renamed object. This branch does not dismiss the
                // dialog.
                editWidgetsActivity.updataResourceInfo = resourceInfo;
                FTP2PCMD.setResourceinfoNameAndImg(resList);
                break;
            default:
                break;
        }

    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(title);
        setInputDialogContent(content);
        setInputDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), LestBtncolor);
        setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok), rightBtncolor);
        setInputDialogText(dialogEditTextContent);
    }

    public void setDialogStyle(String title, String content,String dialogEditTextContent, int LestBtncolor, int rightBtncolor) {
        this.title = title;
        this.content = content;
        this.LestBtncolor = LestBtncolor;
        this.rightBtncolor = rightBtncolor;
        this.dialogEditTextContent = dialogEditTextContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
