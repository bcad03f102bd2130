/*
 * Builds a request from the view model's identifiers and the given mote forms, stamps each form
 * with the home id and device uuid, and returns a Completable built on the gateway API's
 * setCustomControlInfo call. The view model must already hold auid, homeId and deviceUuid, because
 * they are copied when update is called.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util;

import com.fenrorel.ftnetworklibrary.linklevel.UpdateMoteInfoFrom;
import com.fenrorel.ftnetworklibrary.request.model.MoteInfoForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallMoteViewModel;

import io.reactivex.Completable;

import java.util.List;

public class UpdateWallSwitchHelper {

    public static Completable update(WallMoteViewModel wallMoteViewModel, List<MoteInfoForm> moteInfoFormList) {
        UpdateMoteInfoFrom param = new UpdateMoteInfoFrom();
        param.setAuid(wallMoteViewModel.getAuid());
        param.setHomeId(wallMoteViewModel.getHomeId());
        param.setDeviceUuid(wallMoteViewModel.getDeviceUuid());
        param.setMotes(moteInfoFormList);

        // The forms are changed in place when update is called, not when the Completable is
        // subscribed, so the caller's objects change too. A null list skips the loop and is passed
        // on as null.
        if (null != moteInfoFormList) {
            for (MoteInfoForm form : moteInfoFormList) {
                form.setHomeId(wallMoteViewModel.getHomeId());
                form.setDeviceUuid(wallMoteViewModel.getDeviceUuid());
            }
        }

        return RetrofitUtil.getInstance().createGatewayApi().setCustomControlInfo(param).flatMapCompletable(new OomiHttpNoDataFunction());
    }

}
