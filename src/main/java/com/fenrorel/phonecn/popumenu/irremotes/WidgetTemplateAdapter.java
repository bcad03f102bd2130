/*
 * Adapter that shows each template's preview image in a ListView, backed directly by the caller's
 * list so the caller's changes appear after notifyDataSetChanged. Every row's ImageView is first
 * reset to its layout size, then pre-sized from cached dimensions for its preview URL, and the
 * image load runs in a posted runnable through ImageUtil with that same Dimens object.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetTemplateAdapter extends BaseAdapter {
    /**
     * Dimension cache keyed by preview URL; an entry starts with zero sizes, and it only sizes a
     * view once both width and height are nonzero; this class never writes those values itself.
     */
    private Map<String, ImageUtil.Dimens> views = new HashMap<>();
    private List<IRRemoteItemInfo> mListWidgetInfos;

    public WidgetTemplateAdapter(List<IRRemoteItemInfo> mGetListWidgetInfos) {
        this.mListWidgetInfos = mGetListWidgetInfos;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        final Context context = parent.getContext();
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remote_widget, null);
            holder.ivWidgetTem = convertView.findViewById(R.id.iv_widget_tem);
            // The layout's original size is stored per row so a recycled row can be put back to
            // it.
            holder.defaultWidth = holder.ivWidgetTem.getLayoutParams().width;
            holder.defaultHeight = holder.ivWidgetTem.getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Clear what a previous template left on a recycled row.
        holder.ivWidgetTem.setImageDrawable(null);
        // Restores the default size; without this, a recycled row would keep the size of the
        // previous template's image.
        ViewGroup.LayoutParams defaultParams = holder.ivWidgetTem.getLayoutParams();
        defaultParams.width = holder.defaultWidth;
        defaultParams.height = holder.defaultHeight;
        holder.ivWidgetTem.setLayoutParams(defaultParams);

        IRRemoteItemInfo itemInfo = mListWidgetInfos.get(position);
        final WidgetConfigInfo info = itemInfo.getWidgetConfigInfo();
        final String widgetPreviewUrl = info.getWidgetPreviewUrl();
        // Only loads when the context is an Activity, which the runnable casts it to, and the URL
        // is non-empty; otherwise the row stays blank at its default size.
        if (context instanceof Activity && !TextUtils.isEmpty(widgetPreviewUrl)) {
            final ImageView ivWidgetTem = holder.ivWidgetTem;
            // Cached image size per preview URL, reused to size the view before the image loads
            final ImageUtil.Dimens dimens;
            if (views.containsKey(widgetPreviewUrl)) {
                dimens = views.get(widgetPreviewUrl);
            } else {
                dimens = new ImageUtil.Dimens();
                views.put(widgetPreviewUrl, dimens);
            }
            // Partly known sizes are not applied: e.g. a cached 300 by 0 leaves the view at its
            // default size.
            if (dimens != null && (dimens.width != 0 && dimens.height != 0)) {
                ViewGroup.LayoutParams params = ivWidgetTem.getLayoutParams();
                params.width = dimens.width;
                params.height = dimens.height;
                ivWidgetTem.setLayoutParams(params);
            }

            // The load is posted to run after the current layout pass, and it re-reads the URL
            // from info inside the runnable.
            ivWidgetTem.post(new Runnable() {
                @Override
                public void run() {
                    ImageUtil.showImageSpecWidthAutoHeight((Activity) context, info.getWidgetPreviewUrl(),
                            ivWidgetTem, R.mipmap.fail_load_img, dimens);
                }
            });
        }
        return convertView;
    }

    private static class Holder {
        ImageView ivWidgetTem;
        int defaultWidth;
        int defaultHeight;
    }

}
