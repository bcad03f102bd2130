/*
 * Confirms and performs deletion of one scene group together with its scenes. The caller hands in
 * the group list, the scene list and the chosen index through setdata, plus a DialogUtils through
 * setDialogUtils. On each resume the matching scenes are counted to pick the title and message.
 * The right button deletes each matching scene through SceneSDKImpl, then the group, then shows a
 * timed wait dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class RemoveSceneGroupDialog extends OomiTextAlertDialog {

	private DialogUtils dialogUtils;
	private ArrayList<SceneInfo> mSceneList;
	private ArrayList<SceneGroupInfo> mSceneGroupList;
	/**
	 * Count of scenes whose group ID equals the selected group's; recomputed by initdialog and
	 * only used to build the title.
	 */
	private int sceneSize = 0;
	/**
	 * Position in mSceneGroupList of the group to delete; no range check is made, so it must be a
	 * valid index.
	 */
	private int clickItemIndex;

	@Override
	protected void onClickDialogButton(View v) {
		switch (v.getId()) {
		case R.id.alert_dialog_left_btn:
			dismiss();
			break;
		case R.id.alert_dialog_right_btn:
			// The selected group's ID is compared with equals against each scene's group ID, so a
			// null group ID here would throw.
			String str = mSceneGroupList.get(clickItemIndex).getSceneGroupID();
			// delete every scene belonging to the group before deleting the group itself
			for (int i = 0; i < mSceneList.size(); i++) {
				if (str.equals(mSceneList.get(i).getSceneGroupID())) {
					SceneShowInfo info = new SceneShowInfo();
					info.setSceneID(mSceneList.get(i).getSceneID());
					info.setSceneName(mSceneList.get(i).getSceneName());
					info.setSceneGroupID(mSceneList.get(i).getSceneGroupID());
					SceneSDKImpl.deleteScene(info);
				}
			}
			// The group is deleted only after the loop has issued a delete for each of its scenes.
			SceneSDKImpl.deleteSceneGroup(mSceneGroupList.get(clickItemIndex));
			// dialogUtils must have been set through setDialogUtils before this button is pressed;
			// 10000 is passed as the wait dialog's duration.
			dialogUtils.showOomiDialogWithTime(getActivity(), 10000);
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initDialogStyle() {

	}

	private void initdialog() {

		// Reset first because onResume can run more than once, and counting on top of an old total
		// would inflate the title.
		sceneSize = 0;
		String str = mSceneGroupList.get(clickItemIndex).getSceneGroupID();
		for (int i = 0; i < mSceneList.size(); i++) {
			if (str.equals(mSceneList.get(i).getSceneGroupID())) {
				sceneSize++;
			}
		}
		// Example: a group holding 3 scenes gives a title of delete_group1, a space, 3, a space,
		// delete_group2; an empty group falls to the plain delete_group title.
		if (sceneSize > 0) {
			setTextDialogTitle(getActivity().getString(
                    R.string.delete_group1)
                    + " "
					+ sceneSize
                    + " "
					+ getActivity().getString(R.string.delete_group2));
			setTextDialogContent(getActivity().getString(
					R.string.delete_group_content));
		} else {
			setTextDialogTitle(getActivity().getString(R.string.delete_group));
			setTextDialogContent(getActivity().getString(
					R.string.delete_group_content2));
		}
		setDialogLeftBtnTextDisplay(
				getActivity().getString(R.string.oomi_dialog_cancel),
				R.color.gray_color);
		setDialogRightBtnTextDisplay(
				getActivity().getString(R.string.dialog_delete),
				R.color.red_color);
		this.setCancelable(false);

	}

	/**
	 * Must be called before the dialog is shown, since initdialog in onResume reads both lists and
	 * the index; the raw lists are stored as given, not copied.
	 */
	public void setdata(ArrayList mSceneGroupList, ArrayList mSceneList,
			int clickItemIndex) {

		this.mSceneGroupList = mSceneGroupList;
		this.mSceneList = mSceneList;
		this.clickItemIndex = clickItemIndex;

	}


	@Override
	public void onResume() {
		super.onResume();
		// Text is rebuilt on every resume, so list changes made through setdata while hidden
		// appear the next time it shows.
		initdialog();

	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		sceneSize = 0;
	}

	public void setDialogUtils(DialogUtils dialogUtils) {

		this.dialogUtils = dialogUtils;

	}

}
