/*
 * Shows device group types as square tiles sized so three fit across the screen, and reports a
 * tapped tile's config item to a listener. setContext and setDeviceConfigDetailInfoList must be
 * called before the RecyclerView lays out. Tile sizing and text lookup use the context, and the
 * item count reads the list. Each bound tile carries its UIPartConfigDetailInfo as the view tag,
 * and the adapter is itself the click listener that reads that tag back.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DimenUtils;

import java.util.List;

public class DevGroupTypeAdapter extends RecyclerView.Adapter<DevGroupTypeAdapter.ViewHolder> implements View.OnClickListener {
    private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList;
    private Context context;
    private DevGroupTypeAdapter.OnItemClickListener onItemClickListener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDeviceConfigDetailInfoList(List<UIPartConfigDetailInfo> deviceConfigDetailInfoList) {
        this.deviceConfigDetailInfoList = deviceConfigDetailInfoList;
    }

    @Override
    public DevGroupTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_join_oomi, parent, false);
        // Tile side is a third of the screen width minus 20 px, using integer division: a 1080 px
        // screen gives 1060 / 3 = 353 px per side.
        int displayWidth = DimenUtils.getScreenWidthPx(context);
        displayWidth = displayWidth - 20;
        // Inflating with the parent and attachToRoot false gives the view layout params, which is
        // why they can be resized here before the holder is built.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = displayWidth / 3;
        layoutParams.height = displayWidth / 3;
        return new DevGroupTypeAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DevGroupTypeAdapter.ViewHolder holder, int position) {

        UIPartConfigDetailInfo uiPartConfigDetailInfo = deviceConfigDetailInfoList.get(position);
        //灯
        if (uiPartConfigDetailInfo.getProId() == 1) {
            holder.imageView_icon.setImageResource(R.drawable.dg_light);
            holder.textView_1.setText(context.getString(R.string.dg_light1));
            holder.textView_2.setText(context.getString(R.string.dg_light));
        }

        // The tag and listener are set on every bind, so a recycled view reports the item it
        // currently shows.
        holder.itemView.setTag(uiPartConfigDetailInfo);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return deviceConfigDetailInfoList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener has been set.
        if (onItemClickListener != null) {
            UIPartConfigDetailInfo tag = (UIPartConfigDetailInfo) v.getTag();
            onItemClickListener.onClickItem(tag);
        }
    }

    public void setOnItemClickListener(DevGroupTypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_1;
        TextView textView_2;
        ImageView imageView_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_1 = itemView.findViewById(R.id.textView_1);
            textView_2 = itemView.findViewById(R.id.textView_2);

            imageView_icon = itemView.findViewById(R.id.imageView_icon);
        }
    }

    public interface OnItemClickListener {
        void onClickItem(UIPartConfigDetailInfo uiPartConfigDetailInfo);
    }
}
