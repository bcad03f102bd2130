/*
 * Turns Android lifecycle callbacks into plain hook methods for main-page modules. The owner given
 * to onCreate may be a FragmentActivity, a support Fragment or a framework Fragment, and the
 * matching FragmentActivity is stored. onCreate() then runs, followed by findView with that
 * activity. The other callbacks forward to hooks of the same names. On destroy the module runs
 * onDestroy() and then removes itself from the owner's lifecycle.
 */
package com.fenrorel.phonecn.mainpage;

import android.app.Activity;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;

public class MainPageSuperModule implements DefaultLifecycleObserver {
    /**
     * Null until the lifecycle delivers onCreate. Every helper below needs it, so calling them
     * earlier throws.
     */
    private FragmentActivity activity;

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Final, so subclasses always resolve strings through the host activity's resources.
     */
    public final String getString(@StringRes int resId) {
        return this.getActivity().getResources().getString(resId);
    }

    public FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // Searches the whole activity layout, not a module-specific view.
        return activity.findViewById(id);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (owner instanceof FragmentActivity) {
            this.activity = (FragmentActivity) owner;
        } else if (owner instanceof Fragment) {
            this.activity = ((Fragment) owner).getActivity();
        } else {
            // Any owner that is neither a FragmentActivity nor a support Fragment is cast to a
            // framework Fragment. Its activity must be a FragmentActivity, or this line throws
            // ClassCastException.
            this.activity = (FragmentActivity) ((android.app.Fragment) owner).getActivity();
        }

        // onCreate() runs before findView, so a subclass's onCreate() cannot yet use views that
        // findView assigns.
        onCreate();
        findView(activity);

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        onStart();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        onPause();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        onStop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        onDestroy();
        // Removal comes after the onDestroy hook, so a subclass's cleanup still runs while it is
        // registered.
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Subclasses override this to bind views, calling super keeps the log line. For example,
     * GatewayNeedUpdateModule binds its banner here.
     */
    public void findView(Activity activity) {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "findView");
    }

    public void onCreate() {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "onCreate");
    }

    public void onStart() {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "onStart");
    }

    public void onResume() {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "onResume");
    }

    public void onPause() {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "onPause");
    }

    public void onStop() {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "onStop");
    }

    public void onDestroy() {
        FTLogUtil.getInstance().d("LIFE_CYCLE_MODULE", "onDestroy");
    }
}
