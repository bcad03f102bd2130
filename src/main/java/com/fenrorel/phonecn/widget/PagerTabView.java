/*
 * A tab view with a title and a subtitle inflated from a layout, each limited to a quarter of the
 * display width. A helper builds a two-state text colour list for selected and unselected tabs.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class PagerTabView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvSubtitle;

    public PagerTabView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide display, each text view may grow to at most 270 px.
        int itemMaxWidth = displayWidth / 4;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View view = View.inflate(getContext(), R.layout.item_tab_device_location, null);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setMaxWidth(itemMaxWidth);

        tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        tvSubtitle.setMaxWidth(itemMaxWidth);

        addView(view);
    }

    public void updateTitles(String title, String subTitle) {
        tvTitle.setText(title);
        tvSubtitle.setText(subTitle);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getTvSubtitleView() {
        return tvSubtitle;
    }

    public ColorStateList createColorStateList(int normal, int selected) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;
        // ColorStateList picks the first state set that matches, and EMPTY_STATE_SET matches every
        // state. The selected entry therefore has to come first or it would never be reached.
        states[i] = SELECTED_STATE_SET;
        colors[i] = selected;
        i++;

        states[i] = EMPTY_STATE_SET;
        colors[i] = normal;
        return new ColorStateList(states, colors);
    }
}
