/*
 * Base for screens that refresh after room deletions, renames and creations, and after device
 * additions. A receiver registered on FTManagers.context in onCreate and removed in onDestroy maps
 * four broadcast actions onto empty hooks that subclasses override. It shows an adding-failed
 * toast when a device addition reports failure. Subclasses supply their view through
 * initRefreshView and can resolve a room name to its ID with getRoomID.
 */
package com.fenrorel.phonecn.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.dalraria.ui.OomiToast;

import java.util.List;

import litepal.crud.DataSupport;

/**
 * Room And Device 刷新界面
 */

public abstract class RoomAndDeviceRefreshFragment extends BaseFragment
{
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private RoomAndDeviceRefreshBroadcast refreshBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtil.getInstance().d("FTphone_log_key_register_"," modify room or device broadcast register");
        refreshBroadcast = new RoomAndDeviceRefreshBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_DELETE");
        intentFilter.addAction("ACTION_ROOM_RENAME_SUCCEED_MESSAGE");
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_ADD_DEVICE_SUCCEED_MESSAGE");

        // Registered on FTManagers.context rather than mActivity, and kept from onCreate to
        // onDestroy, so hooks can run while the fragment has no view.
        FTManagers.context.registerReceiver(refreshBroadcast, intentFilter);
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();

        // Failures, such as the receiver already being unregistered, are ignored.
        try
        {
            LogUtil.getInstance().d("FTphone_log_key_register_"," modify room or device broadcast unregisterReceiver");
            FTManagers.context.unregisterReceiver(refreshBroadcast);
        } catch (Exception e)
        {

        }

    }

    @Override
    protected View initView()
    {
        return initRefreshView();
    }

    protected abstract View initRefreshView();



    /**
     * Hooks default to no-ops. They run on the main thread, because registration passes no
     * handler.
     */
    protected void deleteRoomSucceed()
    {

    }

    protected void renameRoomSucceed()
    {

    }

    protected void addNewRoomSucceed()
    {

    }

    protected void addDeviceSucceed()
    {

    }

    /**
     * Returns the ID of the first RoomInfo with the given name, or null when the name is null or
     * nothing matches.
     */
    protected String getRoomID(String room)
    {
        String roomID = null;

        if(null != room)
        {
            List<RoomInfo> infos = DataSupport.where("roomName=?", room).find(RoomInfo.class);

            if(null != infos&& !infos.isEmpty())
            {
                roomID = infos.get(0).getRoomID();
            }
        }


        LogUtil.getInstance().d("FTphone_log_key_register_roomID"," roomID : " + roomID);
        return roomID;
    }

    private class RoomAndDeviceRefreshBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            switch (action)
            {
                case "ACTION_RSI_DELETE":
                    FTSDKRSINotifaction rsi = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");


                    // Only successful room deletions call the hook. Device deletions and failures
                    // do nothing.
                    if(rsi.status && "Room".equals(rsi.type))
                    {
                        LogUtil.getInstance().d("FTphone_log_key_register_room","delete room ");
                        deleteRoomSucceed();
                    }

                    break;

                case "ACTION_RSI_CREATE":

                    FTSDKRSINotifaction rsi_new = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");

                    // Here a failed create shows no toast, and successful creates of types other
                    // than Room are ignored.
                    if(rsi_new.status && "Room".equals(rsi_new.type))
                    {
                        LogUtil.getInstance().d("FTphone_log_key_register_","add room ");
                        addNewRoomSucceed();
                    }

                    break;

                case "ACTION_ADD_DEVICE_SUCCEED_MESSAGE":

                    // The extra is cast and unboxed directly, so the sender has to put a Boolean
                    // under EXTRA_ADD_DEVICE_SUCCEED_MESSAGE. True calls addDeviceSucceed and
                    // false shows the toast.
                    boolean isSucceed = (Boolean) intent.getSerializableExtra("EXTRA_ADD_DEVICE_SUCCEED_MESSAGE");
                    if(isSucceed)
                    {
                        RoomAndDeviceRefreshFragment.this.addDeviceSucceed();

                    }else
                    {
                        OomiToast.showOomiToast(mActivity,getString(R.string.adding_failed));
                    }

                    break;

                // No extra is read, so the hook is told only that some rename succeeded.
                case "ACTION_ROOM_RENAME_SUCCEED_MESSAGE":

                    renameRoomSucceed();
                    break;

            }


        }
    }
}
