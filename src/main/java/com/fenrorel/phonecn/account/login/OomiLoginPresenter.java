/*
 * Presenter contract for opening the two-button bottom menu from an activity.
 */
package com.fenrorel.phonecn.account.login;

import android.app.Activity;

public interface OomiLoginPresenter {
    void showBottomMenu(Activity activity, String btn1, String btn2, int type);
}
