/*
 * Dialog that lets the user choose which devices of one arming type to bypass, then saves the
 * choice to the gateway. The caller must pass the device data through setIqAndActionDeviceInfo
 * before the view is created. onViewCreated records each device's enable value, and tapping a row
 * then flips that value between TRUE_INT and FALSE_INT in the shared list. Done uploads the whole
 * list; on success it counts the FALSE_INT entries, broadcasts that count with the type, and
 * dismisses. Closing any other way restores the recorded values in onDestroyView.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceIqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceIqInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqAndActionDeviceFrom;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DeviceBypassDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used both as the broadcast action and as the key of the count extra.
     */
    private static final String SEND_NUM_ACTION = "BYPASS_DEVICES_NUM";
    /**
     * Extra key that carries the arming type the count belongs to.
     */
    private static final String BYPASS_DEVICES_TYPE = "BYPASS_DEVICES_TYPE";

    private RecyclerView bypassRlv;
    private TextView tvDesc;
    private ImageView bypassBack;
    private TextView bypassDone;

    private IqAndActionDeviceInfo iqAndActionDeviceInfo;
    private Integer type;
    private List<DeviceIqInfoForm> deviceIqInfoFormList;
    private List<DeviceIqInfo> deviceIqInfoList;
    /**
     * Enable values in list order, captured when the view is created and used to undo unsaved
     * toggles.
     */
    private List<Integer> originalEnables;
    /**
     * Set only after the gateway accepts the upload, which keeps onDestroyView from undoing the
     * saved values.
     */
    private boolean bypassSaved;

    private ContentActivity contentActivity;
    private DeviceBypassAdapter deviceBypassAdapter;

    private SecurityDialog securityDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so the dialog must be attached to a ContentActivity or this throws
        // ClassCastException.
        contentActivity = (ContentActivity) context;
    }

    public void setIqAndActionDeviceInfo(IqAndActionDeviceInfo iqAndActionDeviceInfo) {
        this.iqAndActionDeviceInfo = iqAndActionDeviceInfo;
    }

    @Override
    protected View initView() {
        return View.inflate(getActivity(), R.layout.fragment_device_bypass, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bypassBack = view.findViewById(R.id.arm_dialog_back);
        tvDesc = view.findViewById(R.id.arm_bypass_desc);
        bypassRlv = view.findViewById(R.id.arm_bypass_rlv);
        bypassDone = view.findViewById(R.id.arm_bypass_done);
        tvDesc.setText(Html.fromHtml(getString(R.string.oomi_bypassed_prompt)));
        bypassBack.setOnClickListener(this);
        bypassDone.setOnClickListener(this);
        // iqAndActionDeviceInfo must already be set at this point, or this call fails.
        type = iqAndActionDeviceInfo.getType();
        deviceIqInfoFormList = new ArrayList<>();
        // This list is shared with the adapter and later uploaded as-is. Toggles change these
        // entries in place and are undone when the dialog closes without a successful save.
        deviceIqInfoList = iqAndActionDeviceInfo.getDeviceList();
        originalEnables = new ArrayList<>();
        bypassSaved = false;
        // A null device list leaves the snapshot empty and the adapter showing no rows.
        if (deviceIqInfoList != null) {
            for (DeviceIqInfo info : deviceIqInfoList) {
                originalEnables.add(info.getEnable());
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contentActivity);
        bypassRlv.setLayoutManager(linearLayoutManager);
        bypassRlv.addItemDecoration(new ItemDecorationDivider20pix());
        deviceBypassAdapter = new DeviceBypassAdapter(contentActivity);
        deviceBypassAdapter.setDeviceIqInfoList(deviceIqInfoList);
        bypassRlv.setAdapter(deviceBypassAdapter);
        bypassRlv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), bypassRlv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // FALSE_INT becomes TRUE_INT and the row unselected; any other value, TRUE_INT
                // included, becomes FALSE_INT and the row selected. For example, a device at
                // TRUE_INT is bypassed after one tap and restored after a second tap.
                DeviceIqInfo deviceIqInfo = deviceIqInfoList.get(position);
                Integer enable = deviceIqInfo.getEnable();
                if (ConstantUtils.FALSE_INT == enable) {
                    view.setSelected(false);
                    deviceIqInfo.setEnable(ConstantUtils.TRUE_INT);
                } else {
                    view.setSelected(true);
                    deviceIqInfo.setEnable(ConstantUtils.FALSE_INT);
                }
                // Rebinds every row so the selected state comes from the new enable values rather
                // than only from the tapped view.
                deviceBypassAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Restores values by index up to the shorter of the two lists, and is skipped after a
        // successful save.
        if (!bypassSaved && deviceIqInfoList != null && originalEnables != null) {
            for (int i = 0; i < deviceIqInfoList.size() && i < originalEnables.size(); i++) {
                deviceIqInfoList.get(i).setEnable(originalEnables.get(i));
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arm_bypass_done:
                setBypassDevices();
                break;
            case R.id.arm_dialog_back:
                dismiss();
                break;
        }
    }

    private void setBypassDevices() {
        String hid = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        // Sends the full list, changed or not, together with this dialog's type.
        UpdateIqAndActionDeviceFrom deviceFrom = new UpdateIqAndActionDeviceFrom(auid, hid, type, deviceIqInfoList);
        RetrofitUtil.getInstance().createGatewayApi()
                .setBypassDevices(deviceFrom)
                .compose(RxUtil.ioToMain())
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {

                    @Override
                    protected void onStart(Disposable disposable) {
                        // Shows the loading dialog on subscription; doFinally hides it after
                        // success or failure.
                        DialogUtils.getInstance().showOomiDialog(contentActivity);
                    }

                    @Override
                    protected void onActionComplete() {
                        // Set before dismiss() so that onDestroyView keeps the saved values
                        // instead of restoring the old ones.
                        bypassSaved = true;
                        sendSelectNumBroadcast();
                        dismiss();
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        // The dialog stays open with the user's toggles kept, so Done can be
                        // tapped again.
                        OomiToast.showOomiToast(getString(R.string.oomi_bypassed_set_failed));
                    }
                });
    }

    private void sendSelectNumBroadcast() {
        // Counts the bypassed devices: four devices with enable values TRUE, FALSE, FALSE, TRUE
        // give 2.
        int selectNum = 0;
        for (DeviceIqInfo deviceIqInfo : deviceIqInfoList) {
            if (ConstantUtils.FALSE_INT == deviceIqInfo.getEnable()) {
                selectNum++;
            }
        }
        Intent intent = new Intent();
        intent.setAction(SEND_NUM_ACTION);
        intent.putExtra(SEND_NUM_ACTION, selectNum);
        intent.putExtra(BYPASS_DEVICES_TYPE, type);
        contentActivity.sendBroadcast(intent);
    }
}
