/*
 * Shows the list of scene groups on the settings screen and lets the user delete or rename a group
 * through dialogs. The caller must pass the group and scene lists through setData before the view
 * is built. initData wraps the group list in the adapter, and the dialogs receive the same list
 * objects. A receiver registered in initView listens for a successful group change or a delete
 * report. It then reloads both lists in place from the local database and notifies the adapter.
 * The back button in the title bar swaps in the menu fragment that the factory returns for index
 * 2.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.EditSceneOrIQGroupAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveSceneGroupDialog;
import com.fenrorel.phonecn.dialog.RenameSceneOrGroupDialog;

import java.util.ArrayList;

import litepal.crud.DataSupport;

/**
 * Handles two callbacks: taps on the per-row buttons from the adapter, and taps on the activity's
 * title-bar buttons, which initView routes here.
 */
public class EditSceneGroupFragment extends BaseFragment implements EditSceneOrIQGroupAdapter.SceneGroupButtonCallBack, SettingsActivity.OnSettingsButtonListener{

    private ListView sceneGroupListView;
    /**
     * Both lists come from setData and are never reassigned here, only cleared and refilled, so
     * the adapter and the delete dialog keep holding the same instances.
     */
    private ArrayList<SceneGroupInfo> mSceneGroupList;
    private ArrayList mSceneList;
    private EditSceneOrIQGroupAdapter mEditSceneGroupAdapter;
    /**
     * Both dialogs are created on first use and reused for later taps.
     */
    private RemoveSceneGroupDialog removeSceneGroupDialog;
    private RenameSceneOrGroupDialog renameRoomDialog;
    private ModifySceneGroupSuccessedBroadcastReceiver modifySceneGroupSuccessedBroadcastReceiver;
    private DialogUtils dialogUtils;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.edit_scenegroup_fra_layout, null);
        dialogUtils = DialogUtils.getInstance();
        sceneGroupListView = (ListView)view.findViewById(R.id.sceneGroupListView);
        ((SettingsActivity)mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.edit_group));
        ((SettingsActivity)mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity)mActivity).setDonTextStatu(false, "");
        ((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity)mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
        // The receiver handles two actions and is registered on the activity; the matching
        // unregister is in onDestroy.
        modifySceneGroupSuccessedBroadcastReceiver = new ModifySceneGroupSuccessedBroadcastReceiver();
        IntentFilter filter = new IntentFilter("ACTION_MODIFY_SCENEGROUP_INFO_SUCCEED");
        filter.addAction("ACTION_RSI_DELETE");
        mActivity.registerReceiver(modifySceneGroupSuccessedBroadcastReceiver, filter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(modifySceneGroupSuccessedBroadcastReceiver);
    }

    @Override
    protected void initData() {
        // The adapter takes mSceneGroupList as it stands, so setData must run before this for the
        // adapter to get the caller's list.
        mEditSceneGroupAdapter = new EditSceneOrIQGroupAdapter(getActivity(), mSceneGroupList, this);
        sceneGroupListView.setAdapter(mEditSceneGroupAdapter);
    }

    @Override
    public void sceneGroupButtonClick(View v, int position) {
        switch (v.getId()){
            case R.id.groupdeleteIcon:
                if (removeSceneGroupDialog == null) removeSceneGroupDialog = new RemoveSceneGroupDialog();
                // The delete dialog gets both shared lists, the tapped row position and the
                // progress-dialog helper that the receiver hides once the delete is reported.
                removeSceneGroupDialog.setdata(mSceneGroupList, mSceneList, position);
                removeSceneGroupDialog.setDialogUtils(dialogUtils);
                // The isAdded check keeps a fast second tap from showing the same dialog instance
                // again while it is still attached.
                if (!removeSceneGroupDialog.isAdded()){
                    removeSceneGroupDialog.show(getFragmentManager(), "EditGroup");
                }
                break;
            case R.id.groupEditIcon:
                if (renameRoomDialog == null) renameRoomDialog = new RenameSceneOrGroupDialog();
                // The rename dialog is prefilled with the tapped group's current name and given
                // the same list and position, so it can work on that entry.
                renameRoomDialog.setDialogStyle(mActivity.getString(R.string.rename_group), mActivity.getString(R.string.rename_group_content), mSceneGroupList.get(position).getSceneGroupName(), R.color.gray_color, R.color.orange_color);
                renameRoomDialog.setdata(mSceneGroupList, position);
                if (!renameRoomDialog.isAdded()){
                    renameRoomDialog.show(getFragmentManager(), "renameSceneGroup");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                BaseFragment addMenuFragment = SettingFragmentFactory.getMenuFragment(2);
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, addMenuFragment);
                break;
            default:
                break;
        }
    }

    class ModifySceneGroupSuccessedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_MODIFY_SCENEGROUP_INFO_SUCCEED")){
                initAdapterData();
            }else if (intent.getAction().equals("ACTION_RSI_DELETE")){
                // Only a successful notification of type SceneGroup or Scenes closes the progress
                // dialog and refreshes; a false status or any other type is ignored.
                FTSDKRSINotifaction mRsiDeleteNotification = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
                if (mRsiDeleteNotification.status){
                    if (mRsiDeleteNotification.type.equals("SceneGroup") || mRsiDeleteNotification.type.equals("Scenes")){
                        //关闭dialog
                        dialogUtils.hideOomiDialog();
                        //刷新列表
                        initAdapterData();
                    }
                }
            }
        }
    }

    /**
     * The first list becomes the group list and the second the scene list; both are kept by
     * reference, so initAdapterData also refills the caller's lists.
     */
    public void setData(ArrayList arrayList, ArrayList mSceneList){
        this.mSceneGroupList = arrayList;
        this.mSceneList = mSceneList;
    }

    private void initAdapterData(){
        // Clearing and refilling, rather than assigning new lists, keeps the references held by
        // the adapter and the delete dialog valid; if the database has no rows, both lists end up
        // empty.
        mSceneList.clear();
        mSceneGroupList.clear();
        mSceneList.addAll(DataSupport.findAll(SceneInfo.class));
        mSceneGroupList.addAll(DataSupport.findAll(SceneGroupInfo.class));
        mEditSceneGroupAdapter.notifyDataSetChanged();
    }
}
