/*
 * Static helpers for the out-of-box setup flow. They check whether a home has a bound room, map a
 * home between its network model and its database record, and start OOBActivityV2 on a chosen
 * screen. The screen is named by a string tag stored in the intent under INTENT_EXTRA_DEFAULT_KEY.
 * getFragmentTag reads the tag back, and FragmentFactory turns it into a fragment, falling back to
 * home creation.
 */
package com.fenrorel.phonecn.init.oob.utils;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.CreateFloorFragmentV2;
import com.fenrorel.phonecn.init.oob.CreateHomeFragmentV2;
import com.fenrorel.phonecn.init.oob.OOBActivityV2;
import com.fenrorel.phonecn.init.oob.SetGatewayFragmentV2;
import com.fenrorel.phonecn.init.oob.TwoWaysToAddGatewaysFragmentV2;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.phonecn.utils.JsonUtils;

import java.util.List;

public class OobUtils {

    public static final String INTENT_EXTRA_DEFAULT_KEY = "OobUtils_INTENT_EXTRA_KEY";

    //判断家庭中是否有gateway，有返回true，否则返回false
    public static boolean hasBound(HomeInfo info) {
        // Walks floors and then rooms, skipping null or empty entries, and returns on the first
        // room whose getBinded() is 1; for example, floors [null, F], where F holds rooms binded 0
        // and binded 1, give true.
        if (info == null) {
            return false;
        }
        List<FloorInfo> floorInfoList = info.getFloorList();
        if (floorInfoList == null || floorInfoList.isEmpty()) {
            return false;
        }
        for (FloorInfo floorInfo : floorInfoList) {
            if (floorInfo == null) {
                continue;
            }
            List<RoomInfo> roomInfoList = floorInfo.getRoomList();
            if (roomInfoList == null || roomInfoList.isEmpty()) {
                continue;
            }
            for (RoomInfo roomInfo : roomInfoList) {
                if (roomInfo == null) {
                    continue;
                }
                if (1 == roomInfo.getBinded()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void updateHomeInfoDO(HomeInfo info) {
        // Dereferences info without a null check, and runs resetSelect before the record is
        // written with select set to true.
        HomeInfoDOImpl.resetSelect();
        HomeInfoDO homeInfoDO = new HomeInfoDO();
        homeInfoDO.setHomeId(info.getHomeId());
        homeInfoDO.setName(info.getName());
        homeInfoDO.setImage(info.getImage());
        homeInfoDO.setImageUrl(info.getImageUrl());
        homeInfoDO.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(homeInfoDO);
    }

    public static HomeInfo convert(HomeInfoDO homeInfoDO) {
        // Copies only the id, name, image and image URL; floors and every other field of the new
        // HomeInfo stay at their defaults.
        HomeInfo info = new HomeInfo();
        info.setHomeId(homeInfoDO.getHomeId());
        info.setName(homeInfoDO.getName());
        info.setImage(homeInfoDO.getImage());
        info.setImageUrl(homeInfoDO.getImageUrl());
        return info;
    }

    /**
     * Opens OOBActivityV2 on SetGatewayFragmentV2 with the null enter and exit animations; unlike
     * toReAddGatewayNoFinish, it also finishes the caller.
     */
    public static void toReAddGateway(Activity activity) {
        Intent intent = new Intent(activity, OOBActivityV2.class);
        intent.putExtra(INTENT_EXTRA_DEFAULT_KEY, "SetGatewayFragmentV2");
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    public static void toReAddGatewayNoFinish(Activity activity) {
        Intent intent = new Intent(activity, OOBActivityV2.class);
        intent.putExtra(INTENT_EXTRA_DEFAULT_KEY, "SetGatewayFragmentV2");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    public static void toCreateFloor(Activity activity, HomeInfo info) {
        Intent createFloorIntent = new Intent(activity, OOBActivityV2.class);
        createFloorIntent.putExtra(INTENT_EXTRA_DEFAULT_KEY, "SetupFloorsFragmentV2");
        // The extra's key equals the tag, which is how FragmentFactory finds the JSON again.
        createFloorIntent.putExtra("SetupFloorsFragmentV2", JsonUtils.toJson(info));
        activity.startActivity(createFloorIntent);
        activity.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    public static void toWiFiSetPage(Activity activity) {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the system Wi-Fi settings in a task of its own.
        wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(wifiSettingsIntent);
    }

    public static String getFragmentTag(@NonNull Activity activity) {
        // Returns null when the extra is absent, which FragmentFactory handles like an empty tag.
        return activity.getIntent().getStringExtra(INTENT_EXTRA_DEFAULT_KEY);
    }

    public static void addGateWaySuccessToDeskTop(Activity activity) {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "addGateWaySuccessToDeskTop");
        // Deletes stored messages of type GATEWAY_NET_IN, then starts ContentActivity and finishes
        // the caller.
        FactoryReset.DeleteAllMessage(activity.getApplicationContext(), "GATEWAY_NET_IN");
        ActivityIntent.startActivityAndFinish(activity, ContentActivity.class);
    }

    public static class FragmentFactory {
        @NonNull
        public static Fragment createFragment(String tag, @NonNull FragmentActivity activity) {
            // A null or empty tag, like an unknown one in default, opens home creation.
            if (TextUtils.isEmpty(tag)) {
                return CreateHomeFragmentV2.newInstance();
            }
            switch (tag) {
                case "TwoWaysToAddGatewaysFragmentV2":
                    return TwoWaysToAddGatewaysFragmentV2.newInstance();
                case "SetGatewayFragmentV2":
                    return SetGatewayFragmentV2.newInstance();
                case "SetupFloorsFragmentV2":
                    // The home comes as JSON under the tag's key (see toCreateFloor) and becomes
                    // the current home, as when it is chosen on the home page.
                    HomeInfo homeInfo = JsonUtils.fromJson(activity.getIntent().getStringExtra(tag), HomeInfo.class);
                    ViewModelProviders.of(activity).get(GatewaysViewModel.class).setCurrentHome(homeInfo);
                    return CreateFloorFragmentV2.newInstance(homeInfo);
                default:
                    return CreateHomeFragmentV2.newInstance();
            }
        }
    }
}
