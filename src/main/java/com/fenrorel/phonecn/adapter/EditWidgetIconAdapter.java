/*
 * Shows a RecyclerView of device-type icons taken from NonOomiDeviceTypeBean items and outlines
 * the selected one. While binding, each item view gets its position as its tag. All item views
 * share this adapter as their click listener, so onClick reads the tag and passes the position to
 * the registered OnRecyclerViewItemClickListener. The caller sets the selection with
 * setSelectPosition, and it shows once the items are bound again.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.NonOomiDeviceTypeBean;

import java.util.List;

public class EditWidgetIconAdapter extends RecyclerView.Adapter<EditWidgetIconAdapter.MyViewHolder> implements View.OnClickListener {

    private List<NonOomiDeviceTypeBean> mDatas;
    private final Context context;
    /**
     * Position drawn with the outlined background; the first item is selected by default.
     */
    private int selectPosition = 0;

    public EditWidgetIconAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_widget_icon_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The listener is attached once per created holder. The position comes from the tag
        // refreshed in onBindViewHolder, so reused holders report their current position.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Without data nothing is bound; getItemCount returns 0 in that case anyway.
        if (mDatas != null && mDatas.size() > 0){
            holder.iv_icon.setImageResource(mDatas.get(position).deviceIcon);
            // Stored as a boxed Integer; onClick casts it back to int.
            holder.itemView.setTag(position);
            // Both branches set the background, so a recycled holder never keeps the outline from
            // its previous position.
            if (selectPosition == position){
                holder.layout_icon.setBackgroundResource(R.drawable.shape_org_stroke_corners);
            }else {
                holder.layout_icon.setBackgroundResource(R.color.white);
            }
            holder.iv_icon.setImageResource(mDatas.get(position).deviceIcon);
        }

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 items.
        return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 0;
    }

    public void setData(List<NonOomiDeviceTypeBean> mDatas) {
        this.mDatas = mDatas;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        View layout_icon;

        public MyViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            layout_icon = view.findViewById(R.id.layout_icon);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null){
            // Forwards the adapter position taken from the tag, not a value recomputed from the
            // RecyclerView.
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view,int position);
    }

}
