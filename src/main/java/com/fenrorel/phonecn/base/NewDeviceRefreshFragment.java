/*
 * Base for screens that refresh when a room is created or a device has been added. A receiver
 * registered on FTManagers.context in onCreate and removed in onDestroyView turns two broadcast
 * actions into calls to the empty addRoomSucceed and addDeviceSucceed hooks. It shows an
 * adding-failed toast for a failed create notification. Subclasses supply their view through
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
 * 设备配网刷新界面
 */

public abstract class NewDeviceRefreshFragment extends BaseFragment
{
    /**
     * Kept so that onDestroyView unregisters the same instance that onCreate registered.
     */
    private NewDeviceRefreshBroadcast refreshBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtil.getInstance().d("FTphone_log_key_register_"," modify room or device broadcast register");
        refreshBroadcast = new NewDeviceRefreshBroadcast();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_ADD_DEVICE_SUCCEED_MESSAGE");

        // Registered on FTManagers.context rather than mActivity, so unregistering has to use that
        // same context.
        FTManagers.context.registerReceiver(refreshBroadcast, intentFilter);
    }

    @Override
    public void onDestroyView()
    {

        super.onDestroyView();

        // Exceptions, such as those from unregistering a receiver that is not registered, are
        // swallowed.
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





    protected void addRoomSucceed()
    {

    }

    protected void addDeviceSucceed()
    {

    }

    /**
     * Returns the ID of the first RoomInfo named room, or null when room is null or nothing
     * matches.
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

    private class NewDeviceRefreshBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            switch (action)
            {

                case "ACTION_RSI_CREATE":

                    FTSDKRSINotifaction rsi_new = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");

                    // A successful create reaches a hook only for type Room, and successful
                    // creates of other types do nothing. Device additions reach addDeviceSucceed
                    // through ACTION_ADD_DEVICE_SUCCEED_MESSAGE instead. Any failed create shows
                    // the toast.
                    if(rsi_new.status)
                    {
                        if("Room".equals(rsi_new.type))
                        {
                            LogUtil.getInstance().d("FTphone_log_key_register_","add room ");
                            addRoomSucceed();
                        }

                    }else
                    {
                        // The toast uses the context handed to the receiver, not mActivity.
                        OomiToast.showOomiToast(context,getString(R.string.adding_failed));
                    }

                    break;

                case "ACTION_ADD_DEVICE_SUCCEED_MESSAGE":

                    // No extra is read, so every such broadcast counts as a success, unlike
                    // RoomAndDeviceRefreshFragment, which checks a Boolean flag.
                    NewDeviceRefreshFragment.this.addDeviceSucceed();

                    break;

            }


        }
    }
}
