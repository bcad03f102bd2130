/*
 * Lists the remotes linked to an IR blaster. Each row shows the relation name and an icon chosen
 * from the widget ID string. setdata must be called before the adapter is used, because getCount
 * and getView read the list without a null check.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class IRblasterRemotesAdapter extends BaseAdapter {

    private List<WidgetAndDeviceInfo> data;
    private final Context context;

    public IRblasterRemotesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires setdata to have supplied a non-null list first.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_itblaster_remotes, null);
            holder.remote_icon = convertView.findViewById(R.id.remote_icon);
            holder.remote_name = convertView.findViewById(R.id.remote_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WidgetAndDeviceInfo deviceInfo = data.get(position);
        holder.remote_name.setText(deviceInfo.getRelationName());
        // A null ID skips the switch entirely, because a Java switch on a null String throws
        // NullPointerException.
        if (deviceInfo.getWidgetID() != null){
            // Maps known widget ID strings to remote icons. widgetIRTVolume and widgetIRTVRemote
            // share remote_tv, while widgetIRTV uses remote_tv_1. IDs not listed here set no icon.
            switch (deviceInfo.getWidgetID()){
                case "widgetMusicPlayer":
                    holder.remote_icon.setImageResource(R.mipmap.remote_music_player);
                    break;
                case "widgetIRTV":
                    holder.remote_icon.setImageResource(R.mipmap.remote_tv_1);
                    break;
                case "widgetIRGeneric":
                    holder.remote_icon.setImageResource(R.mipmap.remote_generic);
                    break;
                case "widgetIRNavigation":
                    holder.remote_icon.setImageResource(R.mipmap.remote_navigation);
                    break;
                case "widgetIRNumberPad":
                    holder.remote_icon.setImageResource(R.mipmap.remote_numberpad);
                    break;
                case "widgetIRVolChan":
                    holder.remote_icon.setImageResource(R.mipmap.remote_vol_chan);
                    break;
                case "widgetIRTVolume":
                    holder.remote_icon.setImageResource(R.mipmap.remote_tv);
                    break;
                case "widgetIRColorButtons":
                    holder.remote_icon.setImageResource(R.mipmap.remote_color_buttons);
                    break;
                case "widgetIRPlayBack":
                    holder.remote_icon.setImageResource(R.mipmap.remote_play_back);
                    break;
                case "widgetIRTVRemote":
                    holder.remote_icon.setImageResource(R.mipmap.remote_tv);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Stores the list reference as given and does not redraw the list.
     */
    public void setdata(List<WidgetAndDeviceInfo> data) {
        this.data = data;
    }

    class ViewHolder{
        ImageView remote_icon;
        TextView remote_name;
    }
}
