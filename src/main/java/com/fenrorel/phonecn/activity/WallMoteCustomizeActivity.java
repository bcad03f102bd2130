/*
 * Lets the user set up the four keys of one wall switch device, named by the "sn" intent extra, in
 * one of four tab modes: switchable devices, a scene, or lights or curtains driven by a key pair
 * (key1 with key3, key2 with key4). Stored key settings come from WallMoteInfoDB rows, and
 * candidate devices and scenes come from local LitePal queries. Saving turns the checked rows into
 * a DevGroup sent through FTP2PCMD. A broadcast receiver then hides the waiting dialog, stores the
 * confirmed setting and relabels the keys. The mote_keyNselect flags name the edited key and the
 * motetabstripindexN flags name the active mode; customuzeSave reads both.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.fenrorel.phonecn.adapter.WallMoteSelectLightDeviceAdapter;
import com.fenrorel.phonecn.adapter.WallMoteSelectOnOffDeviceAdapter;
import com.fenrorel.phonecn.adapter.WallMoteSelectSceneAdapter;
import com.fenrorel.phonecn.adapter.WallMoteSelectcurtainDeviceAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.PlugAndBulbInfoBean;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOk;
import com.fenrorel.phonecn.dialog.MoteCombineButtonsDialog;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.fenrorel.phonecn.view.MoteTabStrip;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * 墙壁开关按键自定义
 */

public class WallMoteCustomizeActivity extends BaseActivity implements InterfaceUtil.OnPageTabStripListener,View.OnClickListener, MoteCombineButtonsDialog.OnDialogClickListener,
        AdapterView.OnItemClickListener , WallMoteSelectSceneAdapter.OnRecyclerViewItemClickListener, DialogUtils.OnTimeOutListener{

    /**
     * The three device ListViews and the scene grid share one screen area. The tab handlers show
     * one of them and set the others to GONE.
     */
    private ListView selectOnOffDeviceListView;
    private ListView selectLightDeviceListView;
    private ListView selectCurtainDeviceListView;
    private RecyclerView selectSceneRecyclerView;
    private RadioButton moteset_back;
    private WallMoteSelectOnOffDeviceAdapter mWallMoteSelectOnOffDeviceAdapter;
    private WallMoteSelectSceneAdapter mWallMoteSelectSceneAdapter;
    /**
     * Rows of the switch tab. Each row's isSelect flag holds the user's choice, which
     * customuzeSave reads; initCanOnOffDeviceData clears the list and refills it in place.
     */
    private List<GroupDevInfo> onOffdeviceInfoList;
    /**
     * Active scenes for the grid. initSceneData replaces this reference, so the scene adapter only
     * sees the new list after setData is called again.
     */
    private List<SceneInfo> mActiveSceneInfo;
    private List<GroupDevInfo> lightInfoList;
    private List<GroupDevInfo> curtainInfoList;
    private MoteTabStrip motetabstrip;
    private String deviceSn;
    private TextView wallmote_select_desc;
    /**
     * Last index reported by the tab strip, 0 to 3. setSelectItem uses it to choose which summary
     * sentence to write, and it writes none for index 1.
     */
    private int pageTabIndex;
    private Button mote_key1;
    private Button mote_key2;
    private Button mote_key3;
    private Button mote_key4;
    private TextView mote_save;
    /**
     * The key being edited. key1StyleSet to key4StyleSet each set exactly one of these four to
     * true. The save and preselection code test them in key1-to-key4 order.
     */
    private boolean mote_key1select;
    private boolean mote_key2select;
    private boolean mote_key3select;
    private boolean mote_key4select;
    private WallMoteSelectLightDeviceAdapter mWallMoteSelectLightDeviceAdapter;
    private WallMoteSelectcurtainDeviceAdapter mWallMoteSelectcurtainDeviceAdapter;
    /**
     * Active mode flags in tab order: switch devices, scene, light, curtain. setKeyText sets one
     * true and the rest false, and setPage does the same for the light and curtain cases.
     * customuzeSave and onDialogCancel branch on them, and all four start false.
     */
    private boolean motetabstripindex1;
    private boolean motetabstripindex2;
    private boolean motetabstripindex3;
    private boolean motetabstripindex4;
    /**
     * Scene id sent as the operation value of a scene save. setSelectSceneName loads it from the
     * key's stored record or sets it to null, and a tap in the scene grid replaces it.
     */
    private String mSceneID;
    /**
     * Device group id held for each key. It is taken from WallMoteInfoDB at load and from the
     * group returned in each non-scene success broadcast. A value of 0 means none is known, and
     * customuzeSave then leaves the DevGroup id unset.
     */
    private int lightSwitchKey1Id;
    private int lightSwitchKey2Id;
    private int lightSwitchKey3Id;
    private int lightSwitchKey4Id;
    /**
     * Shared helper from DialogUtils.getInstance. It shows the 15-second waiting dialog and calls
     * onTimeOut on this activity if the wait runs out.
     */
    private DialogUtils dialogUtils;
    private WallMoteSetBtnSucceedReceiver wallMoteSetBtnSucceedReceiver;
    private MoteCombineButtonsDialog mMoteCombineButtonsDialog;
    private List<WallMoteInfoDB> wallMoteInfoDBList;
    /**
     * True while the timeout notice is open. The success receiver skips its toast while it is set.
     */
    private boolean isTimeOutShow = false;
    /**
     * Set back to true on each save click and cleared after the first success toast. A pair save
     * sends two messages but shows a single toast.
     */
    private boolean isToastShowing = true;//避免两次提示

    /**
     * Registers the receiver for both result actions before getWallmoteInfo sends its request, so
     * the reply has a listener. initView must run before initData and getWallmoteInfo, because
     * both write to the key buttons and use dialogUtils.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallmote_customize);
        // The three device lists are created once here and afterwards cleared and refilled in
        // place, so the adapters keep holding the same list objects.
        onOffdeviceInfoList = new ArrayList<>();
        lightInfoList = new ArrayList<>();
        curtainInfoList = new ArrayList<>();
        wallMoteSetBtnSucceedReceiver = new WallMoteSetBtnSucceedReceiver();
        // The actions are plain strings, and the inner receiver tells them apart by action name.
        IntentFilter intentFilter = new IntentFilter("ACTION_SET_WALLMOTE_SUCCEED");
        intentFilter.addAction("ACTION_GET_WALLMOTE_INFO");
        registerReceiver(wallMoteSetBtnSucceedReceiver,intentFilter);
        initView();
        initData();
        initListener();
        getWallmoteInfo();
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so no broadcast reaches the views of the
        // finished activity.
        unregisterReceiver(wallMoteSetBtnSucceedReceiver);
    }

    /**
     * Shows the 15-second waiting dialog and then asks the device for its current key settings.
     * The reply arrives as ACTION_GET_WALLMOTE_INFO, and the receiver then reruns initData and
     * hides the dialog. The resource id is the first row whose type matches the LIKE pattern
     * "wallmote%", so at least one such row must exist for deviceSn.
     */
    private void getWallmoteInfo() {
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(WallMoteCustomizeActivity.this,DialogUtils.SEC_15);
        List<PlugAndBulbInfoBean> resID = getResID(deviceSn, "wallmote%");
        // The request nests one WallMoteSN, holding the serial number and resource id, inside the
        // list of a ListWallMoteSN, so only this device is queried.
        ListWallMoteSN listWallMoteSN = new ListWallMoteSN();//外面的list集合
        List<WallMoteSN> lisSN = new ArrayList<>();//内部的list集合
        WallMoteSN wallMoteSN = new WallMoteSN();//内部的Bean
        wallMoteSN.setSN(deviceSn);
        wallMoteSN.setResID(resID.get(0).getResID());
        lisSN.add(wallMoteSN);//内部的list集合
        listWallMoteSN.setListSN(lisSN);//外面的Bean
        FTP2PCMD.getWallmoteInfo(listWallMoteSN);
    }

    /**
     * Reloads everything for the device from the local database: the stored key records, the three
     * device lists and the scenes. It then hands the lists to the adapters, relabels the keys from
     * the stored records and moves the tab strip to key1's mode. It runs at start and again after
     * each ACTION_GET_WALLMOTE_INFO reply, so the adapter methods it calls must handle adapters
     * that already exist.
     */
    private void initData() {
        // The serial number is read from the intent again on every run, and every later query in
        // this class filters by it.
        deviceSn = getIntent().getStringExtra("sn");
        // Stored key records for this device. With an empty list the labels and the
        // lightSwitchKeyNId values keep whatever they held before.
        wallMoteInfoDBList = WallMoteInfoDBImpl.getWallMoteInfoDBBySN(deviceSn);
        initCanOnOffDeviceData();
        initSceneData();
        initLightData();
        initcurtainData();
        initSceneData();

        // Adapters are bound after the lists are filled. On reruns these calls hand the refilled
        // lists to the existing adapters instead of creating new ones.
        initOnOffDeviceListViewAdapter();
        initLightDeviceListViewAdapter();
        initCurtainDeviceListViewAdapter();
        initSceneRecyclerViewAdapter();

        // Each record names its key in ResTypeProName and its group id in DevGroupId. A
        // LightSwitch light or curtain record puts the on text on key1 and key2 and the off text
        // on key3 and key4. A Custom switch record shows the on/off text and a Custom scene record
        // the scene text; other values only set the group id. Example: key3 holding LightSwitch
        // and Curtain gets its id in lightSwitchKey3Id and the off label.
        for(int i=0;i<wallMoteInfoDBList.size();i++){
            WallMoteInfoDB wallMoteInfoDB = wallMoteInfoDBList.get(i);
            if("key1".equals(wallMoteInfoDB.getResTypeProName())){
                lightSwitchKey1Id = wallMoteInfoDB.getDevGroupId();
                if("LightSwitch".equals(wallMoteInfoDB.getSideType())){
                    if("Light".equals(wallMoteInfoDB.getButtonType()) || "Curtain".equals(wallMoteInfoDB.getButtonType())){
                        mote_key1.setText(getString(R.string.mote_on));
                    }
                }else if("Custom".equals(wallMoteInfoDB.getSideType())){
                    if("Switch".equals(wallMoteInfoDB.getButtonType())){
                        mote_key1.setText(getString(R.string.mote_onoff));
                    }else if("Scene".equals(wallMoteInfoDB.getButtonType())){
                        mote_key1.setText(getString(R.string.mote_scene));
                    }
                }

            }else if("key2".equals(wallMoteInfoDB.getResTypeProName())){
                lightSwitchKey2Id = wallMoteInfoDB.getDevGroupId();
                if("LightSwitch".equals(wallMoteInfoDB.getSideType())){
                    if("Light".equals(wallMoteInfoDB.getButtonType()) || "Curtain".equals(wallMoteInfoDB.getButtonType())){
                        mote_key2.setText(getString(R.string.mote_on));
                    }
                }else if("Custom".equals(wallMoteInfoDB.getSideType())){
                    if("Switch".equals(wallMoteInfoDB.getButtonType())){
                        mote_key2.setText(getString(R.string.mote_onoff));
                    }else if("Scene".equals(wallMoteInfoDB.getButtonType())){
                        mote_key2.setText(getString(R.string.mote_scene));
                    }
                }
            }else if("key3".equals(wallMoteInfoDB.getResTypeProName())){
                lightSwitchKey3Id = wallMoteInfoDB.getDevGroupId();
                if("LightSwitch".equals(wallMoteInfoDB.getSideType())){
                    if("Light".equals(wallMoteInfoDB.getButtonType()) || "Curtain".equals(wallMoteInfoDB.getButtonType())){
                        mote_key3.setText(getString(R.string.mote_off));
                    }
                }else if("Custom".equals(wallMoteInfoDB.getSideType())){
                    if("Switch".equals(wallMoteInfoDB.getButtonType())){
                        mote_key3.setText(getString(R.string.mote_onoff));
                    }else if("Scene".equals(wallMoteInfoDB.getButtonType())){
                        mote_key3.setText(getString(R.string.mote_scene));
                    }
                }
            }else if("key4".equals(wallMoteInfoDB.getResTypeProName())){
                lightSwitchKey4Id = wallMoteInfoDB.getDevGroupId();
                if("LightSwitch".equals(wallMoteInfoDB.getSideType())){
                    if("Light".equals(wallMoteInfoDB.getButtonType()) || "Curtain".equals(wallMoteInfoDB.getButtonType())){
                        mote_key4.setText(getString(R.string.mote_off));
                    }
                }else if("Custom".equals(wallMoteInfoDB.getSideType())){
                    if("Switch".equals(wallMoteInfoDB.getButtonType())){
                        mote_key4.setText(getString(R.string.mote_onoff));
                    }else if("Scene".equals(wallMoteInfoDB.getButtonType())){
                        mote_key4.setText(getString(R.string.mote_scene));
                    }
                }
            }
        }

        // Chooses the opening tab from key1's records only, because initView left key1 as the
        // edited key. LightSwitch light goes to tab 2 and LightSwitch curtain to tab 3. Custom
        // switch goes to tab 0 and any other Custom button type to tab 1. With several rows the
        // last one that matches a case wins, and with no row the switch tab opens.
        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=? ", "key1", deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB!=null && !wallMoteInfoDB.isEmpty()){
            for(int i = 0;i<wallMoteInfoDB.size();i++){
                if ("LightSwitch".equals(wallMoteInfoDB.get(i).getSideType()) && "Light".equals(wallMoteInfoDB.get(i).getButtonType())){
                    motetabstrip.setDefaultPageTap(2);
                }else if ("LightSwitch".equals(wallMoteInfoDB.get(i).getSideType()) && "Curtain".equals(wallMoteInfoDB.get(i).getButtonType()) ){
                    motetabstrip.setDefaultPageTap(3);
                }else if ("Custom".equals(wallMoteInfoDB.get(i).getSideType())){
                    if ("Switch".equals(wallMoteInfoDB.get(i).getButtonType())){
                        motetabstrip.setDefaultPageTap(0);
                    }else {
                        motetabstrip.setDefaultPageTap(1);
                    }
                }
            }

        }else {
            motetabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Finds the views, hooks up the tab strip callback and takes the dialog helper. key1StyleSet
     * at the end makes key1 the edited key before initData picks the opening tab from it.
     */
    private void initView() {
        moteset_back = (RadioButton) findViewById(R.id.moteset_back);
        selectOnOffDeviceListView = (ListView)findViewById(R.id.selectOnOffDeviceListView);
        selectLightDeviceListView = (ListView)findViewById(R.id.selectLightDeviceListView);
        selectCurtainDeviceListView = (ListView)findViewById(R.id.selectCurtainDeviceListView);
        selectSceneRecyclerView = (RecyclerView)findViewById(R.id.selectSceneRecyclerView);

        motetabstrip = (MoteTabStrip) findViewById(R.id.motetabstrip);
        motetabstrip.setOnPageTabStripListener(this);
        mote_key1 = (Button) findViewById(R.id.mote_key1);
        mote_key2 = (Button) findViewById(R.id.mote_key2);
        mote_key3 = (Button) findViewById(R.id.mote_key3);
        mote_key4 = (Button) findViewById(R.id.mote_key4);
        mote_save = (TextView)findViewById(R.id.mote_save);
        wallmote_select_desc = (TextView)findViewById(R.id.wallmote_select_desc);
        dialogUtils = DialogUtils.getInstance();

        key1StyleSet();
    }

    /**
     * Sends the four key buttons, save and back to onClick, and the three device lists to
     * onItemClick. Scene grid taps arrive through the adapter listener set in
     * initSceneRecyclerViewAdapter instead.
     */
    private void initListener() {
        mote_key1.setOnClickListener(this);
        mote_key2.setOnClickListener(this);
        mote_key3.setOnClickListener(this);
        mote_key4.setOnClickListener(this);
        mote_save.setOnClickListener(this);
        moteset_back.setOnClickListener(this);

        //选择设备后给出提醒
        selectOnOffDeviceListView.setOnItemClickListener(this);
        selectLightDeviceListView.setOnItemClickListener(this);
        selectCurtainDeviceListView.setOnItemClickListener(this);
    }

    /**
     * Multi-select handler for the three device lists, told apart by the parent view id. A tap
     * flips the row's isSelect flag and redraws the list. It then counts every checked row again
     * to rebuild the summary line, with the count highlighted. Example: with rows one and three
     * checked, tapping row two gives a count of 3; unchecking every row brings back the plain
     * prompt.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.selectOnOffDeviceListView:
                if (onOffdeviceInfoList.get(position).getIsSelect()) {
                    onOffdeviceInfoList.get(position).setIsSelect(false);
                } else {
                    onOffdeviceInfoList.get(position).setIsSelect(true);
                }
                mWallMoteSelectOnOffDeviceAdapter.notifyDataSetChanged();
                int size = 0;
                for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
                    if (onOffdeviceInfoList.get(i).getIsSelect()) {
                        size++;
                    }
                }
                if (size > 0) {
                    // Html.fromHtml renders the font tag and the non-breaking spaces, so the count
                    // stands apart from the two localized strings around it.
                    wallmote_select_desc.setText(
                            Html.fromHtml(getString(R.string.mote_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" + size
                                    + "&nbsp;</font>" +getString(R.string.control_onoff_device))
                    );
                } else {
                    wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                }
                break;

            case R.id.selectLightDeviceListView:
                if (  lightInfoList.get(position).getIsSelect()) {
                    lightInfoList.get(position).setIsSelect(false);
                } else {
                    lightInfoList.get(position).setIsSelect(true);
                }
                mWallMoteSelectLightDeviceAdapter.notifyDataSetChanged();
                int lightSize = 0;
                for (int i = 0; i < lightInfoList.size(); i++) {
                    if (lightInfoList.get(i).getIsSelect()) {
                        lightSize++;
                    }
                }
                if (lightSize > 0) {
                    wallmote_select_desc.setText(
                            Html.fromHtml(getString(R.string.mote_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" + lightSize
                                    + "&nbsp;</font>" +getString(R.string.control_light_device))
                    );
                } else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_light));
                }
                break;

            case R.id.selectCurtainDeviceListView:
                if (  curtainInfoList.get(position).getIsSelect()) {
                    curtainInfoList.get(position).setIsSelect(false);
                } else {
                    curtainInfoList.get(position).setIsSelect(true);
                }
                mWallMoteSelectcurtainDeviceAdapter.notifyDataSetChanged();
                int curtainSize = 0;
                for (int i = 0; i < curtainInfoList.size(); i++) {
                    if (curtainInfoList.get(i).getIsSelect()) {
                        curtainSize++;
                    }
                }
                if (curtainSize > 0) {
                    wallmote_select_desc.setText(
                            Html.fromHtml(getString(R.string.mote_select_onoff_device) + "&nbsp;<font color=\"#F26F21\">" + curtainSize
                                    + "&nbsp;</font>" +getString(R.string.control_curtain_device))
                    );
                } else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                }
                break;

            default:
                break;
        }
    }

    /**
     * The scene grid is single-select. The chosen id is kept in mSceneID and sent as the operation
     * value when saving on the scene tab. It follows the selected key's stored scene until a scene is tapped.
     */
    @Override
    public void onItemClick(int position) {
        // The scene adapter stores the selection by position, so it is only valid while
        // mActiveSceneInfo keeps its order. setSelectSceneName later restores it by matching scene
        // ids.
        mWallMoteSelectSceneAdapter.setSelectPosition(position);
        mWallMoteSelectSceneAdapter.notifyDataSetChanged();
        mSceneID = mActiveSceneInfo.get(position).getSceneID();
        // The name is read back through the adapter's stored position, which is the tapped
        // position set just above. A null name falls back to the generic scene prompt.
        String senceName = mActiveSceneInfo.get(mWallMoteSelectSceneAdapter.getSelectPosition()).getSceneName();
        if (senceName != null){
            wallmote_select_desc.setText(
                    Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" + senceName
                            + "&nbsp;</font>" +getString(R.string.mote_scene))
            );
        }else {
            wallmote_select_desc.setText(getString(R.string.mote_control_scene));
        }

    }

    /**
     * Builds and sends the key setting for the active mode, and a rapid second tap turns into a
     * no-op through FastClickUtils. It first copies the checked rows of the mode's list into a
     * DevGroup marked hidden. It then looks up the device's wallmote resource id and sends one
     * message for switch or scene mode, or two for a light or curtain key pair. Scene mode
     * collects no devices, so its DevGroup carries an empty device list.
     */
    private void customuzeSave() {
        if(!FastClickUtils.isFastClick()){
            Gson g = new Gson();
            ArrayList<GroupDevInfo> groupDevInfos = new ArrayList<>();
            DevGroup devGroup = new DevGroup();
            if (motetabstripindex1) {//开关
                if (onOffdeviceInfoList != null && onOffdeviceInfoList.size() > 0){
                    List<ResourceInfo> resourceInfos = null;
                    String uuid = "";
                    String resId = "";
                    String snNew = "";
                    // Only checked rows are copied, each with its serial number and uuid. A row
                    // built from a resource record also carries its resource id, so one channel of
                    // a multi-channel device is addressed.
                    for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
                        if (onOffdeviceInfoList.get(i).getIsSelect()) {
                            snNew = onOffdeviceInfoList.get(i).getSn();
                            uuid = onOffdeviceInfoList.get(i).getUuid();
                            resId = onOffdeviceInfoList.get(i).getResid();
                            GroupDevInfo groupDevInfo = new GroupDevInfo();
                            groupDevInfo.setSn(snNew);
                            groupDevInfo.setUuid(uuid);

                            // The resource id is copied for the model prefixes that
                            // initCanOnOffDeviceData lists per resource. For TPD16 it is copied
                            // only when resources exist, which matches the rule used to build
                            // those rows; model must be non-null here.
                            String model = onOffdeviceInfoList.get(i).getModel();
                            if (model.contains("FT154") || model.contains("FT152") || model.contains("FT157") ||
                                    model.contains("FT155") || model.contains("FT138") || model.contains("FT132") ||
                                    model.contains("FT140")) {
                                groupDevInfo.setResid(resId);
                            }
                            if (model.contains("TPD16")) {
                                resourceInfos = ResourceInfoImpl.getResourceInfoBySn(snNew);
                                if(resourceInfos!=null && !resourceInfos.isEmpty())
                                    groupDevInfo.setResid(resId);
                            }
                            groupDevInfos.add(groupDevInfo);
                        }
                    }
                }
            }else if (motetabstripindex3) {//灯
                if (lightInfoList != null && lightInfoList.size() > 0){
                    for (int i = 0; i < lightInfoList.size(); i++) {
                        if (lightInfoList.get(i).getIsSelect()) {
                            String lightSn = lightInfoList.get(i).getSn();
                            String lightUuid = lightInfoList.get(i).getUuid();
                            GroupDevInfo groupDevInfo = new GroupDevInfo();
                            groupDevInfo.setSn(lightSn);
                            groupDevInfo.setUuid(lightUuid);
                            groupDevInfos.add(groupDevInfo);
                        }
                    }
                }
            }else if (motetabstripindex4) {//窗帘
                if (curtainInfoList != null && curtainInfoList.size() > 0){
                    for (int i = 0; i < curtainInfoList.size(); i++) {
                        if (curtainInfoList.get(i).getIsSelect()) {
                            String curtainSn = curtainInfoList.get(i).getSn();
                            String curtainUuid = curtainInfoList.get(i).getUuid();
                            GroupDevInfo groupDevInfo = new GroupDevInfo();
                            groupDevInfo.setSn(curtainSn);
                            groupDevInfo.setUuid(curtainUuid);
                            groupDevInfos.add(groupDevInfo);
                        }
                    }
                }
            }
            // The device list is attached before the key-specific name and id are set below.
            devGroup.setDevices(groupDevInfos);
            devGroup.setIsHide("true");

            // Looked up again on each save. If no wallmote resource row exists, resoid stays null
            // and is sent as null.
            List<PlugAndBulbInfoBean> resID = getResID(deviceSn, "wallmote%");
            String resoid = null;
            String resTypeProName = "";
            String oprationValue = "";
            if(resID!=null && resID.size()>0){
                resoid = resID.get(0).getResID();
            }

            // Switch mode binds a single key: key1 and key2 send UpKey and key3 and key4 send
            // DownKey as the operation value. Example: editing key3 with stored group id 12 sends
            // name key3, id 12, side type Custom, button type Switch and DownKey. When the stored
            // id is 0 the DevGroup id is left unset.
            if (motetabstripindex1){//开关
                if (mote_key1select) {//key1
                    devGroup.setName("key1");
                    resTypeProName = "key1";
                    oprationValue = "UpKey";
                    if (lightSwitchKey1Id != 0){
                        devGroup.setId(lightSwitchKey1Id);
                    }
                } else if (mote_key2select) {//key2
                    devGroup.setName("key2");
                    resTypeProName = "key2";
                    oprationValue = "UpKey";
                    if (lightSwitchKey2Id != 0){
                        devGroup.setId(lightSwitchKey2Id);
                    }
                } else if (mote_key3select) {//key3
                    devGroup.setName("key3");
                    resTypeProName = "key3";
                    oprationValue = "DownKey";
                    if (lightSwitchKey3Id != 0){
                        devGroup.setId(lightSwitchKey3Id);
                    }
                } else if (mote_key4select) {//key4
                    devGroup.setName("key4");
                    resTypeProName = "key4";
                    oprationValue = "DownKey";
                    if (lightSwitchKey4Id != 0){
                        devGroup.setId(lightSwitchKey4Id);
                    }
                }
                FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, resTypeProName, "Custom", "Switch", oprationValue,devGroup);
            } else if (motetabstripindex2) {//情景
                // Scene mode names the key and reuses its group id as switch mode does, but the
                // operation value is mSceneID. That value is null when no scene was loaded or
                // tapped for this key.
                if (mote_key1select) {//key1
                    devGroup.setName("key1");
                    resTypeProName = "key1";
                    if (lightSwitchKey1Id != 0){
                        devGroup.setId(lightSwitchKey1Id);
                    }
                } else if (mote_key2select) {//key2
                    devGroup.setName("key2");
                    resTypeProName = "key2";
                    if (lightSwitchKey2Id != 0){
                        devGroup.setId(lightSwitchKey2Id);
                    }
                } else if (mote_key3select) {//key3
                    devGroup.setName("key3");
                    resTypeProName = "key3";
                    if (lightSwitchKey3Id != 0){
                        devGroup.setId(lightSwitchKey3Id);
                    }
                } else if (mote_key4select) {//key4
                    devGroup.setName("key4");
                    resTypeProName = "key4";
                    if (lightSwitchKey4Id != 0){
                        devGroup.setId(lightSwitchKey4Id);
                    }
                }
                FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, resTypeProName, "Custom", "Scene", mSceneID,devGroup);
            } else {//灯、窗帘
                // Light mode works on key pairs, so editing either key of a pair sends both.
                // Example: with key3 edited, the group is named key1_3 and two messages follow,
                // key1 with UpKey and then key3 with DownKey. One DevGroup object serves both
                // messages, so when the second key's stored id is 0 the second message carries the
                // id set for the first key.
                if (motetabstripindex3){//灯
                    if (mote_key1select || mote_key3select){
                        devGroup.setName("key1_3");
                        if (lightSwitchKey1Id != 0){
                            devGroup.setId(lightSwitchKey1Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key1", "LightSwitch", "Light", "UpKey",devGroup);

                        if (lightSwitchKey3Id != 0) {
                            devGroup.setId(lightSwitchKey3Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key3", "LightSwitch", "Light", "DownKey",devGroup);
                    }else if (mote_key2select || mote_key4select){
                        devGroup.setName("key2_4");
                        if (lightSwitchKey2Id != 0){
                            devGroup.setId(lightSwitchKey2Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key2", "LightSwitch", "Light", "UpKey",devGroup);

                        if (lightSwitchKey4Id != 0) {
                            devGroup.setId(lightSwitchKey4Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key4", "LightSwitch", "Light", "DownKey",devGroup);
                    }
                }else if (motetabstripindex4) {//窗帘
                    // Mirrors the light branch with button type Curtain, keeping the same pairing,
                    // group names and UpKey-then-DownKey order.
                    if (mote_key1select || mote_key3select){
                        devGroup.setName("key1_3");
                        if (lightSwitchKey1Id != 0){
                            devGroup.setId(lightSwitchKey1Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key1", "LightSwitch", "Curtain", "UpKey",devGroup);

                        if (lightSwitchKey3Id != 0) {
                            devGroup.setId(lightSwitchKey3Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key3", "LightSwitch", "Curtain", "DownKey",devGroup);
                    }else if (mote_key2select || mote_key4select){
                        devGroup.setName("key2_4");
                        if (lightSwitchKey2Id != 0){
                            devGroup.setId(lightSwitchKey2Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key2", "LightSwitch", "Curtain", "UpKey",devGroup);

                        if (lightSwitchKey4Id != 0) {
                            devGroup.setId(lightSwitchKey4Id);
                        }
                        FTP2PCMD.sendWallMoteMsgToCube(deviceSn, resoid, "key4", "LightSwitch", "Curtain", "DownKey",devGroup);
                    }
                }
            }
        }
    }

    /**
     * 设置key4样式
     */
    private void key4StyleSet() {
        // Makes key4 the only edited key. The flags drive the save and preselection code, and
        // setSelected drives each button's selected look.
        mote_key1select = false;
        mote_key2select = false;
        mote_key3select = false;
        mote_key4select = true;
        mote_key4.setSelected(true);
        mote_key1.setSelected(false);
        mote_key2.setSelected(false);
        mote_key3.setSelected(false);
    }

    /**
     * 设置key3样式
     */
    private void key3StyleSet() {
        // These four style methods are the only code that sets the edited-key flags. pageTabIndex,
        // setKeyText and onDialogOK change only the buttons' selected look.
        mote_key1select = false;
        mote_key2select = false;
        mote_key3select = true;
        mote_key4select = false;
        mote_key3.setSelected(true);
        mote_key1.setSelected(false);
        mote_key2.setSelected(false);
        mote_key4.setSelected(false);
    }

    /**
     * 设置key2样式
     */
    private void key2StyleSet() {
        mote_key1select = false;
        mote_key2select = true;
        mote_key3select = false;
        mote_key4select = false;
        mote_key2.setSelected(true);
        mote_key1.setSelected(false);
        mote_key3.setSelected(false);
        mote_key4.setSelected(false);
    }

    /**
     * 设置key1样式
     */
    private void key1StyleSet() {
        // initView also calls this method, which makes key1 the default edited key.
        mote_key1select = true;
        mote_key2select = false;
        mote_key3select = false;
        mote_key4select = false;
        mote_key1.setSelected(true);
        mote_key2.setSelected(false);
        mote_key3.setSelected(false);
        mote_key4.setSelected(false);
    }

    /**
     * UI超时处理
     */
    @Override
    public void onTimeOut() {
        //提示连接超时
        TimeOutDialog timeOutDialog = new TimeOutDialog();
        // Called by the dialog helper when the 15-second wait runs out. The flag set below stops
        // the success receiver from toasting while this notice is open.
        timeOutDialog.setContent(getString(R.string.connect_cube_time_out));
        timeOutDialog.show(getFragmentManager(), null);
        isTimeOutShow = true;
    }

    /**
     * OK dialog for the timeout notice. Closing it clears isTimeOutShow, so later success
     * broadcasts toast again.
     */
    @SuppressLint("ValidFragment")
    private class TimeOutDialog extends ModelDialogOk {
        @Override
        public void onClickOk() {
            dismiss();
            isTimeOutShow = false;
        }
    }

    /**
     * A key tap first fixes the edited key, then setPage relabels the key from its stored record
     * and moves the tab strip to that key's mode. Save shows the waiting dialog before sending, so
     * the success or timeout path can close it. isToastShowing can be set after customuzeSave
     * because the receiver runs on the main thread only after this click returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moteset_back:
                finish();
                break;
            case R.id.mote_key1:
                key1StyleSet();
                setPage("key1");
                break;
            case R.id.mote_key2:
                key2StyleSet();
                setPage("key2");
                break;
            case R.id.mote_key3:
                key3StyleSet();
                setPage("key3");
                break;
            case R.id.mote_key4:
                key4StyleSet();
                setPage("key4");
                break;
            case R.id.mote_save:
                dialogUtils.setOnTimeOutListener(this);
                dialogUtils.showOomiDialogWithTimeAndTimeOut(WallMoteCustomizeActivity.this,DialogUtils.SEC_15);
                customuzeSave();
                isToastShowing = true;
                break;
            default:
                break;
        }
    }

    /**
     * Tab strip callback with the new index, 0 to 3. The switch and scene tabs open directly. The
     * light and curtain tabs open only if the edited key already holds that pairing; otherwise
     * MoteCombineButtonsDialog asks first, and its tag "2" or "3" tells onDialogOK which list to
     * show. The mode flags change only inside setKeyText, so a cancelled dialog still sees the
     * previous mode.
     */
    @Override
    public void pageTabIndex(int index) {
        pageTabIndex = index;
        List<WallMoteInfoDB> where = null;
        switch (index) {
            case 0:
                selectSceneRecyclerView.setVisibility(View.GONE);
                selectCurtainDeviceListView.setVisibility(View.GONE);
                selectLightDeviceListView.setVisibility(View.GONE);
                selectOnOffDeviceListView.setVisibility(View.VISIBLE);
                /**
                 * 更新开关设备数据
                 */
                initCanOnOffDeviceData();
                // The list is rebuilt before setKeyText, so its preselection lands on fresh rows.
                // The adapter refresh comes afterwards, so those checks are drawn.
                setKeyText(0);
                initOnOffDeviceListViewAdapter();
                break;

            case 1:
                selectSceneRecyclerView.setVisibility(View.VISIBLE);
                selectOnOffDeviceListView.setVisibility(View.GONE);
                selectLightDeviceListView.setVisibility(View.GONE);
                selectCurtainDeviceListView.setVisibility(View.GONE);
                /**
                 * 获取可用场景数据,更新
                 */
                initSceneData();
                // setKeyText(1) uses the scene adapter that initData already created. The adapter
                // receives the reloaded scene list on the next line.
                setKeyText(1);
                initSceneRecyclerViewAdapter();
                break;

            case 2:
                // The light list is reloaded and then the edited key's stored records are read.
                // The flags are tested from key1 on, so the records of one key are used.
                initLightData();
                if(mote_key1select){
                    where = DataSupport.where("restypeproname=? and serialnumber=? ", "key1", deviceSn).find(WallMoteInfoDB.class);
                }else if(mote_key2select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                }else if(mote_key3select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                }else if(mote_key4select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                }
                // Each record is tested separately. A LightSwitch light record highlights its key
                // pair, shows the light list and preselects through setKeyText(2); any other
                // record raises the combine dialog. With several records both can happen in one
                // pass. The break ends the switch here, so the dialog code below runs only when
                // the key has no record.
                if(where!=null && !where.isEmpty()){
                    for (int i =0;i<where.size();i++){
                        if(where.get(i).getSideType().equals("LightSwitch") && where.get(i).getButtonType().equals("Light")){
                            //key1 or key3
                            if (where.get(i).getResTypeProName().equals("key1") || where.get(i).getResTypeProName().equals("key3")) {
                                mote_key1.setSelected(true);
                                mote_key3.setSelected(true);
                                mote_key2.setSelected(false);
                                mote_key4.setSelected(false);
                            }else {// key2 or key4
                                mote_key2.setSelected(true);
                                mote_key4.setSelected(true);
                                mote_key1.setSelected(false);
                                mote_key3.setSelected(false);
                            }
                            selectSceneRecyclerView.setVisibility(View.GONE);
                            selectOnOffDeviceListView.setVisibility(View.GONE);
                            selectCurtainDeviceListView.setVisibility(View.GONE);
                            selectLightDeviceListView.setVisibility(View.VISIBLE);
                            wallmote_select_desc.setText(getString(R.string.mote_control_light));
                            setKeyText(2);
                            initLightDeviceListViewAdapter();
                        }else {
                            if (mMoteCombineButtonsDialog == null) {
                                mMoteCombineButtonsDialog = new MoteCombineButtonsDialog();
                            }

                            mMoteCombineButtonsDialog.setDialogStyle(getString(R.string.combine_buttons),
                                    getString(R.string.combine_buttons_desc),
                                    getString(R.string.disarm_alert_btn_ok),
                                    R.color.shallow_gray_color, R.color.f26f21);
                            mMoteCombineButtonsDialog.setOnDialogClickListener(WallMoteCustomizeActivity.this);
                            // isAdded keeps the same dialog fragment from being shown twice when
                            // several records in the loop reach this branch.
                            if (!mMoteCombineButtonsDialog.isAdded()) {
                                mMoteCombineButtonsDialog.show(getSupportFragmentManager(),"2");
                            }
                        }
                    }
                    break;
                }
                // No stored record for this key, so the user is asked before the pair is combined.
                if (mMoteCombineButtonsDialog == null) {
                    mMoteCombineButtonsDialog = new MoteCombineButtonsDialog();
                }

                mMoteCombineButtonsDialog.setDialogStyle(getString(R.string.combine_buttons),
                        getString(R.string.combine_buttons_desc),
                        getString(R.string.disarm_alert_btn_ok),
                        R.color.shallow_gray_color, R.color.f26f21);
                mMoteCombineButtonsDialog.setOnDialogClickListener(WallMoteCustomizeActivity.this);
                if (!mMoteCombineButtonsDialog.isAdded()) {
                    mMoteCombineButtonsDialog.show(getSupportFragmentManager(),"2");
                }
                break;
            case 3:
                // Same flow as the light tab, using the curtain list, button type Curtain,
                // setKeyText(3) and dialog tag "3".
                initcurtainData();
                if(mote_key1select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSn).find(WallMoteInfoDB.class);
                }else if(mote_key2select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                }else if(mote_key3select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                }else if(mote_key4select){
                    where = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                }
                if(where!=null && !where.isEmpty()){
                    for (int i =0;i<where.size();i++){
                        if(where.get(i).getSideType().equals("LightSwitch") && where.get(i).getButtonType().equals("Curtain")){
                            //key1 or key3
                            if (where.get(i).getResTypeProName().equals("key1") || where.get(i).getResTypeProName().equals("key3")) {
                                mote_key1.setSelected(true);
                                mote_key3.setSelected(true);
                                mote_key2.setSelected(false);
                                mote_key4.setSelected(false);
                            }else {// key2 or key4
                                mote_key2.setSelected(true);
                                mote_key4.setSelected(true);
                                mote_key1.setSelected(false);
                                mote_key3.setSelected(false);
                            }
                            selectSceneRecyclerView.setVisibility(View.GONE);
                            selectOnOffDeviceListView.setVisibility(View.GONE);
                            selectCurtainDeviceListView.setVisibility(View.VISIBLE);
                            selectLightDeviceListView.setVisibility(View.GONE);
                            wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                            setKeyText(3);
                            initCurtainDeviceListViewAdapter();
                        }else {
                            if (mMoteCombineButtonsDialog == null) {
                                mMoteCombineButtonsDialog = new MoteCombineButtonsDialog();
                            }

                            mMoteCombineButtonsDialog.setDialogStyle(getString(R.string.combine_buttons),
                                    getString(R.string.combine_buttons_desc),
                                    getString(R.string.disarm_alert_btn_ok),
                                    R.color.shallow_gray_color, R.color.f26f21);
                            mMoteCombineButtonsDialog.setOnDialogClickListener(WallMoteCustomizeActivity.this);
                            if (!mMoteCombineButtonsDialog.isAdded()) {
                                mMoteCombineButtonsDialog.show(getSupportFragmentManager(),"3");
                            }
                        }
                    }
                    break;
                }
                if (mMoteCombineButtonsDialog == null) {
                    mMoteCombineButtonsDialog = new MoteCombineButtonsDialog();
                }

                mMoteCombineButtonsDialog.setDialogStyle(getString(R.string.combine_buttons),
                        getString(R.string.combine_buttons_desc),
                        getString(R.string.disarm_alert_btn_ok),
                        R.color.shallow_gray_color, R.color.f26f21);
                mMoteCombineButtonsDialog.setOnDialogClickListener(WallMoteCustomizeActivity.this);
                if (!mMoteCombineButtonsDialog.isAdded()) {
                    mMoteCombineButtonsDialog.show(getSupportFragmentManager(),"3");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置选选择开关初始状态
     * @param groupId
     */
    private void setSelectItem(int groupId) {
        // Marks the current mode's rows that belong to the given device group, then writes the
        // summary line with the number of matches. Switch rows with a resource id must match both
        // serial number and resource id. Rows without one, and all light and curtain rows, match
        // by serial number alone. Checks are only added here, never cleared. Example: a group
        // holding two channels of one device matches a row without resource id twice, giving a
        // count of 2.
        List<GroupDevInfo>  groupDevInfos = DevGroupImpl.getGroupDevInfos(groupId);
        int count = 0;
        if (motetabstripindex1) {
            for (int i = 0;i<onOffdeviceInfoList.size();i++){
                for (int j= 0;j<groupDevInfos.size();j++){
                    if (onOffdeviceInfoList.get(i).getSn().equals(groupDevInfos.get(j).getSn())){
                        if (onOffdeviceInfoList.get(i).getResid() != null){//按resid匹配
                            if (onOffdeviceInfoList.get(i).getResid().equals(groupDevInfos.get(j).getResid())) {
                                onOffdeviceInfoList.get(i).setIsSelect(true);
                                count++;
                            }
                        }else {//resid为null，只按sn匹配
                            onOffdeviceInfoList.get(i).setIsSelect(true);
                            count++;
                        }
                    }
                }
            }
        } else if (motetabstripindex3) {
            for (int i = 0;i<lightInfoList.size();i++){
                for (int j= 0;j<groupDevInfos.size();j++){
                    if (lightInfoList.get(i).getSn().equals(groupDevInfos.get(j).getSn())){
                        lightInfoList.get(i).setIsSelect(true);
                        count++;
                    }
                }
            }
        } else if (motetabstripindex4) {
            for (int i = 0;i<curtainInfoList.size();i++){
                for (int j= 0;j<groupDevInfos.size();j++){
                    if (curtainInfoList.get(i).getSn().equals(groupDevInfos.get(j).getSn())){
                        curtainInfoList.get(i).setIsSelect(true);
                        count++;
                    }
                }
            }
        }
        // The summary sentence is chosen by pageTabIndex, not by the mode flags.
        if (pageTabIndex == 0){
            if (count > 0) {
                wallmote_select_desc.setText(
                        Html.fromHtml(getString(R.string.mote_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" + count
                                + "&nbsp;</font>" +getString(R.string.control_onoff_device) )
                );
            } else {
                wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
            }
        }else if (pageTabIndex == 2){
            if (count > 0) {
                wallmote_select_desc.setText(
                        Html.fromHtml(getString(R.string.mote_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" + count
                                + "&nbsp;</font>" +getString(R.string.control_light_device) )
                );
            } else {
                wallmote_select_desc.setText(getString(R.string.mote_control_light));
            }
        }else if (pageTabIndex == 3){
            if (count > 0) {
                wallmote_select_desc.setText(
                        Html.fromHtml(getString(R.string.mote_select_onoff_device) + "&nbsp;<font color=\"#F26F21\">" + count
                                + "&nbsp;</font>" +getString(R.string.control_curtain_device) )
                );
            } else {
                wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
            }
        }
    }

    /**
     * 根据标识和当前选中的key设置文字状态
     * @param index
     */
    private void setKeyText(int index) {
        // Sets the mode flags for the given tab and highlights the edited key. If the key's first
        // stored record already holds this mode, it preselects the group members through
        // setSelectItem; otherwise it shows the mode's plain prompt. Only the first record is
        // consulted. Example: index 2 with key4 edited and a LightSwitch light record calls
        // setSelectItem with lightSwitchKey4Id.
        List<WallMoteInfoDB> where;
        if (index == 0) {
            motetabstripindex1 = true;
            motetabstripindex2 = false;
            motetabstripindex3 = false;
            motetabstripindex4 = false;
            if (mote_key1select) {
                mote_key1.setSelected(true);
                mote_key2.setSelected(false);
                mote_key3.setSelected(false);
                mote_key4.setSelected(false);
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSn).find(WallMoteInfoDB.class);
                if (where != null && !where.isEmpty()){
                    if (where.get(0).getSideType().equals("Custom") && where.get(0).getButtonType().equals("Switch")) {
                        setSelectItem(lightSwitchKey1Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                }
            } else if (mote_key2select) {
                mote_key2.setSelected(true);
                mote_key1.setSelected(false);
                mote_key3.setSelected(false);
                mote_key4.setSelected(false);
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                if (where != null && !where.isEmpty()){
                    if (where.get(0).getSideType().equals("Custom") && where.get(0).getButtonType().equals("Switch")) {
                        setSelectItem(lightSwitchKey2Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                }
            } else if (mote_key3select) {
                mote_key3.setSelected(true);
                mote_key1.setSelected(false);
                mote_key2.setSelected(false);
                mote_key4.setSelected(false);
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                if (where != null && !where.isEmpty()){
                    if (where.get(0).getSideType().equals("Custom") && where.get(0).getButtonType().equals("Switch")) {
                        setSelectItem(lightSwitchKey3Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                }
            } else if (mote_key4select) {
                mote_key4.setSelected(true);
                mote_key1.setSelected(false);
                mote_key2.setSelected(false);
                mote_key3.setSelected(false);
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                if (where != null && !where.isEmpty()){
                    if (where.get(0).getSideType().equals("Custom") && where.get(0).getButtonType().equals("Switch")) {
                        setSelectItem(lightSwitchKey4Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_onoff_device));
                }
            }
        } else if (index == 1) {
            // In scene mode the stored scene is restored through setSelectSceneName instead of
            // group membership.
            motetabstripindex1 = false;
            motetabstripindex2 = true;
            motetabstripindex3 = false;
            motetabstripindex4 = false;
            if (mote_key1select) {
                mote_key1.setSelected(true);
                mote_key2.setSelected(false);
                mote_key3.setSelected(false);
                mote_key4.setSelected(false);
                setSelectSceneName("key1");
            } else if (mote_key2select) {
                mote_key2.setSelected(true);
                mote_key1.setSelected(false);
                mote_key3.setSelected(false);
                mote_key4.setSelected(false);
                setSelectSceneName("key2");
            } else if (mote_key3select) {
                mote_key3.setSelected(true);
                mote_key1.setSelected(false);
                mote_key2.setSelected(false);
                mote_key4.setSelected(false);
                setSelectSceneName("key3");
            } else if (mote_key4select) {
                mote_key4.setSelected(true);
                mote_key1.setSelected(false);
                mote_key2.setSelected(false);
                mote_key3.setSelected(false);
                setSelectSceneName("key4");
            }

        } else if (index==2){
            // Light and curtain modes leave the buttons' selected look alone here. pageTabIndex
            // and onDialogOK highlight the key pairs themselves.
            motetabstripindex1 = false;
            motetabstripindex2 = false;
            motetabstripindex3 = true;
            motetabstripindex4 = false;
            if(mote_key1select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Light")){
                        setSelectItem(lightSwitchKey1Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_light));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_light));
                }
            }else if(mote_key2select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Light")){
                        setSelectItem(lightSwitchKey2Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_light));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_light));
                }
            }else if(mote_key3select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Light")){
                        setSelectItem(lightSwitchKey3Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_light));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_light));
                }
            }else if(mote_key4select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Light")){
                        setSelectItem(lightSwitchKey4Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_light));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_light));
                }
            }
        } else if (index==3){
            motetabstripindex1 = false;
            motetabstripindex2 = false;
            motetabstripindex3 = false;
            motetabstripindex4 = true;
            if(mote_key1select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Curtain")){
                        setSelectItem(lightSwitchKey1Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                }
            }else if(mote_key2select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Curtain")){
                        setSelectItem(lightSwitchKey2Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                }
            }else if(mote_key3select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Curtain")){
                        setSelectItem(lightSwitchKey3Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                }
            }else if(mote_key4select){
                where = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                if(where!=null && !where.isEmpty()){
                    if(where.get(0).getSideType().equals("LightSwitch") && where.get(0).getButtonType().equals("Curtain")){
                        setSelectItem(lightSwitchKey4Id);
                    }else {
                        wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                    }
                }else {
                    wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
                }
            }
        }
    }

    /**
     * Restores the scene choice for a key from its first stored record. For a Custom scene record
     * the operation value is the scene id: it becomes mSceneID, its name fills the summary and the
     * grid entry with the same id is selected. Any other record, or none, clears mSceneID and sets
     * the grid's selection position to -1.
     */
    private void setSelectSceneName(String key) {
        List<WallMoteInfoDB> store;
        store = DataSupport.where("restypeproname=? and serialnumber=?", key, deviceSn).find(WallMoteInfoDB.class);
        if (store!=null && !store.isEmpty()){
            if (store.get(0).getSideType().equals("Custom") && store.get(0).getButtonType().equals("Scene")){
                String sceneId = store.get(0).getOprationValue();
                mSceneID = sceneId;
                // Looks up the scene by id. When no scene row matches, mSceneID is still set, but
                // the summary and the grid selection stay as they were.
                List<SceneInfo> from_scene = DataSupport.where("sceneid=? ", sceneId).find(SceneInfo.class);
                if (from_scene!=null && !from_scene.isEmpty()){
                    String scene_name = from_scene.get(0).getSceneName();
                    wallmote_select_desc.setText(
                            Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" + scene_name
                                    + "&nbsp;</font>" +getString(R.string.mote_scene))
                    );
                    // Every position is checked, so with duplicate ids the last match ends up
                    // selected.
                    for(int k = 0;k< mActiveSceneInfo.size();k++){
                        if (mActiveSceneInfo.get(k).getSceneID().equals(sceneId)){
                            mWallMoteSelectSceneAdapter.setSelectPosition(k);
                            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else {
                mSceneID = null;
                mWallMoteSelectSceneAdapter.setSelectPosition(-1);
                mWallMoteSelectSceneAdapter.notifyDataSetChanged();
                wallmote_select_desc.setText(getString(R.string.mote_control_scene));
            }
        }else {
            mSceneID = null;
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
            wallmote_select_desc.setText(getString(R.string.mote_control_scene));
        }

    }

    /**
     * Runs after a key tap: relabels that key from its stored records and moves the tab strip to
     * its mode. Custom records give the on/off or scene label and tab 0 or 1. LightSwitch records
     * also set the light or curtain flag and label the tapped key on or off by its place in the
     * pair. They then relabel the partner key from the partner's own first record. With no record
     * the key shows its number and tab 0 is chosen.
     */
    private void setPage(String key) {
        List<WallMoteInfoDB> store;
        store = DataSupport.where("restypeproname=? and serialnumber=?", key, deviceSn).find(WallMoteInfoDB.class);
        if (store!=null && !store.isEmpty()){
            for (int i=0;i<store.size();i++){
                if (store.get(i).getSideType().equals("Custom")) {
                    /*更新控制按键文字*/
                    /*切换到不同的界面*/
                    if (store.get(i).getButtonType().equals("Switch")){
                        if (key.equals("key1")) {
                            mote_key1.setText(getString(R.string.on_off));
                        } else if (key.equals("key2")) {
                            mote_key2.setText(getString(R.string.on_off));
                        } else if (key.equals("key3")) {
                            mote_key3.setText(getString(R.string.on_off));
                        } else if (key.equals("key4")) {
                            mote_key4.setText(getString(R.string.on_off));
                        }
                        motetabstrip.setDefaultPageTap(0);

                    }else if(store.get(i).getButtonType().equals("Scene")){
                        if (key.equals("key1")) {
                            mote_key1.setText(getString(R.string.mote_scene));
                        } else if (key.equals("key2")) {
                            mote_key2.setText(getString(R.string.mote_scene));
                        } else if (key.equals("key3")) {
                            mote_key3.setText(getString(R.string.mote_scene));
                        } else if (key.equals("key4")) {
                            mote_key4.setText(getString(R.string.mote_scene));
                        }
                        motetabstrip.setDefaultPageTap(1);
                    }

                } else if (store.get(i).getSideType().equals("LightSwitch")) {
                    /*联动模式根据灯和窗帘显示相应的模式显示*/
                    if (store.get(i).getButtonType().equals("Light")) {
                        // customuzeSave and onDialogCancel read these flags, so they are set here
                        // as well as in setKeyText.
                        motetabstripindex3 = true;
                        motetabstripindex1 = false;
                        motetabstripindex2 = false;
                        motetabstripindex4 = false;
                        /*页面显示灯*/
                        if (key.equals("key1")) {
                            // Pairs run both ways: key1 with key3 and key2 with key4. Example:
                            // tapping key3 with a LightSwitch light record labels key3 off, then
                            // reads key1's record. If key1 also holds LightSwitch light it is
                            // labelled on; if it is Custom it gets the on/off or scene label;
                            // anything else leaves its text unchanged.
                            mote_key1.setText(getString(R.string.mote_on));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Light")) {
                                    mote_key3.setText(getString(R.string.mote_off));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key3.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key3.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        } else if (key.equals("key2")) {
                            mote_key2.setText(getString(R.string.mote_on));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Light")) {
                                    mote_key4.setText(getString(R.string.mote_off));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key4.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key4.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        } else if (key.equals("key3")) {
                            mote_key3.setText(getString(R.string.mote_off));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Light")) {
                                    mote_key1.setText(getString(R.string.mote_on));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key1.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key1.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        } else if (key.equals("key4")) {
                            mote_key4.setText(getString(R.string.mote_off));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Light")) {
                                    mote_key2.setText(getString(R.string.mote_on));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key2.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key2.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        }
                        motetabstrip.setDefaultPageTap(2);
                    } else if (store.get(i).getButtonType().equals("Curtain")) {
                        motetabstripindex4 = true;
                        motetabstripindex1 = false;
                        motetabstripindex2 = false;
                        motetabstripindex3 = false;
                        /*页面显示窗帘*/
                        if (key.equals("key1")) {
                            mote_key1.setText(getString(R.string.mote_on));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key3", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Curtain")) {
                                    mote_key3.setText(getString(R.string.mote_off));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key3.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key3.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        } else if (key.equals("key2")) {
                            mote_key2.setText(getString(R.string.mote_on));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key4", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Curtain")) {
                                    mote_key4.setText(getString(R.string.mote_off));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key4.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key4.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        } else if (key.equals("key3")) {
                            mote_key3.setText(getString(R.string.mote_off));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key1", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Curtain")) {
                                    mote_key1.setText(getString(R.string.mote_on));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key1.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key1.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        } else if (key.equals("key4")) {
                            mote_key4.setText(getString(R.string.mote_off));
                            List<WallMoteInfoDB> from = DataSupport.where("restypeproname=? and serialnumber=?", "key2", deviceSn).find(WallMoteInfoDB.class);
                            if(from!=null && !from.isEmpty()){
                                if (from.get(0).getSideType().equals("LightSwitch") && from.get(0).getButtonType().equals("Curtain")) {
                                    mote_key2.setText(getString(R.string.mote_on));
                                }else if (from.get(0).getSideType().equals("Custom")){
                                    if (from.get(0).getButtonType().equals("Switch")){
                                        mote_key2.setText(getString(R.string.on_off));
                                    }else {
                                        mote_key2.setText(getString(R.string.mote_scene));
                                    }
                                }
                            }
                        }
                        motetabstrip.setDefaultPageTap(3);
                    }
                }
            }
        }else {
            // With no stored record, the key shows its number as plain text and the switch tab is
            // selected.
            if (key.equals("key1")) {
                mote_key1.setText("1");
            } else if (key.equals("key2")) {
                mote_key2.setText("2");
            } else if (key.equals("key3")) {
                mote_key3.setText("3");
            } else if (key.equals("key4")) {
                mote_key4.setText("4");
            }
            motetabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Creates the adapter once. Later calls hand over the same list object and request a redraw,
     * so changes made to the list in place are shown.
     */
    private void initOnOffDeviceListViewAdapter() {
        if (mWallMoteSelectOnOffDeviceAdapter == null) {
            mWallMoteSelectOnOffDeviceAdapter = new WallMoteSelectOnOffDeviceAdapter(this);
            mWallMoteSelectOnOffDeviceAdapter.setdata(onOffdeviceInfoList);
            selectOnOffDeviceListView.setAdapter(mWallMoteSelectOnOffDeviceAdapter);
        }else {
            mWallMoteSelectOnOffDeviceAdapter.setdata(onOffdeviceInfoList);
            mWallMoteSelectOnOffDeviceAdapter.notifyDataSetChanged();
        }

    }

    private void initLightDeviceListViewAdapter() {
        if (mWallMoteSelectLightDeviceAdapter == null) {
            mWallMoteSelectLightDeviceAdapter = new WallMoteSelectLightDeviceAdapter(this);
            mWallMoteSelectLightDeviceAdapter.setdata(lightInfoList);
            selectLightDeviceListView.setAdapter(mWallMoteSelectLightDeviceAdapter);
        }else {
            mWallMoteSelectLightDeviceAdapter.setdata(lightInfoList);
            mWallMoteSelectLightDeviceAdapter.notifyDataSetChanged();
        }

    }

    private void initCurtainDeviceListViewAdapter() {
        if (mWallMoteSelectcurtainDeviceAdapter== null) {
            mWallMoteSelectcurtainDeviceAdapter = new WallMoteSelectcurtainDeviceAdapter(this);
            mWallMoteSelectcurtainDeviceAdapter.setdata(curtainInfoList);
            selectCurtainDeviceListView.setAdapter(mWallMoteSelectcurtainDeviceAdapter);
        }else {
            mWallMoteSelectcurtainDeviceAdapter.setdata(curtainInfoList);
            mWallMoteSelectcurtainDeviceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The scene grid gets three columns, a divider decoration and this activity as click listener,
     * all set once. Adding the decoration only here keeps reruns from stacking dividers. Later
     * calls pass the current scene list, which initSceneData may have replaced.
     */
    private void initSceneRecyclerViewAdapter() {
        if (mWallMoteSelectSceneAdapter == null) {
            mWallMoteSelectSceneAdapter = new WallMoteSelectSceneAdapter(this);
            selectSceneRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mWallMoteSelectSceneAdapter.setData(mActiveSceneInfo);
            selectSceneRecyclerView.setAdapter(mWallMoteSelectSceneAdapter);
            selectSceneRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
            mWallMoteSelectSceneAdapter.setOnItemClickListener(this);
        }else {
            mWallMoteSelectSceneAdapter.setData(mActiveSceneInfo);
            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Joins resource rows to their device row by serial number and keeps the rows whose resource
     * type id matches the LIKE pattern, so "wallmote%" matches any type id starting with wallmote.
     * Each hit yields its resource id and the device model. The cursor is closed before returning,
     * and an empty list means no match.
     */
    private List<PlugAndBulbInfoBean> getResID(String deviceSN, String resourceTypeID) {
        String sql = "select * from deviceandresourceinfo "
                + "left join deviceinfo on deviceandresourceinfo.devicesn=deviceinfo.serialnumber "
                + "where devicesn = ? "
                + "and restypeid like ?";
        Cursor cursor = DataSupport.findBySQL(sql, String.valueOf(deviceSN), String.valueOf(resourceTypeID));
        List<PlugAndBulbInfoBean> plugAndBulbInfoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            PlugAndBulbInfoBean plugAndBulbInfo = new PlugAndBulbInfoBean();
            plugAndBulbInfo.setResID(cursor.getString(cursor.getColumnIndex("resid")));
            plugAndBulbInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
            plugAndBulbInfoList.add(plugAndBulbInfo);
        }
        cursor.close();
        return plugAndBulbInfoList;
    }

    /**
     * Rebuilds the switch tab's rows in two passes. The first pass takes every deviceinfo row
     * whose model starts with a listed prefix. It skips the wall switch itself and the
     * multi-channel models, which the second pass adds once per resource instead. TPD16 devices
     * are left to the second pass only when resources exist for them; otherwise they appear once
     * as a whole device. Each row takes its group id from the first GroupDevInfo with the same
     * serial number.
     */
    private void initCanOnOffDeviceData() {

        onOffdeviceInfoList.clear();
        String[] onOffDeviceModel = new String[]{"FT014",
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
                "TPD16","TPD17",};

        // The WHERE clause is one LIKE test per prefix, joined by OR; in String.format the %%
        // becomes a literal percent sign. Example with the first two prefixes: where model like
        // 'FT014%' or model like 'FT050%'.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from deviceinfo where ");

        stringBuilder.append("model like '" + onOffDeviceModel[0] + "%' ");
        for (int i = 1; i < onOffDeviceModel.length; i++) {
            stringBuilder.append(String.format("or model like '%s%%' ", onOffDeviceModel[i]));
        }
        Cursor cursor = DataSupport.findBySQL(stringBuilder.toString());
        while (cursor.moveToNext()) {
            GroupDevInfo groupDevInfo = new GroupDevInfo();

            String snNew = cursor.getString(cursor.getColumnIndex("serialnumber"));
            groupDevInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
            groupDevInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
            groupDevInfo.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
            groupDevInfo.setImgid(cursor.getString(cursor.getColumnIndex("imgid")));
            groupDevInfo.setSn(snNew);
            groupDevInfo.setUuid(cursor.getString(cursor.getColumnIndex("deviceuuid")));
            List<GroupDevInfo> from = DataSupport.where("sn=?", snNew).find(GroupDevInfo.class);
            if (from != null && !from.isEmpty()) {
                groupDevInfo.setDevGroupId(from.get(0).getDevGroupId());
            }
            // The device being configured is never offered as its own target.
            if (snNew.equals(deviceSn))
                continue;
            String model = groupDevInfo.getModel();
            if (model.contains("FT154") || model.contains("FT152") || model.contains("FT157") ||
                    model.contains("FT155") || model.contains("FT138") || model.contains("FT132") ||
                    model.contains("FT140")){
                continue;
            }
            if (model.contains("TPD16")) {
                List<ResourceInfo> resourceInfos = ResourceInfoImpl.getResourceInfoBySn(groupDevInfo.getSn());
                if(resourceInfos!=null && !resourceInfos.isEmpty())
                    continue;
            }
            onOffdeviceInfoList.add(groupDevInfo);

        }
        cursor.close();
        // Second pass over every ResourceInfo row. A row whose device model matches the
        // multi-channel list or TPD16 becomes its own entry, carrying the resource id, resource
        // name, image and the room name found by its room id. Example: a device with three
        // resource rows yields three entries sharing one serial number.
        List<ResourceInfo> resourceInfos = DataSupport.findAll(ResourceInfo.class);
        if (resourceInfos != null && !resourceInfos.isEmpty()){
            for (int i = 0;i<resourceInfos.size();i++){
                String sn = resourceInfos.get(i).getSn();
                String roomID = resourceInfos.get(i).getRoomID();
                List<DeviceInfo> deviceInfos = DataSupport.where("serialnumber=?",sn).find(DeviceInfo.class);
                List<RoomInfo> roomInfos = DataSupport.where("roomid=?",roomID).find(RoomInfo.class);
                List<GroupDevInfo> groupInfos = DataSupport.where("sn=?",sn).find(GroupDevInfo.class);
                // The first deviceinfo row for the resource's serial number is read without a
                // check, so every resource must have a matching device row.
                String model = deviceInfos.get(0).getModel();
                if (model.contains("FT154") || model.contains("FT152") || model.contains("FT157") ||
                        model.contains("FT155") || model.contains("FT138") || model.contains("FT132") ||
                        model.contains("FT140") || model.contains("TPD16")){
                    GroupDevInfo dev = new GroupDevInfo();
                    dev.setModel(deviceInfos.get(0).getModel());
                    dev.setUuid(deviceInfos.get(0).getDeviceUUID());
                    if (roomInfos!= null && !roomInfos.isEmpty())
                        dev.setRoomName(roomInfos.get(0).getRoomName());
                    if (groupInfos != null && !groupInfos.isEmpty()){
                        dev.setDevGroupId(groupInfos.get(0).getDevGroupId());
                    }
                    dev.setResid(resourceInfos.get(i).getResID());
                    dev.setSn(sn);
                    dev.setDeviceName(resourceInfos.get(i).getResName());
                    dev.setImgid(resourceInfos.get(i).getImage());
                    onOffdeviceInfoList.add(dev);
                }
            }
        }
    }

    /**
     * Replaces mActiveSceneInfo with a new list rather than filling the old one, so the scene
     * adapter needs setData again to see it.
     */
    private void initSceneData(){
        mActiveSceneInfo = SceneDatabaseImpl.getActiveSceneInfo();
    }

    /**
     * Light rows come from deviceinfo by three model prefixes, each with the group id of the first
     * GroupDevInfo sharing its serial number. The list is cleared first, so reloads do not
     * duplicate rows.
     */
    private void initLightData() {
        lightInfoList.clear();
        String sql = "select * from deviceinfo where model like 'FT098%' or model like 'FT121%' or model like 'FT169%'";
        Cursor cursor = DataSupport.findBySQL(sql);
        while (cursor.moveToNext()) {
            GroupDevInfo groupDevInfo = new GroupDevInfo();
            groupDevInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
            groupDevInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
            groupDevInfo.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
            groupDevInfo.setImgid(cursor.getString(cursor.getColumnIndex("imgid")));
            String sn = cursor.getString(cursor.getColumnIndex("serialnumber"));
            groupDevInfo.setSn(sn);
            groupDevInfo.setUuid(cursor.getString(cursor.getColumnIndex("deviceuuid")));
            List<GroupDevInfo> from = DataSupport.where("sn=?", sn).find(GroupDevInfo.class);
            if (from != null && !from.isEmpty()) {
                groupDevInfo.setDevGroupId(from.get(0).getDevGroupId());
            }
            lightInfoList.add(groupDevInfo);
        }
        cursor.close();
    }

    /**
     * Curtain rows come from two model prefixes and, unlike light rows, carry no device group id.
     */
    private void initcurtainData() {
        curtainInfoList.clear();
        String sql = "select * from deviceinfo where model like 'FT143%' or model like 'FT141%'";
        Cursor cursor = DataSupport.findBySQL(sql);
        while (cursor.moveToNext()) {
            GroupDevInfo groupDevInfo = new GroupDevInfo();
            groupDevInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
            groupDevInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
            groupDevInfo.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
            groupDevInfo.setImgid(cursor.getString(cursor.getColumnIndex("imgid")));
            groupDevInfo.setSn(cursor.getString(cursor.getColumnIndex("serialnumber")));
            groupDevInfo.setUuid(cursor.getString(cursor.getColumnIndex("deviceuuid")));
            curtainInfoList.add(groupDevInfo);
        }
        cursor.close();
    }
    /**
     * Runs when the combine dialog is confirmed; the tag given to show, "2" or "3", selects light
     * or curtain. It switches the mode through setKeyText, reloads and shows that list with its
     * prompt, then highlights both keys of the edited key's pair. Example: confirming tag "3"
     * while key2 is edited shows the curtain list and highlights key2 and key4.
     */
    @Override
    public void onDialogOK(String mDialog) {
        selectSceneRecyclerView.setVisibility(View.GONE);
        if (mDialog.equals("2")) {//灯
            setKeyText(2);
            initLightData();
            initLightDeviceListViewAdapter();
            wallmote_select_desc.setText(getString(R.string.mote_control_light));
            selectLightDeviceListView.setVisibility(View.VISIBLE);
            selectOnOffDeviceListView.setVisibility(View.GONE);
            selectCurtainDeviceListView.setVisibility(View.GONE);
        } else {//窗帘
            setKeyText(3);
            initcurtainData();
            initCurtainDeviceListViewAdapter();
            wallmote_select_desc.setText(getString(R.string.mote_control_curtain));
            selectLightDeviceListView.setVisibility(View.GONE);
            selectOnOffDeviceListView.setVisibility(View.GONE);
            selectCurtainDeviceListView.setVisibility(View.VISIBLE);
        }
        // key1  key3
        if ((mote_key1select || mote_key3select) && mDialog.equals("2")){
            mote_key1.setSelected(true);
            mote_key3.setSelected(true);
        }else if ((mote_key1select || mote_key3select) && mDialog.equals("3")){
            mote_key1.setSelected(true);
            mote_key3.setSelected(true);
        }
        //key2 key4
        else if ((mote_key2select || mote_key4select) && mDialog.equals("2")){
            mote_key2.setSelected(true);
            mote_key4.setSelected(true);
        }else if ((mote_key2select || mote_key4select) && mDialog.equals("3")){
            mote_key2.setSelected(true);
            mote_key4.setSelected(true);
        }
    }

    /**
     * The tab strip goes back to the mode still held in the flags, because pageTabIndex changes
     * them only after a light or curtain pairing is confirmed. With no flag set it goes to the
     * switch tab.
     */
    @Override
    public void onDialogCancel() {
        if (motetabstripindex1){// 开关
            motetabstrip.setDefaultPageTap(0);
        } else if (motetabstripindex2){
            motetabstrip.setDefaultPageTap(1);
        }else if (motetabstripindex3){//灯
            motetabstrip.setDefaultPageTap(2);
        }else if(motetabstripindex4){
            motetabstrip.setDefaultPageTap(3);
        }else {
            motetabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Handles both results on the main thread. A success hides the waiting dialog and toasts once
     * per save unless the timeout notice is open. It then stores the returned WallMoteInfo, keeps
     * its group id for non-scene settings and relabels the keys. An info reply reloads the whole
     * screen through initData.
     */
    class WallMoteSetBtnSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_SET_WALLMOTE_SUCCEED")) {
                dialogUtils.hideOomiDialog();
                // Both conditions must hold: no timeout notice is open and no toast has been shown
                // yet for this save. Example: a light pair save sends two messages. The first
                // success toasts and clears the flag; the second only hides the dialog and updates
                // the data.
                if (!isTimeOutShow && isToastShowing){
                    OomiToast.showOomiToast(WallMoteCustomizeActivity.this,context.getString(R.string.mote_set_btn_success));
                    isToastShowing = false;
                }
                Bundle extras = intent.getExtras();
                // The confirmed setting arrives as the Serializable extra "WALLMOTE". It is
                // written to the database first, so later queries in setPage and setKeyText see
                // it.
                WallMoteInfo wallMoteInfo = (WallMoteInfo) extras.getSerializable("WALLMOTE");
                WallMoteInfoDBImpl.updateWallMoteInfoDB(wallMoteInfo);
                // Scene settings leave the stored group id alone, so a later switch or pair save
                // for that key still reuses the id from its last device group.
                if (!wallMoteInfo.getButtonType().equals("Scene")){
                    if (wallMoteInfo.getResTypeProName().equals("key1")){
                        lightSwitchKey1Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key2")){
                        lightSwitchKey2Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key3")){
                        lightSwitchKey3Id = wallMoteInfo.getDevGroup().getId();
                    }else if(wallMoteInfo.getResTypeProName().equals("key4")){
                        lightSwitchKey4Id = wallMoteInfo.getDevGroup().getId();
                    }
                }

                // For a pair, key1 or key3 relabels key1 on and key3 off, and key2 or key4
                // relabels key2 on and key4 off. Custom settings relabel only their own key.
                if (wallMoteInfo.getSideType().equals("LightSwitch")){
                    if (wallMoteInfo.getButtonType().equals("Light") || wallMoteInfo.getButtonType().equals("Curtain")){
                        //key1 or key3
                        if (wallMoteInfo.getResTypeProName().equals("key1") || wallMoteInfo.getResTypeProName().equals("key3")) {
                            mote_key1.setText(context.getString(R.string.mote_on));
                            mote_key3.setText(context.getString(R.string.mote_off));
                        }else if (wallMoteInfo.getResTypeProName().equals("key2") || wallMoteInfo.getResTypeProName().equals("key4")){// key2 or key4
                            mote_key2.setText(context.getString(R.string.mote_on));
                            mote_key4.setText(context.getString(R.string.mote_off));
                        }
                    }
                }else if (wallMoteInfo.getSideType().equals("Custom")){
                    if (wallMoteInfo.getButtonType().equals("Switch")){
                        if (wallMoteInfo.getResTypeProName().equals("key1")){
                            mote_key1.setText(context.getString(R.string.mote_onoff));
                        }else if (wallMoteInfo.getResTypeProName().equals("key2")){
                            mote_key2.setText(context.getString(R.string.mote_onoff));
                        }else if (wallMoteInfo.getResTypeProName().equals("key3")){
                            mote_key3.setText(context.getString(R.string.mote_onoff));
                        }else if (wallMoteInfo.getResTypeProName().equals("key4")){
                            mote_key4.setText(context.getString(R.string.mote_onoff));
                        }
                    }else if (wallMoteInfo.getButtonType().equals("Scene")){
                        if (wallMoteInfo.getResTypeProName().equals("key1")){
                            mote_key1.setText(context.getString(R.string.mote_scene));
                        }else if (wallMoteInfo.getResTypeProName().equals("key2")){
                            mote_key2.setText(context.getString(R.string.mote_scene));
                        }else if (wallMoteInfo.getResTypeProName().equals("key3")){
                            mote_key3.setText(context.getString(R.string.mote_scene));
                        }else if (wallMoteInfo.getResTypeProName().equals("key4")){
                            mote_key4.setText(context.getString(R.string.mote_scene));
                        }
                    }
                }
            }else if (intent.getAction().equals("ACTION_GET_WALLMOTE_INFO")){
                // Rebuilds the lists, labels and opening tab from the database before the waiting
                // dialog is hidden.
                initData();
                dialogUtils.hideOomiDialog();
            }
        }
    }
}
