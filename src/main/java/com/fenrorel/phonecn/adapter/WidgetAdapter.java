/*
 * Shows remote-template widgets in a list. Each row is an item_remote_widget view whose inner
 * LinearLayout AddH5WidgetHelper fills with the widget at that position. Row views are kept in
 * lmap by position and returned for that position again, instead of recycling convertView. A click
 * on a row's content layout goes through one shared listener. That listener drops fast repeat
 * clicks, reads the widget object from the tag, and reports its index in the current list to
 * OnClickWidgetListener. One map of SuperHtmlCustomWidgetFg objects lives as long as the adapter
 * and is handed to the helper on every bind.
 */
package com.fenrorel.phonecn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.fragment.RemoteTemplateFragment;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.utils.FastClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetAdapter extends BaseAdapter {

    /**
     * Maps each position to the row view first inflated for it. Entries stay after
     * setListWidgetInfos, so position n keeps that same view even when the list changes.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<WidgetAndDeviceInfoSerializable> mListWidgetInfos;
    private OnClickWidgetListener mOnClickWidgetListener;
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    private RemoteTemplateFragment remoteTemplateFragment;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that FastClickUtils judges too quick after the previous one is dropped.
            if (FastClickUtils.isFastClick()) {
                return;
            } else {
                WidgetAndDeviceInfoSerializable widgetInfo = (WidgetAndDeviceInfoSerializable) v.getTag();
                // setOnClickWidgetListener must be called before any row can be clicked, because
                // the listener is used without a null check. indexOf uses equals, so with
                // duplicate entries the first index is reported, and a widget no longer in the
                // list gives -1.
                mOnClickWidgetListener.onclickWidget(mListWidgetInfos.indexOf(widgetInfo));
            }
        }
    };
    private AddH5WidgetHelper mWidgetHelper;

    /**
     * The given list is stored as is. The fragment supplies the FragmentManager that the helper
     * uses on every bind.
     */
    public WidgetAdapter(RemoteTemplateFragment remoteTemplateFragment, List<WidgetAndDeviceInfoSerializable> mListWidgetInfos) {
        mWidgetHelper = new AddH5WidgetHelper();
        this.remoteTemplateFragment = remoteTemplateFragment;
        this.mListWidgetInfos = mListWidgetInfos;
        superHtmlCustomWidgetFgList = new HashMap<>();
    }

    public void setListWidgetInfos(ArrayList<WidgetAndDeviceInfoSerializable> mListWidgetInfos) {
        this.mListWidgetInfos = mListWidgetInfos;
        // Notifies the ListView so that every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListWidgetInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mListWidgetInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are cached per position instead of being recycled
        if (lmap.get(position) == null) {

            holder = new Holder();
            // Inflated with a null parent, so the row does not take layout parameters from the
            // ListView here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remote_widget, null);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.layoutInner);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.layoutContent);
            view.setTag(holder);
            // The shared click listener is attached once, when the cached view is created.
            holder.rootLayout.setOnClickListener(itemClickListener);
            lmap.put(position, view);
            convertView = view;
        } else {
            convertView = lmap.get(position);
            holder = (Holder) convertView.getTag();
        }

        WidgetAndDeviceInfoSerializable widgetAndDeviceInfoSerializable = mListWidgetInfos.get(position);
        // The tag is refreshed on every bind, so a click reports the widget currently at this
        // position rather than the one present when the view was created.
        holder.rootLayout.setTag(widgetAndDeviceInfoSerializable);
        // The helper runs on every getView call. It gets the fragment's FragmentManager and the
        // shared map, which carry state from one bind to the next.
        mWidgetHelper.addRemoteWidget(widgetAndDeviceInfoSerializable, holder.linearLayout,remoteTemplateFragment.getFragmentManager(),
                superHtmlCustomWidgetFgList);
        return convertView;
    }

    public void setOnClickWidgetListener(OnClickWidgetListener listener) {
        this.mOnClickWidgetListener = listener;
    }


    public interface OnClickWidgetListener {
        void onclickWidget(int position);
    }

    private class Holder {
        RelativeLayout rootLayout;
        LinearLayout linearLayout;
    }
}
