/*
 * Listens for room and device loading results, scene loading and pushed messages, and passes each
 * intent unchanged to a callback. The receiver is registered on the host activity in onCreate and
 * unregistered in onDestroy.
 */
package com.fenrorel.phonecn.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class OperationFragment extends Fragment {

    private RefreshReceiver refreshReceiver = new RefreshReceiver();
    private RefreshStateCallBack refreshStateCallBack ;

    public interface RefreshStateCallBack{
       void refreshStateCallBack(Intent intent);
    }

    public OperationFragment(){
        super();
    }

    @SuppressLint("ValidFragment")
    public OperationFragment(RefreshStateCallBack refreshStateCallBack){
        // Without this constructor the callback stays null, and RefreshReceiver drops every
        // broadcast.
        this.refreshStateCallBack = refreshStateCallBack ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        registerReceiver(refreshReceiver , "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING",
                "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING_ERROR",
                "ACTION_MESSAGE_PUSH",
                "ACTION_SCENEINFO_FINISHED_LOADING");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the call is wrapped and
        // either outcome is only printed.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
            System.out.println("广播 加载房间数据断开");
        }catch (Exception e){
            System.out.println("广播 加载房间数据错误断开");
        }
    }

    /**
     * Adds every given action to one filter, so a single receiver registration covers them all.
     */
    private void registerReceiver(BroadcastReceiver receiver , String ... actions){
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        getActivity().registerReceiver(receiver , intentFilter);
    }



    public class RefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(refreshStateCallBack==null) return ;
            refreshStateCallBack.refreshStateCallBack(intent);
        }

    }



}
