/*
 * Walks the fragment tree depth first: each manager is scanned from its last fragment backward,
 * children are asked before their parent, and the first true answer ends the search.
 */
package com.fenrorel.phonecn.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Offers a back press to the visible fragments that implement HandleBackInterface, children
 * first; returns true when one of them took it.
 */
public class HandleBackUtil {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Going backward offers the press to the most recently added fragment first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // Null entries and hidden fragments are skipped together with all their children.
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            if (handleBackPress(fragment.getChildFragmentManager())) {
                return true;
            }
            if (fragment instanceof HandleBackInterface && ((HandleBackInterface) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
