/*
 * Backs a swipe-enabled list that mixes IQ group headers and IQ entries in one flat list, choosing
 * the row layout from each element's runtime type. IQInfo elements get an entry row with a name
 * and a marker icon, and any other element is cast to IQGroupInfo and gets a header row. Two view
 * types keep recycled rows of one kind away from the other kind's builder, and header rows can be
 * neither swiped nor clicked.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.view.swipe.BaseSwipListAdapter;

import java.util.List;

public class MenuIQListAdapter extends BaseSwipListAdapter {
    private List allIQList;
    private Context context;

    public MenuIQListAdapter(Context context, List allIQList) {
        super();
        this.context = context;
        this.allIQList = allIQList;
    }

    @Override
    public int getCount() {
        if (allIQList != null) {
            return allIQList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (allIQList != null) {
            return allIQList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values getItemViewType returns; otherwise the list could pass an
        // entry row to the group builder, and the tag cast would fail.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (allIQList.get(position) instanceof IQInfo) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any element that is not an IQInfo is cast to IQGroupInfo, so an element of another type
        // throws ClassCastException.
        if (allIQList.get(position) instanceof IQInfo) {
            return getIQItemView(convertView, (IQInfo)allIQList.get(position));
        } else {
            return getIQGroupItemView(convertView,(IQGroupInfo)allIQList.get(position));
        }
    }


    /**
     * Set during each entry bind and read later in the same call, so it carries nothing from one
     * row to the next.
     */
    private boolean isnoShowIcon2Visible;

    private View getIQItemView(View convertView, IQInfo iqInfo) {
        IQViewHolder iqViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recyclerview_iq_item, null);
            iqViewHolder = new IQViewHolder(convertView);
            convertView.setTag(iqViewHolder);
        }else{
            iqViewHolder = (IQViewHolder) convertView.getTag();
        }
        // A status of exactly "true" hides the marker, and any other text shows it; a null status
        // throws.
        if (iqInfo.getIQStatus().equals("true")) {
            iqViewHolder.isActive.setVisibility(View.GONE);
            isnoShowIcon2Visible = false;
        } else {
            iqViewHolder.isActive.setVisibility(View.VISIBLE);
            isnoShowIcon2Visible = true;
        }
        // The right padding grows by 40 dp when the marker is visible; at a display density of 2.0
        // that is 100 px hidden versus 180 px shown. The int cast drops fractional pixels.
        if (!isnoShowIcon2Visible) {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    context.getApplicationContext().getResources().getDisplayMetrics());
            iqViewHolder.sceneName.setPadding(0, 0, px, 0);
        } else {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                    context.getApplicationContext().getResources().getDisplayMetrics());
            iqViewHolder.sceneName.setPadding(0, 0, px, 0);
        }
        iqViewHolder.sceneName.setText(iqInfo.getIQName());
        return convertView;
    }

    private View getIQGroupItemView(View convertView, IQGroupInfo iqGroupInfo) {
        IQGroupViewHolder iqGroupViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recyclerview_scenegroup_item, null);
            iqGroupViewHolder = new IQGroupViewHolder(convertView);
            convertView.setTag(iqGroupViewHolder);
        }else{
            iqGroupViewHolder = (IQGroupViewHolder) convertView.getTag();
        }
        iqGroupViewHolder.mIQgroup.setText(iqGroupInfo.getIqGroupName());
        return convertView;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Header rows return false and entry rows return true.
        return !(allIQList.get(position) instanceof IQGroupInfo);
    }

    @Override
    public boolean isEnabled(int position) {
        // Uses the same rule for clicks: header rows are disabled, so only IQ entries respond.
        return !(allIQList.get(position) instanceof IQGroupInfo);
    }

    /**
     * Holder for entry rows, caching the views found once per inflated row.
     */
    private class IQViewHolder {
        public ImageView scene_icon;
        public TextView sceneName;
        public ImageView isActive;

        public IQViewHolder(View v) {
            scene_icon = (ImageView) v.findViewById(R.id.scene_icon);
            isActive = (ImageView) v.findViewById(R.id.noShowIcon2);
            sceneName = (TextView) v.findViewById(R.id.sceneName);
        }
    }

    private class IQGroupViewHolder {
        public TextView mIQgroup;

        public IQGroupViewHolder(View v) {
            mIQgroup = (TextView) v.findViewById(R.id.tv_scenegroup);
        }
    }


    private boolean isDisplay=true;

    public void setDisplay(boolean dis) {
        isDisplay = dis;
    }

}
