/*
 * Shows a text-input dialog that renames a scene, scene group, IQ group or IQ, with the mode
 * chosen by the fragment tag it was shown with. Before showing it, the caller supplies texts and
 * colours through setDialogStyle, and the target through setSceneInfo or setdata. On OK, the
 * matching branch stores the target in a field, shows a waiting dialog and sends a remote modify
 * request. A receiver registered in onCreate waits for the matching success broadcast. It then
 * writes the change to the local database, announces it, hides the waiting dialog, clears the text
 * and dismisses. The click branches and the receiver share only the sceneInfo, sceneGroupInfo,
 * iqGroupInfo and iqInfo fields and the edit text.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.IQDatabaseImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.linklevel.entities.NewSceneInfo;
import com.fenrorel.phonecn.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RenameSceneOrGroupDialog extends OomiInputAlertDialog {
    private String title,content,dialogEditTextContent,editTag;
    private int LestBtncolor,rightBtncolor;
    private ArrayList mGroupList;
    private ModifySceneSucceedReceiver mModifySceneSucceedReceiver;
    private DialogUtils dialogUtils;
    private SceneInfo sceneInfo;
    private SceneGroupInfo sceneGroupInfo;
    private IQGroupInfo iqGroupInfo;
    private IQInfo iqInfo;
    /**
     * Index into mGroupList of the item to rename; the group and IQ branches cast the element at
     * this index.
     */
    private int clickItemIndex;

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of the input text; the before and after hooks above do nothing.
        setTextAndSetView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tag given when the fragment was shown, such as "renameScene", decides which branch
        // the OK button takes, so it must be one of the four strings tested below.
        editTag = getTag();
        dialogUtils = DialogUtils.getInstance();
        mModifySceneSucceedReceiver = new ModifySceneSucceedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MODIFY_SCENE_SUCCEED");
        intentFilter.addAction("ACTION_MODIFY_SCENEGROUP_SUCCEED");
        intentFilter.addAction("ACTION_MODIFY_IQGROUP_SUCCEED");
        intentFilter.addAction("ACTION_MODIFY_IQ_INFO_SUCCEED");
        // Registered before super.onCreate and unregistered in onDestroy. Any of the four success
        // actions can reach this dialog whatever its mode.
        getActivity().registerReceiver(mModifySceneSucceedReceiver, intentFilter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()){
            case R.id.input_alert_dialog_left_btn:
                // Cancel empties the field before dismissing, so no earlier input remains.
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                String inputText = dialogEditText.getText().toString().trim();
                // An unknown tag matches no branch, so OK does nothing and the dialog stays open.
                if (editTag.equals("renameScene")) {  //重命名scene,通过sceneInfo调用接口命名
                    // The text was trimmed, so a blank or whitespace-only name sends nothing and
                    // leaves the dialog open.
                    if ((inputText!=null)&&(!inputText.isEmpty())){
                        // 10*1000 = 10,000 ms for the waiting dialog; the receiver hides it
                        // earlier when success arrives.
                        dialogUtils.showOomiDialogWithTime(getActivity(), 10*1000);
                        NewSceneInfo newSceneInfo = new NewSceneInfo();
                        newSceneInfo.setIsActive("true");
                        // Scene and group IDs are stored as strings; a non-numeric ID throws
                        // NumberFormatException here, before any request is sent.
                        newSceneInfo.setId(Integer.parseInt(sceneInfo.getSceneID()));
                        newSceneInfo.setSceneGroupID(Integer.parseInt(sceneInfo.getSceneGroupID()));
                        // The new name is written into sceneInfo now, because the receiver later
                        // saves this same object to the database.
                        sceneInfo.setSceneName(dialogEditText.getText().toString().trim());
                        newSceneInfo.setSceneName(dialogEditText.getText().toString().trim());
                        newSceneInfo.setImage(sceneInfo.getImgId());
                        FTP2PCMD.modifySceneInfo(new Gson().toJson(newSceneInfo));
                    }
                } else if (editTag.equals("renameSceneGroup")) { //重命名 sceneGroup
                    if ((inputText!=null)&&(!inputText.isEmpty())) {
                        // Only a SceneGroupInfo at clickItemIndex is renamed; any other element
                        // type does nothing.
                        if ((mGroupList.get (clickItemIndex) instanceof SceneGroupInfo)) {
                            dialogUtils.showOomiDialogWithTime(getActivity(), 10*1000);
                            // Kept in the field so the receiver can read the group ID. The local
                            // variable on the next line shadows it, hence this.sceneGroupInfo.
                            sceneGroupInfo = (SceneGroupInfo)mGroupList.get(clickItemIndex);
                            SceneGroupInfo sceneGroupInfo = new SceneGroupInfo();
                            sceneGroupInfo.setSceneGroupName(dialogEditText.getText().toString().trim());
                            sceneGroupInfo.setSceneGroupID(this.sceneGroupInfo.getSceneGroupID());
                            SceneSDKImpl.modifySceneGroup(sceneGroupInfo);
                        }
                    }
                } else if (editTag.equals("renameIQGroup")) { //重命名 iqGroup
                    if ((inputText!=null)&&(!inputText.isEmpty())) {
                        if ((mGroupList.get (clickItemIndex) instanceof IQGroupInfo)) {
                            dialogUtils.showOomiDialogWithTime(getActivity(), 10*1000);
                            // Stored in the field for the receiver, as in the scene-group branch;
                            // the request object carries only the ID and the new name.
                            iqGroupInfo = (IQGroupInfo)mGroupList.get(clickItemIndex);
                            IQGroupInfo iqGroupInfo = new IQGroupInfo();
                            iqGroupInfo.setIqGroupID(this.iqGroupInfo.getIqGroupID());
                            iqGroupInfo.setIqGroupName(dialogEditText.getText().toString().trim());
                            IQSDKImpl.modifyIQGroup(iqGroupInfo);
                        }
                    }
                } else if (editTag.equals("renameIQ")) { //重命名 iq
                    // Only this branch checks that the list exists, that the index is in range
                    // (size 3 allows indexes 0 to 2) and that the element is not null.
                    if ((inputText!=null)&&(!inputText.isEmpty()) && mGroupList != null && mGroupList.size() > clickItemIndex && mGroupList.get (clickItemIndex) != null) {
                        if ((mGroupList.get (clickItemIndex) instanceof IQInfo)) {
                            dialogUtils.showOomiDialogWithTime(getActivity(), 10*1000);
                            iqInfo = (IQInfo)mGroupList.get(clickItemIndex);
                            // This changes the IQInfo object held in the caller's list itself, so
                            // the list shows the new name even before the success broadcast
                            // arrives.
                            iqInfo.setIQName(dialogEditText.getText().toString().trim());
                            IQShowInfo iqShowInfo = new IQShowInfo();
                            iqShowInfo.setIqGroupId(iqInfo.getIqGroupID());
                            iqShowInfo.setIqName(dialogEditText.getText().toString().trim());
                            iqShowInfo.setIqId(iqInfo.getIQId());
                            IQSDKImpl.modifyIQInfo(iqShowInfo);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(title);
        setInputDialogContent(content);
        setInputDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), LestBtncolor);
        setInputDialogRightBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_ok), rightBtncolor);
        // content2 from setDialogStyle becomes the starting text of the input field.
        setInputDialogText(dialogEditTextContent);
    }

    @Override
    public void onResume() {
        // The input is reset to the preset text on each resume, so typed text does not survive a
        // pause and resume.
        setInputDialogText(dialogEditTextContent);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * content2 is the initial text of the edit field, not a second message line.
     */
    public void setDialogStyle(String title,String content,String content2,int LestBtncolor,int rightBtncolor) {
        this.title = title;
        this.content = content;
        this.LestBtncolor = LestBtncolor;
        this.rightBtncolor = rightBtncolor;
        this.dialogEditTextContent = content2;
    }

    /**
     * The list is untyped and may mix SceneGroupInfo, IQGroupInfo and IQInfo elements; each branch
     * checks the element type with instanceof.
     */
    public void setdata(ArrayList mGroupList,int clickItemIndex) {
        this.mGroupList = mGroupList;
        this.clickItemIndex = clickItemIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogEditText.setText("");
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(mModifySceneSucceedReceiver);

    }

    public void setSceneInfo(SceneInfo sceneInfo){
        this.sceneInfo = sceneInfo;
    }

    /**
     * Each branch relies on the field set by the matching click branch. For example, a scene-group
     * success broadcast read sceneGroupInfo, which only a renameSceneGroup click sets.
     */
    class ModifySceneSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_MODIFY_SCENE_SUCCEED")) {
                // Saves the sceneInfo whose name was already changed on click, then broadcasts the
                // scene ID, new name and "true".
                SceneDatabaseImpl.ModifyScene(sceneInfo);
                FTNotificationMessageImpl.sendChangeNameBroadcast("changeSceneName",sceneInfo.getSceneID(),sceneInfo.getSceneName(),"true",null);

                dialogUtils.hideOomiDialog();
                dialogEditText.getText().clear();
                dismiss();
            } else if (intent.getAction().equals("ACTION_MODIFY_SCENEGROUP_SUCCEED")) {
                SceneGroupInfo sceneGroupInfo = new SceneGroupInfo();
                sceneGroupInfo.setSceneGroupID(RenameSceneOrGroupDialog.this.sceneGroupInfo.getSceneGroupID());
                // The new name is read again from the edit field, so the field must still hold it.
                // That is why the text is cleared only after this line.
                sceneGroupInfo.setSceneGroupName(dialogEditText.getText().toString().trim());
                SceneDatabaseImpl.modifySceneGroup(sceneGroupInfo);
                FTNotificationMessageImpl.sendSceneGroupModifySucceedBroadcast();
                dialogEditText.getText().clear();
                dismiss();
                dialogUtils.hideOomiDialog();
            } else if (intent.getAction().equals("ACTION_MODIFY_IQGROUP_SUCCEED")) {
                IQGroupInfo iqGroupInfo = new IQGroupInfo();
                iqGroupInfo.setIqGroupID(RenameSceneOrGroupDialog.this.iqGroupInfo.getIqGroupID());
                // Same as the scene-group branch: the ID comes from the stored field and the name
                // from the still-filled edit field.
                iqGroupInfo.setIqGroupName(dialogEditText.getText().toString().trim());
                IQDatabaseImpl.modifyIQGroup(iqGroupInfo);
                FTNotificationMessageImpl.sendIQGroupModifySucceedBroadcast();
                dialogEditText.getText().clear();
                dismiss();
                dialogUtils.hideOomiDialog();
            } else if (intent.getAction().equals("ACTION_MODIFY_IQ_INFO_SUCCEED")) {
                dialogUtils.hideOomiDialog();
                // iqInfo already carries the new name set on click, so the local save and the
                // broadcast both use it.
                IQSDKImpl.modifyIQInfoForLocalDataBase(iqInfo);
                FTNotificationMessageImpl.sendChangeNameBroadcast("changeIQName",iqInfo.getIQId(),iqInfo.getIQName(),"true",null);
                dialogEditText.getText().clear();
                dismiss();
            }
        }
    }

}
