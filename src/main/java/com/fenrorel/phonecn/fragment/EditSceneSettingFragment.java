/*
 * Shows the settings page for one scene: its name, icon, group name and a switch for whether it
 * appears on the desktop. Rows open the rename, change-group, change-icon, copy and delete flows.
 * setData must supply the SceneInfo before initView, which reads it at once. Rename, copy and
 * delete run through dialogs; group and icon changes replace this fragment with a
 * ChangeGroupAndIconFragment, passing a different tag for each. A receiver, registered in initView
 * and removed in onDestroyView, updates the shown name after a rename. After a successful copy or
 * scene-delete report, it hides the progress dialog and returns to the menu fragment.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.CopyOrDeleteSceneDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RenameSceneOrGroupDialog;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import litepal.crud.DataSupport;

public class EditSceneSettingFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Array of scene icon resources, indexed by the scene's image id; it is recycled at the end of
     * icon setup, so it is valid only inside initView.
     */
    private TypedArray sceneImage;
    private RelativeLayout changename_item,changegroup_item,changeicon_item,copyscene_item,deletescene_item;
    private SwitchButton toControlPageBtn;
    private TextView sceneName,sceneGroupName;
    private ImageView sceneIcon;
    private SceneInfo sceneInfo;
    /**
     * The first two tags are passed when opening ChangeGroupAndIconFragment; the last two name the
     * copy and delete dialog shows.
     */
    private String CHANGEICONTAG = "changeIcon",CHANGEGROUPTAG = "changeGroup",
                    COPYTAG = "copytag",DELETETAG = "deletetag";
    private RenameSceneOrGroupDialog renameRoomDialog;
    private CopyOrDeleteSceneDialog copyOrDeleteSceneDialog;
    private SceneChangeSucceedReceiver mSceneChangeSucceedReceiver;
    private DialogUtils dialogUtils;
    /**
     * The tag this fragment was added under, read in initView; clickSettingButton uses it to
     * choose where back goes.
     */
    private String tag;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.edit_scene_fra_layout, null);
        ((SettingsActivity)mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.scene_setting_title));
        ((SettingsActivity)mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity)mActivity).setDonTextStatu(false, "");
        ((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity)mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
        sceneImage = getResources().obtainTypedArray(R.array.scene_icon);
        changename_item = (RelativeLayout)view.findViewById(R.id.scene_changename_item);
        changegroup_item = (RelativeLayout)view.findViewById(R.id.scene_changegroup_item);
        changeicon_item = (RelativeLayout)view.findViewById(R.id.scene_changeicon_item);
        copyscene_item = (RelativeLayout)view.findViewById(R.id.scene_copyscene_item);
        deletescene_item = (RelativeLayout)view.findViewById(R.id.scene_deletescene_item);

        toControlPageBtn = (SwitchButton)view.findViewById(R.id.toControlPageBtn);
        toControlPageBtn.setBackColorRes(R.color.custom_back_color);
        toControlPageBtn.setThumbColorRes(R.color.custom_thumb_color);
        // The switch is inverted: checked means the scene is not on the desktop. For example,
        // isOnDesktop true leaves the switch off. onCheckedChanged stores the inverse back.
        toControlPageBtn.setChecked(!sceneInfo.isOnDesktop());

        sceneName = (TextView) view.findViewById(R.id.sceneName);
        sceneIcon = (ImageView) view.findViewById(R.id.sceneIcon);
        //显示场景名
        sceneName.setText(sceneInfo.getSceneName());
        //显示场景图标
        if (sceneInfo.getImgId() != null) {
            // The image id is stored as a string and parsed into an array index, so "3" selects
            // the fourth icon. A non-numeric id throws NumberFormatException, and an entry with no
            // resource yields 0.
            sceneIcon.setImageResource(sceneImage.getResourceId(Integer.parseInt(sceneInfo.getImgId()), 0));
        }else {
            // A scene with no image id falls back to the default drawable.
            sceneIcon.setImageResource(R.mipmap.scence_dog);
        }
        // recycle pairs with obtainTypedArray above; sceneImage must not be read after this.
        sceneImage.recycle();

        //显示场景组名称
        sceneGroupName = (TextView) view.findViewById(R.id.sceneGroupName);
        // Looks up the scene's group by its group id; if no row matches, the group name text keeps
        // its layout default.
        List<SceneGroupInfo> sceneGroupInfos = DataSupport.where("scenegroupid = ?", sceneInfo.getSceneGroupID()).find(SceneGroupInfo.class);
        if (sceneGroupInfos != null && !sceneGroupInfos.isEmpty()){
            sceneGroupName.setText(sceneGroupInfos.get(0).getSceneGroupName());
        }
        //注册监听
        changename_item.setOnClickListener(this);
        changegroup_item.setOnClickListener(this);
        changeicon_item.setOnClickListener(this);
        copyscene_item.setOnClickListener(this);
        deletescene_item.setOnClickListener(this);

        // The listener is attached after the initial setChecked, so showing the stored state does
        // not trigger a database write.
        toControlPageBtn.setOnCheckedChangeListener(this);

        dialogUtils = DialogUtils.getInstance();
        // One copy/delete dialog is shared by the copy and delete rows and restyled before each
        // show.
        if (copyOrDeleteSceneDialog == null) copyOrDeleteSceneDialog = new CopyOrDeleteSceneDialog();
        mSceneChangeSucceedReceiver = new SceneChangeSucceedReceiver();
        IntentFilter filter = new IntentFilter("ACTION_CHANGE_NAME_MESSAGE");
        filter.addAction("ACTION_RSI_CREATE");
        filter.addAction("ACTION_RSI_DELETE");
        // Registered on the activity and unregistered in onDestroyView, so broadcasts reach this
        // page only while its view exists.
        getActivity().registerReceiver(mSceneChangeSucceedReceiver, filter);

        tag = getTag();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mSceneChangeSucceedReceiver);
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                // Only a fragment added under the tag SceneDetails returns to a new details
                // fragment for the same scene; a null or other tag returns to the menu.
                if (tag != null && tag.equals("SceneDetails")){
                    EditSceneDetailsFragment sceneDetailsFragment = new EditSceneDetailsFragment();
                    sceneDetailsFragment.setSceneInfo(sceneInfo);
                    ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, sceneDetailsFragment);
                }else {
                    BaseFragment addMenuFragment = SettingFragmentFactory.getMenuFragment(2);
                    ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, addMenuFragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scene_changename_item:
                //修改场景名字dialog
                if (renameRoomDialog == null) renameRoomDialog = new RenameSceneOrGroupDialog();
                // The dialog gets the SceneInfo itself; the label on this page changes only when
                // an ACTION_CHANGE_NAME_MESSAGE broadcast arrives in the receiver below.
                renameRoomDialog.setDialogStyle(getActivity().getString(R.string.scene_rename), getActivity().getString(R.string.scene_rename_desc), sceneInfo.getSceneName(), R.color.gray_color, R.color.orange_color);
                renameRoomDialog.setSceneInfo(sceneInfo);
                if (!renameRoomDialog.isAdded()){
                    renameRoomDialog.show(getFragmentManager(), "renameScene");
                }
                break;
            case R.id.scene_changegroup_item:
                // Both this row and the icon row open the same fragment type with the same scene;
                // only the tag passed to replaceFragment differs.
                ChangeGroupAndIconFragment changeGroupFragmentF = new ChangeGroupAndIconFragment();
                changeGroupFragmentF.setSceneInfo(sceneInfo);
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, changeGroupFragmentF,CHANGEGROUPTAG);
                break;
            case R.id.scene_changeicon_item:
                ChangeGroupAndIconFragment changeGroupFragment = new ChangeGroupAndIconFragment();
                changeGroupFragment.setSceneInfo(sceneInfo);
                ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, changeGroupFragment,CHANGEICONTAG);
                break;
            case R.id.scene_copyscene_item:
                // Copy styling: the confirm text from disarm_alert_btn_ok and the f26f21 accent
                // color, shown under COPYTAG.
                copyOrDeleteSceneDialog.setDialogStyle(mActivity.getString(R.string.scene_copy_dialog_title), mActivity.getString(R.string.scene_copy_dialog_desc), mActivity.getString(R.string.disarm_alert_btn_ok), R.color.gray_color, R.color.f26f21);
                copyOrDeleteSceneDialog.setSceneInfo(sceneInfo);
                copyOrDeleteSceneDialog.setDialogUtils(dialogUtils);

                if (!copyOrDeleteSceneDialog.isAdded()){
                    copyOrDeleteSceneDialog.show(getFragmentManager(), COPYTAG);
                }
                break;
            case R.id.scene_deletescene_item:
                // Delete styling: a red accent and the delete button text, on the same dialog
                // instance, shown under DELETETAG.
                copyOrDeleteSceneDialog.setDialogStyle(mActivity.getString(R.string.scene_delete_dialog_title), mActivity.getString(R.string.scene_delete_dialog_desc), mActivity.getString(R.string.scene_delete_btn), R.color.gray_color, R.color.red_color);
                copyOrDeleteSceneDialog.setSceneInfo(sceneInfo);
                copyOrDeleteSceneDialog.setDialogUtils(dialogUtils);

                if (!copyOrDeleteSceneDialog.isAdded()){
                    copyOrDeleteSceneDialog.show(getFragmentManager(), DELETETAG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before the view is created, since initView reads sceneInfo right away.
     */
    public void setData(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Updates the in-memory scene, then writes the inverse to every SceneInfo row with this
        // sceneID. For example, turning the switch on stores isOnDesktop false.
        sceneInfo.setOnDesktop(!isChecked);
        ContentValues contentValues = new ContentValues();
        contentValues.put("isOnDesktop", !isChecked);
        DataSupport.updateAll(SceneInfo.class, contentValues, "sceneID = ? ", sceneInfo.getSceneID());
    }

    class SceneChangeSucceedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CHANGE_NAME_MESSAGE")){
                FTNotificationMessage content = (FTNotificationMessage) intent.getSerializableExtra("EXTRA_CHANGE_NAME_MESSAGE");
                // Only the label changes here; sceneInfo keeps its old name.
                sceneName.setText(content.content);
            }else if (intent.getAction().equals("ACTION_RSI_CREATE")){
                FTSDKRSINotifaction mRsiCreateNotification = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
                if (mRsiCreateNotification.status){
                    // Only a successful create of type SceneCopy moves back to the menu; the
                    // constant-first equals also tolerates a null type.
                    if ("SceneCopy".equals(mRsiCreateNotification.type)){
                        //关闭dialog
                        dialogUtils.hideOomiDialog();
                        //返回到menu_fragment
                        BaseFragment addMenuFragment = SettingFragmentFactory.getMenuFragment(2);
                        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, addMenuFragment);
                    }
                }
            }else if (intent.getAction().equals("ACTION_RSI_DELETE")){
                FTSDKRSINotifaction mRsiDeleteNotificatione = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
                if (mRsiDeleteNotificatione.status){
                    // Only a successful Scenes delete is handled; the scene shown here no longer
                    // exists, so the page leaves for the menu.
                    if ("Scenes".equals(mRsiDeleteNotificatione.type)){
                        //监听到删除场景成功，关闭弹出框
                        dialogUtils.hideOomiDialog();
                        //返回到menu_fragment
                        BaseFragment addMenuFragment = SettingFragmentFactory.getMenuFragment(2);
                        ((SettingsActivity) getActivity()).replaceFragment(R.id.add_setting_fragment, addMenuFragment);
                    }
                }
            }
        }
    }
}
