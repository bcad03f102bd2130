/*
 * Shows the settings page for one IQ: its name, its group's name, and a switch for its open
 * status. setIQInfo must run before initView, because initView reads iqInfo right away. setData
 * gives the list and position that the rename dialog receives. The rows open the rename dialog,
 * move to ChangeIQGroupFragment, or show one shared copy/delete dialog restyled for each action.
 * Turning the switch sends performIQ with the new state. A receiver registered for the view's
 * lifetime updates the name, hides the progress dialog after a copy, and leaves the page after
 * this IQ is deleted.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.CopyOrDeleteIQDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RenameSceneOrGroupDialog;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
* @describe :编辑界面 
*/
public class EditIQSettingFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener,View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{

    private RelativeLayout changename_item;
    private RelativeLayout changegroup_item;
    private RelativeLayout copyscene_item;
    private RelativeLayout deletescene_item;
    /**
     * Must be set through setIQInfo before the view is built. The same object is passed on to
     * ChangeIQGroupFragment and the copy/delete dialog.
     */
    private IQInfo iqInfo;
    private IQInfoChangeSucceedReceiver mIQInfoChangeSucceedReceiver;
    private SwitchButton toControlPageBtn;
    private TextView IQName;
    private TextView IQGroupName;
    private RenameSceneOrGroupDialog renameRoomDialog;
    private CopyOrDeleteIQDialog copyOrDeleteIQDialog;
    /**
     * Position of this IQ within allInfoList. Both come from setData and are used only when
     * opening the rename dialog.
     */
    private int itemIndex;
    private ArrayList allInfoList;
    private DialogUtils dialogUtils;
    /**
     * Fragment tags for the views this page opens. The copy and delete rows show the same dialog
     * instance under different tags.
     */
    private String CHANGEGROUPTAG = "changeGroup";
    private String COPYTAG = "copytag";
    private String DELETETAG = "deletetag";
    private String tag;//此界面的TAG

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.edit_iq_fra_layout,null);
        ((SettingsActivity)mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.iqsetting_title));
        ((SettingsActivity)mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity)mActivity).setDonTextStatu(false,"");
        ((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity)mActivity).setSettingsRevertViewStatus(false,false);
        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
        changename_item = (RelativeLayout) view.findViewById(R.id.iq_changename_item);
        changegroup_item = (RelativeLayout) view.findViewById(R.id.iq_changegroup_item);
        copyscene_item = (RelativeLayout) view.findViewById(R.id.iq_copyscene_item);
        deletescene_item = (RelativeLayout) view.findViewById(R.id.iq_deletescene_item);
        toControlPageBtn = (SwitchButton) view.findViewById(R.id.toControlPageBtn);

        toControlPageBtn.setBackColorRes(R.color.custom_back_color);
        toControlPageBtn.setThumbColorRes(R.color.custom_thumb_color);

        // IQStatus is stored as a string. parseBoolean returns true only for "true" (any case), so
        // null or any other value shows the switch as off.
        toControlPageBtn.setChecked(Boolean.parseBoolean(iqInfo.getIQStatus()));
        IQName = (TextView) view.findViewById(R.id.iqName);
        IQName.setText(iqInfo.getIQName());
        IQGroupName = (TextView) view.findViewById(R.id.iqGroupName);
        // Looks up the group rows whose iqgroupid matches this IQ's group id and shows the name
        // from the first match.
        List<IQGroupInfo> list = DataSupport.where("iqgroupid = ?",iqInfo.getIqGroupID()).find(IQGroupInfo.class);
        IQGroupName.setText(list.get(0).getIqGroupName());

        changename_item.setOnClickListener(this);
        changegroup_item.setOnClickListener(this);
        copyscene_item.setOnClickListener(this);
        deletescene_item.setOnClickListener(this);
        // The checked listener is attached only after the switch's initial setChecked call. That
        // way, loading the saved status does not send a performIQ command.
        toControlPageBtn.setOnCheckedChangeListener(this);

        // A single dialog instance serves both copy and delete. Each click restyles it before
        // showing it.
        if(copyOrDeleteIQDialog == null){
            copyOrDeleteIQDialog = new CopyOrDeleteIQDialog();
        }

        dialogUtils = DialogUtils.getInstance();

        mIQInfoChangeSucceedReceiver = new IQInfoChangeSucceedReceiver();
        IntentFilter intentFilter = new IntentFilter("ACTION_CHANGE_NAME_MESSAGE");
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_RSI_DELETE");
        // Registration happens each time the view is created. onDestroyView removes it, so a
        // rebuilt view does not stack receivers.
        getActivity().registerReceiver(mIQInfoChangeSucceedReceiver,intentFilter);

        tag = getTag();
        return view;
    }

    /**
     * @des : 摧毁界面
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mIQInfoChangeSucceedReceiver);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickSettingButton(View view) {
        if(view.getId() == R.id.settings_back){
            ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment
                    (32));
        }
    }

    /**
     * @des : 控件的点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //改名
            case R.id.iq_changename_item:{
                if (renameRoomDialog == null) {
                    renameRoomDialog = new RenameSceneOrGroupDialog();
                }
                // Title, description, current IQ name and the two colour resources set up the
                // shared rename dialog for an IQ.
                renameRoomDialog.setDialogStyle(mActivity.getString(R.string.iq_rename),
                        mActivity.getString(R.string.iq_rename_content),
                        iqInfo.getIQName(), R.color.gray_color, R.color.orange_color);
                // The dialog gets the list and index from setData, not iqInfo.
                renameRoomDialog.setdata(allInfoList, itemIndex);
                if(!renameRoomDialog.isAdded()){
                    renameRoomDialog.show(getFragmentManager(),"renameIQ");
                }
                break;
            }
            //转移组
            case R.id.iq_changegroup_item:{
                // A new fragment is built on each tap and receives this same IQInfo object. It
                // then replaces this page under CHANGEGROUPTAG.
                ChangeIQGroupFragment fragment = new ChangeIQGroupFragment();
                fragment.setIQInfo(iqInfo);
                ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, fragment,CHANGEGROUPTAG);
                break;
            }
            //复制到场景
            case R.id.iq_copyscene_item:{
                // Copy styling: the confirm text is the OK string and the accent colour is f26f21.
                // The delete branch reuses the dialog with delete text and red.
                copyOrDeleteIQDialog.setDialogStyle(mActivity.getString(R.string.iq_copy_to_scene_dialog),
                        mActivity.getString(R.string.iq_copy_to_scene_dialog_desc),
                        mActivity.getString(R.string.disarm_alert_btn_ok), R.color.gray_color, R.color.f26f21);
                // setSceneInfo receives the IQ despite its name. Both the copy and delete branches
                // pass the same object.
                copyOrDeleteIQDialog.setSceneInfo(iqInfo);
                copyOrDeleteIQDialog.settDialogUtils(dialogUtils);
                // Skipping show while the dialog is already added avoids the IllegalStateException
                // a second show would throw.
                if(!copyOrDeleteIQDialog.isAdded()){
                    copyOrDeleteIQDialog.show(getFragmentManager(),COPYTAG);
                }
                break;
            }
            //删除本IQ
            case R.id.iq_deletescene_item:{
                copyOrDeleteIQDialog.setDialogStyle(mActivity.getString(R.string.iq_delete_dialog),
                        mActivity.getString(R.string.iq_delete_dialog_content),
                        mActivity.getString(R.string.scene_delete_btn), R.color.gray_color, R.color.red_color);
                copyOrDeleteIQDialog.setSceneInfo(iqInfo);
                copyOrDeleteIQDialog.settDialogUtils(dialogUtils);
                if(!copyOrDeleteIQDialog.isAdded()){
                    copyOrDeleteIQDialog.show(getFragmentManager(),DELETETAG);
                }

                break;
            }
        }
    }

    /**
     * @des : 按钮的监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Concatenating the boolean with an empty string stores "true" or "false". parseBoolean in
        // initView reads back exactly these values.
        iqInfo.setIQStatus(isChecked+"");
        // Builds the command from the IQ's id, name and group id, with the new switch state as its
        // open flag.
        IQShowInfo iqShowInfo = new IQShowInfo();
        iqShowInfo.setIqId(iqInfo.getIQId());
        iqShowInfo.setIqName(iqInfo.getIQName());
        iqShowInfo.setIqGroupId(iqInfo.getIqGroupID());
        iqShowInfo.setOpen(isChecked);
        IQSDKImpl.performIQ(iqShowInfo);
    }

    public void setData(ArrayList allInfoList, int itemIndex){
        this.allInfoList = allInfoList;
        this.itemIndex = itemIndex;
    }

    public void setIQInfo(IQInfo iqInfo){
        this.iqInfo = iqInfo;
    }

    /**
     * @describe : 广播的内部类
     */
    class IQInfoChangeSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ACTION_CHANGE_NAME_MESSAGE")){
                // The notification's content becomes the new text on the name label.
                FTNotificationMessage notificationMessage = (FTNotificationMessage) intent.getSerializableExtra("EXTRA_CHANGE_NAME_MESSAGE");
                //改名字广播
                IQName.setText(notificationMessage.content);
            }else if(intent.getAction().equals("ACTION_RSI_CREATE")){
                //复制到场景完成
                FTSDKRSINotifaction ftsdkrsiNotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
                // Calling equals on the constant avoids a NullPointerException when type is null.
                // Only a successful "IQToScene" create hides the progress dialog.
                if(ftsdkrsiNotifaction.status && "IQToScene".equals(ftsdkrsiNotifaction.type)){
                    dialogUtils.hideOomiDialog();
                }
            }else if(intent.getAction().equals("ACTION_RSI_DELETE")){
                FTSDKRSINotifaction ftsdkrsiNotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
                // Only a successful "IQ" delete hides the progress dialog and replaces this page
                // with the menu fragment built for 32.
                if(ftsdkrsiNotifaction.status && "IQ".equals(ftsdkrsiNotifaction.type)){
                    dialogUtils.hideOomiDialog();
                    ((SettingsActivity)getActivity()).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment
                            (32));
                }
            }
        }
    }
}
