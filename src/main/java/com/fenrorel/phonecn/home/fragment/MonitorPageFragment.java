/*
 * Shows the monitor page: a tab strip of room environment pages, the current arm state with its
 * icon, a camera thumbnail and a pull-to-refresh scroll view. initView builds the views, registers
 * a broadcast receiver and hooks the host's arm callback. Each
 * "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING" broadcast runs initData, which rebuilds roomList with
 * a synthetic "All" entry at index 0 and attaches a new adapter; roomList is shared by the adapter
 * and onPageSelected. A pull refresh is allowed at most once per 40 seconds and starts the
 * inherited timer; either the timer's timeOut or a "STOP_REFRESH" broadcast ends the spinner
 * through refreshStop.
 */
package com.fenrorel.phonecn.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.linklevel.entities.ResInfoByCondition;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.activity.camera.CarmeraActivity;
import com.fenrorel.phonecn.activity.camera.CarmeraVideoHistoryListActivity;
import com.fenrorel.phonecn.base.TimerFragment;
import com.fenrorel.phonecn.dialog.DevicesNotSupportPlayVideoDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.view.CustomViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.fenrorel.util.UtilsSharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class MonitorPageFragment extends TimerFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener, ViewPager.OnPageChangeListener {
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager customViewPager;
    /**
     * After initData, index 0 is the "All" entry with ID "-1", and each index matches the tab and
     * pager page at the same position.
     */
    private List<RoomInfo> roomList;
    private MyPagerAdapter adapter;
    private PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;
    private OnMonitorPullRefreshListener refreshListener;
    public static boolean isRefreshDevice = true ;
    /**
     * Holds only the fragment most recently created by getItem; each call overwrites it.
     */
    private RoomEnvFragment envFragment;
    private ImageView armIco ;
    private TextView armPrompt ;
    /**
     * Last known arm state: read from preferences key "securityArm" (default "DISARM"), replaced
     * by the arm callback, and redrawn in onResume.
     */
    private String ARM_NAME  ;
    private ImageView videoPlay;
    private ImageView ic_camera_history_list;
    private RelativeLayout video_layout;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity , R.layout.fragment_monitor_page_layout , null);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.monitor_tabs_room_name);
        customViewPager = (CustomViewPager) view.findViewById(R.id.monitor_tabs_room_container);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.monitor_pull_to_refresh_scrollview);
        // Only a pull down from the top of the scroll view starts onRefresh.
        refreshScrollView.setMode(PullToRefreshBase. Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        scrollView = refreshScrollView.getRefreshableView();
        // Registered on the strip rather than the pager; once initData calls setViewPager, the
        // strip passes page changes on to this fragment.
        tabStrip.setOnPageChangeListener(this);
        armIco = (ImageView)view.findViewById(R.id.monitor_security_icon);
        armPrompt = (TextView)view.findViewById(R.id.monitor_security_text);
        videoPlay = (ImageView)view.findViewById(R.id.item_img_pic);
        ic_camera_history_list = (ImageView)view.findViewById(R.id.ic_camera_history_list);
        ic_camera_history_list.setOnClickListener(this);
        video_layout = (RelativeLayout)view.findViewById(R.id.item_video_layout);
        video_layout.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING");
        intentFilter.addAction("STOP_REFRESH") ;
        // Unregistered in onDestroy; until then every matching broadcast reaches this fragment.
        mActivity.registerReceiver(refreshBroadcastReceiver, intentFilter);
        // roomList is created here, so a loading broadcast handled before initView would fail in
        // initData.
        roomList = new ArrayList<>();
        ((ContentActivity)mActivity).setArmSucceedCallBack(armSucceedCallBack);
        ARM_NAME = UtilsSharedPreferences.getStr(mActivity , "securityArm" ,"DISARM");
        setArmItem(ARM_NAME);
        return view;
    }




    @Override
    public void onResume() {
        super.onResume();
        setArmItem(ARM_NAME);
        refreshVideoImage();
    }

    private BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("STOP_REFRESH")) {
                refreshStop();
            } else if ("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING".equals(intent.getAction())) {
                // Each finished load rebuilds the whole room list and pager, then closes the
                // host's wait dialog.
                initData();
                ((ContentActivity) mActivity).hideWaitDialog();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // swallowed so onDestroy always completes.
            mActivity.unregisterReceiver(refreshBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // Clearing first stops repeat loads from piling up rooms; if the filter returns Kitchen
        // and Bedroom, the list becomes All, Kitchen, Bedroom at positions 0 to 2.
        roomList.clear();
        roomList.addAll(DeviceFiltrateUtil.getMonitorRoomList());
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomID("-1");
        roomInfo.setRoomName("All");
        roomList.add(0, roomInfo);
        refreshVideoImage();
        customViewPager.setScanScroll(false);
        // A fresh adapter on each load makes the pager ask again for the count, titles and item
        // IDs.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        customViewPager.setAdapter(adapter);
        // Converts 4dp into pixels for the current screen; at density 2.0 the page margin is 8px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        customViewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(customViewPager);
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
        // The check runs after a one-second delay on the refresh view's handler.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Do work to refresh the list here.
                if (checkNet() && ContentActivity.isP2PConnect && isFastRefresh()) {
                    // Requests go out only if the inherited timer starts; its expiry later calls
                    // timeOut.
                    boolean onStartTimerSucc = onStartTimer();
                    if (onStartTimerSucc) {
                        if (refreshListener != null) {
                            refreshListener.beginPullRefresh();
                        }
                        getMonitorData();
                    }
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        }, 1000);
    }

    public void refreshVideoImage(){
        // Either may be missing: no thumbnail has been captured yet, or the view is not built yet.
        if (ContentActivity.bitmapThumbnail!=null&&videoPlay!=null) {
            videoPlay.setImageBitmap(ContentActivity.bitmapThumbnail);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.item_video_layout){
            try{

                String cpu1 = android.os.Build.CPU_ABI;
                Log.d("MonitorVideo", "onClick: "+cpu1);
                // Only the 32-bit ARM ABIs open the camera screen; any other primary ABI gets the
                // unsupported-device dialog, and any exception is swallowed.
                if ("armeabi-v7a".equals(cpu1)||"armeabi".equals(cpu1)){
                    ActivityIntent.startActivitys(mActivity, CarmeraActivity.class);
                }else {
                    DevicesNotSupportPlayVideoDialog dialog = new DevicesNotSupportPlayVideoDialog();
                    dialog.show(getActivity().getSupportFragmentManager(),"");
                    Log.d("MonitorVideo", "Cpu 类型不支持"+cpu1);
                }
            }catch(Exception e){

            }

        }else if (v.getId() == R.id.ic_camera_history_list){
            ActivityIntent.startActivitys(mActivity , CarmeraVideoHistoryListActivity.class);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.getInstance().e("FTphone_log_keyMonitorItemView", "==onPageSelected==  " + position);
        Intent intent = new Intent("ACTION_MONITOR_ROOM_ID");
        // Tells other receivers which room is shown; page 0 sends "-1", and the position goes as a
        // string.
        intent.putExtra("EXTRA_MONITOR_ROOM_ID", roomList.get(position).getRoomID());
        intent.putExtra("EXTRA_MONITOR_ROOM_POSITION", position + "");
        mActivity.sendBroadcast(intent);

        // The "All" page requests every device's monitor state; any other page requests only its
        // own room's state.
        if (position == 0) {
            FTP2PCMD.getAllDevMonitorState();
        } else {
            // A size above 1 means at least one real room exists beside the "All" entry.
            if (roomList != null && !roomList.isEmpty() && roomList.size() > 1) {
                ResInfoByCondition bean = new ResInfoByCondition();
                bean.setRoomId(roomList.get(position).getRoomID());
                FTP2PCMD.getRoomMonitor(bean);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return roomList.get(position).getRoomName();
        }

        @Override
        public int getCount() {
            return roomList.size();
        }

        @Override
        public long getItemId(int position) {
            // Keyed by room ID and position so a changed room list creates new pages.
            long roomHash = String.valueOf(roomList.get(position).getRoomID()).hashCode();
            // The room ID's hash goes into the upper 32 bits and the position into the lower 32; a
            // hash of 5 at position 2 gives 5 × 4294967296 + 2 = 21474836482.
            return (roomHash << 32) | (position & 0xffffffffL);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment stored for the item ID
            // above, so a new ID yields a new RoomEnvFragment.
            envFragment = RoomEnvFragment.newInstance(position , roomList.get(position).getRoomID());

            return envFragment;
        }
    }

    public void setOnMonitorPullRefreshListener(OnMonitorPullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void timeOut() {
        if (refreshListener != null) {
            refreshListener.timeOutRefresh();
        }
        refreshStop();
    }

    public interface OnMonitorPullRefreshListener {

        public void beginPullRefresh();
        public void timeOutRefresh();
    }
    /**
     * Shared by the "STOP_REFRESH" broadcast and timeOut; it ends the spinner and cancels the
     * timer together, so a finished refresh cannot time out later.
     */
    private void refreshStop() {
        if (refreshScrollView != null) {
            refreshScrollView.onRefreshComplete();
            onCancleTimer();
        }
    }



    /**
     * Any value other than the three known states leaves the icon and text unchanged; a null value
     * would throw.
     */
    private void setArmItem(String value){

            if(value.equals("DISARM")) {
                armPrompt.setText(R.string.oomi_arm_dialog_disamed_text);
                armIco.setImageResource(R.mipmap.disarmed_icon) ;


            } else if(value.equals("ARMAWAY")) {
                armPrompt.setText(R.string.oomi_arm_dialog_armed_away_text);
                armIco.setImageResource(R.mipmap.arn_away_icon) ;

            } else if(value.equals("ARMSTAY")) {
                armPrompt.setText(R.string.oomi_arm_dialog_armed_stay_text);
                armIco.setImageResource(R.mipmap.arm_stay_icon) ;
            }

    }

    private void getMonitorData() {
        // Runs on the link manager's thread pool, off the UI thread.
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                FTP2PCMD.getNotThirdList();
                BasicDeviceImpl.getAllRoomAndDevice();
                try {
                    // Pauses 500 ms after asking for the lists and room/device data, before the
                    // state and history requests.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                FTP2PCMD.getAllDevMonitorState();
                // Both requests pass 24, one hour in milliseconds and the current time, differing
                // only in the named metric.
                FTP2PCMD.getMonitorInfo("temperature", 24, 3600000L, System.currentTimeMillis());
                FTP2PCMD.getMonitorInfo("humidity", 24, 3600000L, System.currentTimeMillis());
            }
        });
    }

    /**
     * Returns true when no refresh time is stored or more than 40000 ms have passed, and saves the
     * current time only then; a pull 30 s after the last accepted one is refused without resetting
     * the clock, while one at 41 s is allowed.
     */
    private boolean isFastRefresh() {
        long currTime = System.currentTimeMillis();
        long oldTime = UtilsSharedPreferences.getRefreshTime(mActivity);
        LogUtil.getInstance().d("ContentActivity_caresisFastRefreshe", "   currentTime~" + currTime + "    oldTime   :  " + oldTime);
        if (oldTime == 0) {
            UtilsSharedPreferences.saveRefreshTime(currTime, mActivity);
            LogUtil.getInstance().d("ContentActivity_caresisFastRefreshe", "  首次刷新 ~~");
            return true;
        } else if (oldTime != 0 && currTime - oldTime > 40000) {
            LogUtil.getInstance().d("ContentActivity_caresisFastRefreshe", "  再次刷新 ~~");
            UtilsSharedPreferences.saveRefreshTime(currTime, mActivity);
            return true;
        }
        LogUtil.getInstance().d("ContentActivity_caresisFastRefreshe", "  刷新太频繁 ~~");

        return false;
    }

    /**
     * Stores any non-null value in ARM_NAME, but only the three known states redraw the views;
     * null is ignored.
     */
    private ContentActivity.ArmSucceedCallBack armSucceedCallBack = new ContentActivity.ArmSucceedCallBack() {
        @Override
        public void callBack(String value) {
            if(value != null) {
                ARM_NAME= value ;
                switch (value) {
                    case "ARMAWAY":
                        setArmItem("ARMAWAY");
                        break;
                    case "DISARM":
                        setArmItem("DISARM");
                        break;
                    case "ARMSTAY":
                        setArmItem("ARMSTAY");
                        break;
                }
            }
        }
    };
}
