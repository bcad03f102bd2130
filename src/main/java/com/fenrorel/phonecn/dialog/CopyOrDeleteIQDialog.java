/*
 * Shows a confirmation dialog that either copies or deletes one IQ record. The action depends on
 * the fragment tag the dialog was shown with. Before showing it, the caller supplies texts and
 * colours through setDialogStyle, the record through setSceneInfo and a DialogUtils through
 * settDialogUtils. initDialogStyle reads the tag and applies the texts. The right button builds an
 * IQShowInfo from the stored IQInfo and passes it to IQSDKImpl. The dialog then closes and a wait
 * dialog is shown for 10000 ms.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class CopyOrDeleteIQDialog extends OomiTextAlertDialog {

    private String title;
    private String content;
    private int LeftBtncolor;
    private int rightBtncolor;
    private String rightBtnText;
    /**
     * Filled from getTag() in initDialogStyle, not by a setter, so it reflects the tag passed when
     * the dialog was shown.
     */
    private String dialogTag;
    private IQInfo iqInfo;
    private DialogUtils dialogUtils;

    public void setDialogStyle(String title, String content,
                               String rightBtnText, int LeftBtncolor,
                               int RightBtncolor) {
        this.title = title;
        this.content = content;
        this.LeftBtncolor = LeftBtncolor;
        this.rightBtncolor = RightBtncolor;
        this.rightBtnText = rightBtnText;
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_right_btn:
                // A dialog shown without a tag leaves dialogTag null, and equals then throws. A
                // tag other than "copytag" or "deletetag" runs no action but still dismisses and
                // shows the wait dialog below.
                if (dialogTag.equals("copytag")){
                    IQShowInfo iqShowInfo = new IQShowInfo();
                    iqShowInfo.setIqId(iqInfo.getIQId());
                    iqShowInfo.setIqGroupId(iqInfo.getIqGroupID());
                    iqShowInfo.setIqName(iqInfo.getIQName());
                    IQSDKImpl.iqToScene(iqShowInfo);
                }else if(dialogTag.equals("deletetag")){
                    // deleteIQ takes a list, so the single record is wrapped in a one-element
                    // list.
                    List<IQShowInfo>iqToBlockList = new ArrayList<>();
                    IQShowInfo iqShowInfo = new IQShowInfo();
                    iqShowInfo.setIqGroupId(iqInfo.getIqGroupID());
                    iqShowInfo.setIqName(iqInfo.getIQName());
                    iqShowInfo.setIqId(iqInfo.getIQId());
                    iqToBlockList.add(iqShowInfo);
                    IQSDKImpl.deleteIQ(iqToBlockList);
                }
                dismiss();
                // dialogUtils must have been set through settDialogUtils before a right-button
                // click; otherwise this throws after the dialog is already dismissed.
                dialogUtils.showOomiDialogWithTime(getActivity(), 10000);// show wait dialo
                break;
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
        }
    }


    @Override
    protected void initDialogStyle() {
        dialogTag=getTag();
        setTextDialogTitle(title);
        setTextDialogContent(content);
        setDialogLeftBtnTextDisplay(getActivity().getString(R.string.cancel),
                LeftBtncolor);// CANCEL
        setDialogRightBtnTextDisplay(rightBtnText, rightBtncolor);
        // With cancelling off, back press and outside touches do not close the dialog, so only the
        // two buttons can.
        setCancelable(false);
    }

    public void setSceneInfo(IQInfo iqInfo) {
        this.iqInfo=iqInfo;
    }

    public void settDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils=dialogUtils;
    }
}
