/*
 * When created, checks a fixed list of thirteen permissions. If any one is missing, it requests
 * the whole list at once through the host activity. The result callback only works out whether all
 * were granted. The same array literal appears twice, so the check and the request must be edited
 * together.
 */
package com.dalraria.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class EZPermissionFragment extends Fragment {
    /**
     * Uses the full class name, package included, as the log tag.
     */
    private String TAG =this.getClass().getName();
    /**
     * The result callback compares the request code with this value, so it must match the one
     * passed to requestPermissions.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //申请权限

        if (!checkPermissionAllGranted(new String[]{
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
        })){


            //只要有一个权限没有被授予, 则直接动态申请权限
            Log.d(TAG, "onCreate:申请所有权限");
            // The whole list is requested even if only one permission is missing. The system
            // prompts only for runtime permissions not yet granted, and it grants normal ones such
            // as INTERNET without asking.
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
            }, MY_PERMISSION_REQUEST_CODE);

        }else{
            Log.d(TAG, "onCreate: 拥有所有权限");
        }
    }

    /**
     * The method needs getActivity() to be non-null. That holds in onCreate, because the fragment
     * is attached by then.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(),permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        // An empty array finds nothing denied and returns true.
        return true;
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // 检查是否全部授予，结果未被使用
            boolean allPermissionGranted = true;
            // An interrupted request delivers an empty grantResults, which leaves the flag true.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionGranted = false;
                    break;
                }
            }
        }
    }
}
