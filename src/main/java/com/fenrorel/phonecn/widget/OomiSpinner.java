/*
 * A dropdown picker. The inflated row shows the selected text, and a click on it toggles a
 * focusable PopupWindow holding a ListView backed by an OomiSpinnerAdapter. Selecting an item
 * through the adapter dismisses the popup and copies the item's text into the row. The adapter has
 * to be set before it receives data, so the first item, selected by addData, reaches the row.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DimenUtils;

public class OomiSpinner extends FrameLayout {


    public OomiSpinner(Context context) {
        // This constructor runs initView too, so show() and setOomiSpinnerAdapter find their
        // fields.
        super(context, null);
        initView(context);
    }

    public OomiSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private TextView tvSelected;
    private PopupWindow popupWindow;

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_oomi_spinner, null);
        tvSelected = (TextView) view.findViewById(R.id.tv_floor_name);

        view.setOnClickListener(v -> show());
        initPopup(view);
        addView(view);
    }

    private ListView dataList;

    private void initPopup(View view) {
        // The null check means the list and popup are created once per instance. The popup is half
        // the screen width and wraps its content height.
        if (popupWindow == null) {
            dataList = new ListView(view.getContext());
            dataList.setDivider(getResources().getDrawable(R.drawable.oomi_spinner_list_divider));
            dataList.setDividerHeight(1);
            dataList.setBackgroundResource(R.drawable.oomi_spinner_bg);
            dataList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupWindow = new PopupWindow(dataList, DimenUtils.getScreenWidthPx(getContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background together with outside touchability lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
    }


    public void show() {
        // A click while the popup is open dismisses it. The 8 dp value serves as both the x and
        // the y offset from this view.
        if (!popupWindow.isShowing()) {
            if (dataList.getAdapter() == null) {
                throw new NullPointerException("should set adapter");
            }
            int maxHeight = DimenUtils.dp2px(getContext(), 8);
            popupWindow.showAsDropDown(this, maxHeight, maxHeight, Gravity.LEFT | Gravity.BOTTOM);
        } else {
            popupWindow.dismiss();
        }
    }


    public void setOomiSpinnerAdapter(OomiSpinnerAdapter adapter) {
        // addData fires the selection callback for item 0 at once. Data given earlier would have
        // bypassed the listener below and left the row text unset.
        if (adapter.getData() != null) {
            throw new IllegalStateException("you should setAdapter before addData");
        }
        dataList.setAdapter(adapter);
        adapter.setOnItemSelected(text -> {
            popupWindow.dismiss();
            tvSelected.setText(text);
        });
    }


}
