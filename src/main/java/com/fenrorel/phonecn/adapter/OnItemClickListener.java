/*
 * Callbacks for item taps, show actions and key-code settings.
 */
package com.fenrorel.phonecn.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemShowClick(View view, int position);
    void onItemSettingClick(int keyCode);
}
