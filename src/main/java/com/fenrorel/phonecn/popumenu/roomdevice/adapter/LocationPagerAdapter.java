/*
 * Shows one ViewPager page per device location, each page holding a vertical list of that
 * location's devices, or an empty-state hint with an add button when it has none. Pages are built
 * from the deviceWithLocations list, which addAll replaces as a whole. getCount, getPageTitle and
 * getLocation all index into that list by page position, which is how RoomTabAdapter reads tab
 * titles. List rows on each page can toggle a device's hidden flag on the gateway, open its
 * details or open its settings, all found by row position in that page's devices list.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceStatus;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceJoinOomiActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceWithLocation;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.SceneRecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class LocationPagerAdapter extends PagerAdapter {


    /**
     * Backing data for every page: the page count equals its size, and each entry carries the
     * location used for titles plus the devices shown on that page.
     */
    private List<DeviceWithLocation> deviceWithLocations = new ArrayList<>();

    @Override
    public int getCount() {
        return deviceWithLocations.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough to match a view to its page.
        return view == o;
    }
    private BaseActivity activity;

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The container's context is cast to BaseActivity, so the pager must live inside a
        // BaseActivity or this cast throws.
        activity = (BaseActivity) container.getContext();
        View view = View.inflate(container.getContext(), R.layout.fragment_device_with_location, null);
        intiView(view, position);
        // The page is added here and removed in destroyItem, which receives this same view as its
        // object.
        container.addView(view);
        return view;
    }

    /**
     * Builds one page: it finds the views, attaches a fresh DevicesAdapter and installs row
     * handlers that capture this page's devices list. Last, it chooses between showing the list
     * and showing the empty-state hint.
     */
    private void intiView(View view, int position) {
        // Raw list whose elements are cast to DeviceAndRoomItemInfo in the click handlers; the row
        // position passed to each handler indexes straight into it.
        List devices = deviceWithLocations.get(position).devices;
        SceneRecyclerView room_device_list_view = view.findViewById(R.id.room_device_list_view);
        View device_control_prompt = view.findViewById(R.id.device_control_prompt);
        TextView tv_add = view.findViewById(R.id.tv_add);
        TextView customize_title = view.findViewById(R.id.customize_title);
        room_device_list_view.setLayoutManager(new LinearLayoutManager(view.getContext()));

           DevicesAdapter devicesAdapter = new DevicesAdapter(view.getContext());

            room_device_list_view.setAdapter(devicesAdapter);

        room_device_list_view.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemShowClick(View v, int postion) {
                if (postion < 0) {
                    return;
                }
                DeviceAndRoomItemInfo deviceAndRoomItemInfo = (DeviceAndRoomItemInfo) devices.get(postion);
                DeviceInfo deviceInfo = deviceAndRoomItemInfo.getDeviceInfo();
                if (deviceInfo != null) {
                    // Active is always sent as 1, and hidden is sent as the opposite of the
                    // current value. The local DeviceInfo is flipped before the request, so hidden
                    // 1 becomes 0 both in the request and locally.
                    final DeviceStatus deviceStatus = new DeviceStatus();
                    deviceStatus.setActive(1);
                    deviceStatus.setDeviceUuid(deviceInfo.getDeviceUuid());
                    if (deviceInfo.getHidden() == 1) {
                        deviceStatus.setHidden(0);
                        deviceInfo.setHidden(0);
                    } else if (deviceInfo.getHidden() == 0) {
                        deviceStatus.setHidden(1);
                        deviceInfo.setHidden(1);
                    }
                    // The request carries the logged-in account's auid, so a login account must
                    // exist when a row is toggled.
                    String auid = AccountDOImpl.getLoginAccount().getAuid();
                    deviceStatus.setAuid(auid);
                    GatewayApiUtil.updateDeviceStatus(deviceStatus, new CustomObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {

                        }

                        @Override
                        public void onCustomNext(HttpResult httpResult) {
                            // Only a success code keeps the local flip. The desktop is told its
                            // data changed, this page's list is redrawn, and a toast is chosen
                            // from the hidden value that was sent.
                            if(Code.OPERATE_SUCCESS.equals(httpResult.getCode())){
                                RefreshDeskTopUtils.notifyDeTopDataNeedChange(v.getContext());
                                devicesAdapter.notifyDataSetChanged();
                                if (deviceStatus.getHidden() == 0) {
                                    OomiToast.showOomiToast(v.getContext(), v.getContext().getString(R.string.show_device));
                                } else if (deviceStatus.getHidden() == 1) {
                                    OomiToast.showOomiToast(v.getContext(), v.getContext().getString(R.string.hide_device));
                                }
                            } else {
                                // Any other code flips the local flag back, undoing the change
                                // made before the request: a device that went from 1 to 0 returns
                                // to 1.
                                if (deviceInfo.getHidden() == 1) {
                                    deviceInfo.setHidden(0);
                                } else if (deviceInfo.getHidden() == 0) {
                                    deviceInfo.setHidden(1);
                                }
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            e.printStackTrace();
                            // A failed request reverts the local flag the same way a non-success
                            // code does.
                            if (deviceInfo.getHidden() == 1) {
                                deviceInfo.setHidden(0);
                            } else if (deviceInfo.getHidden() == 0) {
                                deviceInfo.setHidden(1);
                            }
                        }

                        @Override
                        public void onCustomComplete() {

                        }
                    });

                }
            }

            @Override
            public void onItemClick(View v, int postion) {
                if (postion < 0) {
                    return;
                }
                DeviceAndRoomItemInfo deviceAndRoomItemInfo = (DeviceAndRoomItemInfo) devices.get(postion);
                DeviceInfo deviceInfo = deviceAndRoomItemInfo.getDeviceInfo();
                if (deviceInfo != null) {
                    // Opens the details screen with the whole row item as data; a row with no
                    // DeviceInfo does nothing.
                    ActivityIntent.startActivityWithData(v.getContext(), DeviceDetailsActivity.class, deviceAndRoomItemInfo);
                }
            }

            @Override
            public void onItemSettingClick(int postion) {
                if (postion < 0) {
                    return;
                }
                DeviceAndRoomItemInfo deviceAndRoomItemInfo = (DeviceAndRoomItemInfo) devices.get(postion);
                DeviceInfo deviceInfo = deviceAndRoomItemInfo.getDeviceInfo();
                if (deviceInfo != null) {
                    // Uses the page view's context because this callback receives only the
                    // position, not the clicked view.
                    ActivityIntent.startActivityWithData(view.getContext(), DeviceSettingsActivity.class, deviceAndRoomItemInfo);
                }
            }
        });
        tv_add.setOnClickListener(v -> {
            ActivityIntent.startActivity(view.getContext(), DeviceJoinOomiActivity.class);
        });
        // A null or empty device list shows the prompt with an HTML-formatted hint and hides the
        // list; in that case the DevicesAdapter never receives data.
        if (devices == null ||devices.size() == 0) {
            device_control_prompt.setVisibility(View.VISIBLE);
            room_device_list_view.setVisibility(View.GONE);
            customize_title.setText(Html.fromHtml(view.getContext().getResources().getString(R.string.device_and_room_empty_device_hint)));

        } else {
            device_control_prompt.setVisibility(View.GONE);
            room_device_list_view.setVisibility(View.VISIBLE);
            // The adapter gets the same list object the click handlers index into, so row
            // positions line up with list indices.
            devicesAdapter.setDataList(devices);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title puts the room name on the first line and the floor name on the second.
        return deviceWithLocations.get(position).deviceLocation.roomName + "\n" + deviceWithLocations.get(position).deviceLocation.floorName;
    }


    /**
     * Replaces the whole page list. It does not call notifyDataSetChanged, so the ViewPager only
     * sees the new count once it is notified.
     */
    public void addAll(List<DeviceWithLocation> deviceWithLocations) {
        this.deviceWithLocations.clear();
        this.deviceWithLocations.addAll(deviceWithLocations);
    }

    public DeviceLocation getLocation(int position) {
        return deviceWithLocations.get(position).deviceLocation;
    }
}
