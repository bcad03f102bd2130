/*
 * Configures each key of a one-, two- or four-key wall switch to act either on a chosen set of
 * other devices or on a scene, and sets a per-key toggle that is sent as a device property.
 * onCreate loads the candidate devices and the active scenes from the local tables. It then shows
 * the key row that matches the model prefix, clicks that row's first key so the key's stored state
 * is loaded, and asks for the switch's current key info under a 15-second waiting dialog. Key
 * handlers set one of the key flags, and pageTabIndex reads those flags to fill the device list or
 * the scene grid and mark stored selections. Saving turns the flags, the marked devices or
 * mSceneID, and the stored group IDs into one sendWallMoteMsgToCube call. The receiver persists
 * each reply and keeps the per-key group IDs current for later saves.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.impl.WallMoteInfoDBImpl;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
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
import com.fenrorel.linklevel.entities.PhoneResStatus;
import com.fenrorel.linklevel.entities.SetDevPropertyInfo;
import com.fenrorel.linklevel.entities.WallMoteInfo;
import com.fenrorel.linklevel.entities.WallMoteSN;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.WallMoteSelectOnOffDeviceAdapter;
import com.fenrorel.phonecn.adapter.WallMoteSelectSceneAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.PlugAndBulbInfoBean;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.dalraria.ui.OomiToast;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.phonecn.view.WallswitchTabStrip;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key buttons, help icon, save and back texts all share onClick, and the tab strip, device
 * list, scene grid and toggle each call back into this same instance, so every handler works
 * through the fields below rather than passing state to the others.
 */
public class WallSwitchCustomizeActivity extends BaseActivity implements View.OnClickListener
        ,WallMoteSelectSceneAdapter.OnRecyclerViewItemClickListener,InterfaceUtil.OnPageTabStripListener
        ,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener, DialogUtils.OnTimeOutListener{

    /**
     * All seven buttons are looked up and wired, but onCreate makes only the row that matches the
     * model visible. Each per-key set method changes a button's selected state together with its
     * key flag.
     */
    private Button single_wallswitch_key1,wallswitch_dual_key1, wallswitch_dual_key2,
            wallswitch_quad_key1, wallswitch_quad_key2, wallswitch_quad_key3, wallswitch_quad_key4;

    private TextView wallswitch_save, tv_back, wallswitch_select_desc;
    private ListView selectOnOffDeviceListView;
    private ImageView questionmark;
    /**
     * Candidate devices for Switch mode, each carrying its own selected mark.
     * initCanOnOffDeviceData clears this list and refills it with new objects, so marks made by
     * taps or by setSelectItem last only until the next rebuild, which pageTabIndex runs every
     * time page 0 is shown.
     */
    private List<GroupDevInfo> onOffdeviceInfoList;

    /**
     * Per-key toggle: checked maps to the value "3" and unchecked to "2" for the property ctrl1 to
     * ctrl4 of the switch's setting01 resource.
     */
    private SwitchButton attachedBtn;
    private WallswitchTabStrip wallswitchtabstrip;
    private WallMoteSelectOnOffDeviceAdapter mWallMoteSelectOnOffDeviceAdapter;
    private WallMoteSelectSceneAdapter mWallMoteSelectSceneAdapter;

    private RecyclerView selectSceneRecyclerView;
    /**
     * Scenes shown in the grid. A grid position is an index into this list, which is how
     * onItemClick(int) and setSelectSceneName turn positions into scene IDs and back.
     */
    private List<SceneInfo> mActiveSceneInfo;

    /**
     * Record which tab pageTabIndex last reported: index1 for the device list, index2 for scenes.
     * Both start false, and wallSwitchCustomizeSave sends nothing while both are still false.
     */
    private boolean wallswitchTabstripIndex1,wallswitchTabstripIndex2;
    /**
     * One flag per physical key. Each set method makes exactly one flag true within its own row,
     * and every reader tests the flags in the fixed order single, dual 1, dual 2, quad 1 to 4 and
     * acts on the first one that is true.
     */
    private boolean wallSwitchSingleKey1,wallswitchDualKey1,wallswitchDualKey2,
            wallswitchQuadKey1,wallswitchQuadKey2,wallswitchQuadKey3,wallswitchQuadKey4;
    private View wallswitch_single_btn,wallswitch_dual_btn,wallswitch_quad_btn;
    /**
     * Recounted from zero on each list tap in onItemClick.
     */
    private int selectCount;
    /**
     * Taken from the launching intent. Substring tests on it choose the key row and, in
     * onCheckedChanged, the property name; onCreate calls contains on it directly, so the intent
     * must supply it.
     */
    private String model;
    private String deviceSn;
    /**
     * Property name and value of the last toggle request. proName keeps its previous value when
     * onCheckedChanged finds no matching key flag.
     */
    private String proName;
    private String controlValue;
    /**
     * Last ctrlN value parsed from a setting01 row by the set methods. These fields are never
     * reset, so a key whose rows hold no matching entry reuses an earlier parse, and null means
     * nothing has been parsed yet. Dual key 2 and quad key 2 share ctr2lValue.
     */
    private String ctr1lValue = null;
    private String ctr2lValue = null;
    private String ctr3lValue = null;
    private String ctr4lValue = null;
    /**
     * Stored device-group IDs, one per key. initView loads them, and the receiver replaces them
     * after a non-Scene save reply. Zero means no stored group, and save then skips devGroup.setId
     * for that key.
     */
    private int devGroupKey1Id,devGroupKey2Id,devGroupKey3Id,devGroupKey4Id;
    /**
     * Scene ID sent as the value of a Scene save. It is set by a grid tap or by
     * setSelectSceneName.
     */
    private String mSceneID;
    private DialogUtils dialogUtils;
    /**
     * Registered in onCreate for two actions and unregistered in onDestroy.
     */
    private WallMoteSetBtnSucceedReceiver wallMoteSetBtnSucceedReceiver;
    /**
     * True from onTimeOut until the timeout dialog's OK is pressed. While it is true, a success
     * broadcast closes the waiting dialog but shows no toast.
     */
    private boolean isTimeOutShow=false;
    /**
     * Armed by each save tap and cleared after the first success toast, so several success
     * broadcasts for one save produce at most one toast.
     */
    private boolean isToastShowing=true;
    /**
     * Setup order matters. initView runs first because it creates dialogUtils and the device list
     * and reads model and deviceSn, which every later step uses. The two data loaders run before
     * the adapter builders that take their lists, and listeners are attached before the
     * performClick below, which reaches onClick only if a listener is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallswitch_customize);
        initView();
        initCanOnOffDeviceData();
        initSceneData();
        initOnOffDeviceListViewAdapter();
        initSceneRecyclerViewAdapter();
        initListener();

        //初始化设备的按键
        if(model.contains("FT153")||model.contains("FT151")){//一键
            // The chain tests the one-key prefixes first, then the two-key ones, then the four-key
            // ones. A model that matches none leaves every row hidden and every key flag false, so
            // a later save sends an empty keyType. Clicking key 1 runs its set method through
            // onClick, which loads its stored toggle state and tab as if the user had tapped it.
            wallswitch_single_btn.setVisibility(View.VISIBLE);
            single_wallswitch_key1.performClick();
        }else if(model.contains("FT154")||model.contains("FT152")){//双键
            wallswitch_dual_btn.setVisibility(View.VISIBLE);
            wallswitch_dual_key1.performClick();
        }else if(model.contains("FT155")||model.contains("FT138")){//四键
            wallswitch_quad_btn.setVisibility(View.VISIBLE);
            wallswitch_quad_key1.performClick();
        }
        // Registered after the first key is loaded, so a reply to the request below finds the key
        // row already set up.
        wallMoteSetBtnSucceedReceiver = new WallMoteSetBtnSucceedReceiver();
        IntentFilter wallMoteSetBtnSucceedActionFilter = new IntentFilter("ACTION_SET_WALLMOTE_SUCCEED");
        wallMoteSetBtnSucceedActionFilter.addAction("ACTION_GET_WALLMOTE_INFO");
        registerReceiver(wallMoteSetBtnSucceedReceiver, wallMoteSetBtnSucceedActionFilter);
        // Sends the info request under a 15-second waiting dialog. The receiver's
        // ACTION_GET_WALLMOTE_INFO branch closes that dialog; otherwise onTimeOut fires.
        getWallSwitchInfo();
    }

    /**
     * The timeout listener is attached before the dialog opens so that an expiry reaches
     * onTimeOut. The request names this switch's serial number with the first wallmote resource
     * found for it, and any further matching resources are ignored.
     */
    private void getWallSwitchInfo(){
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(WallSwitchCustomizeActivity.this,DialogUtils.SEC_15);
        List<PlugAndBulbInfoBean> resInfos = getResID(deviceSn,"wallmote%");
        // Without a resource whose restypeid starts with "wallmote" there is nothing to ask for,
        // so the waiting dialog is closed and no request is sent.
        if (resInfos.isEmpty()) {
            dialogUtils.hideOomiDialog();
            return;
        }
        String resID = resInfos.get(0).getResID();
        // ListWallMoteSN wraps a list of serial/resource pairs; here it holds exactly one pair,
        // for the switch being edited.
        ListWallMoteSN listWallMoteSN = new ListWallMoteSN();
        List<WallMoteSN> sns = new ArrayList<>();
        WallMoteSN wallMoteSN = new WallMoteSN();
        wallMoteSN.setSN(deviceSn);
        wallMoteSN.setResID(resID);
        sns.add(wallMoteSN);
        listWallMoteSN.setListSN(sns);
        FTP2PCMD.getWallmoteInfo(listWallMoteSN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver is released together with
        // the activity.
        this.unregisterReceiver(wallMoteSetBtnSucceedReceiver);
    }

    /**
     * init场景recycler
     */
    private void initSceneRecyclerViewAdapter(){
        // The first call, from onCreate, builds the three-column grid with its divider and click
        // listener. Later calls from pageTabIndex only swap in the reloaded scene list, so the
        // item decoration is added once and dividers do not stack.
        if (mWallMoteSelectSceneAdapter == null) {
            mWallMoteSelectSceneAdapter = new WallMoteSelectSceneAdapter(this);
            selectSceneRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mWallMoteSelectSceneAdapter.setData(mActiveSceneInfo);
            selectSceneRecyclerView.setAdapter(mWallMoteSelectSceneAdapter);
            selectSceneRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
            mWallMoteSelectSceneAdapter.setOnItemClickListener(this);
        } else {
            mWallMoteSelectSceneAdapter.setData(mActiveSceneInfo);
            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化开关列表
     */
    private void initOnOffDeviceListViewAdapter() {

        // Uses the same create-once pattern as the scene grid: the first call attaches the
        // adapter, and later calls hand it the rebuilt list and refresh it.
        if (mWallMoteSelectOnOffDeviceAdapter == null) {
            mWallMoteSelectOnOffDeviceAdapter = new WallMoteSelectOnOffDeviceAdapter(this);
            mWallMoteSelectOnOffDeviceAdapter.setdata(onOffdeviceInfoList);
            selectOnOffDeviceListView.setAdapter(mWallMoteSelectOnOffDeviceAdapter);
        }else{
            mWallMoteSelectOnOffDeviceAdapter.setdata(onOffdeviceInfoList);
            mWallMoteSelectOnOffDeviceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获得可以是自定义开关控制的设备数据
     */
    private void initCanOnOffDeviceData() {

        // Two passes fill the list. The first walks deviceinfo rows whose model starts with one of
        // the prefixes and adds whole devices; the second walks every ResourceInfo row and adds
        // one entry per resource for the multi-resource models. Clearing first stops repeated
        // calls from pageTabIndex from stacking duplicates.
        onOffdeviceInfoList.clear();

        String[] sqlArray = {"FT014","FT050","FT070","FT141","FT057","FT096","FT147","FT098","FT111","FT121","FT169","FT143","FT145","FT149","FT163","FT153","FT151","FT156","FT154","FT152","FT155","FT157","FT139","FT116","FT132","FT140","FT138","TPD16","TPD17"};
        StringBuilder sb = new StringBuilder();
        // Each prefix becomes a LIKE clause joined with or, and the %% in the format string yields
        // a literal %. With only the first two prefixes the text would read: select * from
        // deviceinfo where model like 'FT014%' or model like 'FT050%'.
        sb.append("select * from deviceinfo where model like '"+sqlArray[0]+"%' ");
        for (int i=1; i<sqlArray.length;i++) {
            sb.append(String.format("or model like '%s%%' ", sqlArray[i]));
        }

        // Each row returned becomes one GroupDevInfo built from its serial number, model, name,
        // room, image ID and UUID columns.
        Cursor pCursor=DataSupport.findBySQL(sb.toString());
        while (pCursor.moveToNext()){
            GroupDevInfo devInfo = new GroupDevInfo();
            String sn = pCursor.getString(pCursor.getColumnIndex("serialnumber"));
            String model = pCursor.getString(pCursor.getColumnIndex("model"));
            String devName = pCursor.getString(pCursor.getColumnIndex("devicename"));
            String roomName = pCursor.getString(pCursor.getColumnIndex("roomname"));
            String imgId = pCursor.getString(pCursor.getColumnIndex("imgid"));
            String uuid = pCursor.getString(pCursor.getColumnIndex("deviceuuid"));
            devInfo.setModel(model);
            devInfo.setDeviceName(devName);
            devInfo.setRoomName(roomName);
            devInfo.setImgid(imgId);
            devInfo.setSn(sn);
            devInfo.setUuid(uuid);
            // Only the first GroupDevInfo row for this serial supplies the group ID; a device with
            // no such row keeps the default.
            List<GroupDevInfo> devList = DataSupport.where("sn=?", sn).find(GroupDevInfo.class);
            if (devList != null && !devList.isEmpty()) {
                devInfo.setDevGroupId(devList.get(0).getDevGroupId());
            }

            // The switch being configured is left out, but only after its fields and group lookup
            // have been filled in.
            if(sn.equals(deviceSn)){
                continue;
            }
            //熄屏插和双路插，剔除里面的两路资源id插
            String dev_model = devInfo.getModel();
            // Multi-resource models are kept out of this pass because the second pass adds them
            // per resource. Without this check each such device would appear twice, once whole and
            // once per resource.
            if(!(dev_model.contains("FT154") || dev_model.contains("FT152")
                    || dev_model.contains("FT157") || dev_model.contains("FT155") || dev_model.contains("FT138")||dev_model.contains("FT132")||dev_model.contains("FT140"))){
                // A TPD16 device is added whole only when it has no ResourceInfo rows; if it has
                // rows, the second pass adds it per resource.
                if(dev_model.contains("TPD16")){
                    List<ResourceInfo> resList = ResourceInfoImpl.getResourceInfoBySn(devInfo.getSn());
                    if(resList != null && !resList.isEmpty()){
                        //TPD165N bulbgroup数据特殊化，不显示群组
                        continue;
                    }
                }
                onOffdeviceInfoList.add(devInfo);
            }
        }
        // The cursor is closed once the loop has consumed every row.
        pCursor.close();

        // Second pass: one entry per resource row, built from the resource's own name, image and
        // resID plus the owning device's model, UUID, room and group.
        List<ResourceInfo> resourceInfoList =DataSupport.findAll(ResourceInfo.class);
        if(resourceInfoList!=null&&!resourceInfoList.isEmpty()){
            for(int i=0;i<resourceInfoList.size();i++){
                String devSn = resourceInfoList.get(i).getSn();

                // Resources that belong to the switch itself are skipped before any lookups.
                if(devSn.equals(deviceSn)){
                    continue;
                }
                String devRoomID = resourceInfoList.get(i).getRoomID();
                // Three lookups per resource: the owning device by serial, the room by the
                // resource's room ID, and group membership by serial. devInfoList.get(0) below
                // requires a DeviceInfo row for every resource's serial.
                List<DeviceInfo> devInfoList = DataSupport.where("serialnumber=?", devSn).find(DeviceInfo.class);
                List<RoomInfo> roomInfoList = DataSupport.where("roomid=?", devRoomID).find(RoomInfo.class);
                List<GroupDevInfo> groupDevInfos = DataSupport.where("sn=?", devSn).find(GroupDevInfo.class);
                String dev_model = devInfoList.get(0).getModel();

                //多路资源设备按资源逐个添加
                if(dev_model.contains("FT154") || dev_model.contains("FT152")
                        || dev_model.contains("FT157") || dev_model.contains("FT155") || dev_model.contains("FT138")||dev_model.contains("FT132")||dev_model.contains("FT140")
                        ||dev_model.contains("TPD16")){
                    GroupDevInfo groupDevInfo = new GroupDevInfo();
                    groupDevInfo.setModel(devInfoList.get(0).getModel());
                    groupDevInfo.setUuid(devInfoList.get(0).getDeviceUUID());
                    // The room name stays unset when the resource's room ID matches no room.
                    if(roomInfoList!= null &&!roomInfoList.isEmpty()){
                        groupDevInfo.setRoomName(roomInfoList.get(0).getRoomName());
                    }

                    if(groupDevInfos != null && !groupDevInfos.isEmpty()){
                        // The group ID comes from the device's first GroupDevInfo row, so all
                        // entries for one device get the same group ID.
                        groupDevInfo.setDevGroupId(groupDevInfos.get(0).getDevGroupId());
                    }

                    groupDevInfo.setSn(devSn);
                    groupDevInfo.setDeviceName(resourceInfoList.get(i).getResName());
                    groupDevInfo.setImgid(resourceInfoList.get(i).getImage());
                    groupDevInfo.setResid(resourceInfoList.get(i).getResID());
                    onOffdeviceInfoList.add(groupDevInfo);
                }
            }
        }
    }

    /**
     * 获得场景数据
     */
    private void initSceneData() {
        // Replaces the list reference. The scene adapter sees the new list only after
        // initSceneRecyclerViewAdapter passes it in again.
        mActiveSceneInfo=SceneDatabaseImpl.getActiveSceneInfo();
    }

    /**
     * Every listener is this activity, and the tab strip reports page changes through
     * pageTabIndex.
     */
    private void initListener() {
        single_wallswitch_key1.setOnClickListener(this);
        wallswitch_dual_key1.setOnClickListener(this);
        wallswitch_dual_key2.setOnClickListener(this);
        wallswitch_quad_key1.setOnClickListener(this);
        wallswitch_quad_key2.setOnClickListener(this);
        wallswitch_quad_key3.setOnClickListener(this);
        wallswitch_quad_key4.setOnClickListener(this);
        questionmark.setOnClickListener(this);
        wallswitchtabstrip.setOnPageTabStripListener(this);
        selectOnOffDeviceListView.setOnItemClickListener(this);
        attachedBtn.setOnCheckedChangeListener(this);
        wallswitch_save.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    private void initView() {
        // dialogUtils is a shared instance. The same instance shows both the initial-load and the
        // save waiting dialogs, and each use points its timeout listener back at this activity.
        dialogUtils = DialogUtils.getInstance();
        onOffdeviceInfoList=new ArrayList<GroupDevInfo>();
        attachedBtn=(SwitchButton) findViewById(R.id.attachedBtn);
        questionmark=(ImageView) findViewById(R.id.questionmark);
        attachedBtn.setBackColorRes(R.color.custom_back_color);
        attachedBtn.setThumbColorRes(R.color.custom_thumb_color);
        single_wallswitch_key1= (Button) findViewById(R.id.single_wallswitch_key1);
        wallswitch_dual_key1 = (Button)findViewById(R.id.wallswitch_dual_key1);
        wallswitch_dual_key2 = (Button)findViewById(R.id.wallswitch_dual_key2) ;
        wallswitch_quad_key1 = (Button)findViewById(R.id.wallswitch_quad_key1);
        wallswitch_quad_key2 = (Button)findViewById(R.id.wallswitch_quad_key2);
        wallswitch_quad_key3 = (Button)findViewById(R.id.wallswitch_quad_key3);
        wallswitch_quad_key4 = (Button)findViewById(R.id.wallswitch_quad_key4);
        wallswitch_save = (TextView) findViewById(R.id.wallswitch_save);
        tv_back = (TextView) findViewById(R.id.tv_back);
        selectOnOffDeviceListView = (ListView) findViewById(R.id.selectOnOffDeviceListView);
        wallswitchtabstrip = (WallswitchTabStrip) findViewById(R.id.wallswitchtabstrip);
        selectSceneRecyclerView = (RecyclerView) findViewById(R.id.selectSceneRecyclerView);
        wallswitch_single_btn = findViewById(R.id.wallswitch_single_btn);
        wallswitch_dual_btn = findViewById(R.id.wallswitch_dual_btn);
        wallswitch_quad_btn = findViewById(R.id.wallswitch_quad_btn);
        wallswitch_select_desc = (TextView)findViewById(R.id.wallswitch_select_desc) ;

        // Both intent extras are read here, before anything queries by serial or tests the model.
        model=getIntent().getStringExtra("model");
        deviceSn = getIntent().getStringExtra("sn");
        // Each stored key row writes its group ID to the field for key1 to key4, chosen by its
        // resTypeProName. Keys with no row keep 0, and if a key has several rows the last one
        // wins.
        List<WallMoteInfoDB> lists = WallMoteInfoDBImpl.getWallMoteInfoDBBySN(deviceSn);
        for(int i=0;i<lists.size();i++){
            WallMoteInfoDB wallMoteInfoDB = lists.get(i);
            if(wallMoteInfoDB.getResTypeProName().equals("key1")){
                devGroupKey1Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key2")){
                devGroupKey2Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key3")){
                devGroupKey3Id = wallMoteInfoDB.getDevGroupId();
            }else if(wallMoteInfoDB.getResTypeProName().equals("key4")){
                devGroupKey4Id = wallMoteInfoDB.getDevGroupId();
            }
        }
    }

    @Override
    public void onTimeOut() {
        TimeOutDialog timeOutDialog = new TimeOutDialog();
        timeOutDialog.setContent(getString(R.string.connect_cube_time_out));
        timeOutDialog.show(getFragmentManager(), null);
        isTimeOutShow=true;
    }

    @SuppressLint("ValidFragment")
    private class TimeOutDialog extends ModelDialogOk {

        @Override
        public void onClickOk() {
            dismiss();
            isTimeOutShow=false;
        }
    }

    /**
     * Handles both registered actions on the main thread; each branch closes the waiting dialog.
     */
    class WallMoteSetBtnSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Save confirmation: close the dialog, show the toast at most once per save, persist
            // the returned key info, then update the in-memory group ID.
            if(intent.getAction().equals("ACTION_SET_WALLMOTE_SUCCEED")){
                //    获取广播数据
                dialogUtils.hideOomiDialog();
                if (!isTimeOutShow&&isToastShowing) {
                    OomiToast.showOomiToast(WallSwitchCustomizeActivity.this, context.getString(R.string.mote_set_btn_success));
                    isToastShowing = false;
                }
                // The reply must carry a WallMoteInfo under the extra WALLMOTE. It is written to
                // the local table before the fields change, so the set methods and
                // setSelectItemByKey read the saved state afterwards.
                WallMoteInfo wallMoteInfo = (WallMoteInfo)intent.getExtras().getSerializable("WALLMOTE");
                WallMoteInfoDBImpl.updateWallMoteInfoDB(wallMoteInfo);
                // Only non-Scene replies update a key's group ID, and the next save for that key
                // sends this ID through devGroup.setId. Scene replies leave the stored group IDs
                // unchanged.
                if(!wallMoteInfo.getButtonType().equals("Scene")){
                    if (wallMoteInfo.getResTypeProName().equals("key1")) {
                        devGroupKey1Id = wallMoteInfo.getDevGroup().getId();
                    } else if (wallMoteInfo.getResTypeProName().equals("key2")) {
                        devGroupKey2Id = wallMoteInfo.getDevGroup().getId();
                    } else if (wallMoteInfo.getResTypeProName().equals("key3")) {
                        devGroupKey3Id = wallMoteInfo.getDevGroup().getId();
                    } else if (wallMoteInfo.getResTypeProName().equals("key4")) {
                        devGroupKey4Id = wallMoteInfo.getDevGroup().getId();
                    }
                }
            }else if(intent.getAction().equals("ACTION_GET_WALLMOTE_INFO")){
                //初始化设备的按键
                if(model.contains("FT153")||model.contains("FT151")){//一键
                    wallswitch_single_btn.setVisibility(View.VISIBLE);
                    single_wallswitch_key1.performClick();
                }else if(model.contains("FT154")||model.contains("FT152")){//双键
                    wallswitch_dual_btn.setVisibility(View.VISIBLE);
                    wallswitch_dual_key1.performClick();
                }else if(model.contains("FT155")||model.contains("FT138")){//四键
                    wallswitch_quad_btn.setVisibility(View.VISIBLE);
                    wallswitch_quad_key1.performClick();
                }
                dialogUtils.hideOomiDialog();
            }
        }
    }

    /**
     * Overrides the base activity hook with no action.
     */
    @Override
    protected void reInitView() {

    }

    /**
     * 保存自定义开关下的配置
     */
    private void wallSwitchCustomizeSave() {

        // Builds one DevGroup and sends one command for the single key whose flag is set. Devices
        // are gathered only on the device tab, so on the scene tab the group goes out with an
        // empty device list.
        List<GroupDevInfo> listDevices = new ArrayList<>();
        DevGroup devGroup = new DevGroup();
        if (wallswitchTabstripIndex1) {
            if (onOffdeviceInfoList != null && onOffdeviceInfoList.size() > 0 ) {
                for (int i = 0; i < onOffdeviceInfoList.size(); i++) {

                    // Only entries marked by taps or by setSelectItem are sent. Each is copied
                    // into a fresh GroupDevInfo carrying serial and UUID.
                    if (onOffdeviceInfoList.get(i).getIsSelect()) {
                        String sn = onOffdeviceInfoList.get(i).getSn();
                        String uuid = onOffdeviceInfoList.get(i).getUuid();
                        String resid = onOffdeviceInfoList.get(i).getResid();
                        GroupDevInfo devInfo = new GroupDevInfo();
                        devInfo.setSn(sn);
                        devInfo.setUuid(uuid);
                        String dev_model = onOffdeviceInfoList.get(i).getModel();
                        // Entries of the multi-resource models also carry their resID, matching
                        // how the second pass of initCanOnOffDeviceData listed them per resource.
                        if(dev_model.contains("FT154") || dev_model.contains("FT152")
                                || dev_model.contains("FT157") || dev_model.contains("FT155") || dev_model.contains("FT138")||dev_model.contains("FT132")||dev_model.contains("FT140")){
                            devInfo.setResid(resid);
                        }
                        // A TPD16 entry gets a resID only when the device has resource rows, which
                        // is the same condition under which the list holds it per resource rather
                        // than whole.
                        if(dev_model.contains("TPD16")) {
                            List<ResourceInfo> resList = ResourceInfoImpl.getResourceInfoBySn(sn);
                            if (resList != null && !resList.isEmpty()) {
                                //TPD165N bulbgroup数据特殊化，不显示群组
                                devInfo.setResid(resid);
                            }
                        }
                        listDevices.add(devInfo);
                    }
                }
            }
        }
        // The group is marked hidden with the string true; its name and ID are filled in per key
        // below.
        devGroup.setDevices(listDevices);
        devGroup.setIsHide("true");

        // Falls back to null when the switch has no wallmote resource, and the command is still
        // sent.
        List<PlugAndBulbInfoBean> wallMoteInfos = getResID(deviceSn,"wallmote%");//获得wallmote的资源ID
        String wallMoteResId = null;
        if(wallMoteInfos != null && wallMoteInfos.size()>0 ){
            wallMoteResId = wallMoteInfos.get(0).getResID();
        }

        // These empty defaults remain when no key flag is set, so the command then carries an
        // empty keyType.
        String keyType = "";
        String sideType = "";
        String btnType = "";
        String values = "";
        // Switch mode maps the key flag to a key name and a side value. Single key 1, dual key 1
        // and quad keys 1 and 2 send UpKey; dual key 2 and quad keys 3 and 4 send DownKey. For
        // example, quad key 3 sends key3 and DownKey, plus devGroupKey3Id when it is nonzero.
        if(wallswitchTabstripIndex1){//开关控制
            btnType = "Switch";
            sideType = "Custom";
            if(wallSwitchSingleKey1){
                keyType = "key1";//一键开关keyType
                values = "UpKey";//一键开关value
                devGroup.setName(keyType);
                // A zero ID means no stored group for this key, so setId is skipped.
                if(devGroupKey1Id !=0 ){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(wallswitchDualKey1){
                keyType = "key1";
                values = "UpKey";
                devGroup.setName(keyType);
                if(devGroupKey1Id !=0 ){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(wallswitchDualKey2){
                keyType = "key2";
                values = "DownKey";
                devGroup.setName(keyType);
                if(devGroupKey2Id !=0 ){
                    devGroup.setId(devGroupKey2Id);
                }
            }else if(wallswitchQuadKey1){
                keyType = "key1";
                values = "UpKey";
                devGroup.setName(keyType);
                if(devGroupKey1Id !=0 ){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(wallswitchQuadKey2){
                keyType = "key2";
                values = "UpKey";
                devGroup.setName(keyType);
                if(devGroupKey2Id !=0 ){
                    devGroup.setId(devGroupKey2Id);
                }
            }else if(wallswitchQuadKey3){
                keyType = "key3";
                values = "DownKey";
                devGroup.setName(keyType);
                if(devGroupKey3Id !=0 ){
                    devGroup.setId(devGroupKey3Id);
                }
            }else if(wallswitchQuadKey4){
                keyType = "key4";
                values = "DownKey";
                devGroup.setName(keyType);
                if(devGroupKey4Id !=0 ){
                    devGroup.setId(devGroupKey4Id);
                }
            }
            // One send for the whole save. The receiver's ACTION_SET_WALLMOTE_SUCCEED branch
            // closes the waiting dialog; without that broadcast, the 15-second timeout runs out.
            FTP2PCMD.sendWallMoteMsgToCube(deviceSn,wallMoteResId,keyType,sideType,btnType,values,devGroup);
        }else if(wallswitchTabstripIndex2){//场景控制
            btnType = "Scene";
            sideType = "Custom";
            // mSceneID is set by tapping a scene or by restoring the key's stored scene, and it is
            // null when neither applies.
            values = mSceneID;
            if(wallSwitchSingleKey1){
                keyType = "key1";//一键开关keyType
                devGroup.setName(keyType);
                if(devGroupKey1Id !=0 ){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(wallswitchDualKey1){
                keyType = "key1";
                devGroup.setName(keyType);
                if(devGroupKey1Id !=0 ){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(wallswitchDualKey2){
                keyType = "key2";
                devGroup.setName(keyType);
                if(devGroupKey2Id !=0 ){
                    devGroup.setId(devGroupKey2Id);
                }
            }else if(wallswitchQuadKey1){
                keyType = "key1";
                devGroup.setName(keyType);
                if(devGroupKey1Id !=0 ){
                    devGroup.setId(devGroupKey1Id);
                }
            }else if(wallswitchQuadKey2){
                keyType = "key2";
                devGroup.setName(keyType);
                if(devGroupKey2Id !=0 ){
                    devGroup.setId(devGroupKey2Id);
                }
            }else if(wallswitchQuadKey3){
                keyType = "key3";
                devGroup.setName(keyType);
                if(devGroupKey3Id !=0 ){
                    devGroup.setId(devGroupKey3Id);
                }
            }else if(wallswitchQuadKey4){
                keyType = "key4";
                devGroup.setName(keyType);
                if(devGroupKey4Id !=0 ){
                    devGroup.setId(devGroupKey4Id);
                }
            }
            // When neither tab flag is set, neither send happens, and the waiting dialog opened by
            // the save tap stays open until its timeout.
            FTP2PCMD.sendWallMoteMsgToCube(deviceSn,wallMoteResId,keyType,sideType,btnType,values,devGroup);
        }
    }

    /**
     * 获取设备资源ResID
     */
    private List<PlugAndBulbInfoBean> getResID(String serialnumber, String restypeid) {
        // Joins each resource row to its device by serial and keeps rows whose restypeid matches
        // the LIKE pattern, so wallmote% matches any type that starts with wallmote. Both values
        // are passed as bound arguments. The result is an empty list when nothing matches, and
        // model is null for a row that has no matching deviceinfo row.
        List<PlugAndBulbInfoBean> list_results = new ArrayList<PlugAndBulbInfoBean>();
        String sql ="select * from deviceandresourceinfo left join deviceinfo on deviceandresourceinfo.devicesn=deviceinfo.serialnumber" +
                " where devicesn = ? and restypeid like ?";
        Cursor pCursor = DataSupport.findBySQL(sql, String.valueOf(serialnumber), String.valueOf(restypeid));
        while (pCursor.moveToNext()) {
            PlugAndBulbInfoBean plugAndBulbInfoBean = new PlugAndBulbInfoBean();
            String resid = pCursor.getString(pCursor.getColumnIndex("resid"));
            String model = pCursor.getString(pCursor.getColumnIndex("model"));
            plugAndBulbInfoBean.setResID(resid);
            plugAndBulbInfoBean.setModel(model);
            list_results.add(plugAndBulbInfoBean);
        }

        pCursor.close();
        return list_results;
    }

    /**
     * Selects quad key 4. It marks only this button and flag in the four-key row, restores the
     * toggle from the ctrl4 setting, then picks the tab from the stored key4 row. Every key method
     * below repeats these steps with its own ctrl and key names.
     */
    private void wallswitchQuadKey4Set(List<DeviceAndResourceInfo> devAndResInfoList){
        wallswitch_quad_key1.setSelected(false);
        wallswitch_quad_key2.setSelected(false);
        wallswitch_quad_key3.setSelected(false);
        wallswitch_quad_key4.setSelected(true);
        wallswitchQuadKey1 = false;
        wallswitchQuadKey2 = false;
        wallswitchQuadKey3 = false;
        wallswitchQuadKey4 = true;
        String value = null;
        // Every setting01 row whose value text contains ctrl4 is parsed as JSON. The last
        // successful parse wins, and a row that fails to parse is logged and leaves ctr4lValue as
        // it was.
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl4")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr4lValue = jsonBjOBJ.getString("ctrl4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the value 2 unchecks the toggle; any other value, including none parsed yet, checks
        // it. For example, a row {"ctrl4":"2"} unchecks it and {"ctrl4":"3"} checks it.
        if(ctr4lValue!= null && ctr4lValue.equals("2")){
            // attachedBtn reports changes to onCheckedChanged, so when this call flips its state,
            // a setProperty request for the current key is sent as well.
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }

        // Tab choice: a stored Custom/Switch row selects page 0, Custom/Scene selects page 1, and
        // no row selects page 0. A row with any other side or button type leaves the tab strip as
        // it was.
        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key4",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Quad key 3 version of the key 4 method: the same steps using ctrl3, ctr3lValue and the
     * stored key3 row.
     */
    private void wallswitchQuadKey3Set(List<DeviceAndResourceInfo> devAndResInfoList){
        wallswitch_quad_key1.setSelected(false);
        wallswitch_quad_key2.setSelected(false);
        wallswitch_quad_key3.setSelected(true);
        wallswitch_quad_key4.setSelected(false);
        wallswitchQuadKey1 = false;
        wallswitchQuadKey2 = false;
        wallswitchQuadKey3 = true;
        wallswitchQuadKey4 = false;
        String value = null;
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl3")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr3lValue = jsonBjOBJ.getString("ctrl3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ctr3lValue!= null && ctr3lValue.equals("2")){
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }
        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key3",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Quad key 2 writes the same ctr2lValue field as dual key 2.
     */
    private void wallswitchQuadKey2Set(List<DeviceAndResourceInfo> devAndResInfoList){
        wallswitch_quad_key1.setSelected(false);
        wallswitch_quad_key2.setSelected(true);
        wallswitch_quad_key3.setSelected(false);
        wallswitch_quad_key4.setSelected(false);
        wallswitchQuadKey1 = false;
        wallswitchQuadKey2 = true;
        wallswitchQuadKey3 = false;
        wallswitchQuadKey4 = false;
        String value = null;
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl2")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr2lValue = jsonBjOBJ.getString("ctrl2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ctr2lValue!= null && ctr2lValue.equals("2")){
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }

        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key2",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Quad key 1 shares ctr1lValue with dual key 1 and the single key.
     */
    private void wallswitchQuadKey1Set(List<DeviceAndResourceInfo> devAndResInfoList){
        wallswitch_quad_key1.setSelected(true);
        wallswitch_quad_key2.setSelected(false);
        wallswitch_quad_key3.setSelected(false);
        wallswitch_quad_key4.setSelected(false);
        wallswitchQuadKey1 = true;
        wallswitchQuadKey2 = false;
        wallswitchQuadKey3 = false;
        wallswitchQuadKey4 = false;
        String value = null;
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl1")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr1lValue = jsonBjOBJ.getString("ctrl1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ctr1lValue!= null && ctr1lValue.equals("2")){
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }

        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key1",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Dual key 2 touches only the two-key row, so the four-key buttons and flags keep whatever
     * state they had.
     */
    private void wallswitchDualKey2Set(List<DeviceAndResourceInfo> devAndResInfoList){
        wallswitch_dual_key1.setSelected(false);
        wallswitch_dual_key2.setSelected(true);
        wallswitchDualKey1 = false;
        wallswitchDualKey2 = true;
        String value = null;
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl2")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr2lValue = jsonBjOBJ.getString("ctrl2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ctr2lValue!= null && ctr2lValue.equals("2")){
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }

        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key2",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Dual key 1 follows the same steps, reading ctrl1 and the stored key1 row.
     */
    private void wallswitchDualKey1Set(List<DeviceAndResourceInfo> devAndResInfoList){
        wallswitch_dual_key1.setSelected(true);
        wallswitch_dual_key2.setSelected(false);
        wallswitchDualKey1 = true;
        wallswitchDualKey2 = false;
        String value = null;
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl1")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr1lValue = jsonBjOBJ.getString("ctrl1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ctr1lValue!= null && ctr1lValue.equals("2")){
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }

        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key1",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * The single key is the only key in its row, so there is nothing to deselect, and its flag is
     * never cleared.
     */
    private void singleWallSwitchKeySet(List<DeviceAndResourceInfo> devAndResInfoList){
        single_wallswitch_key1.setSelected(true);
        wallSwitchSingleKey1 = true;
        String value = null;
        for(int i=0;i<devAndResInfoList.size();i++){
            if(devAndResInfoList.get(i).getValue().contains("ctrl1")){
                value = devAndResInfoList.get(i).getValue();
                JSONObject jsonBjOBJ = null;
                try {
                    jsonBjOBJ = new JSONObject(value);
                    ctr1lValue = jsonBjOBJ.getString("ctrl1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike the other keys, a missing ctrl1 value unchecks the toggle here, so only a parsed
        // value other than 2 checks it.
        if(ctr1lValue!= null && ctr1lValue.equals("2")){
            attachedBtn.setChecked(false);
        }else if(ctr1lValue == null){
            attachedBtn.setChecked(false);
        }else {
            attachedBtn.setChecked(true);
        }

        // Chooses the tab from the stored key1 row, just as the other keys do.
        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", "key1",deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(0);
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){
                wallswitchtabstrip.setDefaultPageTap(1);
            }
        }else {
            wallswitchtabstrip.setDefaultPageTap(0);
        }
    }

    /**
     * Loads the switch's setting01 rows on every click, whatever the view, then dispatches by view
     * ID. Key clicks run the key's set method. For dual key 2 and quad keys 2 to 4 the current
     * toggle state is then also sent; the key 1 cases send nothing here.
     */
    @Override
    public void onClick(View v) {
        List<DeviceAndResourceInfo> devAndResInfoList = DataSupport.where("devicesn=? and resTypeid=?",deviceSn,"setting01").find(DeviceAndResourceInfo.class);
        switch (v.getId()){
            case R.id.single_wallswitch_key1:
                singleWallSwitchKeySet(devAndResInfoList);
                break;
            case R.id.wallswitch_dual_key1:
                wallswitchDualKey1Set(devAndResInfoList);
                break;
            case R.id.wallswitch_dual_key2:
                wallswitchDualKey2Set(devAndResInfoList);
                //勾选的proName
                proName = "ctrl2";
                // Read after the set method has restored the toggle, so the value sent reflects
                // the stored ctrl2 state: checked gives 3, unchecked gives 2.
                controlValue = attachedBtn.isChecked() ? "3" : "2";
                if(devAndResInfoList!= null && !devAndResInfoList.isEmpty() && proName!=null ){

                    // The first setting01 row's resID serves as the service ID, and each request
                    // carries exactly one property.
                    String serviceID = devAndResInfoList.get(0).getResID();

                    SetDevPropertyInfo setPro = new SetDevPropertyInfo();
                    setPro.setServiceID(serviceID);
                    setPro.setFunctionName("setProperty");

                    PhoneResStatus resStatus = new PhoneResStatus();
                    resStatus.setProName(proName);
                    resStatus.setValue(controlValue);

                    List<PhoneResStatus> res = new ArrayList<PhoneResStatus>();
                    res.add(resStatus);

                    setPro.setProperty(res);

                    FTP2PCMD.setDevProperty(setPro);
                }

                break;
            case R.id.wallswitch_quad_key1:
                wallswitchQuadKey1Set(devAndResInfoList);
                break;
            case R.id.wallswitch_quad_key2:
                wallswitchQuadKey2Set(devAndResInfoList);
                //勾选的proName
                proName = "ctrl2";
                controlValue = attachedBtn.isChecked() ? "3" : "2";
                if(devAndResInfoList!= null && !devAndResInfoList.isEmpty() && proName!=null ){

                    String serviceID = devAndResInfoList.get(0).getResID();

                    SetDevPropertyInfo setPro = new SetDevPropertyInfo();
                    setPro.setServiceID(serviceID);
                    setPro.setFunctionName("setProperty");

                    PhoneResStatus resStatus = new PhoneResStatus();
                    resStatus.setProName(proName);
                    resStatus.setValue(controlValue);

                    List<PhoneResStatus> res = new ArrayList<PhoneResStatus>();
                    res.add(resStatus);

                    setPro.setProperty(res);

                    FTP2PCMD.setDevProperty(setPro);
                }

                break;
            case R.id.wallswitch_quad_key3:
                wallswitchQuadKey3Set(devAndResInfoList);
                //勾选的proName
                proName = "ctrl3";
                controlValue = attachedBtn.isChecked() ? "3" : "2";
                if(devAndResInfoList!= null && !devAndResInfoList.isEmpty() && proName!=null ){

                    String serviceID = devAndResInfoList.get(0).getResID();

                    // Example: quad key 3 selected with the toggle off yields a setProperty
                    // request holding ctrl3 = 2.
                    SetDevPropertyInfo setPro = new SetDevPropertyInfo();
                    setPro.setServiceID(serviceID);
                    setPro.setFunctionName("setProperty");

                    PhoneResStatus resStatus = new PhoneResStatus();
                    resStatus.setProName(proName);
                    resStatus.setValue(controlValue);

                    List<PhoneResStatus> res = new ArrayList<PhoneResStatus>();
                    res.add(resStatus);

                    setPro.setProperty(res);

                    FTP2PCMD.setDevProperty(setPro);
                }
                break;
            case R.id.wallswitch_quad_key4:
                wallswitchQuadKey4Set(devAndResInfoList);
                //勾选的proName
                proName = "ctrl4";
                controlValue = attachedBtn.isChecked() ? "3" : "2";
                if(devAndResInfoList!= null && !devAndResInfoList.isEmpty() && proName!=null ){

                    String serviceID = devAndResInfoList.get(0).getResID();

                    SetDevPropertyInfo setPro = new SetDevPropertyInfo();
                    setPro.setServiceID(serviceID);
                    setPro.setFunctionName("setProperty");

                    PhoneResStatus resStatus = new PhoneResStatus();
                    resStatus.setProName(proName);
                    resStatus.setValue(controlValue);

                    List<PhoneResStatus> res = new ArrayList<PhoneResStatus>();
                    res.add(resStatus);

                    setPro.setProperty(res);

                    FTP2PCMD.setDevProperty(setPro);
                }

                break;
            case R.id.questionmark:
                // FastClickUtils filters rapid repeat taps so help dialogs do not stack.
                if(!FastClickUtils.isFastClick()) {
                    ModelDialogTitleOkInstance modelDialogTitleOkInstance = new ModelDialogTitleOkInstance();
                    modelDialogTitleOkInstance.setTitle(getString(R.string.attached_switch_control));
                    modelDialogTitleOkInstance.setContent(getString(R.string.attached_switch_control_context));
                    modelDialogTitleOkInstance.show(getFragmentManager(),null);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.wallswitch_save:
                // The waiting dialog opens before the fast-click check, so a rapid repeat tap
                // still shows it but skips the save; the toast gate is re-armed either way.
                dialogUtils.setOnTimeOutListener(this);
                dialogUtils.showOomiDialogWithTimeAndTimeOut(WallSwitchCustomizeActivity.this,DialogUtils.SEC_15);
                if(!FastClickUtils.isFastClick()) {
                    wallSwitchCustomizeSave();
                }
                isToastShowing = true;
                break;
        }
    }

    /**
     * Page 0 rebuilds the device list before setKeyText marks stored members, and refreshes the
     * adapter afterwards so those marks appear. Page 1 reloads scenes before setSelectSceneName
     * indexes them. Other page numbers are ignored and leave both flags unchanged.
     */
    @Override
    public void pageTabIndex(int page) {
        switch (page){
            case 0:
                wallswitchTabstripIndex1 =true;
                wallswitchTabstripIndex2 =false;
                initCanOnOffDeviceData();
                setKeyText(page);
                initOnOffDeviceListViewAdapter();
                selectOnOffDeviceListView.setVisibility(View.VISIBLE);
                selectSceneRecyclerView.setVisibility(View.GONE);
                break;
            case 1:
                wallswitchTabstripIndex1 =false;
                wallswitchTabstripIndex2 =true;
                initSceneData();
                setKeyText(page);
                initSceneRecyclerViewAdapter();
                selectOnOffDeviceListView.setVisibility(View.GONE);
                selectSceneRecyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置开关列表选择
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Toggles the tapped entry, then recounts marks over the whole list, because the
        // description shows the total rather than the change.
        selectCount = 0;
        if (onOffdeviceInfoList.get(position).getIsSelect()) {
            onOffdeviceInfoList.get(position).setIsSelect(false);
        } else {
            onOffdeviceInfoList.get(position).setIsSelect(true);
        }

        mWallMoteSelectOnOffDeviceAdapter.notifyDataSetChanged();
        // Example: with entries 0 and 2 already marked and entry 1 just tapped on, the loop counts
        // 3.
        for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
            if (onOffdeviceInfoList.get(i).getIsSelect()) {
                selectCount++;
            }
        }

        if (selectCount > 0) {
            // The count sits between the two strings inside a font tag, padded with &nbsp;. With
            // three devices selected it renders as the select text, then " 3 ", then the control
            // text.
            wallswitch_select_desc.setText(Html.fromHtml(getString(R.string.wallswitch_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" + selectCount + "&nbsp;</font>" + getString(R.string.wallswitch_control_onoff_device)));
        } else {
            // With zero selections the description falls back to the plain prompt text.
            wallswitch_select_desc.setText(getString(R.string.mote_onoff_device));
        }
    }

    /**
     * Sends the toggle's new state as the ctrlN property of the current key: the model chooses the
     * row and the key flags choose the number. For example, a four-key model with quad key 3
     * selected, switched off, sends ctrl3 = 2. Nothing is sent when the switch has no setting01
     * row.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<DeviceAndResourceInfo> devAndResInfoList = DataSupport.where("devicesn=? and resTypeid=?",deviceSn,"setting01").find(DeviceAndResourceInfo.class);
        if(isChecked){
            controlValue = "3";
        }else {
            controlValue = "2";
        }

        // When the model matches none of the groups, or no key flag in its group is set, proName
        // keeps the name from the previous request, which may still be null.
        if(model.contains("FT153")||model.contains("FT151")) {
            proName = "ctrl1";
        }else if(model.contains("FT154")||model.contains("FT152")) {
            if(wallswitchDualKey1){
                proName = "ctrl1";
            }else if(wallswitchDualKey2){
                proName = "ctrl2";
            }
        }else if(model.contains("FT155")||model.contains("FT138")) {
            if(wallswitchQuadKey1){
                proName = "ctrl1";
            }else if(wallswitchQuadKey2){
                proName = "ctrl2";
            }else if(wallswitchQuadKey3){
                proName = "ctrl3";
            }else if(wallswitchQuadKey4){
                proName = "ctrl4";
            }
        }
        if(devAndResInfoList!= null && !devAndResInfoList.isEmpty() && proName!=null ){

            String serviceID = devAndResInfoList.get(0).getResID();

            SetDevPropertyInfo setPro = new SetDevPropertyInfo();
            setPro.setServiceID(serviceID);
            setPro.setFunctionName("setProperty");

            PhoneResStatus resStatus = new PhoneResStatus();
            resStatus.setProName(proName);
            resStatus.setValue(controlValue);

            List<PhoneResStatus> res = new ArrayList<PhoneResStatus>();
            res.add(resStatus);

            setPro.setProperty(res);

            FTP2PCMD.setDevProperty(setPro);
        }
    }


    /**
     * Marks list entries that belong to the given group and puts their count in the description.
     * It only sets marks and never clears them, relying on pageTabIndex having just rebuilt the
     * list.
     */
    private void setSelectItem(int devGroupID) {
        List<GroupDevInfo> groupDevInfoList = DevGroupImpl.getGroupDevInfos(devGroupID);
        if(wallswitchTabstripIndex1) {
            //展示数据
            int count = 0;
            for (int i = 0; i < onOffdeviceInfoList.size(); i++) {
                for (int j = 0; j < groupDevInfoList.size(); j++) {
                    // Entries match on UUID, and entries listed per resource must also match on
                    // resID. Example: two entries share a UUID with resIDs A and B, and the group
                    // holds that UUID with B, so only the B entry is marked and count is 1. An
                    // entry without a resID is marked on UUID alone.
                    if (onOffdeviceInfoList.get(i).getUuid().equals(groupDevInfoList.get(j).getUuid())) {
                        if(onOffdeviceInfoList.get(i).getResid() != null){
                            if(onOffdeviceInfoList.get(i).getResid().equals( groupDevInfoList.get(j).getResid())){
                                onOffdeviceInfoList.get(i).setIsSelect(true);
                                count++;
                            }
                        }else {
                            onOffdeviceInfoList.get(i).setIsSelect(true);
                            count++;
                        }
                    }
                }
            }
            // The count is wrapped in the same orange font tag as the tap-driven description in
            // onItemClick.
            if (count > 0) {
                wallswitch_select_desc.setText(Html.fromHtml(getString(R.string.mote_select_onoff_device) + "<font color=\"#F26F21\">&nbsp;" + count + "&nbsp;</font>" + getString(R.string.control_onoff_device)));
            } else {
                wallswitch_select_desc.setText(getString(R.string.mote_onoff_device));
            }
        }else if(wallswitchTabstripIndex2){
            // On the scene tab no group members are marked; the grid selection is set to -1, which
            // matches no position.
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            wallswitch_select_desc.setText(getString(R.string.mote_control_scene));
        }
    }



    /**
     * 设置场景选择
     */
    @Override
    public void onItemClick(int position) {
        // Records the tapped scene's ID for the next Scene save and shows its name. The name is
        // read back through getSelectPosition, which was just set to the same position.
        mWallMoteSelectSceneAdapter.setSelectPosition(position);
        mWallMoteSelectSceneAdapter.notifyDataSetChanged();
        mSceneID = mActiveSceneInfo.get(position).getSceneID();
        String sceneName = mActiveSceneInfo.get(mWallMoteSelectSceneAdapter.getSelectPosition()).getSceneName();

        // A scene with no name shows the generic scene prompt.
        if(sceneName != null){
            wallswitch_select_desc.setText(Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" + sceneName + "&nbsp;</font>" + getString(R.string.mote_scene)));
        }else {
            wallswitch_select_desc.setText(getString(R.string.wallswitch_control_scene));
        }
    }

    /**
     * 选中开关
     */
    private void setSelectItemByKey(String key) {

        // Restores the stored selection for one key on the device tab. A Custom/Switch row marks
        // that key's group members, choosing the group from the key flags rather than the key
        // argument. A Custom/Scene row moves the grid selection instead, and no row clears the
        // grid and shows the plain prompt.
        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", key,deviceSn).find(WallMoteInfoDB.class);
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Switch".equals(wallMoteInfoDB.get(0).getButtonType())){
                if(wallSwitchSingleKey1){
                    setSelectItem(devGroupKey1Id);
                }else if(wallswitchDualKey1){
                    setSelectItem(devGroupKey1Id);
                }else if(wallswitchDualKey2){
                    setSelectItem(devGroupKey2Id);
                }else if(wallswitchQuadKey1){
                    setSelectItem(devGroupKey1Id);
                }else if(wallswitchQuadKey2){
                    setSelectItem(devGroupKey2Id);
                }else if(wallswitchQuadKey3){
                    setSelectItem(devGroupKey3Id);
                }else if(wallswitchQuadKey4){
                    setSelectItem(devGroupKey4Id);
                }
            }else if("Custom".equals(wallMoteInfoDB.get(0).getSideType()) && "Scene".equals(wallMoteInfoDB.get(0).getButtonType())){

                try {
                    // The stored value is read both as an integer grid position, minus one, and as
                    // a scene ID. Example: 3 selects position 2 and looks up sceneid 3. A
                    // non-numeric value or a missing scene lands in the catch, which only logs and
                    // leaves the description unchanged.
                    int position = Integer.parseInt(wallMoteInfoDB.get(0).getOprationValue());
                    mWallMoteSelectSceneAdapter.setSelectPosition(position - 1);
                    String sceneId = wallMoteInfoDB.get(0).getOprationValue();
                    List<SceneInfo> sceneInfo = DataSupport.where("sceneid=? ", sceneId).find(SceneInfo.class);
                    String sceneName = sceneInfo.get(0).getSceneName();
                    wallswitch_select_desc.setText(Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" + sceneName + "&nbsp;</font>" + getString(R.string.mote_scene)));
                } catch (Exception e) {
                    Log.d("Exception","WallSwitchCustomizeActivity exception oprationValue is:   " +   wallMoteInfoDB.get(0).getOprationValue());
                }
            }
        }else {
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            wallswitch_select_desc.setText(getString(R.string.mote_onoff_device));
        }
    }

    /**
     * 选中场景
     */
    private void setSelectSceneName(String key) {
        // Restores the stored scene for one key on the scene tab. mSceneID is cleared first and
        // set again only when the stored scene is among the active scenes, so a Scene save
        // afterwards sends null unless that holds or the user taps a scene.
        List<WallMoteInfoDB> wallMoteInfoDB = DataSupport.where("restypeproname=? and serialnumber=?", key,deviceSn).find(WallMoteInfoDB.class);
        mSceneID = null;
        if(wallMoteInfoDB != null && !wallMoteInfoDB.isEmpty()){
            if(wallMoteInfoDB.get(0).getSideType().equals("Custom") && wallMoteInfoDB.get(0).getButtonType().equals("Scene")){
                String sceneId = wallMoteInfoDB.get(0).getOprationValue();
                // The name is shown whenever the scene row exists, even if the scene is not active
                // and so never gets selected in the grid.
                List<SceneInfo> sceneInfo = DataSupport.where("sceneid=? ", sceneId).find(SceneInfo.class);
                if(sceneInfo != null && !sceneInfo.isEmpty()){
                    String sceneName = sceneInfo.get(0).getSceneName();
                    wallswitch_select_desc.setText(Html.fromHtml(getString(R.string.mote_scene_start) + "<font color=\"#F26F21\">&nbsp;" + sceneName + "&nbsp;</font>" + getString(R.string.mote_scene)));
                    //设置选中的场景
                    for (int i=0;i<mActiveSceneInfo.size();i++){
                        // The grid position is the scene's index in mActiveSceneInfo, matching how
                        // the grid was filled.
                        if(mActiveSceneInfo.get(i).getSceneID().equals(sceneId)){
                            mSceneID = sceneId;
                            mWallMoteSelectSceneAdapter.setSelectPosition(i);
                            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else {
                // Any other stored mode, and the case of no stored row below, clear the grid
                // selection and show the scene prompt.
                mWallMoteSelectSceneAdapter.setSelectPosition(-1);
                mWallMoteSelectSceneAdapter.notifyDataSetChanged();
                wallswitch_select_desc.setText(getString(R.string.wallswitch_control_scene));
            }
        }else {
            mWallMoteSelectSceneAdapter.setSelectPosition(-1);
            mWallMoteSelectSceneAdapter.notifyDataSetChanged();
            wallswitch_select_desc.setText(getString(R.string.wallswitch_control_scene));
        }
    }

    /**
     * Turns the current key flag into key1 to key4, using the same priority order as save, and
     * restores that key's stored selection for the given page: page 0 through setSelectItemByKey,
     * page 1 through setSelectSceneName.
     */
    private void setKeyText(int page) {
        if(page == 0){//开关
            if(wallSwitchSingleKey1){
                setSelectItemByKey("key1");//一键开关
            }else if(wallswitchDualKey1){
                setSelectItemByKey("key1");//双键开关
            }else if(wallswitchDualKey2){
                setSelectItemByKey("key2");//双键开关
            }else if(wallswitchQuadKey1){
                setSelectItemByKey("key1");//四键开关
            }else if(wallswitchQuadKey2){
                setSelectItemByKey("key2");//四键开关
            }else if(wallswitchQuadKey3){
                setSelectItemByKey("key3");//四键开关
            }else if(wallswitchQuadKey4){
                setSelectItemByKey("key4");//四键开关
            }
        }else if(page == 1){//场景
            if(wallSwitchSingleKey1){
                setSelectSceneName("key1");//一键开关
            }else if(wallswitchDualKey1){
                setSelectSceneName("key1");//双键开关
            }else if(wallswitchDualKey2){
                setSelectSceneName("key2");//双键开关
            }else if(wallswitchQuadKey1){
                setSelectSceneName("key1");//四键开关
            }else if(wallswitchQuadKey2){
                setSelectSceneName("key2");//四键开关
            }else if(wallswitchQuadKey3){
                setSelectSceneName("key3");//四键开关
            }else if(wallswitchQuadKey4){
                setSelectSceneName("key4");//四键开关
            }
        }
    }
}
