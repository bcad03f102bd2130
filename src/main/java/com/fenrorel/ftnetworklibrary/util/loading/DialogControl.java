/*
 * Callback an app implements so the library can show and hide its loading indicator.
 */
package com.fenrorel.ftnetworklibrary.util.loading;

/**
 * 需要外部进行控制的回调
 */

public interface DialogControl {
    void show();
    void dismiss();
}
