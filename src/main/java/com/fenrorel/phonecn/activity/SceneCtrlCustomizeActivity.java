/*
 * Lets the user assign each of six custom keys of a wallmote, identified by the "sn" intent extra,
 * to either a group of on/off devices or one active scene, and sends the choice to the hub through
 * FTP2PCMD. onCreate loads the device list, the active scenes and each key's stored group ID,
 * selects key1, then requests the current key settings while a wait dialog with the SEC_15 timeout
 * runs. A key click sets one sceneCtrlKey flag, and setPage picks that key's tab on the tab strip.
 * pageTabIndex then rebuilds the device list or scene grid and marks the stored choice. Saving
 * builds a DevGroup from the key and tab flags, and WallMoteSetBtnSucceedReceiver closes the
 * dialog, writes the reply to the database and caches the returned group ID.
 */
package com.fenrorel.phonecn.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.impl.WallMoteInfoDBImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.entities.WallMoteInfoDB;
import com.fenrorel.database.impl.DevGroupImpl;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.linklevel.entities.DevGroup;
import com.fenrorel.linklevel.entities.ListWallMoteSN;
import com.fenrorel.linklevel.entities.WallMoteInfo;
import com.fenrorel.linklevel.entities.WallMoteSN;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.WallMoteSelectOnOffDeviceAdapter;
import com.fenrorel.phonecn.adapter.WallMoteSelectSceneAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.PlugAndBulbInfoBean;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOk;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.WallswitchTabStrip;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * The activity is the listener for its own buttons, scene grid taps, tab changes, device list taps
 * and dialog timeouts, so every callback works on the shared fields below.
 */
public class SceneCtrlCustomizeActivity extends BaseActivity implements View.OnClickListener,WallMoteSelectSceneAdapter.OnRecyclerViewItemClickListener, InterfaceUtil.OnPageTabStripListener, AdapterView.OnItemClickListener, DialogUtils.OnTimeOutListener
{
    private TextView scenectrl_select_desc, tv_save;
    private TextView sos_desc;
    /**
     * These mark the active tab: Index1 is the device switch tab (page 0) and Index2 is the scene
     * tab (page 1). Only pageTabIndex sets them. While both are false, save sends nothing.
     */
    private boolean wallswitchTabstripIndex1,wallswitchTabstripIndex2;
    /**
     * These mark which of key1..key6 is being edited, and each sceneCtrlKeyNSet leaves exactly one
     * of them true. Save, setKeyText and setSelectItemByKey test them from key1 upward, so the
     * first true flag wins.
     */
    private boolean sceneCtrlKey1,sceneCtrlKey2,sceneCtrlKey3,sceneCtrlKey4,sceneCtrlKey5,sceneCtrlKey6;
    /**
     * Holds the tab strip, device list and scene grid. It is hidden while the SOS text is shown.
     */
    private LinearLayout selectDeviceLinearLayout;
    private Button scene_ctrl_key1,scene_ctrl_key2,scene_ctrl_key3,scene_ctrl_key4,
            scene_ctrl_key5,scene_ctrl_key6,scene_ctrl_key_sos;
    /**
     * Cached device group ID per key, filled from the database in initData and from success
     * broadcasts. A value of 0 means no group is known, and save then leaves the DevGroup ID
     * unset.
     */
    private int devGroupKey1Id,devGroupKey2Id,devGroupKey3Id,devGroupKey4Id,devGroupKey5Id,devGroupKey6Id,devGroupKeySoS;
    private ListView selectOnOffDeviceListView;
    private WallswitchTabStrip wallswitchtabstrip;
    private RecyclerView selectSceneRecyclerView;
    private WallMoteSelectSceneAdapter mWallMoteSelectSceneAdapter;
    /**
     * Active scenes from SceneDatabaseImpl. Grid positions index into this list, so it and the
     * adapter's data must be refreshed together.
     */
    private List<SceneInfo> mActiveSceneInfo;
    /**
     * Scene ID sent when saving on the scene tab. setPage clears it on each key click, so it stays
     * null unless the key already stores a scene or the user taps one.
     */
    private String mSceneID;
    /**
     * Serial number of the wallmote being edited. It is used to query its stored key rows and its
     * resource ID, and to keep the wallmote itself out of the on/off list.
     */
    private String deviceSN;
    /**
     * Entries of the on/off device list. Their isSelect flags are the selection that save turns
     * into DevGroup members. initCanOnOffDeviceData clears and refills this same list object.
     */
    private List<GroupDevInfo> onOffdeviceInfoList;
    private WallMoteSelectOnOffDeviceAdapter mWallMoteSelectOnOffDeviceAdapter;
    private int selectCount;
    private WallMoteSetBtnSucceedReceiver wallMoteSetBtnSucceedReceiver;
    private String model;
    /**
     * Shared DialogUtils instance, created in initView. It shows the wait dialog and reports its
     * timeout to this activity.
     */
    private DialogUtils dialogUtils;
    /**
     * True while the timeout dialog is open. While set, the save success toast is suppressed.
     */
    private boolean isTimeOutShow;
    /**
     * Set on each save tap so the next success broadcast shows one toast; it is cleared when that
     * toast is shown.
     */
    private boolean isToastShowing;

    /**
     * DialogUtils calls this when the wait dialog times out before hideOomiDialog runs. It opens
     * an OK dialog and sets isTimeOutShow so that a late success reply shows no toast.
     */
    @Override
    public void onTimeOut() {
        TimeOutDialog timeOutDialog = new TimeOutDialog();
        timeOutDialog.setContent(getString(R.string.connect_cube_time_out));
        timeOutDialog.show(getFragmentManager(),null);
        isTimeOutShow = true;
    }

    @SuppressLint("ValidFragment")
    private class TimeOutDialog extends ModelDialogOk{
        @Override
        public void onClickOk() {
            dismiss();
            isTimeOutShow = false;
        }
    }

    @Override
    protected void reInitView() {

    }

    /**
     * The order matters. initView creates dialogUtils and the device list that initData clears and
     * fills. initData loads the scenes that the adapters bind. initListener must run before
     * performClick so the click reaches onClick.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenectrl_customize);
        initView();
        initData();
        initListener();
        initOnOffDeviceListViewAdapter();
        initSceneRecyclerViewAdapter();
        // Selecting key1 at start sets its flag and lets setPage choose the tab from key1's stored
        // settings.
        scene_ctrl_key1.performClick();
        // When key1's first stored row is a custom switch, the devices of key1's cached group are
        // marked in the list. The constant-first equals calls tolerate a null side or button type.
        List<WallMoteInfoDB> wallMoteInfoDBList = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSN).find(WallMoteInfoDB.class);
        if (wallMoteInfoDBList != null && !wallMoteInfoDBList.isEmpty())
        {
            if ("Custom".equals(wallMoteInfoDBList.get(0).getSideType()) && "Switch".equals(wallMoteInfoDBList.get(0).getButtonType()))
            {
                setSelectItem(devGroupKey1Id);
            }
        }
        // The receiver is registered before getSceneCtrlInfo sends its request, so a reply
        // broadcast cannot arrive while nothing is listening. onDestroy unregisters it.
        wallMoteSetBtnSucceedReceiver = new WallMoteSetBtnSucceedReceiver();
        IntentFilter filter = new IntentFilter("ACTION_SET_WALLMOTE_SUCCEED");
        filter.addAction("ACTION_GET_WALLMOTE_INFO");
        registerReceiver(wallMoteSetBtnSucceedReceiver,filter);
        getSceneCtrlInfo();
    }

    /**
     * Opens the wait dialog with this activity as the timeout listener, then asks the hub for this
     * wallmote's key settings. The ACTION_GET_WALLMOTE_INFO branch of the receiver hides the
     * dialog again.
     */
    private void getSceneCtrlInfo(){
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(this,DialogUtils.SEC_15);

        List<PlugAndBulbInfoBean> resIdList = getResID(deviceSN,"wallmote%");
        if (resIdList.isEmpty()) {
            dialogUtils.hideOomiDialog();
            return;
        }
        // The request carries a single pair of serial number and resource ID, both for this
        // wallmote.
        ListWallMoteSN listWallMoteSN = new ListWallMoteSN();
        List<WallMoteSN> listSN = new ArrayList<>();
        WallMoteSN wallMoteSN = new WallMoteSN();
        wallMoteSN.setSN(deviceSN);
        // Requires at least one resource row for deviceSN whose restypeid starts with "wallmote".
        // With none, the dialog is closed and the request is not sent.
        wallMoteSN.setResID(resIdList.get(0).getResID());
        listSN.add(wallMoteSN);
        listWallMoteSN.setListSN(listSN);
        FTP2PCMD.getWallmoteInfo(listWallMoteSN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallMoteSetBtnSucceedReceiver);
    }

    /**
     * Handles the two broadcast actions registered in onCreate. A set-success reply closes the
     * dialog, stores the returned settings and caches the group ID of a non-scene key, so a later
     * save of that key sends the same ID.
     */
    class WallMoteSetBtnSucceedReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_SET_WALLMOTE_SUCCEED")){
                dialogUtils.hideOomiDialog();
                // The toast needs a save tap (isToastShowing) and no open timeout dialog. It
                // appears once per save because the flag is cleared here.
                if (!isTimeOutShow && isToastShowing) {
                    OomiToast.showOomiToast(SceneCtrlCustomizeActivity.this,context.getString(R.string.mote_set_btn_success));
                    isToastShowing = false;
                }
                Bundle bundle = intent.getExtras();
                // The "WALLMOTE" extra must hold a serializable WallMoteInfo. Its button type, key
                // name and group are read without null checks.
                WallMoteInfo wallMoteInfo = (WallMoteInfo) bundle.getSerializable("WALLMOTE");
                //更新数据库
                WallMoteInfoDBImpl.updateWallMoteInfoDB(wallMoteInfo);
                // A reply with button type "Scene" leaves the cached IDs unchanged. Any other type
                // stores the returned group's ID under key1..key6, and other key names are
                // ignored.
                if (!wallMoteInfo.getButtonType().equals("Scene")){
                    if(wallMoteInfo.getResTypeProName().equals("key1")){
                        devGroupKey1Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key2")){
                        devGroupKey2Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key3")){
                        devGroupKey3Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key4")){
                        devGroupKey4Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key5")){
                        devGroupKey5Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key6")){
                        devGroupKey6Id = wallMoteInfo.getDevGroup().getId();
                    }
                }
            }else if (intent.getAction().equals("ACTION_GET_WALLMOTE_INFO")){
                // After an info reply, key1 is clicked again, which reselects it and reruns
                // setPage for it; the dialog is then hidden.
                scene_ctrl_key1.performClick();
                dialogUtils.hideOomiDialog();
            }
        }
    }

    private void initListener() {
        scene_ctrl_key1.setOnClickListener(this);
        scene_ctrl_key2.setOnClickListener(this);
        scene_ctrl_key3.setOnClickListener(this);
        scene_ctrl_key4.setOnClickListener(this);
        scene_ctrl_key5.setOnClickListener(this);
        scene_ctrl_key6.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        scene_ctrl_key_sos.setOnClickListener(this);
        wallswitchtabstrip.setOnPageTabStripListener(this);
        selectOnOffDeviceListView.setOnItemClickListener(this);
    }

    /**
     * Loads the device list and the scenes, then reads the "model" and "sn" extras. It copies each
     * stored row's group ID into the field for that row's key. If several rows share one key, the
     * last one wins, and names outside key1..key6 are skipped.
     */
    private void initData() {
        initCanOnOffDeviceData();
        initSceneData();

        Intent intent = getIntent();
        model = intent.getStringExtra("model");
        deviceSN = intent.getStringExtra("sn");

        List<WallMoteInfoDB> wallMoteInfoDBList = WallMoteInfoDBImpl.getWallMoteInfoDBBySN(deviceSN);
        for (int i = 0; i < wallMoteInfoDBList.size(); i++) {
            WallMoteInfoDB wallMoteInfoDB = wallMoteInfoDBList.get(i);
            if(wallMoteInfoDB.getResTypeProName().equals("key1")){
                devGroupKey1Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key2")){
                devGroupKey2Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key3")){
                devGroupKey3Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key4")){
                devGroupKey4Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key5")){
                devGroupKey5Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key6")){
                devGroupKey6Id = wallMoteInfoDB.getDevGroupId();
            }
        }

    }

    private void initView() {
        dialogUtils = DialogUtils.getInstance();
        onOffdeviceInfoList = new ArrayList<GroupDevInfo>();
        // The back button is handled in onClick, which finishes the activity.
        findViewById(R.id.btn_back).setOnClickListener(this);
        scenectrl_select_desc = ((TextView) findViewById(R.id.scenectrl_select_desc));
        tv_save = (TextView) findViewById(R.id.tv_save);
        sos_desc = (TextView) findViewById(R.id.sos_desc);
        selectDeviceLinearLayout = (LinearLayout) findViewById(R.id.selectDeviceLinearLayout);
        scene_ctrl_key1 = (Button) findViewById(R.id.scene_ctrl_key1);
        scene_ctrl_key2 = (Button) findViewById(R.id.scene_ctrl_key2);
        scene_ctrl_key3 = (Button) findViewById(R.id.scene_ctrl_key3);
        scene_ctrl_key4 = (Button) findViewById(R.id.scene_ctrl_key4);
        scene_ctrl_key5 = (Button) findViewById(R.id.scene_ctrl_key5);
        scene_ctrl_key6 = (Button) findViewById(R.id.scene_ctrl_key6);
        scene_ctrl_key_sos = (Button) findViewById(R.id.scene_ctrl_key_sos);
        selectOnOffDeviceListView = (ListView) findViewById(R.id.selectOnOffDeviceListView);
        wallswitchtabstrip = (WallswitchTabStrip) findViewById(R.id.wallswitchtabstrip);
        selectSceneRecyclerView = (RecyclerView) findViewById(R.id.selectSceneRecyclerView);
    }

    /**
     * Dispatches all button clicks. A key button marks itself, then setPage chooses its tab. The
     * SOS button only deselects the six key buttons and replaces the picker with the SOS text; the
     * sceneCtrlKey flags keep the last key.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                // The wait dialog and the toast flag are set on every save tap.
                // sceneCtrlCustomizeSave runs only when FastClickUtils does not report a fast
                // repeat.
                dialogUtils.setOnTimeOutListener(this);
                dialogUtils.showOomiDialogWithTimeAndTimeOut(this,DialogUtils.SEC_15);
                if (!FastClickUtils.isFastClick()){
                    sceneCtrlCustomizeSave();
                }
                isToastShowing = true;
                break;
            case R.id.scene_ctrl_key1:
                sceneCtrlKey1Set();
                setPage("key1");
                break;
            case R.id.scene_ctrl_key2:
                sceneCtrlKey2Set();
                setPage("key2");
                break;
            case R.id.scene_ctrl_key3:
                sceneCtrlKey3Set();
                setPage("key3");
                break;
            case R.id.scene_ctrl_key4:
                sceneCtrlKey4Set();
                setPage("key4");
                break;
            case R.id.scene_ctrl_key5:
                sceneCtrlKey5Set();
                setPage("key5");
                break;
            case R.id.scene_ctrl_key6:
                sceneCtrlKey6Set();
                setPage("key6");
                break;
            case R.id.scene_ctrl_key_sos:
                scene_ctrl_key1.setSelected(false);
                scene_ctrl_key2.setSelected(false);
                scene_ctrl_key3.setSelected(false);
                scene_ctrl_key4.setSelected(false);
                scene_ctrl_key5.setSelected(false);
                scene_ctrl_key6.setSelected(false);
                selectDeviceLinearLayout.setVisibility(View.GONE);
                sos_desc.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the tab from the key's stored rows. A custom switch row selects page 0. A custom scene
     * row copies its operation value into mSceneID and selects page 1. No rows at all selects page
     * 0. Rows are checked in order, so the last custom row decides, and non-custom rows leave the
     * tab unchanged.
     */
    private void setPage(String key) {
        // Cleared first so that a scene left over from the previous key is never sent for this
        // one.
        mSceneID = null;
        List<WallMoteInfoDB> wallMoteInfoDBList = DataSupport.where("restypeproname=? and serialnumber=?", key,deviceSN).find(WallMoteInfoDB.class);
        if(wallMoteInfoDBList!=null&&!wallMoteInfoDBList.isEmpty()){
            for(int i=0;i<wallMoteInfoDBList.size();i++){
                if(wallMoteInfoDBList.get(i).getSideType().equals("Custom")){
                    if(wallMoteInfoDBList.get(i).getButtonType().equals("Switch")){
                        wallswitchtabstrip.setDefaultPageTap(0);
                    }else if(wallMoteInfoDBList.get(i).getButtonType().equals("Scene")){
                        mSceneID = wallMoteInfoDBList.get(i).getOprationValue();
                        wallswitchtabstrip.setDefaultPageTap(1);
                    }
                }
            }
        }else{
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Returns the resource ID and device model of each resource row for device sn whose restypeid
     * matches the LIKE pattern passed as model. For example, "wallmote%" matches every restypeid
     * that starts with "wallmote". An empty list means nothing matched.
     */
    private List<PlugAndBulbInfoBean> getResID(String sn, String model) {
        // With a left join, a resource row that has no matching deviceinfo row is still returned,
        // and its model column is then null.
        Cursor cursor = DataSupport.findBySQL("select * from deviceandresourceinfo left join deviceinfo on deviceandresourceinfo.devicesn=deviceinfo.serialnumber where devicesn = ? and restypeid like ?", String.valueOf(sn), model);
        List<PlugAndBulbInfoBean> plugAndBulbInfoBeanList = new ArrayList<PlugAndBulbInfoBean>();
        while ((cursor.moveToNext())){
            PlugAndBulbInfoBean plugAndBulbInfoBean = new PlugAndBulbInfoBean();
            String resID = cursor.getString(cursor.getColumnIndex("resid"));
            String modelResult = cursor.getString(cursor.getColumnIndex("model"));
            plugAndBulbInfoBean.setResID(resID);
            plugAndBulbInfoBean.setModel(modelResult);
            plugAndBulbInfoBeanList.add(plugAndBulbInfoBean);
        }
        // The cursor is read to the end and then closed before the list is returned.
        cursor.close();
        return plugAndBulbInfoBeanList;
    }

    /**
     * Builds a hidden DevGroup for the active key and sends it. On the switch tab the group holds
     * each selected device, and "UpKey" is sent as the operation. On the scene tab the device list
     * stays empty and mSceneID is sent as the operation. If neither tab flag is set, nothing is
     * sent.
     */
    private void sceneCtrlCustomizeSave() {
        ArrayList<GroupDevInfo> result = new ArrayList<GroupDevInfo>();
        DevGroup devGroup = new DevGroup();
        // Devices are collected only on the switch tab; otherwise result stays empty.
        if(wallswitchTabstripIndex1&&onOffdeviceInfoList!=null&&onOffdeviceInfoList.size()>0){
            for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
                if (onOffdeviceInfoList.get(i).getIsSelect()) {
                    String sn = onOffdeviceInfoList.get(i).getSn();
                    String uuid = onOffdeviceInfoList.get(i).getUuid();
                    String resId = onOffdeviceInfoList.get(i).getResid();
                    GroupDevInfo groupDevInfo = new GroupDevInfo();
                    groupDevInfo.setSn(sn);
                    groupDevInfo.setUuid(uuid);
                    String model = onOffdeviceInfoList.get(i).getModel();
                    // Models that are split into resources carry the resource ID, so only that
                    // resource joins the group. Other models are added by serial number and UUID
                    // alone.
                    if(model.contains("FT154")||model.contains("FT152")||model.contains("FT157")||model.contains("FT155")||model.contains("FT138")||model.contains("FT132")||model.contains("FT140")) {
                        groupDevInfo.setResid(resId);
                    }
                    // A TPD16 keeps its resource ID only when it has resource rows. This matches
                    // initCanOnOffDeviceData, which lists it per resource in that case and as a
                    // whole device otherwise.
                    if(model.contains("TPD16")){
                        List<ResourceInfo> resourceInfoList = ResourceInfoImpl.getResourceInfoBySn(sn);
                        if(resourceInfoList!=null&&!resourceInfoList.isEmpty()){
                            groupDevInfo.setResid(resId);
                        }
                    }
                    result.add(groupDevInfo);
                }
            }
        }

        devGroup.setDevices(result);
        devGroup.setIsHide("true");
        // Uses the first wallmote resource of this device. If there is none, null is sent as the
        // resource ID.
        List<PlugAndBulbInfoBean>  plugAndBulbInfoBeanList = getResID(deviceSN, "wallmote%");
        String wallmoteResId = null;
        if(plugAndBulbInfoBeanList!=null&&plugAndBulbInfoBeanList.size()>0){
            wallmoteResId = plugAndBulbInfoBeanList.get(0).getResID();
        }
        if(wallswitchTabstripIndex1){
            String oprationType = "";
            String oprationSN = "";
            // The key is taken from the first true flag. If no flag is true, the group gets no
            // name and the key string stays empty.
            if(sceneCtrlKey1){
                devGroup.setName("key1");
                oprationType = "UpKey";
                oprationSN = "key1";
                // A zero cached ID means no group is known for this key, so the ID is left unset.
                if(devGroupKey1Id!=0){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(sceneCtrlKey2){
                devGroup.setName("key2");
                oprationType = "UpKey";
                oprationSN = "key2";
                if(devGroupKey2Id!=0){
                    devGroup.setId(devGroupKey2Id);
                }
            }else if(sceneCtrlKey3){
                devGroup.setName("key3");
                oprationType = "UpKey";
                oprationSN = "key3";
                if(devGroupKey3Id!=0){
                    devGroup.setId(devGroupKey3Id);
                }
            }else if(sceneCtrlKey4){
                devGroup.setName("key4");
                oprationType = "UpKey";
                oprationSN = "key4";
                if(devGroupKey4Id!=0){
                    devGroup.setId(devGroupKey4Id);
                }
            }else if(sceneCtrlKey5){
                devGroup.setName("key5");
                oprationType = "UpKey";
                oprationSN = "key5";
                if(devGroupKey5Id!=0){
                    devGroup.setId(devGroupKey5Id);
                }
            }else if(sceneCtrlKey6){
                devGroup.setName("key6");
                oprationType = "UpKey";
                oprationSN = "key6";
                if(devGroupKey6Id!=0){
                    devGroup.setId(devGroupKey6Id);
                }
            }

            // Sends the key name, the "Custom" side, the "Switch" button type, "UpKey" and the
            // group for this wallmote resource.
            FTP2PCMD.sendWallMoteMsgToCube(deviceSN,wallmoteResId,oprationSN,"Custom","Switch",oprationType,devGroup);
        }else if(wallswitchTabstripIndex2){
            String oprationSN = "";
            if(sceneCtrlKey1){
                devGroup.setName("key1");
                oprationSN = "key1";
                if(devGroupKey1Id!=0){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(sceneCtrlKey2){
                devGroup.setName("key2");
                oprationSN = "key2";
                if(devGroupKey2Id!=0){
                    devGroup.setId(devGroupKey2Id);
                }
            }else if(sceneCtrlKey3){
                devGroup.setName("key3");
                oprationSN = "key3";
                if(devGroupKey3Id!=0){
                    devGroup.setId(devGroupKey3Id);
                }
            }else if(sceneCtrlKey4){
                devGroup.setName("key4");
                oprationSN = "key4";
                if(devGroupKey4Id!=0){
                    devGroup.setId(devGroupKey4Id);
                }
            }else if(sceneCtrlKey5){
                devGroup.setName("key5");
                oprationSN = "key5";
                if(devGroupKey5Id!=0){
                    devGroup.setId(devGroupKey5Id);
                }
            }else if(sceneCtrlKey6){
                devGroup.setName("key6");
                oprationSN = "key6";
                if(devGroupKey6Id!=0){
                    devGroup.setId(devGroupKey6Id);
                }
            }

            // mSceneID holds the tapped scene, or the stored scene of the key set by setPage.
            FTP2PCMD.sendWallMoteMsgToCube(deviceSN,wallmoteResId,oprationSN,"Custom","Scene",mSceneID,devGroup);
        }
    }

    /**
     * Marks the list entries that belong to the given group and shows how many were marked. On the
     * switch tab, an entry matches a member with the same serial number and, if the entry has a
     * resource ID, the same resource ID. An entry without a resource ID matches any member with
     * that serial number. On the scene tab it only clears the scene selection.
     */
    private void setSelectItem(int devGroupId) {
        List<GroupDevInfo> groupDevInfoList = DevGroupImpl.getGroupDevInfos(devGroupId);
        if(wallswitchTabstripIndex1){
            int count = 0;
            for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
                for (int j = 0; j < groupDevInfoList.size(); j++) {
                    // Every member is compared with every entry, so the work grows with list size
                    // times group size.
                    if (onOffdeviceInfoList.get(i).getSn().equals(groupDevInfoList.get(j).getSn()))
                    {
                        if(onOffdeviceInfoList.get(i).getResid()!=null){
                            if(onOffdeviceInfoList.get(i).getResid().equals(groupDevInfoList.get(j).getResid())){
                                onOffdeviceInfoList.get(i).setIsSelect(true);
                                count = count+1;
                            }
                        }else{
                            onOffdeviceInfoList.get(i).setIsSelect(true);
                            count = count+1;
                        }
                    }
                }
            }

            if(count>0){
                // Example: with 3 marks the text is the mote_select_onoff_device string, then " 3
                // " padded with non-breaking spaces and highlighted in #F26F21, then the
                // control_onoff_device string. Html.fromHtml renders the markup.
                scenectrl_select_desc.setText(Html.fromHtml(getString(R.string.mote_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" +count+"&nbsp;</font>" + getString(R.string.control_onoff_device)));
            }else{
                scenectrl_select_desc.setText(getString(R.string.mote_onoff_device));
            }
        }else if(wallswitchTabstripIndex2){
            // -1 is the value this class uses when no scene is chosen.
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            scenectrl_select_desc.setText(getString(R.string.mote_control_scene));
        }
    }

    /**
     * Index 0 refreshes the device marks for the active key, and index 1 refreshes its scene
     * selection. If no key flag is set, nothing changes.
     */
    private void setKeyText(int index) {
        if(index == 0){
            if(sceneCtrlKey1){
                setSelectItemByKey("key1");
            }else if(sceneCtrlKey2){
                setSelectItemByKey("key2");
            }else if(sceneCtrlKey3){
                setSelectItemByKey("key3");
            }else if(sceneCtrlKey4){
                setSelectItemByKey("key4");
            }else if(sceneCtrlKey5){
                setSelectItemByKey("key5");
            }else if(sceneCtrlKey6){
                setSelectItemByKey("key6");
            }
        }else if(index == 1){
            if(sceneCtrlKey1){
                setSelectSceneName("key1");
            }else if(sceneCtrlKey2){
                setSelectSceneName("key2");
            }else if(sceneCtrlKey3){
                setSelectSceneName("key3");
            }else if(sceneCtrlKey4){
                setSelectSceneName("key4");
            }else if(sceneCtrlKey5){
                setSelectSceneName("key5");
            }else if(sceneCtrlKey6){
                setSelectSceneName("key6");
            }
        }

    }

    /**
     * Uses the first stored row for the key. A custom switch shows the cached group's devices. A
     * custom scene selects a grid position. No row clears the scene selection and shows the
     * default device text. Other row types change nothing.
     */
    private void setSelectItemByKey(String name) {
        List<WallMoteInfoDB> wallMoteInfoDBList = DataSupport.where("restypeproname=? and serialnumber=?", name, deviceSN).find(WallMoteInfoDB.class);
        if (wallMoteInfoDBList != null && !wallMoteInfoDBList.isEmpty())
        {
            if ("Custom".equals(wallMoteInfoDBList.get(0).getSideType()) && "Switch".equals(wallMoteInfoDBList.get(0).getButtonType()))
            {
                if(sceneCtrlKey1){
                    setSelectItem(devGroupKey1Id);
                }else if(sceneCtrlKey2){
                    setSelectItem(devGroupKey2Id);
                }else if(sceneCtrlKey3){
                    setSelectItem(devGroupKey3Id);
                }else if(sceneCtrlKey4){
                    setSelectItem(devGroupKey4Id);
                }else if(sceneCtrlKey5){
                    setSelectItem(devGroupKey5Id);
                }else if(sceneCtrlKey6){
                    setSelectItem(devGroupKey6Id);
                }
            }else if ("Custom".equals(wallMoteInfoDBList.get(0).getSideType()) && "Scene".equals(wallMoteInfoDBList.get(0).getButtonType()))
            {
                try{
                    // Here the operation value is read as a 1-based grid number, so "3" selects
                    // position 2. A value that is not an integer is logged, and the selection
                    // stays as it was.
                    int position = Integer.parseInt(wallMoteInfoDBList.get(0).getOprationValue())-1;
                    mWallMoteSelectSceneAdapter.setSelectPosition(position);
                }catch (Exception e){
                    Log.d("Exception","SceneCtrlCustomizeActivity exception oprationValue is:   "+wallMoteInfoDBList.get(0).getOprationValue());
                }
            }
        }else{
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            scenectrl_select_desc.setText(getString(R.string.mote_onoff_device));
        }
    }

    /**
     * Shows the scene stored for the key. For a custom scene row it looks the scene up by ID,
     * shows its name and selects the grid cell holding the same ID. If no scene has that ID, the
     * text and selection stay unchanged. Every other case clears the selection and shows the
     * default scene text.
     */
    private void setSelectSceneName(String name) {
        List<WallMoteInfoDB> wallMoteInfoDBList = DataSupport.where("restypeproname=? and serialnumber=?", name, deviceSN).find(WallMoteInfoDB.class);
        if(wallMoteInfoDBList!=null&&!wallMoteInfoDBList.isEmpty()) {
            if (wallMoteInfoDBList.get(0).getSideType().equals("Custom") && wallMoteInfoDBList.get(0).getButtonType().equals("Scene")) {
                String sceneId = wallMoteInfoDBList.get(0).getOprationValue();
                List<SceneInfo> sceneInfos = DataSupport.where("sceneid=? ",sceneId).find(SceneInfo.class);
                if(sceneInfos!=null&&!sceneInfos.isEmpty()){
                    String sceneName = sceneInfos.get(0).getSceneName();
                    scenectrl_select_desc.setText(Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" +sceneName+"&nbsp;</font>" + getString(R.string.mote_scene)));
                    // Every index with a matching ID is selected in turn, so if IDs repeat, the
                    // last one stays selected.
                    for (int i = 0; i < mActiveSceneInfo.size(); i++) {
                        if (mActiveSceneInfo.get(i).getSceneID().equals(sceneId))
                        {
                            mWallMoteSelectSceneAdapter.setSelectPosition(i);
                            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                mWallMoteSelectSceneAdapter.setSelectPosition(-1);
                mWallMoteSelectSceneAdapter.notifyDataSetChanged();
                scenectrl_select_desc.setText(getString(R.string.wallswitch_control_scene));
            }
        }else{
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
            scenectrl_select_desc.setText(getString(R.string.wallswitch_control_scene));
        }
    }

    /**
     * Makes key1 the only selected button and the only true flag, and shows the picker in place of
     * the SOS text. The next five methods do the same for their own key.
     */
    private void sceneCtrlKey1Set() {
        scene_ctrl_key1.setSelected(true);
        scene_ctrl_key2.setSelected(false);
        scene_ctrl_key3.setSelected(false);
        scene_ctrl_key4.setSelected(false);
        scene_ctrl_key5.setSelected(false);
        scene_ctrl_key6.setSelected(false);
        sceneCtrlKey1 = true;
        sceneCtrlKey2 = false;
        sceneCtrlKey3 = false;
        sceneCtrlKey4 = false;
        sceneCtrlKey5 = false;
        sceneCtrlKey6 = false;
        selectDeviceLinearLayout.setVisibility(View.VISIBLE);
        sos_desc.setVisibility(View.GONE);
    }

    private void sceneCtrlKey2Set() {
        scene_ctrl_key1.setSelected(false);
        scene_ctrl_key2.setSelected(true);
        scene_ctrl_key3.setSelected(false);
        scene_ctrl_key4.setSelected(false);
        scene_ctrl_key5.setSelected(false);
        scene_ctrl_key6.setSelected(false);
        sceneCtrlKey1 = false;
        sceneCtrlKey2 = true;
        sceneCtrlKey3 = false;
        sceneCtrlKey4 = false;
        sceneCtrlKey5 = false;
        sceneCtrlKey6 = false;
        selectDeviceLinearLayout.setVisibility(View.VISIBLE);
        sos_desc.setVisibility(View.GONE);
    }

    private void sceneCtrlKey3Set() {
        scene_ctrl_key1.setSelected(false);
        scene_ctrl_key2.setSelected(false);
        scene_ctrl_key3.setSelected(true);
        scene_ctrl_key4.setSelected(false);
        scene_ctrl_key5.setSelected(false);
        scene_ctrl_key6.setSelected(false);
        sceneCtrlKey1 = false;
        sceneCtrlKey2 = false;
        sceneCtrlKey3 = true;
        sceneCtrlKey4 = false;
        sceneCtrlKey5 = false;
        sceneCtrlKey6 = false;
        selectDeviceLinearLayout.setVisibility(View.VISIBLE);
        sos_desc.setVisibility(View.GONE);
    }

    private void sceneCtrlKey4Set() {
        scene_ctrl_key1.setSelected(false);
        scene_ctrl_key2.setSelected(false);
        scene_ctrl_key3.setSelected(false);
        scene_ctrl_key4.setSelected(true);
        scene_ctrl_key5.setSelected(false);
        scene_ctrl_key6.setSelected(false);
        sceneCtrlKey1 = false;
        sceneCtrlKey2 = false;
        sceneCtrlKey3 = false;
        sceneCtrlKey4 = true;
        sceneCtrlKey5 = false;
        sceneCtrlKey6 = false;
        selectDeviceLinearLayout.setVisibility(View.VISIBLE);
        sos_desc.setVisibility(View.GONE);
    }

    private void sceneCtrlKey5Set() {
        scene_ctrl_key1.setSelected(false);
        scene_ctrl_key2.setSelected(false);
        scene_ctrl_key3.setSelected(false);
        scene_ctrl_key4.setSelected(false);
        scene_ctrl_key5.setSelected(true);
        scene_ctrl_key6.setSelected(false);
        sceneCtrlKey1 = false;
        sceneCtrlKey2 = false;
        sceneCtrlKey3 = false;
        sceneCtrlKey4 = false;
        sceneCtrlKey5 = true;
        sceneCtrlKey6 = false;
        selectDeviceLinearLayout.setVisibility(View.VISIBLE);
        sos_desc.setVisibility(View.GONE);
    }

    private void sceneCtrlKey6Set() {
        scene_ctrl_key1.setSelected(false);
        scene_ctrl_key2.setSelected(false);
        scene_ctrl_key3.setSelected(false);
        scene_ctrl_key4.setSelected(false);
        scene_ctrl_key5.setSelected(false);
        scene_ctrl_key6.setSelected(true);
        sceneCtrlKey1 = false;
        sceneCtrlKey2 = false;
        sceneCtrlKey3 = false;
        sceneCtrlKey4 = false;
        sceneCtrlKey5 = false;
        sceneCtrlKey6 = true;
        selectDeviceLinearLayout.setVisibility(View.VISIBLE);
        sos_desc.setVisibility(View.GONE);
    }

    /**
     * The first call creates the adapter, a 3-column grid, a divider and the click listener. Later
     * calls only swap in mActiveSceneInfo and refresh, so the divider is not added again on each
     * switch to the scene tab.
     */
    private void initSceneRecyclerViewAdapter() {
        if (mWallMoteSelectSceneAdapter == null) {
            mWallMoteSelectSceneAdapter = new WallMoteSelectSceneAdapter(this);
            selectSceneRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mWallMoteSelectSceneAdapter.setData(mActiveSceneInfo);
            selectSceneRecyclerView.setAdapter(mWallMoteSelectSceneAdapter);
            selectSceneRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
            mWallMoteSelectSceneAdapter.setOnItemClickListener(this);
        }else{
            mWallMoteSelectSceneAdapter.setData(mActiveSceneInfo);
            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the same create-once pattern. The adapter always gets the same list object, which
     * initCanOnOffDeviceData refills in place.
     */
    private void initOnOffDeviceListViewAdapter() {
        if(mWallMoteSelectOnOffDeviceAdapter==null){
            mWallMoteSelectOnOffDeviceAdapter = new WallMoteSelectOnOffDeviceAdapter(this);
            mWallMoteSelectOnOffDeviceAdapter.setdata(onOffdeviceInfoList);
            selectOnOffDeviceListView.setAdapter(mWallMoteSelectOnOffDeviceAdapter);
        }else{
            mWallMoteSelectOnOffDeviceAdapter.setdata(onOffdeviceInfoList);
            mWallMoteSelectOnOffDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the on/off list in two passes: deviceinfo rows whose model starts with a listed
     * prefix, then resource rows. The seven split models appear once per resource. A TPD16 appears
     * per resource if it has resource rows and as one entry otherwise. Other listed models appear
     * as one entry. New entry objects are created, so earlier selections are dropped.
     */
    private void initCanOnOffDeviceData() {
        onOffdeviceInfoList.clear();
        String[] modelStr = new String[]{
                "FT014",
                "FT050",
                "FT070",
                "FT141",
                "FT057",
                "FT096",
                "FT147",
                "FT098",
                "FT111",
                "FT121",
                "FT169",
                "FT143",
                "FT145",
                "FT149",
                "FT163",
                "FT153",
                "FT151",
                "FT156",
                "FT154",
                "FT152",
                "FT155",
                "FT157",
                "FT139",
                "FT116",
                "FT132",
                "FT140",
                "FT138",
                "TPD16","TPD17"};
        StringBuilder sqlBuilder = new StringBuilder();
        // Example: the prefixes produce "select * from deviceinfo where model like 'FT014%' or
        // model like 'FT050%' ..." with one LIKE per prefix. The "%%" in the format string becomes
        // a literal "%".
        sqlBuilder.append("select * from deviceinfo where "
                + "model" + " like '" + modelStr[0] + "%' ");
        for (int i = 1; i < modelStr.length; i++) {
            sqlBuilder.append(String.format("or model like '%s%%' "
                    , modelStr[i]));
        }
        Cursor cursor = DataSupport.findBySQL(sqlBuilder.toString());
        while (cursor.moveToNext())
        {
            GroupDevInfo groupDevInfo = new GroupDevInfo();
            String sn = cursor.getString(cursor.getColumnIndex("serialnumber"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String name = cursor.getString(cursor.getColumnIndex("devicename"));
            String roomName = cursor.getString(cursor.getColumnIndex("roomname"));
            String imgId = cursor.getString(cursor.getColumnIndex("imgid"));
            String uuid = cursor.getString(cursor.getColumnIndex("deviceuuid"));
            groupDevInfo.setModel(model);
            groupDevInfo.setDeviceName(name);
            groupDevInfo.setRoomName(roomName);
            groupDevInfo.setImgid(imgId);
            groupDevInfo.setSn(sn);
            groupDevInfo.setUuid(uuid);

            // The group ID comes from the first stored membership row with this serial number, if
            // there is one.
            List<GroupDevInfo> groupDevInfoList = DataSupport.where("sn=?",sn).find(GroupDevInfo.class);
            if(groupDevInfoList!=null&&!groupDevInfoList.isEmpty()){
                groupDevInfo.setDevGroupId(groupDevInfoList.get(0).getDevGroupId());
            }
            if (!sn.equals(deviceSN)){
                String deviceModel = groupDevInfo.getModel();
                // Models with separate resources are added per resource below
                if(deviceModel.contains("FT154")||deviceModel.contains("FT152")||deviceModel.contains("FT157")||deviceModel.contains("FT155")||deviceModel.contains("FT138")||deviceModel.contains("FT132")||deviceModel.contains("FT140")) {

                }else if(deviceModel.contains("TPD16")){
                    // A TPD16 that has resource rows is left to the resource pass; one without any
                    // is listed here as a single entry.
                    List<ResourceInfo> resourceInfoList = ResourceInfoImpl.getResourceInfoBySn(groupDevInfo.getSn());
                    if(resourceInfoList!=null&&!resourceInfoList.isEmpty()){
                    }else{
                        onOffdeviceInfoList.add(groupDevInfo);
                    }
                }else{
                    onOffdeviceInfoList.add(groupDevInfo);
                }
            }
        }
        cursor.close();

        // Second pass: each resource row of another device whose model is split or TPD16 becomes
        // its own entry, carrying the resource's name, image and ID. Each such serial number needs
        // a deviceinfo row, because the first one is read without a size check.
        List<ResourceInfo> resourceInfoList = DataSupport.findAll(ResourceInfo.class);
        if(resourceInfoList!=null&&!resourceInfoList.isEmpty()){
            for(int i=0;i<resourceInfoList.size();i++){
                String sn = resourceInfoList.get(i).getSn();
                if(!sn.equals(deviceSN)){
                    String roomId = resourceInfoList.get(i).getRoomID();
                    List<DeviceInfo> deviceInfoList = DataSupport.where("serialnumber=?", sn).find(DeviceInfo.class);
                    List<RoomInfo> roomInfoList = DataSupport.where("roomid=?", roomId).find(RoomInfo.class);
                    List<GroupDevInfo> groupDevInfoList = DataSupport.where("sn=?",sn).find(GroupDevInfo.class);
                    String model = deviceInfoList.get(0).getModel();
                    if(model.contains("FT154")||model.contains("FT152")||model.contains("FT157")||model.contains("FT155")||model.contains("FT138")||model.contains("FT132")||model.contains("FT140")||model.contains("TPD16") ) {
                        GroupDevInfo groupDevInfo = new GroupDevInfo();
                        groupDevInfo.setModel(deviceInfoList.get(0).getModel());
                        groupDevInfo.setUuid(deviceInfoList.get(0).getDeviceUUID());
                        if(roomInfoList!=null&&!roomInfoList.isEmpty()){
                            groupDevInfo.setRoomName(roomInfoList.get(0).getRoomName());
                        }
                        if(groupDevInfoList!=null&&!groupDevInfoList.isEmpty()){
                            groupDevInfo.setDevGroupId(groupDevInfoList.get(0).getDevGroupId());
                        }
                        groupDevInfo.setSn(sn);
                        groupDevInfo.setDeviceName(resourceInfoList.get(i).getResName());
                        groupDevInfo.setImgid(resourceInfoList.get(i).getImage());
                        groupDevInfo.setResid(resourceInfoList.get(i).getResID());
                        onOffdeviceInfoList.add(groupDevInfo);
                    }
                }
            }
        }
    }

    /**
     * Called at start and on every switch to the scene tab, so newly active scenes appear in the
     * grid.
     */
    private void initSceneData() {
        mActiveSceneInfo = SceneDatabaseImpl.getActiveSceneInfo();
    }

    /**
     * mSceneID is set here and in setPage, and it is the value the save sends on the scene tab.
     */
    public void onItemClick(int position) {
        // The name shown below is read back through the adapter's selected position. A null scene
        // name falls back to the default scene text.
        mWallMoteSelectSceneAdapter.setSelectPosition(position);
        mWallMoteSelectSceneAdapter.notifyDataSetChanged();
        mSceneID = mActiveSceneInfo.get(position).getSceneID();

        String sceneName = mActiveSceneInfo.get(mWallMoteSelectSceneAdapter.getSelectPosition()).getSceneName();
        if(sceneName!=null){
            scenectrl_select_desc.setText(Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" +sceneName+"&nbsp;</font>" + getString(R.string.mote_scene)));
        }else{
            scenectrl_select_desc.setText(getString(R.string.wallswitch_control_scene));
        }
    }

    /**
     * Toggles the tapped device, redraws the list and recounts every selected entry. Example: with
     * two devices selected, tapping a third shows 3 in the highlighted text; clearing them all
     * shows the default device text.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectCount = 0;
        if (onOffdeviceInfoList.get(position).getIsSelect()) {
            onOffdeviceInfoList.get(position).setIsSelect(false);
        } else {
            onOffdeviceInfoList.get(position).setIsSelect(true);
        }

        mWallMoteSelectOnOffDeviceAdapter.notifyDataSetChanged();

        for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
            if(onOffdeviceInfoList.get(i).getIsSelect()){
                this.selectCount = this.selectCount + 1;
            }
        }

        if(selectCount > 0){
            scenectrl_select_desc.setText(Html.fromHtml(getString(R.string.wallswitch_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" +selectCount+"&nbsp;</font>" + getString(R.string.wallswitch_control_onoff_device)));
        }else{
            scenectrl_select_desc.setText(getString(R.string.mote_onoff_device));
        }


    }

    /**
     * Callback from the tab strip. The tab flags are set first because setKeyText and
     * setSelectItem read them. The data is reloaded before setKeyText so the marks land on fresh
     * data, and the adapter call afterwards redraws them. Switching to the device tab rebuilds the
     * list, which drops unsaved selections.
     */
    public void pageTabIndex(int index) {
        switch (index){
            case 0:
                wallswitchTabstripIndex1 = true;
                wallswitchTabstripIndex2 = false;
                initCanOnOffDeviceData();
                setKeyText(0);
                initOnOffDeviceListViewAdapter();
                selectOnOffDeviceListView.setVisibility(View.VISIBLE);
                selectSceneRecyclerView.setVisibility(View.GONE);
                break;
            case 1:
                wallswitchTabstripIndex1 = false;
                wallswitchTabstripIndex2 = true;
                initSceneData();
                setKeyText(1);
                initSceneRecyclerViewAdapter();
                selectOnOffDeviceListView.setVisibility(View.GONE);
                selectSceneRecyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
