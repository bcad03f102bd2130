/*
 * A two-tab strip inflated from wallswitch_tap_strip, with an optional interceptor that can veto
 * user taps. onClick ignores an already selected tab, asks the interceptor, and only then calls
 * clickWithoutIntercept. selectedWithoutIntercept goes straight to clickWithoutIntercept for
 * programmatic selection. clickWithoutIntercept records the index and notifies the listener before
 * checking the stored tab, so re-selecting the current tab this way still notifies.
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

public class WallswitchTabStrip extends LinearLayout implements View.OnClickListener{
  private View storeView = null;
  private ViewGroup tapContainer = null;
  private List<LinearLayout> viewTaps = null;
  private InterfaceUtil.OnPageTabStripListener mPageTabStripListener;
  private int currentIndex = -1;
  /**
   * When intercept(index) returns true, the tap is dropped: no selection change, index update or
   * listener call.
   */
  private InterfaceUtil.OnPageTabStripInterceptor onPageTabStripInterceptor;
  private int[] tv_id = {R.id.wallswitch_onoff, R.id.wallswitch_scene_icon};
  private TextView[] tv_array = null;

  public WallswitchTabStrip(Context context) {
    super(context);
    initConfig(context);
  }

  public WallswitchTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    initConfig(context);
  }

  public WallswitchTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initConfig(context);
  }

  /**
   * page is not range-checked; ArrayList.get throws for an index outside the tabs.
   */
  public void selectedWithoutIntercept(int page) {
    clickWithoutIntercept(viewTaps.get(page));
  }

  private void clickWithoutIntercept(View v) {
    if (v == null) {
      return;
    }
    // Updated and reported before the same-tab check below, so the listener hears about a tab even
    // when its selection is unchanged.
    currentIndex = viewTaps.indexOf(v);
    if (mPageTabStripListener != null) {
      mPageTabStripListener.pageTabIndex(currentIndex);
    }
    if (storeView == null) {      // 如果是初始状态
      v.setSelected(true);
    } else {
      if (v.equals(storeView)) {    // 跟上一次一样的时候，不做任何处理
        return;
      } else {                // 让上一个取消选中状态
        v.setSelected(true);
        storeView.setSelected(false);
      }
    }
    storeView = v;     // 替换
  }

  @Override
  public void onClick(View v) {
    // An already selected tab is ignored before the interceptor is asked, so neither interceptor
    // nor listener is called.
    if (v.isSelected()) {
      return;
    }
    // Local copy used only for the interceptor; the field changes only if clickWithoutIntercept
    // runs.
    int currentIndex = viewTaps.indexOf(v);
    if (onPageTabStripInterceptor != null) {
      if (onPageTabStripInterceptor.intercept(currentIndex)) {
        return;
      }
    }
    clickWithoutIntercept(v);
  }


  private void initConfig(Context context) {
    LayoutInflater.from(context).inflate(R.layout.wallswitch_tap_strip, this);
    // Tabs are the LinearLayout children of the inflated root's first child, in layout order.
    tapContainer = (ViewGroup) getChildAt(0);
    int count = tapContainer.getChildCount();
    viewTaps = new ArrayList<LinearLayout>();
    for (int i = 0; i < count; i++) {
      View view = tapContainer.getChildAt(i);
      if (view instanceof LinearLayout) {
        viewTaps.add((LinearLayout) view);
        view.setOnClickListener(this);    // tap view 都要加监听
      }
    }
    tv_array = new TextView[tv_id.length];
    for (int i = 0; i < tv_id.length; i++) {
      tv_array[i] = (TextView) findViewById(tv_id[i]);
    }
  }

  /**
   * A null array is ignored; otherwise s needs an entry for each of the two labels.
   */
  public void setTripText(String[] s) {
    if (s == null) {
      return;
    }
    int size = tv_array.length;
    for (int i = 0; i < size; i++) {
      tv_array[i].setText(s[i]);
    }
  }

  public void setTripText(int ss) {
    int size = tv_array.length;
    for (int i = 0; i < size; i++) {
      tv_array[i].setTextSize(ss);
    }
  }

  /**
   * Goes through onClick, so an already selected page is a no-op and the interceptor can still
   * veto it.
   */
  public void setDefaultPageTap(int page) {
    if (page < 0 || page >= viewTaps.size()) {
      return;
    }
    WallswitchTabStrip.this.onClick(viewTaps.get(page));
  }

  public void setOnPageTabStripListener(InterfaceUtil.OnPageTabStripListener l) {
    if (l != null) {
      mPageTabStripListener = l;
    }
  }

  public void removeOnPageTabStripListener() {
    mPageTabStripListener = null;
  }

  /**
   * Unlike the listener setter, null is accepted and turns interception off.
   */
  public void setOnPageTabStripInterceptor(InterfaceUtil.OnPageTabStripInterceptor interceptor) {
    onPageTabStripInterceptor = interceptor;
  }

  /**
   * Index values index both viewTaps and tv_array, so each must be a valid position in both.
   */
  public void setTapEnable(boolean enable, int... index) {
    if (viewTaps == null) {
      return;
    }

    for (int i = 0; i < index.length; i++) {
      LinearLayout tab = viewTaps.get(index[i]);
      if (tab != null) {
        tab.setEnabled(enable);
        tv_array[index[i]].setEnabled(enable);
      }
    }
  }

  /**
   * -1 until a tab is selected; reflects the last index passed through clickWithoutIntercept.
   */
  public int getCurrentIndex() {
    return currentIndex;
  }
}
