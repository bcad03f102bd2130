/*
 * Lets the user either pick a new icon for one scene or move it to another scene group, chosen by
 * the tag the fragment was added with ("changeIcon" or "changeGroup"). setSceneInfo must be called
 * before the view is built, because initView reads the scene's image id and group id. A choice is
 * sent to the device through FTP2PCMD while a waiting dialog is shown. The outcome comes back as a
 * broadcast, which the inner receiver handles by saving the scene to the local database and then
 * updating the screen. The receiver is registered in initView and unregistered in onDestroyView,
 * so the two must stay paired.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.linklevel.entities.NewSceneInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.adapter.ChangeSceneIconAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import litepal.crud.DataSupport;

public class ChangeGroupAndIconFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private ChangeGroupAdapter changeGroupAdapter;
    private ArrayList<SceneGroupInfo> mSceneGroupList;
    private ModifySceneSucceedReceiver modifySceneSucceedReceiver;
    private String tag;
    private TypedArray sceneImage;
    private ChangeSceneIconAdapter changeSceneIconAdapter;
    private SceneInfo sceneInfo;
    private DialogUtils dialogUtils;
    /**
     * Index into mSceneGroupList of the scene's group. It is set when the list loads and again
     * when a row is tapped, and the receiver reads it on success to mark that row as selected.
     */
    private int groupPosition;
    private int iconPosition;
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.change_scenegroup_icon_fragment, null);
        ListView mListView = (ListView)view.findViewById(R.id.changeGroupListView);
        GridView changeIconGridView = (GridView)view.findViewById(R.id.changeIconGridView);
        modifySceneSucceedReceiver = new ModifySceneSucceedReceiver();
        IntentFilter intentFilter = new IntentFilter("ACTION_CHANGE_SCENEGROUP_SUCCEED");
        intentFilter.addAction("ACTION_MODIFY_SCENE_SUCCEED");
        // One receiver covers both success actions. It is registered on the activity, so it must
        // be unregistered in onDestroyView or it stays alive after the view is gone.
        getActivity().registerReceiver(modifySceneSucceedReceiver, intentFilter);
        mSceneGroupList = new ArrayList<SceneGroupInfo>();

        // The fragment must be added with the tag "changeIcon" or "changeGroup", because equals is
        // called on it here. Any other tag builds neither the grid nor the list.
        tag = getTag();
        if (tag.equals("changeIcon")){
            ((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.scene_change_icon));
            //设置右上角显示“done”按钮
            ((SettingsActivity) mActivity).setDonTextStatu(true,mActivity.getString(R.string.scene_icon_don));

            mListView.setVisibility(View.GONE);
            changeIconGridView.setVisibility(View.VISIBLE);
            // Holds the icon resources the grid adapter reads. It is recycled in onDestroyView.
            sceneImage = getResources().obtainTypedArray(R.array.scene_icon);
            changeSceneIconAdapter = new ChangeSceneIconAdapter(getActivity(), sceneImage);
            // The image id is stored as the decimal string of a grid index, so "3" selects the
            // fourth icon. A scene with no image id starts on the first icon.
            if (sceneInfo.getImgId() != null){
                changeSceneIconAdapter.setSelectPositon(Integer.parseInt(sceneInfo.getImgId()));
            }else{
                changeSceneIconAdapter.setSelectPositon(0);
            }
            changeIconGridView.setAdapter(changeSceneIconAdapter);
            changeIconGridView.setOnItemClickListener(this);
        }else if (tag.equals("changeGroup")){
            mSceneGroupList.addAll(DataSupport.findAll(SceneGroupInfo.class));
            // Linear scan of the stored groups. If two groups share the id, the last match wins.
            // If none matches, groupPosition keeps its old value, which is 0 on a fresh instance.
            for (int i = 0 ; i < mSceneGroupList.size(); i++){
                if (sceneInfo.getSceneGroupID().equals(mSceneGroupList.get(i).getSceneGroupID())){
                    groupPosition = i;
                }
            }
            //设置右上角文字为空
            ((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.scene_change_group));
            ((SettingsActivity) mActivity).setDonTextStatu(false,"");

            mListView.setVisibility(View.VISIBLE);
            changeIconGridView.setVisibility(View.GONE);
            changeGroupAdapter = new ChangeGroupAdapter(getActivity(),mSceneGroupList);
            changeGroupAdapter.setSelectPositon(groupPosition);
            mListView.setOnItemClickListener(this);
            mListView.setAdapter(changeGroupAdapter);
        }
        //隐藏添加按钮
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        //隐藏编辑按钮
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        //注册按钮监听
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        //显示返回，隐藏撤销
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false,false);
        // A single shared helper is used, so the dialog shown by a command is the same one the
        // receiver later hides.
        dialogUtils = DialogUtils.getInstance();
        return view;
    }

    @Override
    public void onClick(View view) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(modifySceneSucceedReceiver);
        // Only icon mode obtains the array, so it is null in group mode.
        if (sceneImage != null) {
            sceneImage.recycle();
            sceneImage = null;
        }
    }

    /**
     * Both actions first persist sceneInfo, whose icon or group was already changed in memory
     * before the command was sent, and then hide the waiting dialog. A group success re-marks the
     * chosen row. An icon success returns to the edit screen with the updated scene.
     */
    class ModifySceneSucceedReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CHANGE_SCENEGROUP_SUCCEED")){
                SceneDatabaseImpl.ModifyScene(sceneInfo);
                dialogUtils.hideOomiDialog();
                // changeGroupAdapter exists only in group mode, and this action follows the move
                // sent from the list.
                changeGroupAdapter.setSelectPositon(groupPosition);
                changeGroupAdapter.notifyDataSetChanged();
            }else if (intent.getAction().equals("ACTION_MODIFY_SCENE_SUCCEED")){
                SceneDatabaseImpl.ModifyScene(sceneInfo);
                dialogUtils.hideOomiDialog();
                EditSceneSettingFragment fragment = new EditSceneSettingFragment();
                fragment.setData(sceneInfo);
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, fragment);
            }
        }
    }


    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                // Ignores repeated rapid taps so the edit screen is not put in place twice.
                if (!FastClickUtils.isFastClick()) {
                    if (tag.equals("changeGroup")){
                        EditSceneSettingFragment fragment = new EditSceneSettingFragment();
                        fragment.setData(sceneInfo);
                        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, fragment);
                    }else{
                        EditSceneSettingFragment fragment = new EditSceneSettingFragment();
                        fragment.setData(sceneInfo);
                        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, fragment);
                    }
                }
                break;
            case R.id.setting_eidt_btn:
                break;
            case R.id.doneText://done图标点击
                if (tag.equals("changeIcon")){
                    // Shows the waiting dialog with a 10000 ms time value; the
                    // ACTION_MODIFY_SCENE_SUCCEED broadcast hides it.
                    dialogUtils.showOomiDialogWithTime(mActivity, 10000);
                    NewSceneInfo newSceneInfo = new NewSceneInfo();
                    newSceneInfo.setIsActive("true");
                    // The scene id must be a decimal string, or parseInt throws
                    // NumberFormatException.
                    newSceneInfo.setId(Integer.parseInt(sceneInfo.getSceneID()));
                    newSceneInfo.setSceneName(sceneInfo.getSceneName());
                    newSceneInfo.setImage("" + changeSceneIconAdapter.getSelectPositon());
                    // The in-memory scene takes the new index now, but it is written to the
                    // database only when the success broadcast arrives.
                    sceneInfo.setImgId("" + changeSceneIconAdapter.getSelectPositon());
                    FTP2PCMD.modifySceneInfo(new Gson().toJson(newSceneInfo));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // One listener serves both the icon grid and the group list, so the adapter view's id
        // selects the branch.
        switch (adapterView.getId()){
            case R.id.changeIconGridView:
                // Tapping an icon only moves the highlight. Nothing is sent until the done text is
                // pressed.
                iconPosition = position;
                changeSceneIconAdapter.setSelectPositon(position);
                changeSceneIconAdapter.notifyDataSetChanged();
                break;
            case R.id.changeGroupListView:
                // Tapping a group sends the move at once. The remembered position is what the
                // receiver highlights on success.
                groupPosition = position;
                dialogUtils.showOomiDialogWithTime(mActivity, 10000);
                // This is the SDK's group type, written fully qualified because the database
                // entity of the same simple name is imported. It wraps a one-element list holding
                // the scene id and the target group id.
                com.fenrorel.SDK.BLL.entities.SceneGroupInfo sceneGroupInfo = new com.fenrorel.SDK.BLL.entities.SceneGroupInfo();
                ArrayList<SceneShowInfo> arrayList = new ArrayList<SceneShowInfo>();
                SceneShowInfo sceneShowInfo = new SceneShowInfo();
                sceneShowInfo.setSceneGroupID(mSceneGroupList.get(position).getSceneGroupID());
                sceneInfo.setSceneGroupID(mSceneGroupList.get(position).getSceneGroupID());
                sceneShowInfo.setSceneID(sceneInfo.getSceneID());
                arrayList.add(sceneShowInfo);
                sceneGroupInfo.setmSceneInfo(arrayList);
                FTP2PCMD.moveScene(sceneGroupInfo);
                break;
        }
    }

    /**
     * Must be called before the view is created, since initView dereferences sceneInfo.
     */
    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }
}
