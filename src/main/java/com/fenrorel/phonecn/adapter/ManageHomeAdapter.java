/*
 * Feeds a list of HomeInfo entries into a list widget, one row per entry, each showing a name and
 * mark, edit and delete controls. Rows reuse inflated views through a holder stored as the view
 * tag. The adapter itself is the click listener for every control, and it routes each click by
 * view id to the matching method of the registered OnClickListener, reading the row's HomeInfo
 * back from the clicked control's tag. setHomeInfoList must be called before the widget asks for
 * rows, since getCount reads the list directly.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class ManageHomeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<HomeInfo> homeInfoList;
    /**
     * Receives row actions; while it is null, clicks on the row controls are ignored.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClickMark(HomeInfo homeInfo);

        void onClickEdit(HomeInfo homeInfo);

        void onClickDelete(HomeInfo homeInfo);
    }

    public ManageHomeAdapter(Context context) {
        this.context = context;
    }

    public void setHomeInfoList(List<HomeInfo> homeInfoList) {
        this.homeInfoList = homeInfoList;
    }

    @Override
    public int getCount() {
        return homeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeViewHolder homeViewHolder;
        // Only freshly inflated views get their holder and listeners wired up; recycled ones
        // already carry both from their first inflation.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_edit_floor_room_member, null);
            homeViewHolder = new HomeViewHolder();
            homeViewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            homeViewHolder.layout_mark = (RelativeLayout) convertView.findViewById(R.id.layout_mark);
            homeViewHolder.layout_mark.setOnClickListener(this);
            homeViewHolder.layout_edit = (RelativeLayout) convertView.findViewById(R.id.layout_edit);
            homeViewHolder.layout_edit.setOnClickListener(this);
            homeViewHolder.layout_delete = (RelativeLayout) convertView.findViewById(R.id.layout_delete);
            homeViewHolder.layout_delete.setOnClickListener(this);
            convertView.setTag(homeViewHolder);
        } else {
            homeViewHolder = (HomeViewHolder) convertView.getTag();
        }
        HomeInfo homeInfo = homeInfoList.get(position);
        homeViewHolder.textView_name.setText(homeInfo.getName());
        // The mark control is hidden on every row, whatever the entry.
        homeViewHolder.layout_mark.setVisibility(View.INVISIBLE);
        // Tags are reset on each bind so that a recycled row reports the entry it now shows, not
        // the one it showed before.
        homeViewHolder.layout_edit.setTag(homeInfo);
        homeViewHolder.layout_delete.setTag(homeInfo);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView is read before the null check, but it is only used when a
        // listener is registered.
        HomeInfo homeInfo = (HomeInfo) v.getTag();
        if (null != onClickListener) {
            switch (v.getId()) {
                case R.id.layout_mark:
                    onClickListener.onClickMark(homeInfo);
                    break;
                case R.id.layout_edit:
                    onClickListener.onClickEdit(homeInfo);
                    break;
                case R.id.layout_delete:
                    onClickListener.onClickDelete(homeInfo);
                    break;
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private static class HomeViewHolder {
        private TextView textView_name;
        private RelativeLayout layout_mark;
        private RelativeLayout layout_edit;
        private RelativeLayout layout_delete;
    }
}
