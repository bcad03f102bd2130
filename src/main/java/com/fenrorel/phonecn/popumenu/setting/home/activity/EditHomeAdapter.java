/*
 * Feeds a ListView-style list of homes, with one row per HomeInfo, inflating
 * item_edit_floor_room_member and reusing rows through a view holder kept in the row's tag. The
 * adapter itself is the click listener for each row's icons. Each bind stores the current HomeInfo
 * in the icon's tag, and onClick reads it back and routes the tap by view id to the
 * OnClickListener set by the owner.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class EditHomeAdapter extends BaseAdapter implements View.OnClickListener {

    private List<HomeInfo> homeInfoList;
    private Context context;
    private OnClickListener onClickListener;

    EditHomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; the owner must call notifyDataSetChanged for the list to redraw.
     */
    public void setHomeInfoList(List<HomeInfo> homeInfoList) {
        this.homeInfoList = homeInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setHomeInfoList is called.
        return homeInfoList == null ? 0 : homeInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return homeInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeViewHolder homeViewHolder;
        // Listeners are attached only when a row is first inflated; recycled rows keep them and
        // get fresh tags below.
        if (null == view) {
            view = View.inflate(context, R.layout.item_edit_floor_room_member, null);
            homeViewHolder = new HomeViewHolder();
            homeViewHolder.textView_name = view.findViewById(R.id.textView_name);
            homeViewHolder.img_mark = view.findViewById(R.id.img_mark);
            homeViewHolder.img_mark.setOnClickListener(this);
            homeViewHolder.img_edit = view.findViewById(R.id.img_edit);
            homeViewHolder.img_edit.setOnClickListener(this);
            homeViewHolder.img_delete = view.findViewById(R.id.img_delete);
            homeViewHolder.img_delete.setOnClickListener(this);
            homeViewHolder.line = view.findViewById(R.id.line);
            view.setTag(homeViewHolder);
        } else {
            homeViewHolder = (HomeViewHolder) view.getTag();
        }
        // Hides the divider under the last row only: with three homes, index 2 has it hidden while
        // indexes 0 and 1 show it.
        if (i == homeInfoList.size() - 1) {
            homeViewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            homeViewHolder.line.setVisibility(View.VISIBLE);
        }
        HomeInfo homeInfo = homeInfoList.get(i);
        homeViewHolder.textView_name.setText(homeInfo.getName());
        // The mark icon is hidden on every home row, and no HomeInfo is stored in its tag.
        homeViewHolder.img_mark.setVisibility(View.INVISIBLE);
        // Tags are reset on every bind, so a recycled row reports the home it now shows rather
        // than the one it showed before.
        homeViewHolder.img_edit.setTag(homeInfo);
        homeViewHolder.img_delete.setTag(homeInfo);
        return view;
    }

    @Override
    public void onClick(View view) {
        HomeInfo homeInfo = (HomeInfo) view.getTag();
        // Clicks are dropped until setOnClickListener has been called.
        if (onClickListener != null){
            switch(view.getId()){
                case R.id.img_mark:
                    onClickListener.onClickMark(homeInfo);
                    break;
                case R.id.img_edit:
                    onClickListener.onClickEdit(homeInfo);
                    break;
                case R.id.img_delete:
                    onClickListener.onClickDelete(homeInfo);
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClickMark(HomeInfo homeInfo);
        void onClickEdit(HomeInfo homeInfo);
        void onClickDelete(HomeInfo homeInfo);
    }

    private static class HomeViewHolder {
        private ImageView img_mark;
        private TextView textView_name;
        private ImageView img_edit;
        private ImageView img_delete;
        private View line;
    }
}
