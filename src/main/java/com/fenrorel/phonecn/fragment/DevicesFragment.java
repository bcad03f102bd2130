/*
 * A device screen that lists rooms as groups of an expandable pull-to-refresh list, with each
 * room's devices or remote widgets as its children. Broadcasts drive it: load-finished and
 * desktop-update actions rebuild the adapter from HomeDeviceDataImpl, which hands the room and
 * device lists back through createDataSucceed. Other broadcasts open a device detail dialog, a
 * widget dialog or camera playback. A pull-down waits one second and then asks BasicDeviceImpl to
 * reload all rooms and devices. The spinner stops on a load-finished broadcast or when
 * TimerFragment's timer runs out. The receiver is registered in initView and unregistered in
 * onDestroy.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.ui.EZCamerarPlayDialogActivity;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.HomeDeviceDataImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.adapter.DevicesExpandableListViewAdapter;
import com.fenrorel.phonecn.base.TimerFragment;
import com.fenrorel.phonecn.dialog.DevicesDetailsDialog;
import com.fenrorel.phonecn.dialog.RemotesDetailsDialog;
import com.fenrorel.phonecn.home.fragment.MonitorPageFragment;
import com.fenrorel.phonecn.inf.HomeDeviceDataInterface;
import com.fenrorel.third.entities.EZTPDDevInfo;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

import org.json.JSONObject;

/**
 * 设备界面
 *
 */
public class DevicesFragment extends TimerFragment implements ExpandableListView.OnGroupClickListener, AdapterView.OnItemLongClickListener, HomeDeviceDataInterface.CreateHomeDeviceDataListener {

    private View view;
    private PullToRefreshExpandableListView mPullToRefreshExpandableListView;
    private ExpandableListView mExpandableListView;
    private DevicesExpandableListViewAdapter devicesAdapter;
    /**
     * One RoomInfo per group. Its indices line up with effectiveDeviceList, whose entries are the
     * per-group child lists.
     */
    private List<RoomInfo> roomInfoList;
    /**
     * Each entry is expected to be a List whose items are DeviceInfo or WidgetAndDeviceInfo
     * objects, which is how showDevicesDetailsDialog picks a dialog type.
     */
    private List<Object> effectiveDeviceList;
    private TextView devicePrompt;
    private HomeDeviceDataImpl dataImpl;

    /**
     * Registered on ContentActivity so the fragment hears page switches. Only page 1 does
     * anything: it sets MonitorPageFragment.isRefreshDevice so that page reloads its devices.
     */
    private ContentActivity.CurrentPageCallBack callBack = new ContentActivity.CurrentPageCallBack() {
        @Override
        public void currentPage(int page) {
            switch (page){
                case 1:
                    MonitorPageFragment.isRefreshDevice = true;
                    break;
                case 2:
                    break;
            }
        }
    };

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.devices_layout, null);
        // The receiver is registered as soon as the view is built so broadcasts can rebuild the
        // list. It stays registered until onDestroy.
        registerReceiver();
        mPullToRefreshExpandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.devices_content);
        mPullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshExpandableListView.setOnRefreshListener(refreshDevicesListListener);
        mExpandableListView = mPullToRefreshExpandableListView.getRefreshableView();
        // Passing null removes the expand arrow. Groups are always expanded in getDeviceListInfo
        // and onGroupClick stops them from collapsing, so the arrow has no use.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setOnItemLongClickListener(this);
        devicePrompt = (TextView) view.findViewById(R.id.devices_prompt_text);
        downToExpandableListViewText(mPullToRefreshExpandableListView);
        ((ContentActivity) mActivity).setCurrentPageCallBack(callBack);
        return view;
    }

    @Override
    protected void initData() {
        // Both lists start empty, so the prompt below is shown until a load fills them.
        roomInfoList = new ArrayList<>();
        effectiveDeviceList = new ArrayList<>();
        dataImpl = new HomeDeviceDataImpl();
        getDeviceListInfo();
        showPromptMessage();
    }

    private void showPromptMessage() {
        devicePrompt.setText(R.string.devices_control_page_prompt);
        // A null list matches neither branch, so the prompt keeps whatever visibility it already
        // had.
        if (roomInfoList != null && roomInfoList.size() == 0) {
            devicePrompt.setVisibility(View.VISIBLE);
        }else if (roomInfoList != null && roomInfoList.size() > 0) {
            devicePrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        showPromptMessage();
        downToExpandableListViewText(mPullToRefreshExpandableListView);
    }

    /**
     * 从数据中加载所有的设备及其分组
     */
    private void getDeviceListInfo() {
        // createDataSucceed, called with this fragment as the listener, is where the data impl
        // replaces both list fields. The code below builds from whatever the fields hold after
        // this call. If a key was missing from the returned map, a field is null and the method
        // returns early.
        dataImpl.createHomeDeviceData(this);
        if (roomInfoList == null || effectiveDeviceList == null){
            LogUtil.getInstance().d("createHomeDeviceData_info", "effectiveDeviceList is null");
            return;
        }
        LogUtil.getInstance().d("createHomeDeviceData_info", "effectiveDeviceList :  " + effectiveDeviceList.size());
        // The previous adapter is cleared before it is replaced so its widgets are released. A new
        // adapter is built on every call rather than refreshing the old one.
        if (devicesAdapter != null) {
            devicesAdapter.clearAllWidget();
        }
        devicesAdapter = new DevicesExpandableListViewAdapter(mActivity, this, roomInfoList, effectiveDeviceList);
        mExpandableListView.setAdapter(devicesAdapter);
        devicesAdapter.notifyDataSetChanged();
        LogUtil.getInstance().d("lhb", "刷新桌面");
        // Every group is expanded after each rebuild, because a fresh adapter starts with all
        // groups collapsed.
        for (int i = 0; i < roomInfoList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    private void getIRStatus(){
        final String FT057 = "FT057";
        // Asks every stored device with model "FT057" for its IR state. Each device's resource ID
        // of type "IRBlaster01" is looked up by serial number and sent through FTP2PCMD.
        List<DeviceInfo> irList = DataSupport.where("model=?", FT057).find(DeviceInfo.class);
        if (irList != null && irList.size() > 0){
            for (int i=0; i<irList.size(); i++){
                String resID = BasicDeviceImpl.getDeviceResIDBySNAndResourceType(irList.get(i).getSerialNumber(), "IRBlaster01");
                LogUtil.getInstance().e("IR_resID", "resid : " + resID);
                FTP2PCMD.getIRStatus(resID);
            }
        }
    }

    /**
     * 判断数组list集合中是否存在字符串date
     * @param list
     * @param date
     * @return
     */
    private boolean isContain(List<String> list, String date) {
        // The list must be non-null, because isEmpty is called on it directly. Null elements are
        // skipped, so a null date never matches.
        if (list.isEmpty() || date == null) {
            return false;
        }
        for (String string : list) {
            if (string == null || !string.equals(date)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 弹出设备的详细信息对话框
     *
     * @param childPosition
     * @param groupPosition
     */
    private void showDevicesDetailsDialog(int groupPosition, int childPosition) {
        // Entries that are not lists, and children of any type other than the two checked, open no
        // dialog.
        if (effectiveDeviceList.get(groupPosition) instanceof List) {
            List obj = (List) effectiveDeviceList.get(groupPosition);
            if(obj.get(childPosition) instanceof DeviceInfo){
                DevicesDetailsDialog devicesDetailsDialog = new DevicesDetailsDialog();
                devicesDetailsDialog.setFragment(this);
                devicesDetailsDialog.setDeviceInfo((DeviceInfo) obj.get(childPosition));
                devicesDetailsDialog.show(getChildFragmentManager(), null);
            }else if (obj.get(childPosition) instanceof WidgetAndDeviceInfo){
                RemotesDetailsDialog remotesDetailsDialog = new RemotesDetailsDialog();
                remotesDetailsDialog.setFragment(this);
                remotesDetailsDialog.setWidgetAndDeviceInfo((WidgetAndDeviceInfo) obj.get(childPosition));
                remotesDetailsDialog.show(getChildFragmentManager(), null);
            }
        }
    }

    /**
     * 下拉刷新列表
     */
    private PullToRefreshBase.OnRefreshListener<ExpandableListView> refreshDevicesListListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
        /**
         * 刷新
         */
        @Override
        public void onRefresh(final PullToRefreshBase<ExpandableListView> refreshView) {
            // The reload starts one second after the pull. The spinner is not stopped here: it
            // waits for a load-finished broadcast or the timer's timeOut.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BasicDeviceImpl.getAllRoomAndDevice();
                    showPromptMessage();
                }

            }, 1000);
        }
    };

    /**
     * 计时器超时
     */
    @Override
    protected void timeOut() {
        refreshStop();
    }

    /**
     * 刷新结束
     */
    private void refreshStop() {
        if (mPullToRefreshExpandableListView != null) {
            mPullToRefreshExpandableListView.onRefreshComplete();
            onCancleTimer();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver();
    }

    private void playEzCarmer(final String deviceID, final DeviceInfo deviceInfo) {
        // Devices with no stored EZTPDDevInfo are ignored.
        EZTPDDevInfo devInfo = EZTPDDevInfoImpl.getEZTPDDevInfo(deviceID);
        if (devInfo == null) {
            return;
        }
        String structures = devInfo.getStructures();
        try {
            // The stored token is set before the activity starts so the player can use it. The
            // device's "structures" JSON must hold "camera_no" and "channel". If either is missing
            // or the JSON cannot be parsed, the exception is caught and nothing is launched.
            EZApplication.getOpenSDK().setAccessToken(devInfo.getToken());
            JSONObject jsonObject = new JSONObject(structures);
            EZCameraInfo cameraInfo = new EZCameraInfo();
            cameraInfo.setDeviceSerial(deviceID);
            cameraInfo.setCameraNo(jsonObject.getInt("camera_no"));
            cameraInfo.setVideoLevel(1);
            EZDeviceInfo deviceInfos = new EZDeviceInfo();
            deviceInfos.setIsEncrypt(1);
            // ContentActivity.instance is used as the context, and FLAG_ACTIVITY_NEW_TASK lets
            // startActivity work from it outside a normal task chain. The null transition
            // animations make the player appear without a slide.
            Intent intent = new Intent(ContentActivity.instance,EZCamerarPlayDialogActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfos);
            // Room and device name extras are null when the serial number was not found in the
            // database.
            intent.putExtra("EXTRA_DEVICE_FOR_ROOM", deviceInfo != null ? deviceInfo.getRoomName() : null);
            intent.putExtra("EXTRA_DEVICE_NAME", deviceInfo != null ? deviceInfo.getDeviceName() : null);
            intent.putExtra("EXTRA_CHANNEL", jsonObject.getString("channel"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContentActivity.instance.startActivity(intent);
            ContentActivity.instance.overridePendingTransition(R.anim.activity_enter_null,R.anim.activity_exit_null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 通过设备序列号查询数据库中该设备
     */
    private DeviceInfo getDeviceInfoBySn(String sn){
        if (sn != null) {
            // Returns the first row with a matching serial number. It returns null when sn is null
            // or no row matches.
            List<DeviceInfo> deviceInfoList = DataSupport.where("serialNumber=?",
                    sn).find(DeviceInfo.class);
            if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                DeviceInfo deviceInfo = deviceInfoList.get(0);
                return deviceInfo;
            }
        }
        return null;
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the room/device load triggers an IR status query. Both load-finished actions
            // also end the pull-to-refresh spinner. A desktop update only rebuilds the list.
            if ("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING".equals(intent.getAction())) {
                getDeviceListInfo();
                getIRStatus();
                showPromptMessage();
                mPullToRefreshExpandableListView.onRefreshComplete();
            } else if ("ACTION_DEVICE_GROUP_FINISHED_LOADING".equals(intent.getAction())){
                getDeviceListInfo();
                showPromptMessage();
                mPullToRefreshExpandableListView.onRefreshComplete();
            } else if("ACTION_UPDATA_DESKTOP".equals(intent.getAction())){
                getDeviceListInfo();
                showPromptMessage();
            } else if ("ACION_SPECIFIC_DEVICE_MESSAGE".equals(intent.getAction())) {
                String sn = intent.getStringExtra("EXTRA_SPECIFIC_DEVICE_MESSAGE");
                String model = intent.getStringExtra("EXTRA_SPECIFIC_DEVICE_MODEL_MESSAGE");
                // The model extra must be present, because contains is called on it directly. Any
                // model containing "EZCAM" goes to camera playback even if the database has no row
                // for it. Other devices open the detail dialog only when found.
                if (model.contains("EZCAM")) {
                    DeviceInfo deviceInfo = getDeviceInfoBySn(sn);
                    playEzCarmer(sn, deviceInfo);
                    return;
                }
                DeviceInfo deviceInfo = getDeviceInfoBySn(sn);
                if (deviceInfo != null){
                    DevicesDetailsDialog devicesDetailsDialog = new DevicesDetailsDialog();
                    devicesDetailsDialog.setFragment(DevicesFragment.this);
                    devicesDetailsDialog.setDeviceInfo(deviceInfo);
                    devicesDetailsDialog.show(getChildFragmentManager(), null);
                }
            } else if ("ACTION_WIDGET_POP".equals(intent.getAction())){
                String widgetUrl = intent.getStringExtra("EXTRA_WIDGET_POP_URL");
                // A null or empty URL opens no dialog.
                if (widgetUrl != null && !widgetUrl.isEmpty()){
                    RemotesDetailsDialog remotesDetailsDialog = new RemotesDetailsDialog();
                    remotesDetailsDialog.setFragment(DevicesFragment.this);
                    remotesDetailsDialog.setWidgetUrl(widgetUrl);
                    remotesDetailsDialog.show(getChildFragmentManager(), null);
                }
            }
        }
    };

    private void registerReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING");
        filter.addAction("ACTION_DEVICE_GROUP_FINISHED_LOADING");
        filter.addAction("ACTION_UPDATA_DESKTOP");
        filter.addAction("ACION_SPECIFIC_DEVICE_MESSAGE");
        filter.addAction("ACTION_WIDGET_POP");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(dataReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(dataReceiver,filter);
        }
    }

    private void unregisterReceiver(){
        try{
            // Exceptions are swallowed because unregisterReceiver throws IllegalArgumentException
            // when the receiver is not registered.
            getActivity().unregisterReceiver(dataReceiver);
        }catch (Exception e){
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
        // The id packs the row type. Only child rows open a dialog. The flat position arg2 is then
        // converted to a packed position to get the group and child indices. Returning true
        // consumes the long press; group rows return false.
        int type = ExpandableListView.getPackedPositionType(id);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            long pos = ((ExpandableListView) arg0).getExpandableListPosition(arg2);
            int group = ExpandableListView.getPackedPositionGroup(pos);
            int child = ExpandableListView.getPackedPositionChild(pos);
            showDevicesDetailsDialog(group, child);
            return true;
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
        // Returning true marks the click as handled, so the list never collapses or expands a
        // group on tap.
        return true;// 让系统不处理
    }

    @Override
    public void createDataSucceed(Map<String, List> m) {
        // A null map leaves the previous lists in place. The keys must match the ones
        // HomeDeviceDataImpl puts in the map.
        if (m != null) {
            roomInfoList = m.get("com.fenrorel.phone.inf.room_data");
            effectiveDeviceList = m.get("com.fenrorel.phone.inf.device_data");
        }
    }

    @Override
    public void createDataFailed() {

    }
}
