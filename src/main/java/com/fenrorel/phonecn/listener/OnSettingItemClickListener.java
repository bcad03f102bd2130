/*
 * Declares three item callbacks: two receive the view and position, the third only a position.
 */
package com.fenrorel.phonecn.listener;

import android.view.View;

public interface OnSettingItemClickListener {

    void onItemClick(View view, int position);

    void onItemShowClick(View view, int position);

    void onItemSettingClick(int position);
}
