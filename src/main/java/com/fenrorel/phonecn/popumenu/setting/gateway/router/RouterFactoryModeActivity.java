/*
 * Lets a user read and set the route from one gateway device to a destination device. onCreate
 * reads the floor, room and source device ids from the intent, then loads the candidate
 * destinations into a list. Tapping a row makes it the destination and fetches its current route;
 * the speed button picks a rate from a fixed list; the set button sends that speed and four route
 * nodes taken from text fields. Every request is added to one CompositeDisposable that is cleared
 * in onDestroy, and a shared loading dialog is shown while requests run.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.router;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.api.GatewayApi;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RouterInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiLoadingHintDialog;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterFactoryModeActivity extends BaseSettingItemActivity {

    private String floorId;
    private String roomId;
    private String deviceUuid;
    private TextView mRouterOne;
    private TextView mRouterTwo;
    private TextView mRouterThree;
    private TextView mRouterFour;
    private Button mSpeedBtn;
    private TextView mSelectDeviceTv;
    private ListView mListView;
    private RouterAdapter mAdapter;
    /**
     * Destination chosen from the list; it stays null until a row is tapped, and both route
     * actions refuse to run while it is null.
     */
    private DeviceInfo deviceInfo;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each show that follows
     * a hide builds a fresh dialog.
     */
    private OomiLoadingHintDialog oomiLoadingDialog;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Suffix shown after every speed on the button and stripped again before sending, so
     * "40Kbit/s" goes out as "40".
     */
    private String unit = "Kbit/s";
    private String[] mSpeeds = {"100", "40", "9.6"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle("设备路由");
        showTitle();
        addContentView(R.layout.activity_router);
        initIntent();
        initViews();
        loadList();
    }

    @Override
    protected void onDestroy() {
        // clear disposes every pending request, so none delivers results to a destroyed activity.
        mDisposables.clear();
        super.onDestroy();
    }

    private void initIntent() {
        Intent intent = getIntent();
        this.floorId = intent.getStringExtra("floorId");
        this.roomId = intent.getStringExtra("roomId");
        this.deviceUuid = intent.getStringExtra("deviceUuid");
    }

    private void initViews() {
        mRouterOne = (TextView) findViewById(R.id.routerOne);
        mRouterTwo = (TextView) findViewById(R.id.routerTwo);
        mRouterThree = (TextView) findViewById(R.id.routerThree);
        mRouterFour = (TextView) findViewById(R.id.routerFour);
        mSpeedBtn = (Button) findViewById(R.id.speedBtn);
        mSpeedBtn.setOnClickListener(v -> showDialog());
        mSelectDeviceTv = (TextView) findViewById(R.id.selectDeviceTv);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new RouterAdapter(null, this);
        mListView.setAdapter(mAdapter);
        // The position indexes straight into the adapter's list, because getItem returns only the
        // position.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (null != mAdapter) {
                deviceInfo = mAdapter.getDeviceInfos().get(position);
                mSelectDeviceTv.setText(deviceInfo.getDeviceName());
                getDeviceRouter();
            }
        });
        findViewById(R.id.setRouter).setOnClickListener(v-> setDeviceRouter());
        findViewById(R.id.getRouter).setOnClickListener(v-> getDeviceRouter());
    }

    /**
     * Preselects the option whose text plus unit equals the button text. When no option matches,
     * the loop ends with i equal to mSpeeds.length, which becomes -1 so no item is checked, for
     * example while the button still shows its initial text.
     */
    private void showDialog() {
        int i;
        for (i = 0; i < mSpeeds.length; i++) {
            String speed = mSpeeds[i] + unit;
            if ((speed).equals(mSpeedBtn.getText().toString())) {
                break;
            }
        }
        if(i >= mSpeeds.length) {
            i = -1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择速率:"+unit);
        // which indexes mSpeeds; choosing "9.6" sets the button to "9.6Kbit/s".
        builder.setSingleChoiceItems(mSpeeds, i, (dialog, which) -> {
            mSpeedBtn.setText(mSpeeds[which]+unit);
            dialog.dismiss();
        });
        builder.show();
    }

    private void setDeviceRouter() {
        if (deviceInfo == null) {
            showTip("请选择设置路由的设备");
            return;
        }
        String speed = mSpeedBtn.getText().toString().trim();
        // Rejects an empty label, the literal "请选择" and "0Kbit/s", so that only a rate picked from
        // the dialog is sent.
        if(TextUtils.isEmpty(speed) || "请选择".equals(speed) || "0Kbit/s".equals(speed)) {
            showTip("请您选择路由速率");
            return;
        }

        RouterInfo routerInfo = new RouterInfo();
        routerInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        routerInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        routerInfo.setFloorId(floorId);
        routerInfo.setRoomId(roomId);
        routerInfo.setDeviceUuid(deviceUuid);
        routerInfo.setDestinationDeviceUuid(deviceInfo.getDeviceUuid());
        routerInfo.setRouteSpeed(mSpeedBtn.getText().toString().trim().replace(unit, ""));
        // Always four entries, in field order, with an empty field sent as "0": fields "12", "",
        // "7", "" give ["12", "0", "7", "0"].
        List<String> list = new ArrayList<>(4);
        try {
            String nodeOne = mRouterOne.getText().toString().trim();
            if(!TextUtils.isEmpty(nodeOne)) {
                list.add(nodeOne);
            } else {
                list.add("0");
            }
            String nodeTwo = mRouterTwo.getText().toString().trim();
            if(!TextUtils.isEmpty(nodeTwo)) {
                list.add(nodeTwo);
            } else {
                list.add("0");
            }
            String nodeThree = mRouterThree.getText().toString().trim();
            if(!TextUtils.isEmpty(nodeThree)) {
                list.add(nodeThree);
            } else {
                list.add("0");
            }
            String nodeFour = mRouterFour.getText().toString().trim();
            if(!TextUtils.isEmpty(nodeFour)) {
                list.add(nodeFour);
            } else {
                list.add("0");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        routerInfo.setRouteNodes(list);

        // The loading dialog is shown in onCustomSubscribe, and doFinally hides it whether the
        // call succeeds or fails.
        RetrofitUtil.getInstance()
                .createGatewayApi().setDeviceRouter(routerInfo)
                .map(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> hideLoading())
                .subscribe(new DefaultGlobalObserver<CompletableSource>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        mDisposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(CompletableSource completableSource) {
                        showTip("设置路由成功");
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showTip("设置路由失败");
                    }
                });
    }

    /**
     * Reads the route in two steps run by RxBaseDaleyRetryHandlerV2: o1 is getDeviceRouter, and
     * o2, getRouterStatus, is the second action, configured with setSecondDelay(2000), five
     * retries and retry code "4384". The loading dialog is shown here directly and hidden through
     * setDoFinally.
     */
    private void getDeviceRouter() {
        if (deviceInfo == null) {
            showTip("请选择获取路由的设备");
            return;
        }
        RouterInfo routerInfo = new RouterInfo();
        routerInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        routerInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        routerInfo.setFloorId(floorId);
        routerInfo.setRoomId(roomId);
        routerInfo.setDeviceUuid(deviceUuid);
        routerInfo.setDestinationDeviceUuid(deviceInfo.getDeviceUuid());

        GatewayApi api = RetrofitUtil.getInstance().createGatewayApi();
        Observable o1 = api.getDeviceRouter(routerInfo);
        Observable<HttpResult<RouterInfo>> o2 = api.getRouterStatus(routerInfo);
        showLoading();
        RxBaseDaleyRetryHandlerV2<Object, RouterInfo> handler = RxBaseDaleyRetryHandlerV2.newInstance();
        handler.setFirstAction(o1);
        handler.setSecondAction(o2);
        handler.setSecondDelay(2000);
        handler.setSecondRetryTimes(5L);
        handler.setRetryCode("4384");
        handler.setDoFinally(()-> hideLoading());
        // Captures the device this request was made for, so that the reply can be checked against
        // the selection at the moment it arrives.
        final DeviceInfo requestedDevice = deviceInfo;
        handler.setResultObserver(new DefaultGlobalObserver<HttpResult<RouterInfo>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onCustomNext(HttpResult<RouterInfo> routerInfoHttpResult) {
                RouterInfo routerInfo = routerInfoHttpResult.getData();
                // Reference comparison: if the user tapped another row while waiting, the stale
                // reply is dropped and the fields keep the newer device's data.
                if(routerInfo != null && requestedDevice == deviceInfo) {
                    showTip("获取路由成功");
                    mSpeedBtn.setText(routerInfo.getRouteSpeed()+unit);
                    List<String> nodes = routerInfo.getRouteNodes();
                    // Expects at least four nodes and fills the fields in the same order that
                    // setDeviceRouter reads them.
                    mRouterOne.setText(nodes.get(0));
                    mRouterTwo.setText(nodes.get(1));
                    mRouterThree.setText(nodes.get(2));
                    mRouterFour.setText(nodes.get(3));
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                showTip("获取路由失败");
            }
        });
    }

    /**
     * Fetches the destination candidates using the account id, the selected home id and the
     * intent's device, floor and room ids as URL arguments, then hands the converted list to the
     * adapter.
     */
    private void loadList() {

        Map<String, String> urlArguments = new HashMap<>();
        HomeInfoDO homeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        urlArguments.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        urlArguments.put("homeId", homeInfoDO.getHomeId());
        urlArguments.put("deviceUuid", deviceUuid);
        urlArguments.put("floorId", floorId);
        urlArguments.put("roomId", roomId);
        RetrofitUtil.getInstance().createGatewayApi().getRouterList(urlArguments)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> hideLoading())
                .subscribe(new DefaultGlobalObserver<List<DeviceInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        mDisposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(List<DeviceInfo> deviceInfos) {
                        if(null != mAdapter) {
                            mAdapter.notify(deviceInfos);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showTip("加载列表失败");
                    }
                });
    }

    /**
     * Acts only when the dialog is attached and not hidden; dismissAllowingStateLoss lets it close
     * even after the activity state is saved, and nulling the field makes showLoading create a new
     * instance.
     */
    protected void hideLoading() {
        if (oomiLoadingDialog != null && oomiLoadingDialog.isAdded() && !oomiLoadingDialog.isHidden()) {
            oomiLoadingDialog.dismissAllowingStateLoss();
            oomiLoadingDialog.setLoadingListener(null);
            oomiLoadingDialog = null;
        }
    }

    /**
     * Keeps to one dialog under the tag "dialogLoading": the visible and added checks stop
     * overlapping requests from adding it twice, and showNow commits at once, so isAdded is
     * already true on the next call.
     */
    protected void showLoading() {
        if (oomiLoadingDialog == null) {
            oomiLoadingDialog = OomiLoadingHintDialog.newInstance(false);
        }
        if (!oomiLoadingDialog.isVisible() && !oomiLoadingDialog.isAdded()) {
            oomiLoadingDialog.showNow(getSupportFragmentManager(), "dialogLoading");
        }
    }

    /**
     * Shows each DeviceInfo's node id, name and sleep flag; it starts with a null list and gets
     * data only through notify.
     */
    private static class RouterAdapter extends BaseAdapter {
        private List<DeviceInfo> mList;
        private Context context;

        public RouterAdapter(List<DeviceInfo> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list, as before loadList returns, yields zero rows.
            return mList == null ? 0 : mList.size();
        }
        public List<DeviceInfo> getDeviceInfos() {
            return mList;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the DeviceInfo; callers read items through
            // getDeviceInfos instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its three views in a ViewHolder tag only when no recycled
            // view is offered.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_router, null);
                holder = new ViewHolder();
                holder.nodeId = convertView.findViewById(R.id.nodeId);
                holder.nodeName = convertView.findViewById(R.id.nodeName);
                holder.isSleep = convertView.findViewById(R.id.isSleep);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DeviceInfo deviceInfo = mList.get(position);
            holder.nodeId.setText(deviceInfo.getNodeId());
            holder.nodeName.setText(deviceInfo.getDeviceName());
            // A sleep value of "0" shows "否"; any other value shows "是".
            holder.isSleep.setText(deviceInfo.getSleepNode().equals("0") ? "否" : "是");
            return convertView;
        }

        /**
         * Replaces the list reference rather than copying it, then redraws the rows.
         */
        public void notify(List<DeviceInfo> deviceInfos) {
            this.mList = deviceInfos;
            notifyDataSetChanged();
        }

        static class ViewHolder {
            private TextView nodeId;
            private TextView nodeName;
            private TextView isSleep;
        }
    }
}
