/*
 * Shows the IQ groups in an editable list in the settings screen, where each row offers a rename
 * button and a delete button. setData must supply the group list and the IQ list before initData
 * runs. Those same list objects go to the adapter and both dialogs. When a delete or modify
 * broadcast arrives, the receiver clears and refills the lists in place from the LitePal tables,
 * so every holder sees the new contents. The back button hands the container to the menu fragment
 * that the factory builds for 32.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.EditSceneOrIQGroupAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveIQGroupDialog;
import com.fenrorel.phonecn.dialog.RenameSceneOrGroupDialog;

import java.util.ArrayList;

import litepal.crud.DataSupport;

/**
 * Description:编辑IQ组界面
 */

public class EditIQGroupFragment extends BaseFragment implements EditSceneOrIQGroupAdapter.SceneGroupButtonCallBack,
        SettingsActivity.OnSettingsButtonListener{

    private ListView sceneGroupListView;
    private EditSceneOrIQGroupAdapter mEditSceneGroupAdapter;
    /**
     * Shared by reference with the adapter and both dialogs. It is refilled in place rather than
     * reassigned, because reassigning would leave those holders on the old list.
     */
    private ArrayList<IQGroupInfo> iqGroupInfoList;
    /**
     * Only the remove dialog receives this list. The receiver reloads it from the IQInfo table
     * together with the group list.
     */
    private ArrayList<IQInfo> iqInfoList;
    private RemoveIQGroupDialog mRemoveIQGroupDialog;
    private RenameSceneOrGroupDialog renameRoomDialog;
    private DialogUtils dialogUtils;
    /**
     * Registered on the host activity in initView and unregistered in onDestroy.
     */
    private DeleteIQSuccessedBroadcastReceiver deleteIQSuccessedBroadcastReceiver;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.edit_scenegroup_fra_layout, null);
        sceneGroupListView = (ListView) view.findViewById(R.id.sceneGroupListView);
        ((SettingsActivity)mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.edit_iqgroup_title));
        ((SettingsActivity)mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity)mActivity).setDonTextStatu(false,"");
        ((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity)mActivity).setSettingsRevertViewStatus(false,false);
        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
        // The same DialogUtils instance goes to the remove dialog, and the receiver calls
        // hideOomiDialog on it after a successful delete.
        dialogUtils = DialogUtils.getInstance();
        deleteIQSuccessedBroadcastReceiver = new DeleteIQSuccessedBroadcastReceiver();
        // One receiver handles both actions. onReceive tells them apart by the action string.
        IntentFilter intentFilter = new IntentFilter("ACTION_RSI_DELETE");
        intentFilter.addAction("ACTION_MODIFY_IQGROUP_INFO_SUCCEED");
        getActivity().registerReceiver(deleteIQSuccessedBroadcastReceiver,intentFilter);

        return view;
    }

    @Override
    protected void initData() {
        // The adapter is given iqGroupInfoList itself, so setData must already have run. Later
        // notifyDataSetChanged calls then show the in-place reloads.
        mEditSceneGroupAdapter = new EditSceneOrIQGroupAdapter(mActivity, iqGroupInfoList, EditIQGroupFragment.this);
        sceneGroupListView.setAdapter(mEditSceneGroupAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on each return to this fragment, picking up any changes the rename
        // dialog made to the shared list.
        mEditSceneGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void sceneGroupButtonClick(View view, int index) {
        switch (view.getId()){
            //编辑编辑
            case R.id.groupEditIcon:
                //重命名对话框
                if (renameRoomDialog == null) {
                    // Created on first use and reused for later taps. setDialogStyle and setdata
                    // refresh it each time.
                    renameRoomDialog = new RenameSceneOrGroupDialog();
                }
                renameRoomDialog.setDialogStyle(mActivity.getString(R.string.rename_iqgroup),
                        mActivity.getString(R.string.rename_iqgroup_desc),
                        iqGroupInfoList.get(index).getIqGroupName(), R.color.gray_color, R.color.orange_color);
                // The dialog gets the whole list plus the position rather than a single entry. For
                // example, a tap on the third row passes index 2.
                renameRoomDialog.setdata(iqGroupInfoList, index);
                // Showing a dialog fragment that is already added throws IllegalStateException, so
                // a second quick tap while the dialog is open is ignored.
                if(!renameRoomDialog.isAdded()){
                    renameRoomDialog.show(getFragmentManager(),"renameIQGroup");
                }
                break;
            //删除编辑
            case R.id.groupdeleteIcon:
                if(mRemoveIQGroupDialog == null){
                    mRemoveIQGroupDialog = new RemoveIQGroupDialog();
                }
                // The dialog receives both lists and the tapped position. Its DialogUtils is set
                // just after.
                mRemoveIQGroupDialog.setdata(iqGroupInfoList, iqInfoList, index);
                mRemoveIQGroupDialog.setDialogUtils(dialogUtils);
                if(!mRemoveIQGroupDialog.isAdded()){
                    mRemoveIQGroupDialog.show(getFragmentManager(),"EditGroup");
                }
                break;
        }

    }

    @Override
    public void clickSettingButton(View view) {
        if(view.getId() == R.id.settings_back){
            ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment
                    (32));
        }
    }

    /**
     * These are raw ArrayLists stored without copying, so the caller's lists become the ones this
     * fragment clears and refills.
     */
    public void setData(ArrayList iqGroupInfoList, ArrayList iqInfoList) {
        this.iqGroupInfoList = iqGroupInfoList;
        this.iqInfoList = iqInfoList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(deleteIQSuccessedBroadcastReceiver);
    }

    class DeleteIQSuccessedBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ACTION_RSI_DELETE")){
                FTSDKRSINotifaction ftsdkrsiNotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
                // A reload happens only for a successful delete whose type is "IQGroup" or "IQ". A
                // failed delete or any other type leaves the lists and the dialog unchanged.
                if(ftsdkrsiNotifaction.status && (ftsdkrsiNotifaction.type.equals("IQGroup")
                        || ftsdkrsiNotifaction.type.equals("IQ"))){
                    dialogUtils.hideOomiDialog();
                    // The lists are cleared and then refilled with every row of each table, so the
                    // list order follows findAll and not the earlier order.
                    iqInfoList.clear();
                    iqGroupInfoList.clear();
                    iqGroupInfoList.addAll(DataSupport.findAll(IQGroupInfo.class));
                    iqInfoList.addAll(DataSupport.findAll(IQInfo.class));
                    mEditSceneGroupAdapter.notifyDataSetChanged();
                }
            }else if(intent.getAction().equals("ACTION_MODIFY_IQGROUP_INFO_SUCCEED")){
                // A modify success reloads the same way as a delete, but it does not call
                // hideOomiDialog.
                iqInfoList.clear();
                iqGroupInfoList.clear();
                iqGroupInfoList.addAll(DataSupport.findAll(IQGroupInfo.class));
                iqInfoList.addAll(DataSupport.findAll(IQInfo.class));
                mEditSceneGroupAdapter.notifyDataSetChanged();
            }
        }
    }
}
