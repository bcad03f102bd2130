/*
 * Draws the tab strip for a ViewPager, one PagerTabView per page. It takes the tab count and each
 * tab's room and floor names from whichever pager adapter is attached. Three pager adapter types
 * are recognised, each offering getLocation. The tab at the current indicator position is coloured
 * orange and the others deep grey, and tapping a tab scrolls the pager smoothly to that page.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.control.DevicesFragment;
import com.fenrorel.phonecn.mainpage.monitor.MonitorFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.widget.PagerTabView;
import com.fenrorel.phonecn.widget.RecyclerTabLayout;

public class RoomTabAdapter extends RecyclerTabLayout.Adapter<RoomTabAdapter.ViewHolder> {


    public RoomTabAdapter(ViewPager viewPager) {
        super(viewPager);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PagerTabView tab = new PagerTabView(parent.getContext());
        ViewHolder holder = new ViewHolder(tab);
        // The holder keeps the tab view so binding can update its titles and title colour without
        // looking views up.
        holder.tabView = tab;
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The pager's adapter is read on every bind, so tabs follow whatever adapter the pager
        // holds at that moment; any other adapter type leaves the tab without titles.
        PagerAdapter adapter = getViewPager().getAdapter();
        if (adapter instanceof LocationPagerAdapter) {
            DeviceLocation deviceWithLocation = ((LocationPagerAdapter) adapter).getLocation(position);
            holder.tabView.updateTitles(deviceWithLocation.roomName, deviceWithLocation.floorName);
            // The colour is set in both branches because holders are recycled between selected and
            // unselected tabs.
            if (position == getCurrentIndicatorPosition()) {
                holder.tabView.getTitleView().setTextColor(holder.tabView.getResources().getColor(R.color.oomi_normal_orange));

            } else {
                holder.tabView.getTitleView().setTextColor(holder.tabView.getResources().getColor(R.color.oomi_normal_deep_grey));
            }
        }
        if (adapter instanceof DevicesFragment.ControlDevicePageAdapter){
            DeviceLocation deviceWithLocation = ((DevicesFragment.ControlDevicePageAdapter) adapter).getLocation(position);
            holder.tabView.updateTitles(deviceWithLocation.roomName, deviceWithLocation.floorName);
            if (position == getCurrentIndicatorPosition()) {
                holder.tabView.getTitleView().setTextColor(holder.tabView.getResources().getColor(R.color.oomi_normal_orange));

            } else {
                holder.tabView.getTitleView().setTextColor(holder.tabView.getResources().getColor(R.color.oomi_normal_deep_grey));
            }
        }
        if (adapter instanceof MonitorFragment.MonitorPageAdapter) {
            DeviceLocation deviceWithLocation = ((MonitorFragment.MonitorPageAdapter) adapter).getLocation(position);
            holder.tabView.updateTitles(deviceWithLocation.roomName, deviceWithLocation.floorName);
            if (position == getCurrentIndicatorPosition()) {
                holder.tabView.getTitleView().setTextColor(holder.tabView.getResources().getColor(R.color.oomi_normal_orange));

            } else {
                holder.tabView.getTitleView().setTextColor(holder.tabView.getResources().getColor(R.color.oomi_normal_deep_grey));
            }
        }

    }

    @Override
    public int getItemCount() {
        // The tab count mirrors the pager's page count, so the pager must have an adapter before
        // this is queried.
        return getViewPager().getAdapter().getCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView room;
        private TextView floor;
        private PagerTabView tabView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // The holder's adapter position is read at click time, so a rebound holder still
                // moves the pager to the tab it now shows.
                int adapterPosition = getAdapterPosition();
                getViewPager().setCurrentItem(adapterPosition,true); // 点击事件
            });
        }
    }

}
