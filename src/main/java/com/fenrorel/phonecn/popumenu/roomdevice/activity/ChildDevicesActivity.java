/*
 * Shows the child devices of a parent device passed in as a DeviceRoomViewModel. onCreate reads
 * that model, sets up the title bar and list, and then asks the gateway for children. The request
 * uses the account, the selected home, and the parent's floor, room and device uuid. The converted
 * and mapped items are appended to the adapter, and tapping one opens DeviceDetailsActivity with
 * that item. A loading indicator is shown from subscription until the request ends either way.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GetChildDeviceForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.OomiDeviceWithLocFunction;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChildDevicesActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvChildDevices;
    private ChildDeviceAdapter childDeviceAdapter;
    /**
     * Must be set before accessChildDevice runs, and must carry floor, room and device info,
     * because all three are dereferenced to build the request.
     */
    private DeviceRoomViewModel parentDeviceInfo;

    /**
     * The model travels through ActivityIntent, and getParentDeviceInfo reads it back with the
     * same helper and type.
     */
    public static void start(Activity context, @NonNull DeviceRoomViewModel deviceRoomViewModel) {
        ActivityIntent.startActivityWithData(context, ChildDevicesActivity.class ,deviceRoomViewModel);
    }
    private void getParentDeviceInfo(){
        parentDeviceInfo = ActivityIntent.getIntentData(this, DeviceRoomViewModel.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_devices);

        // Order matters: the model must be read before the request, and initView must create the
        // adapter before renderUI can receive data.
        getParentDeviceInfo();
        initView();
        accessChildDevice();
    }

    private void initView(){
        ((TextView)findViewById(R.id.textView_title)).setText(R.string.device_detail_config_child_device);

        findViewById(R.id.btn_func).setVisibility(View.GONE);

        findViewById(R.id.radioButton_back).setOnClickListener(this);

        childDeviceAdapter = new ChildDeviceAdapter(R.layout.item_child_device);

        rvChildDevices = findViewById(R.id.rv_child_devices);
        rvChildDevices.setLayoutManager(new LinearLayoutManager(this));
        rvChildDevices.setAdapter(childDeviceAdapter);
        // The tapped row is looked up by position in the adapter and passed unchanged to the
        // details screen.
        childDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceAndRoomItemInfo item = childDeviceAdapter.getItem(position);
            ActivityIntent.startActivityWithData(this, DeviceDetailsActivity.class, item);
        });
    }

    private void accessChildDevice(){
        GetChildDeviceForm form = new GetChildDeviceForm(AccountDOImpl.getLoginAccountAuid(),
                HomeInfoDOImpl.getSelectHomeId(),
                parentDeviceInfo.getFloorInfo().getFloorId(),
                parentDeviceInfo.getRoomInfo().getRoomId(),
                parentDeviceInfo.getDeviceInfo().getDeviceUuid());
        // OomiDeviceWithLocFunction is applied after the ioToMain transformer, so it runs on
        // whatever thread that transformer delivers on.
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .getChildDevices(form)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .map(new OomiDeviceWithLocFunction())
                .doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<List<DeviceAndRoomItemInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<DeviceAndRoomItemInfo> deviceAndRoomItemInfos) {
                        renderUI(deviceAndRoomItemInfos);
                    }

                    @Override
                    public void onCustomError(Throwable ex) {
                        showError(ex);
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    private void renderUI(List<DeviceAndRoomItemInfo> deviceAndRoomItemInfos){
        // addData appends to the adapter's list, so each delivery adds to whatever rows are
        // already there.
        childDeviceAdapter.addData(deviceAndRoomItemInfos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each row shows the device name and a channel line built from R.string.desc_channel, with a
     * divider under every row but the last.
     */
    public static class ChildDeviceAdapter extends BaseQuickAdapter<DeviceAndRoomItemInfo, BaseViewHolder>{
        public ChildDeviceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceAndRoomItemInfo item) {
            DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo != null) {
                Context context = helper.itemView.getContext();
                String s = context.getString(R.string.desc_channel, deviceInfo.getChannel());
                helper.setText(R.id.tv_child_name_name, deviceInfo.getDeviceName());
                helper.setText(R.id.tv_child_device_nick_name, context.getString(R.string.desc_channel, deviceInfo.getChannel()));
            } else {
                helper.setText(R.id.tv_child_name_name, "");
                helper.setText(R.id.tv_child_device_nick_name, "");
            }
            // The divider is hidden only on the last row: with 3 items, position 2 gives 3 != 3,
            // which is false, while positions 0 and 1 keep it.
            helper.setVisible(R.id.setting_item_line, getItemCount() != helper.getAdapterPosition() + 1);

        }
    }
}
