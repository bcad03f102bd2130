/*
 * Fetches the device list from the EZ open SDK on a background thread and passes it to an optional
 * listener on the main thread. doInBackground stores the list in a field as well as returning it,
 * so getEZDeviceInfo returns null until a fetch has succeeded.
 */
package com.dalraria.util;

import android.os.AsyncTask;
import android.util.Log;

import com.dalraria.application.EZApplication;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class NetGetEZdeviceAndEZCamerarTools extends AsyncTask<Void,Void,List<EZDeviceInfo>> {

    private List<EZDeviceInfo> result;
    private NetGetEZdeviceAndEZCamerarImp netGetEZdeviceAndEZCamerarImp;

    public NetGetEZdeviceAndEZCamerarTools(NetGetEZdeviceAndEZCamerarImp netGetEZdeviceAndEZCamerarImp) {
        this.netGetEZdeviceAndEZCamerarImp = netGetEZdeviceAndEZCamerarImp;
    }

    public List<EZDeviceInfo> getEZDeviceInfo() {
        return result;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(Void... params) {
        try {
            // Requests page 0 with a page size of 100, so one run returns at most 100 devices.
            result = EZApplication.getOpenSDK().getDeviceList(0, 100);
            return result;
        } catch (BaseException e) {
            Log.e("GifHeaderParser", "doInBackground: getDeviceList failed", e);
        }
        // Failure returns null, and onPostExecute then passes null to the listener as the error
        // signal.
        return null;
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> ezDeviceInfos) {
        super.onPostExecute(ezDeviceInfos);
        if (ezDeviceInfos != null){
            Log.d("GifHeaderParser", "onPostExecute: 萤石数据回来了");
        }
        // The listener is called on success and on failure; only the null check on the list tells
        // the two apart.
        if (netGetEZdeviceAndEZCamerarImp != null){
            netGetEZdeviceAndEZCamerarImp.ezDeviceAndEzCamerarData(ezDeviceInfos);
        }
    }

    public interface NetGetEZdeviceAndEZCamerarImp {
        void ezDeviceAndEzCamerarData(List<EZDeviceInfo> EZDeviceAndEZCamerarDtata);
    }

}
