/*
 * Moves one IQ record to another IQ group. setIQInfo must be called before initView, which loads
 * every IQ group through LitePal and highlights the record's current group. Tapping a row changes
 * the group id in memory, sends the move through FTP2PCMD and shows a waiting dialog. When
 * ACTION_CHANGE_IQGROUP_SUCCEED arrives, the receiver highlights that row, hides the dialog and
 * saves the record with IQDatabaseImpl. Back returns to EditIQSettingFragment with the same record
 * object.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.impl.IQDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;

import java.util.ArrayList;

import litepal.crud.DataSupport;

public class ChangeIQGroupFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private ArrayList<IQGroupInfo> mIQGroupList;
    private ChangeGroupAdapter changeGroupAdapter;
    private IQInfo iqinfo;
    private int groupPosition;
    private ChangIQGroupSucceedReceiver mChangIQGroupSucceedReceiver;
    private DialogUtils dialogUtils;
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.change_iqroup_fragment,null);
        ListView mListView = (ListView)view.findViewById(R.id.changeGroupListView);
        mChangIQGroupSucceedReceiver = new ChangIQGroupSucceedReceiver();
        IntentFilter intentFilter = new IntentFilter("ACTION_CHANGE_IQGROUP_SUCCEED");
        // Registered on the activity here and unregistered in onDestroyView. The two calls must
        // stay paired.
        getActivity().registerReceiver(mChangIQGroupSucceedReceiver, intentFilter);
        mIQGroupList = new ArrayList<IQGroupInfo>();
        // The rows are loaded in the order findAll returns them. Tapped positions index straight
        // into this list, so it must match the adapter's order.
        mIQGroupList.addAll(DataSupport.findAll(IQGroupInfo.class));
        dialogUtils = DialogUtils.getInstance();
        // The last group whose id matches wins. With no match, groupPosition stays at its previous
        // value, 0 on a fresh instance.
        for (int i = 0 ; i < mIQGroupList.size(); i++){
            if (iqinfo.getIqGroupID().equals(mIQGroupList.get(i).getIqGroupID())){
                groupPosition = i;
            }
        }
        ((SettingsActivity)mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.iq_change_group_name));
        ((SettingsActivity)mActivity).setDonTextStatu(false,"");
        mListView.setVisibility(View.VISIBLE);
        changeGroupAdapter = new ChangeGroupAdapter(getActivity(),mIQGroupList);
        changeGroupAdapter.setSelectPositon(groupPosition);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(changeGroupAdapter);
        //隐藏添加按钮
        ((SettingsActivity)mActivity).setAddButtonViewStatus(false);
        //隐藏编辑按钮
        ((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
        //注册按钮监听
        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
        ((SettingsActivity)mActivity).setSettingsRevertViewStatus(false,false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mChangIQGroupSucceedReceiver);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reacts only to the group-change success action, which is the one action registered for it.
     */
    class ChangIQGroupSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CHANGE_IQGROUP_SUCCEED")){
                changeGroupAdapter.setSelectPositon(groupPosition);
                changeGroupAdapter.notifyDataSetChanged();
                dialogUtils.hideOomiDialog();
                // Saves after confirmation. The record's group id was already changed in
                // onItemClick, so the new group is what gets written.
                IQDatabaseImpl.modifyIQ(iqinfo);
            }
        }
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                    // Hands back the same iqinfo object, which carries any group change made here.
                    EditIQSettingFragment editIQSettingFragment = new EditIQSettingFragment();
                    editIQSettingFragment.setIQInfo(iqinfo);
                    ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editIQSettingFragment);
                break;
            case R.id.setting_eidt_btn:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()){
            case R.id.changeGroupListView:
                // Kept so the receiver can highlight this row once the move succeeds.
                groupPosition = position;
                dialogUtils.showOomiDialogWithTime(mActivity, 10000);
                // This is the SDK's group type, written fully qualified because the database
                // IQGroupInfo is imported. It carries one IQShowInfo with the record id, the
                // record name and the target group id.
                com.fenrorel.SDK.BLL.entities.IQGroupInfo iqGroupInfo = new com.fenrorel.SDK.BLL.entities.IQGroupInfo();
                ArrayList<IQShowInfo> arrayList = new ArrayList<IQShowInfo>();
                IQShowInfo iqShowInfo = new IQShowInfo();
                iqShowInfo.setIqGroupId(mIQGroupList.get(position).getIqGroupID());
                iqShowInfo.setIqId(iqinfo.getIQId());
                iqShowInfo.setIqName(iqinfo.getIQName());
                arrayList.add(iqShowInfo);
                iqGroupInfo.setIQInfo(arrayList);
                // Changed before the command is sent, so the receiver persists the new group.
                iqinfo.setIqGroupID(mIQGroupList.get(position).getIqGroupID());
                FTP2PCMD.moveIQ(iqGroupInfo);
                break;
        }
    }

    /**
     * Must be called before the view is built, since initView reads the record's group id.
     */
    public void setIQInfo(IQInfo info) {
        this.iqinfo = info;
    }
}
