package com.dalraria.ui;

import android.support.v4.app.FragmentActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the camera pages: keeps the requests a page starts and disposes of them when the page goes,
 * and asks for the permissions the player needs.
 */
public class EZBaseActivity extends FragmentActivity {
    private static final String TAG_PERMISSIONS = "EZPermissionFragment";
    private List<Disposable> disposables;

    protected void addDisposableUtilDestroy(Disposable disposable) {
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    /**
     * Adds the fragment that requests the camera, microphone and storage permissions.
     */
    protected void addAddPermissionsFragment() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_PERMISSIONS) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new EZPermissionFragment(), TAG_PERMISSIONS)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }
}
