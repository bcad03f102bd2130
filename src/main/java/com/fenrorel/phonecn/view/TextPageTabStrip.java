/*
 * A tab strip inflated from text_page_tap_strip. Each LinearLayout child of the inflated root is a
 * tab, and three labels are found by id. A tap, or setDefaultPageTap, goes through onClick: it
 * moves the selected flag from the stored tab to the new one, records the new index and passes it
 * to the listener. Tapping the tab that is already stored does nothing.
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

public class TextPageTabStrip extends LinearLayout implements View.OnClickListener {

  /**
   * Last selected tab, null until the first selection.
   */
  private View storeView = null;
  private ViewGroup tapContainer = null;
  private List<LinearLayout> viewTaps = null;
  private InterfaceUtil.OnPageTabStripListener mPageTabStripListener;
  private int currentIndex = -1;
  /**
   * tv_array holds these labels in this order; setTapEnable uses one index for both a tab and a
   * label, so label order must match tab order.
   */
  private int[] tv_id = {R.id.text_trip_one, R.id.text_trip_two, R.id.text_trip_three};
  private TextView[] tv_array = null;

  @Override
  public void onClick(View v) {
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
    storeView = v;      // 替换
    // Only tabs get this listener, so the index is the tab's position among the LinearLayout
    // children.
    currentIndex = viewTaps.indexOf(v);    // 找到v的索引
    if (mPageTabStripListener != null) {
      mPageTabStripListener.pageTabIndex(currentIndex);
    }
  }

  public TextPageTabStrip(Context context) {
    super(context);
    initConfig(context);
  }

  public TextPageTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    initConfig(context);
  }

  public TextPageTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initConfig(context);
  }

  private void initConfig(Context context) {
    LayoutInflater.from(context).inflate(R.layout.text_page_tap_strip, this);
    // The inflated layout's first child holds the tabs; children that are not LinearLayouts are
    // skipped and do not count toward tab indexes.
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
   * A null array is ignored; otherwise s needs at least as many entries as there are labels, and
   * any extra entries are unused.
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

  /**
   * Applies one size to every label, in the scaled-pixel unit used by TextView.setTextSize(float).
   */
  public void setTripText(int ss) {
    int size = tv_array.length;
    for (int i = 0; i < size; i++) {
      tv_array[i].setTextSize(ss);
    }
  }


  /**
   * Out-of-range pages are ignored. Selection goes through onClick, so the listener is notified
   * unless that tab is already stored.
   */
  public void setDefaultPageTap(int page) {
    if (page < 0 || page >= viewTaps.size()) {
      return;
    }
    TextPageTabStrip.this.onClick(viewTaps.get(page));
  }

  /**
   * Null is ignored; removeOnPageTabStripListener is the way to clear it.
   */
  public void setOnPageTabStripListener(InterfaceUtil.OnPageTabStripListener l) {
    if (l != null) {
      mPageTabStripListener = l;
    }
  }

  public void removeOnPageTabStripListener() {
    mPageTabStripListener = null;
  }

  /**
   * Each index must be a valid tab position, since ArrayList.get throws otherwise.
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
   * Stays -1 until a tab has been selected.
   */
  public int getCurrentIndex() {
    return currentIndex;
  }
}
