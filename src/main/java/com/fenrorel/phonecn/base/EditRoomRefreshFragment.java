/*
 * Base for screens that refresh after rooms are deleted, renamed or created, or after devices are
 * created. A receiver registered on mActivity in onCreate and removed in onDestroy turns three
 * broadcast actions into calls to empty hook methods that subclasses override. A failed create
 * notification shows an adding-failed toast instead of calling a hook. Subclasses supply their
 * view through initRefreshView and can look up a room's ID by name with getRoomID.
 */
package com.fenrorel.phonecn.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.dalraria.ui.OomiToast;

import java.util.List;

import litepal.crud.DataSupport;

/**
 * 编辑Room（删除，修改）刷新界面基类
 */

public abstract class EditRoomRefreshFragment extends BaseFragment
{
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private EditRoomRefreshBroadcast refreshBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtil.getInstance().d("FTphone_log_key_register_"," modify room or device broadcast register");
        refreshBroadcast = new EditRoomRefreshBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_DELETE");
        intentFilter.addAction("ACTION_ROOM_RENAME_SUCCEED_MESSAGE");
        intentFilter.addAction("ACTION_RSI_CREATE");
        // Registration spans onCreate to onDestroy, so hooks can run while the fragment has no
        // view.
        mActivity.registerReceiver(refreshBroadcast, intentFilter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Exceptions, for example when the receiver is no longer registered, are ignored so
        // teardown continues.
        try
        {
            LogUtil.getInstance().d("FTphone_log_key_register_"," modify room or device broadcast unregisterReceiver");
            mActivity.unregisterReceiver(refreshBroadcast);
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
     * Hooks are empty by default, so a screen overrides only the events it reacts to. They run on
     * the main thread, because registration passes no handler.
     */
    protected void deleteRoomSucceed()
    {

    }

    protected void renameRoomSucceed()
    {

    }

    protected void addRoomSucceed()
    {

    }

    protected void addDeviceSucceed()
    {

    }

    /**
     * Returns the ID of the first RoomInfo whose roomName equals room, or null when room is null
     * or no row matches. With duplicate names, only the first row returned is used.
     */
    protected String getRoomID(String room)
    {
        String roomID = null;

        if(null != room)
        {
            List<RoomInfo> infos = DataSupport.where("roomName=?", room).find(RoomInfo.class);

            if(null != infos && !infos.isEmpty())
            {
                roomID = infos.get(0).getRoomID();
            }
        }


        LogUtil.getInstance().d("FTphone_log_key_register_roomID"," roomID : " + roomID);
        return roomID;
    }

    private class EditRoomRefreshBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            switch (action)
            {
                case "ACTION_RSI_DELETE":
                    FTSDKRSINotifaction rsi = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");


                    // Only successful room deletions reach the hook. Failures and other types,
                    // such as devices, are dropped without notice.
                    if(rsi.status && "Room".equals(rsi.type))
                    {
                        LogUtil.getInstance().d("FTphone_log_key_register_room","delete room ");
                        deleteRoomSucceed();
                    }

                    break;

                case "ACTION_RSI_CREATE":

                    FTSDKRSINotifaction rsi_new = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");

                    // A success of type Room calls addRoomSucceed, a success of type Device calls
                    // addDeviceSucceed, and any other type does nothing. Any failure, whatever its
                    // type, shows the adding-failed toast.
                    if(rsi_new.status)
                    {
                        if("Room".equals(rsi_new.type))
                        {
                            LogUtil.getInstance().d("FTphone_log_key_register_","add room ");
                            addRoomSucceed();
                        }else if("Device".equals(rsi_new.type))
                        {
                            addDeviceSucceed();
                        }
                    }else
                    {
                        OomiToast.showOomiToast(mActivity,getString(R.string.adding_failed));
                    }

                    break;

                // No extra is read, so the hook learns only that some rename succeeded.
                case "ACTION_ROOM_RENAME_SUCCEED_MESSAGE":

                    renameRoomSucceed();
                    break;

            }
        }
    }
}
