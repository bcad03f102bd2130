/*
 * Shows a confirmation dialog that either copies or deletes one scene, choosing the action from
 * the fragment tag it was shown with. The caller supplies texts and colours through
 * setDialogStyle, the scene through setSceneInfo and a DialogUtils through setDialogUtils before
 * showing it. initDialogStyle reads the tag and sets up both buttons. The right button turns the
 * stored SceneInfo into a SceneShowInfo for SceneSDKImpl. The dialog then closes and a wait dialog
 * is shown for 10000 ms.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class CopyOrDeleteSceneDialog extends OomiTextAlertDialog {

    private String title;
    private String content;
    private int LeftBtncolor;
    private int rightBtncolor;
    private String rightBtnText;
    private String dialogTag;
    private SceneInfo sceneInfo;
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
                // A missing tag leaves dialogTag null and this call throws. An unknown tag skips
                // both branches but still dismisses and shows the wait dialog.
                if (dialogTag.equals("copytag")){
                    SceneShowInfo sceneShowInfo = new SceneShowInfo();
                    sceneShowInfo.setSceneGroupID(sceneInfo.getSceneGroupID());
                    sceneShowInfo.setSceneID(sceneInfo.getSceneID());
                    sceneShowInfo.setSceneName(sceneInfo.getSceneName());
                    // The image id is turned into a String by concatenation; the copy path needs
                    // it, while the delete path below leaves it unset.
                    sceneShowInfo.setImgId(sceneInfo.getImgId() + "");
                    SceneSDKImpl.copySceneInfo(sceneShowInfo);
                }else if(dialogTag.equals("deletetag")){
                    // batchDeleteScene takes a list, so the one scene is wrapped in a
                    // single-element list.
                    List<SceneShowInfo>sceneToBlockList = new ArrayList<>();
                    SceneShowInfo sceneShowInfo = new SceneShowInfo();
                    sceneShowInfo.setSceneID(sceneInfo.getSceneID());
                    sceneShowInfo.setSceneName(sceneInfo.getSceneName());
                    sceneShowInfo.setSceneGroupID(sceneInfo.getSceneGroupID());
                    sceneToBlockList.add(sceneShowInfo);
                    SceneSDKImpl.batchDeleteScene(sceneToBlockList);
                }
                dismiss();
                // Needs dialogUtils from setDialogUtils; if it was never set, this throws after
                // dismissal.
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
        // The left button text comes from a different string resource than in the IQ variant of
        // this dialog.
        setDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel),
                LeftBtncolor);// CANCEL
        setDialogRightBtnTextDisplay(rightBtnText, rightBtncolor);
        setCancelable(false);
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo=sceneInfo;
    }

    public void setDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils=dialogUtils;
    }
}
