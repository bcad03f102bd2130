/*
 * Lists Client systems by name and shows an icon chosen by client type. The entry whose serial
 * number equals the current gateway serial, read from DeviceDatabaseImpl on every bind, gets the
 * selected background. setData must be called before the list uses the adapter, because getCount
 * and getItem dereference the list without a null check.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.Client;

import java.util.List;

public class SwitchSystemAdapter extends BaseAdapter {

    private List<Client> clients;
    private Context context;

    public SwitchSystemAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<Client> clients) {
        // Only replaces the reference; rows redraw after the caller notifies the adapter.
        this.clients = clients;
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if called before setData has supplied a list.
        return clients.size();
    }

    @Override
    public Object getItem(int i) {
        return clients.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class BypassedViewHolder {
        LinearLayout itemContainer;
        TextView deviceName;
        ImageView deviceIco;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BypassedViewHolder holder;
        if (view == null) {
            holder = new BypassedViewHolder();
            view = View.inflate(context, R.layout.item_switch_system, null);
            holder.itemContainer = (LinearLayout) view.findViewById(R.id.bypassed_device_item_container);
            holder.deviceName = (TextView) view.findViewById(R.id.bypassed_device_name);
            holder.deviceIco = (ImageView) view.findViewById(R.id.bypassed_device_ico);
            view.setTag(holder);
        } else {
            holder = (BypassedViewHolder) view.getTag();
        }

        // The gateway serial is the receiver of equals, so it must be non-null. A null client
        // serial just yields the normal background.
        if (DeviceDatabaseImpl.getGatewaySn().equals(clients.get(i).getSn())) {
            // Both branches set a background, because a recycled row may still carry the selected
            // background.
            holder.itemContainer.setBackgroundResource(R.drawable.device_bypass_bg_selected);
        } else {
            holder.itemContainer.setBackgroundResource(R.drawable.device_bypass_bg_normal);
        }
        holder.deviceName.setText(clients.get(i).getName());

        // Only types 4 and 6 set an icon. For any other type the image view is cleared.
        int type = clients.get(i).getType();
        // 4: cube, 6: hub
        if(type == 4){
            holder.deviceIco.setImageResource(R.mipmap.devicebypass_cube);
        }else if(type == 6){
            holder.deviceIco.setImageResource(R.mipmap.devicebypass_hub);
        }else{
            holder.deviceIco.setImageDrawable(null);
        }
        return view;
    }
}
