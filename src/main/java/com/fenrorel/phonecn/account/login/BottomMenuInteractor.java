/*
 * Contract for showing a two-option bottom menu on an activity.
 */
package com.fenrorel.phonecn.account.login;

import android.app.Activity;

public interface BottomMenuInteractor {

    void showResetMenu(Activity activity, String btn1, String btn2, int type);
}
