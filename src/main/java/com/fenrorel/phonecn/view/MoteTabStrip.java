/*
 * A tab bar built from the mote_tap_strip layout. Each LinearLayout child of the inflated
 * container becomes a tab, and this view is the click listener for every tab. A click passes
 * through the optional interceptor, then clickWithoutIntercept records the index, notifies the
 * listener, and moves the selected state from the tab in storeView to the clicked one. Tab i also
 * indexes the four label TextViews and the three line views found by fixed IDs, so the layout
 * order must match the ID order.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class MoteTabStrip extends LinearLayout implements View.OnClickListener {
    /**
     * This is the last tab selected. It is null until the first selection.
     */
    private View storeView;
    private List<LinearLayout> viewTaps;
    private ViewGroup tapContainer;
    /**
     * Stays -1 until a tab has been chosen.
     */
    private int currentIndex;
    private InterfaceUtil.OnPageTabStripListener mPageTabStripListener;
    private InterfaceUtil.OnPageTabStripInterceptor tabStripInterceptor;
    private int[] tv_id;
    private int[] view_line_id;
    private TextView[] tv_array;
    private View[] view_line_array;

    public MoteTabStrip(Context context) {
        super(context);
        storeView = null;
        tapContainer = null;
        viewTaps = null;
        currentIndex = -1;

        tv_id = new int[]{R.id.mote_text_trip_one, R.id.mote_text_trip_two, R.id.mote_text_trip_three, R.id.mote_text_trip_four};
        view_line_id = new int[]{R.id.view0, R.id.view1, R.id.view2};
        tv_array = null;
        view_line_array = null;
        initConfig(context);
    }

    public MoteTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        storeView = null;
        tapContainer = null;
        viewTaps = null;
        currentIndex = -1;
        tv_id = new int[]{R.id.mote_text_trip_one, R.id.mote_text_trip_two, R.id.mote_text_trip_three, R.id.mote_text_trip_four};
        view_line_id = new int[]{R.id.view0, R.id.view1, R.id.view2};
        tv_array = null;
        view_line_array = null;
        initConfig(context);
    }

    public MoteTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        storeView = null;
        tapContainer = null;
        viewTaps = null;
        currentIndex = -1;
        tv_id = new int[]{R.id.mote_text_trip_one, R.id.mote_text_trip_two, R.id.mote_text_trip_three, R.id.mote_text_trip_four};
        view_line_id = new int[]{R.id.view0, R.id.view1, R.id.view2};
        tv_array = null;
        view_line_array = null;
        initConfig(context);
    }

    private void initConfig(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mote_tap_strip, this);
        // The inflated layout's root is this view's first child, and its LinearLayout children are
        // the tabs.
        tapContainer = (ViewGroup) getChildAt(0);

        int count = tapContainer.getChildCount();
        viewTaps = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            View childAt = tapContainer.getChildAt(i);
            // Only LinearLayout children become tabs, so other child views take no tab index.
            if (childAt instanceof LinearLayout) {
                viewTaps.add((LinearLayout) childAt);
                childAt.setOnClickListener(MoteTabStrip.this);
            }
        }

        tv_array = new TextView[tv_id.length];
        for (int i = 0; i < tv_id.length; i++) {
            // Each of these IDs must exist in the inflated layout, or the array slot is null.
            tv_array[i] = (TextView) findViewById(tv_id[i]);
        }
        view_line_array = new View[view_line_id.length];
        for (int i = 0; i < view_line_id.length; i++) {
            view_line_array[i] = findViewById(view_line_id[i]);
        }
    }

    public void setTripText(String[] tripTexts) {
        if (tripTexts == null)
            return;
        // tripTexts needs at least as many entries as there are labels (four).
        for (int i = 0; i < tv_array.length; i++) {
            tv_array[i].setText(tripTexts[i]);
        }
    }

    public void setTripText(int size) {
        for (int i = 0; i < tv_array.length; i++) {
            // TextView.setTextSize(float) takes scaled pixels, so the int is used as an sp value.
            tv_array[i].setTextSize(size);
        }
    }

    public void setDefaultPageTap(int pageTapIndex) {
        // An index out of range is ignored. A valid one goes through onClick, so the interceptor
        // still applies.
        if (pageTapIndex >= 0 && pageTapIndex < viewTaps.size()) {
            onClick(viewTaps.get(pageTapIndex));
        }
    }

    /**
     * 设置之前，判断 {@link InterfaceUtil.OnPageTabStripInterceptor#intercept(int)}是否拦截
     */
    @Override
    public void onClick(View v) {

        // If v is not a tab, the index is -1.
        int index = viewTaps.indexOf(v);

        if (tabStripInterceptor == null) {
            clickWithoutIntercept(v);
            return;
        }

        if (tabStripInterceptor.intercept(index)) {
            return;
        }

        clickWithoutIntercept(v);
    }

    /**
     * 不使用任何方式拦截,直接换页
     */
    public void switchIgnoreIntercept(int position) {
        // This skips the interceptor and does no range check, so a bad position throws from
        // ArrayList.get.
        clickWithoutIntercept(viewTaps.get(position));
    }

    private void clickWithoutIntercept(View v) {

        currentIndex = viewTaps.indexOf(v);

        // The listener is told before the same-tab check below, so clicking the current tab still
        // fires pageTabIndex.
        if (mPageTabStripListener != null)
            mPageTabStripListener.pageTabIndex(currentIndex);

        if (storeView == null) {
            v.setSelected(true);
        } else {
            // Re-clicking the selected tab leaves the selection states as they are.
            if (v.equals(storeView))
                return;
            v.setSelected(true);
            storeView.setSelected(false);
        }
        storeView = v;
    }

    /**
     * 设置界面换换拦截器
     */
    public void setOnPageTabStripInterceptor(InterfaceUtil.OnPageTabStripInterceptor tabStripInterceptor) {
        this.tabStripInterceptor = tabStripInterceptor;
    }

    public void setOnPageTabStripListener(InterfaceUtil.OnPageTabStripListener mPageTabStripListener) {
        // A null listener is ignored. Use removeOnPageTabStripListener to clear it.
        if (mPageTabStripListener != null)
            this.mPageTabStripListener = mPageTabStripListener;
    }

    public void removeOnPageTabStripListener() {
        mPageTabStripListener = null;
    }

    /**
     * setTapEnable
     *
     * @param enable
     * @param index  注意，index 为数组
     */
    public void setTapEnable(boolean enable, int... index) {
        if (viewTaps != null) {
            for (int i = 0; i < index.length; i++) {
                // Each index must be valid for viewTaps and for the four-entry tv_array, or the
                // lookup throws.
                LinearLayout tap = viewTaps.get(index[i]);
                if (tap != null) {
                    tap.setEnabled(enable);
                    tv_array[index[i]].setEnabled(enable);
                }
            }
        }
    }

    public void hideTapByIndex(int... index) {
        if (viewTaps != null) {
            for (int i = 0; i < index.length; i++) {

                // Any index at or beyond the last tab ends the whole call, so the last tab can
                // never be hidden and later indices are skipped. With four tabs, only 0..2 pass.
                // These match the three line views.
                if (index[i] >= viewTaps.size() - 1)
                    return;

                LinearLayout tap = viewTaps.get(index[i]);
                if (tap != null) {
                    tap.setVisibility(GONE);
                    view_line_array[index[i]].setVisibility(GONE);
                }
            }
        }
    }

    public void showTapByIndex(int... index) {
        if (viewTaps != null) {
            for (int i = 0; i < index.length; i++) {

                // Uses the same bound as hideTapByIndex: the last tab and any indices after a bad
                // one are not processed.
                if (index[i] >= viewTaps.size() - 1)
                    return;

                LinearLayout tap = viewTaps.get(index[i]);
                if (tap != null) {
                    tap.setVisibility(VISIBLE);
                    view_line_array[index[i]].setVisibility(VISIBLE);
                }
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
