/*
 * Static helpers around a support FragmentManager. Every helper that records a back stack entry
 * names it with the same tag as its fragment, so entries and fragments can be matched later.
 * Fragments can be replaced with or without a back stack entry, stacked by adding the new one and
 * hiding the previous one, or switched by hide and show. Other helpers pop the stack down to a tag
 * or to empty, or remove every fragment at once. Plain commits and popBackStack are asynchronous,
 * so stack counts read right after a call may not reflect it yet.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenrorel.nfc.util.FTLogUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtil {


    public static void addFragment(FragmentManager fragmentManager, int containerViewId,
                                   Fragment fragment, String tag) {
        // Replaces whatever is in the container; popping the entry brings the previous fragment
        // back.
        fragmentManager.beginTransaction()
                .addToBackStack(tag)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .replace(containerViewId, fragment, tag)
                .commit();
    }

    public static void addFragmentBackStack(FragmentManager fragmentManager, int containerViewId,
                                            Fragment fragment, String tag) {
        // Fallback name used when the stack is empty; the hide below only happens if a fragment
        // carries that tag.
        final String PRIOR_FRAGMENT_TAG = "default";
        String prior = PRIOR_FRAGMENT_TAG;
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(count - 1);
            // Relies on the entry name equalling the fragment tag, which holds for the entries
            // this class pushes.
            prior = backStackEntry.getName();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.addToBackStack(tag).setTransition(FragmentTransaction.TRANSIT_NONE)
                .add(containerViewId, fragment, tag);
        Fragment priorRemoveFragment = fragmentManager.findFragmentByTag(prior);
        if (priorRemoveFragment != null) {
            // Hiding rather than removing keeps the previous fragment's view and state, and
            // popping the entry undoes both the add and the hide.
            fragmentTransaction.hide(priorRemoveFragment);
        }
        fragmentTransaction.commit();
    }

    public static void addFragmentNotBackStack(FragmentManager fragmentManager, int containerViewId,
                                               Fragment fragment, String tag) {
        // With no back stack entry, a back press cannot return to the replaced fragment.
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .replace(containerViewId, fragment, tag)
                .commit();
    }

    public static boolean isStackEmpty(FragmentManager fragmentManager) {
        // A null manager counts as empty.
        return (fragmentManager == null ||
                fragmentManager.getBackStackEntryCount() == 0);
    }

    public void clear(FragmentManager fragmentManager) {
        fragmentManager.popBackStackImmediate();
    }

    public static void clearTop(FragmentManager fragmentManager, String fragmentTag) {
        int count = fragmentManager.getBackStackEntryCount();
        List<String> backFragments = new ArrayList<>();
        // Collects entry names from the top down; for example, the stack Settings, A, B gives the
        // list B, A, Settings.
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry backStackEntry =
                    fragmentManager.getBackStackEntryAt(i);
            String backFragmentTag = backStackEntry.getName();
            backFragments.add(backFragmentTag);
        }
        if (backFragments.contains(fragmentTag)) {
            // Pops one entry for each name above the first match, so clearTop(A) on that stack
            // pops only B. The pops are queued, and a tag that is not on the stack pops nothing.
            for (String str : backFragments) {
                FTLogUtil.getInstance().d(str);
                if (fragmentTag.equals(str)) {
                    break;
                } else {
                    fragmentManager.popBackStack();
                }
            }
        }
    }

    public static void clearAll(FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        // Queues one pop for each entry present at the time of the call.
        for (int i = count - 1; i >= 0; i--) {
            fragmentManager.popBackStack();
        }
    }

    public static void clearFragments(FragmentManager fragmentManager){
        if (fragmentManager!=null){
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments.size()>0){
                FragmentTransaction ft=fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    ft.remove(fragment);
                }
                // Commits synchronously and tolerates being called after state is saved; only
                // fragments are removed, and back stack entries stay.
                ft.commitNowAllowingStateLoss();
            }
        }
    }

    public static void showFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment, String tag){

        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (int i = 0;i<fragments.size();i++ ){
                // Hides every visible fragment, including one that already holds this tag, before
                // the target is shown or added.
                if(!fragments.get(i).isHidden()){
                    fragmentTransaction.hide(fragments.get(i));
                }
            }
        }
        // A new tag is added with its own back stack entry. An existing tag is shown again with no
        // new entry, and the passed fragment is then not used.
        if(fragmentManager.findFragmentByTag(tag) == null){
            fragmentTransaction.addToBackStack(tag)
                    .setTransition(FragmentTransaction.TRANSIT_NONE)
                    .add(containerViewId, fragment, tag);
        }else {
            fragmentTransaction.show(fragmentManager.findFragmentByTag(tag));
        }

        fragmentTransaction.commit();

    }
}
