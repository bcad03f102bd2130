/*
 * Lists scene groups, each followed by its scenes, on the settings screen, using the scene and
 * group records in the LitePal database. On view creation it asks the device over P2P for delay,
 * alert and remote-button data that has no local record, registers a broadcast receiver, builds
 * one flat list and chooses between an empty page and the list page. Toolbar buttons of the
 * hosting SettingsActivity open a popup to add a group or a scene, or open group editing. List
 * items toggle desktop visibility or open scene editors. Creating a group goes through the SDK
 * behind a waiting dialog; broadcasts about creation, deletion or finished loading update the
 * list, and the receiver registered here is unregistered in onDestroyView.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.CellPhoneSceneImp;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.adapter.SceneRecyclerViewAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.AddSceneGroupDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.SceneRecyclerView;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单场景页面
 */

public class MenuScenesFragment extends BaseFragment {

    private SceneRecyclerView mSceneRecyclerView;

    private ImageView add_btn;
    private AddSceneGroupSucceedBroadcastReceiver mAddSceneGroupSucceedBroadcastReceiver;

    /**
     * Scenes and groups as read from the database; the group editor receives these two lists
     * separately rather than the flat list.
     */
    private ArrayList<SceneInfo> mSceneList;
    private ArrayList<SceneGroupInfo> mSceneGroupList;
    /**
     * Raw list that mixes SceneGroupInfo and SceneInfo items, each group followed by its scenes;
     * the adapter holds this same instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private ArrayList mSceneAndGroupList;
    private SceneRecyclerViewAdapter sceneRecylerViewAdapter;

    private PopupWindow popupWindow;
    private AddSceneGroupDialog mAddSceneGroupDialog;

    private LinearLayout emptyPage;
    private LinearLayout haveScenePage;

    private DialogUtils dialogUtils;
    private AnimationDrawable drawable;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.menu_scenes_layout, null);
        mSceneRecyclerView = (SceneRecyclerView) view.findViewById(R.id.sceneRecyclerView);
        mSceneList = new ArrayList<>();
        mSceneGroupList = new ArrayList<>();
        mSceneAndGroupList = new ArrayList<>();
        mAddSceneGroupSucceedBroadcastReceiver = new AddSceneGroupSucceedBroadcastReceiver();

        // Fires device queries that do not depend on the lists or views set up below.
        requestData();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_RSI_DELETE");
        intentFilter.addAction("ACTION_SCENEINFO_FINISHED_LOADING");
        // Registered before the views exist, but receivers registered this way are delivered on
        // the main thread, so onReceive cannot run until this method has returned and the page
        // views and adapter are set.
        getActivity().registerReceiver(mAddSceneGroupSucceedBroadcastReceiver, intentFilter);

        // Order matters: the page views must be found before the visibility check below, and
        // initData must fill the list before the adapter is built on it.
        initView(view);
        initData();
        initListenerAndAdapter();

        // Shows the empty page when no group exists, because only groups and the scenes under them
        // enter the flat list.
        if (mSceneAndGroupList.size() > 0) {
            emptyPage.setVisibility(View.GONE);
            haveScenePage.setVisibility(View.VISIBLE);
        } else {
            haveScenePage.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Looks for local DeviceInfo rows with fixed serial numbers and sends the matching P2P request
     * for each kind that has none; for every device whose model starts with FT174 it sends one
     * button search keyed by that device's UUID, and none when no such device exists.
     */
    private void requestData() {
        List<DeviceInfo> delaydeviceList = DataSupport.where("serialnumber=?", "delaySerialNumber").find(DeviceInfo.class);
        List<DeviceInfo> alertDeviceList = DataSupport.where("serialnumber=?", "alertSerialNumber").find(DeviceInfo.class);
        List<DeviceInfo> remoteListDevice = DataSupport.where("serialnumber=?", "remoteSerialNumber").find(DeviceInfo.class);
        List<DeviceInfo> avirLearningRemoteButtonListDevice = DataSupport.where("model like ?", "FT174%").find(DeviceInfo.class);

        if (delaydeviceList == null || delaydeviceList.isEmpty()) {
            FTP2PCMD.getDelay();
        }
        if (alertDeviceList == null || alertDeviceList.isEmpty()) {
            FTP2PCMD.getAlert();
        }
        if (remoteListDevice == null || remoteListDevice.size() <= 0) {
            FTP2PCMD.searchRemoteButton("remoteButton");
        }

        for (int i = 0; i < avirLearningRemoteButtonListDevice.size(); i++) {
            FTP2PCMD.searchAVIRBlasterRemoteButton(avirLearningRemoteButtonListDevice.get(i).getDeviceUUID());
        }
    }

    private void initListenerAndAdapter() {
        mSceneRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sceneRecylerViewAdapter = new SceneRecyclerViewAdapter(getActivity());
        // Passes the shared list itself, so later in-place changes followed by
        // notifyDataSetChanged refresh the rows without calling setData again.
        sceneRecylerViewAdapter.setData(mSceneAndGroupList);
        mSceneRecyclerView.setAdapter(sceneRecylerViewAdapter);

        mSceneRecyclerView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemShowClick(View view, int position) {
                // Flips the desktop flag on the in-memory scene and writes it to the database. For
                // example, a scene with isOnDesktop false becomes true, its row is updated and the
                // toast uses the hide_scene text; going from true to false shows show_scene.
                if (mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty()) {
                    SceneInfo sceneInfo = (SceneInfo) mSceneAndGroupList.get(position);
                    boolean isOnDesktop = !((SceneInfo) mSceneAndGroupList.get(position)).isOnDesktop();
                    sceneInfo.setOnDesktop(isOnDesktop);

                    ContentValues values = new ContentValues();
                    values.put("isOnDesktop", isOnDesktop);

                    // Updates every SceneInfo row whose sceneID matches, and only the isOnDesktop
                    // column given in the values.
                    DataSupport.updateAll(SceneInfo.class, values, "sceneID = ? ", sceneInfo.getSceneID());

                    sceneRecylerViewAdapter.notifyDataSetChanged();

                    if (isOnDesktop) {
                        OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.hide_scene));
                    } else {
                        OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.show_scene));
                    }

                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // The editor is opened even when the clicked item is a group; it then has no scene
                // set on it.
                EditSceneDetailsFragment editSceneDetailsFragment = new EditSceneDetailsFragment();
                if (mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty()) {
                    if (mSceneAndGroupList.get(position) instanceof SceneInfo) {
                        SceneInfo sceneInfo = (SceneInfo) mSceneAndGroupList.get(position);
                        editSceneDetailsFragment.setSceneInfo(sceneInfo);
                    }
                }
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editSceneDetailsFragment);
            }

            @Override
            public void onItemSettingClick(int position) {
                // Same pattern as the item click: scene data is attached only when the row holds a
                // SceneInfo.
                EditSceneSettingFragment editSceneSettingFragment = new EditSceneSettingFragment();
                if (mSceneAndGroupList.get(position) instanceof SceneInfo) {
                    SceneInfo sceneInfo = (SceneInfo) mSceneAndGroupList.get(position);
                    editSceneSettingFragment.setData(sceneInfo);
                }

                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editSceneSettingFragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; leaving it out would keep delivering broadcasts
        // to a fragment whose views are gone.
        getActivity().unregisterReceiver(mAddSceneGroupSucceedBroadcastReceiver);
        // The animation is stopped only when one was assigned.
        if (drawable != null) {
            drawable.stop();
        }
    }

    /**
     * Sets up the host activity's title bar for this page and routes its button clicks to
     * settingsButtonListener, so the fragment must be hosted by SettingsActivity or the casts
     * fail.
     */
    private void initView(View view) {
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.content_scenes_title));
        ((SettingsActivity) mActivity).setDonTextStatu(false, "");
        ((SettingsActivity) mActivity).setAddButtonViewStatus(true);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(true);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(settingsButtonListener);  //设置设置按钮的监听事件
        // Looked up in the activity rather than the inflated layout because the add button belongs
        // to the host's title bar; it serves as the popup anchor.
        add_btn = (ImageView) getActivity().findViewById(R.id.setting_add_device_btn);

        emptyPage = (LinearLayout) view.findViewById(R.id.emptyPage);
        haveScenePage = (LinearLayout) view.findViewById(R.id.haveScenePage);

        dialogUtils = DialogUtils.getInstance();
    }

    @Override
    protected void initData() {
        // Rebuilds the flat list with each group followed by its scenes in database order. For
        // example, groups A and B with scenes s1 in A, s2 in B, s3 in A and s4 in C give A, s1,
        // s3, B, s2; s4 is left out because no group C exists.
        mSceneList.clear();
        mSceneGroupList.clear();
        mSceneAndGroupList.clear();
        mSceneList.addAll(DataSupport.findAll(SceneInfo.class));
        mSceneGroupList.addAll(DataSupport.findAll(SceneGroupInfo.class));
        for (int i = 0; i < mSceneGroupList.size(); i++) {
            mSceneAndGroupList.add(mSceneGroupList.get(i));
            String sceneGroupId = mSceneGroupList.get(i).getSceneGroupID();
            for (int j = 0; j < mSceneList.size(); j++) {
                if (sceneGroupId.equals(mSceneList.get(j).getSceneGroupID())) {
                    mSceneAndGroupList.add(mSceneList.get(j));
                }
            }
        }
    }

    /**
     * Each call builds a new popup and replaces the field, so dismiss in PupClickListener acts on
     * the latest one.
     */
    private void showPupWindow(View view) {
        View popupView = View.inflate(getActivity(), R.layout.pup_scene_layout, null);
        TextView addSceneGroup = (TextView) popupView.findViewById(R.id.addSceneGroup);
        TextView addScene = (TextView) popupView.findViewById(R.id.addScene);
        PupClickListener pupClickListener = new PupClickListener();

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the window can dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window while the popup shows; the dismiss listener below
        // restores full opacity.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Drops the popup below the anchor, shifted 20 pixels right and down.
        popupWindow.showAsDropDown(view, 20, 20);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        addSceneGroup.setOnClickListener(pupClickListener);
        addScene.setOnClickListener(pupClickListener);
    }

    /**
     * Handles both popup entries and the OK callback of the add-group dialog.
     */
    private class PupClickListener implements View.OnClickListener, AddSceneGroupDialog.OnClickOkListener {

        @Override
        public void onClick(View v) {
            // Dismissing first also runs the dismiss listener, which restores the window
            // brightness before a dialog or new fragment appears.
            popupWindow.dismiss();
            switch (v.getId()) {
                case R.id.addSceneGroup:
                    // The dialog is created once and reused; the isAdded check keeps a second tap
                    // from showing it again while it is open.
                    if (mAddSceneGroupDialog == null) {
                        mAddSceneGroupDialog = new AddSceneGroupDialog();
                        mAddSceneGroupDialog.setOnClickOkListener(this);
                    }
                    if (!mAddSceneGroupDialog.isAdded()) {
                        mAddSceneGroupDialog.show(getFragmentManager(), null);
                    }
                    break;
                case R.id.addScene:
                    AddSceneFragment addSceneFragment = new AddSceneFragment();
                    // Hands over the mixed list so the add screen can offer the existing groups.
                    addSceneFragment.setSceneGroupData(mSceneAndGroupList);
                    ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, addSceneFragment);
                    break;

            }
        }

        @Override
        public void onClickOk(String name) {
            // The request is sent and the waiting dialog shown with a 10 * 1000 limit; the
            // receiver hides it earlier when a successful SceneGroup create notification arrives.
            SceneSDKImpl.createSceneGroup(name);
            dialogUtils.showOomiDialogWithTime(mActivity,10 * 1000);
        }
    }

    private SettingsActivity.OnSettingsButtonListener settingsButtonListener = new SettingsActivity.OnSettingsButtonListener() {
        @Override
        public void clickSettingButton(View view) {
            // Back finishes the whole activity; edit opens the group editor with the separate
            // lists; add opens the popup under the title bar's add button.
            switch (view.getId()) {
                case R.id.settings_back:
                    getActivity().finish();
                    break;
                case R.id.setting_eidt_btn:
                    EditSceneGroupFragment editSceneGroupFragment = new EditSceneGroupFragment();
                    editSceneGroupFragment.setData(mSceneGroupList, mSceneList);
                    ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editSceneGroupFragment);
                    break;
                case R.id.setting_add_device_btn:
                    showPupWindow(add_btn);
                    break;
            }
        }
    };

    /**
     * Same rebuild as initData, plus an adapter refresh and the empty or list page choice, for use
     * after the view already exists.
     */
    private void notifiData() {
        mSceneList.clear();
        mSceneGroupList.clear();
        mSceneAndGroupList.clear();
        mSceneList.addAll(DataSupport.findAll(SceneInfo.class));
        mSceneGroupList.addAll(DataSupport.findAll(SceneGroupInfo.class));
        for (int i = 0; i < mSceneGroupList.size(); i++) {
            mSceneAndGroupList.add(mSceneGroupList.get(i));
            String sceneGroupId = mSceneGroupList.get(i).getSceneGroupID();
            for (int j = 0; j < mSceneList.size(); j++) {
                if (sceneGroupId.equals(mSceneList.get(j).getSceneGroupID())) {
                    mSceneAndGroupList.add(mSceneList.get(j));
                }
            }
        }

        sceneRecylerViewAdapter.notifyDataSetChanged();
        if (mSceneAndGroupList.size() > 0) {
            emptyPage.setVisibility(View.GONE);
            haveScenePage.setVisibility(View.VISIBLE);
        } else {
            haveScenePage.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        }
    }

    class AddSceneGroupSucceedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only successful creations of type SceneGroup are handled; any other create
            // notification leaves the list and the waiting dialog as they are.
            if (intent.getAction().equals("ACTION_RSI_CREATE")) {
                FTSDKRSINotifaction rsiCreateNotification = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
                if (rsiCreateNotification.status && "SceneGroup".equals(rsiCreateNotification.type)) {
                    dialogUtils.hideOomiDialog();
                    String content = rsiCreateNotification.content;
                    SceneGroupInfo sceneGroupInfo = new SceneGroupInfo();
                    try {
                        // The content is read as JSON with name and id fields; if parsing fails,
                        // the stack trace is printed and the group object is still added below
                        // without those fields.
                        JSONObject jsonObject = new JSONObject(content);
                        String name = jsonObject.getString("name");
                        String sceneGroupID = jsonObject.getString("id");
                        sceneGroupInfo.setSceneGroupName(name);
                        sceneGroupInfo.setSceneGroupID(sceneGroupID);
                        CellPhoneSceneImp.modifyCellPhoneSceneGroup(sceneGroupInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The new group is appended at the end of the list instead of reloading from
                    // the database, and the list is never empty after this add, so the list page
                    // is shown.
                    mSceneAndGroupList.add(sceneGroupInfo);
                    mSceneGroupList.add(sceneGroupInfo);
                    sceneRecylerViewAdapter.notifyDataSetChanged();
                    if(mSceneAndGroupList.size() > 0){
                        emptyPage.setVisibility(View.GONE);
                        haveScenePage.setVisibility(View.VISIBLE);
                    }else {
                        haveScenePage.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.VISIBLE);
                    }
                }

            } else if (intent.getAction().equals("ACTION_RSI_DELETE")) {
                // Deletions may remove groups or scenes anywhere in the list, so the whole list is
                // rebuilt from the database.
                notifiData();
            } else if (intent.getAction().equals("ACTION_SCENEINFO_FINISHED_LOADING")) {
                notifiData();
            }
        }
    }

}
