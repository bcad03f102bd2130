/*
 * Confirmation dialog that, on OK, finds the device resource of type "siren01" and sends it a
 * setProperty control request with property "dispair" set to "0". The resource id is looked up
 * once and cached in resId. The network result shows a toast, and success also dismisses the
 * dialog.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkCancel;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import java.util.ArrayList;
import java.util.List;

public class RemoveDoorBellButtonsDialog extends ModelDialogTitleOkCancel{
    private DeviceInfo devRs;
    /**
     * Cached after the first successful lookup, so later OK presses reuse it without scanning
     * again. Stays null when no resource matches.
     */
    private String resId;

    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }

    @Override
    public void onClickOk() {
        // devRs is dereferenced here, so setDevRs must be called before OK is pressed.
        if(resId == null){
            List<ResInfo> resInfoList = devRs.getResList();
            if (resInfoList != null) {
                // There is no break, so with several "siren01" resources the last one wins. For
                // example, types [siren01 A, light, siren01 B] leave resId as B.
                for (int i = 0; i < resInfoList.size(); i++) {
                    if(resInfoList.get(i).getResTypeId().equals("siren01")){
                        resId = resInfoList.get(i).getResId();
                    }
                }
            }
        }

        // If nothing matched, no request is sent and the dialog stays open.
        if(resId != null) removeDoorBellButtons();
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

    private void removeDoorBellButtons() {
        ResStatus resetBellButtons = new ResStatus();
        resetBellButtons.setProName("dispair");
        resetBellButtons.setValue("0");
        List<ResStatus> propertyList = new ArrayList<>();
        propertyList.add(resetBellButtons);

        DeviceControlV2 deviceControl = new DeviceControlV2();
        deviceControl.setFunctionName("setProperty");
        deviceControl.setProperty(propertyList);
        deviceControl.setServiceId(resId);
        // Unlike ConfigDeviceInfoDelegate, this takes the auid from the full login account object.
        deviceControl.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        RetrofitUtil.getInstance().createGatewayApi()
                .deviceControlV2(deviceControl)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>(){

                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        super.onCustomNext(result);
                        // The response can arrive after the dialog is detached. getString and
                        // getActivity need it attached, so the UI work is skipped otherwise.
                        if(RemoveDoorBellButtonsDialog.this.isAdded()){
                            OomiToast.showOomiToast(RemoveDoorBellButtonsDialog.this.getActivity(),
                                    RemoveDoorBellButtonsDialog.this.getString(R.string.set_succeed));
                            RemoveDoorBellButtonsDialog.this.dismiss();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if(RemoveDoorBellButtonsDialog.this.isAdded()){
                            OomiToast.showOomiToast(ErrorManager.convert(e,
                                    RemoveDoorBellButtonsDialog.this.getString(R.string.operation_failure)));
                        }
                    }
                });
    }
}
