/*
 * Activity that asks for runtime permissions in sequence: camera first, then the fine and coarse
 * location permissions. The location check runs after the camera result arrives, or at once when
 * camera access is already granted, so the two system prompts never overlap. Results are told
 * apart by request code, logged, and then passed to the superclass handler.
 */
package com.fenrorel.phonecn.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.activity.BroadcastReceiverActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends BroadcastReceiverActivity
{

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int OOMI_PERMISSIONS_REQUEST_LOCATION = 0;
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;
    private final int OOMI_PERMISSIONS_REQUEST_BLUETOOTH = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //检查摄像头权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, OOMI_PERMISSIONS_REQUEST_CAMERA);
            FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions","requestPermissions");
        }
        else
        {
            FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions","已有开启摄像头权限");
            openandSearch();
        }
    }
    /**
     * 检测位置权限
     *
     * @return 是否已有全部位置权限
     */
    private boolean openandSearch()
    {

        // Gathers only the location permissions not yet granted and requests them together with
        // code 0. For example, fine missing and coarse granted gives a one-item request and
        // returns false; when both are granted nothing is requested and it returns true.
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            FTLogUtil.getInstance().d("FTphone_log_keylocation_Permissions","ACCESS_FINE_LOCATION");
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            FTLogUtil.getInstance().d("FTphone_log_keylocation_Permissions","ACCESS_COARSE_LOCATION");
        }

        if (permissionList.size() > 0)
        {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), OOMI_PERMISSIONS_REQUEST_LOCATION);
            FTLogUtil.getInstance().d("FTphone_log_keylocation_Permissions","requestPermissions_LOCATION");
            return false;
        }
        else
        {
            return true;
        }
    }

    private void checkBlueTooth()
    {
        // Requests BLUETOOTH_PRIVILEGED under code 2 when it is not granted; otherwise it only
        // logs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_PRIVILEGED) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_PRIVILEGED}, OOMI_PERMISSIONS_REQUEST_BLUETOOTH);

            FTLogUtil.getInstance().d("FTphone_log_keyBluetooth_Permissions", "Bluetooth request Permissions");
        }
        else
        {
            FTLogUtil.getInstance().d("FTphone_log_keyBluetooth_Permissions", "已有开启Bluetooth权限");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == OOMI_PERMISSIONS_REQUEST_CAMERA)
        {
            // An empty result array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission open");
            }
            else
            {
                FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission Denied");
            }
            // The location check runs whether the camera was granted or denied.
            openandSearch();
        }
        else if (requestCode == OOMI_PERMISSIONS_REQUEST_LOCATION)
        {
            boolean hasPermission = false;
            // The array size matches the request built by openandSearch: with one permission it
            // must be granted, with two both must be; for example granted and denied gives false.
            if (permissions.length == 1)
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    hasPermission = true;
                }
            }
            else if (permissions.length == 2)
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    hasPermission = true;
                }
            }
            if (hasPermission)
            {
                FTLogUtil.getInstance().d("FTphone_log_keylocation_Permissions", "Permission succeed");
            }
            else
            {
                FTLogUtil.getInstance().d("FTphone_log_keylocation_Permissions", "Permission Denied");
            }
        }
        else if (requestCode == OOMI_PERMISSIONS_REQUEST_BLUETOOTH)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                FTLogUtil.getInstance().d("FTphone_log_keyBluetooth_Permissions", "Bluetooth Permission open");
            }
            else
            {
                FTLogUtil.getInstance().d("FTphone_log_keyBluetooth_Permissions", "Bluetooth Permission Denied");
            }
        }
        // Runs after the local handling for every request code, so the superclass also sees each
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }





    @Override
    protected void reInitView()
    {

    }
}
