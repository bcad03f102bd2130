/*
 * Builds the two swipe actions shown for a device row. Both are 70 dp wide and use
 * application-context items. The first, added under the name deleteItem, has a gray background and
 * the display icon. The second has an orange background and the settings icon. They are added in
 * that order, so the display action comes before the settings action in the menu.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.view.swipe.SwipeMenu;
import com.fenrorel.phonecn.view.swipe.SwipeMenuCreator;
import com.fenrorel.phonecn.view.swipe.SwipeMenuItem;

public class DeviceItemMenuAdapter implements SwipeMenuCreator {
    private Context context;

    public DeviceItemMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void create(SwipeMenu menu) {
        LogUtil.getInstance().d("FTphone_log_key_menu_item","create menu item");
        // The application context is used so the menu items hold no reference to an activity.
        SwipeMenuItem deleteItem = new SwipeMenuItem(context.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.item_gray_color)));
        deleteItem.setWidth(dp2px(70));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setIcon(R.mipmap.device_display_btn);
        menu.addMenuItem(deleteItem);

        SwipeMenuItem openItem = new SwipeMenuItem(context.getApplicationContext());
        openItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.orange_color)));
        openItem.setWidth(dp2px(70));
        openItem.setIcon(R.mipmap.device_setting_btn);
        menu.addMenuItem(openItem);

    }

    /**
     * Converts dp to whole pixels with the display metrics of FTManagers.context, which must be
     * set before any menu is built. For example, 70 dp at density 3.0 gives 210 px, and fractions
     * are cut off by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, FTManagers.context.getResources().getDisplayMetrics());
    }
}
