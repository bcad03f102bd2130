/*
 * Base for the callbacks of TuyaDataUtils requests: it optionally shows a loading dialog on
 * onBegin and hides it on onFinally, leaves onSuccess to subclasses and makes onFailure a no-op by
 * default.
 */
package com.fenrorel.phonecn.tuya.data;

import android.app.Activity;

import com.fenrorel.phonecn.dialog.DialogUtils;

import java.lang.ref.WeakReference;

public abstract class TuyaRequestCallBack<T> {
    /**
     * Weak, so a pending request does not keep the activity alive.
     */
    private WeakReference<Activity> weakReference;
    private boolean isShowLoading ;
    public TuyaRequestCallBack(){
       this(false,null);
    }

    public TuyaRequestCallBack(boolean isShowLoading, Activity activity) {
        this.isShowLoading = isShowLoading;
        if (null !=activity){
            weakReference = new WeakReference<>(activity);
        }
    }
    public void onBegin() {
        if (isShowLoading&&null!=weakReference) {
            DialogUtils.getInstance().showOomiDialog(weakReference.get());
        }
    }

    public void onFinally() {
        if (isShowLoading&&null!=weakReference) {
            DialogUtils.getInstance().hideOomiDialog();
            // The reference is dropped after the first onFinally, so reusing this callback for
            // another request shows no dialog.
            weakReference.clear();
            weakReference = null;
        }
    }

    public abstract void onSuccess(T t);

    public void onFailure(Throwable e) {
    }
}
