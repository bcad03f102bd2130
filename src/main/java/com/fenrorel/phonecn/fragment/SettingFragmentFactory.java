/*
 * Builds menu and settings screens from an integer position and caches each one in a static
 * SparseArray, so repeated requests for a position return the same instance until release()
 * empties the cache. getMenuFragment checks the cache first, runs the switch only on a miss, and
 * stores whatever the switch produced before returning it.
 */
package com.fenrorel.phonecn.fragment;

import android.util.Log;
import android.util.SparseArray;

import com.fenrorel.phonecn.account.register.RegistrationByPhoneFragment;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.utils.Constants;

public class SettingFragmentFactory implements Constants {

    /**
     * 工厂模式
     * 容器
     */
    private static SparseArray<BaseFragment> mCaches = new SparseArray<>();


    /**
     * Drops every cached instance so the next getMenuFragment call for any position builds a new
     * fragment; the second log line reports the size after clear, which is 0.
     */
    public static void release() {
        if (mCaches != null) {
            Log.d("hdyip", "release: " + mCaches.size());
            mCaches.clear();
            Log.d("hdyip", "release:1 " + mCaches.size());
        }
    }

    /**
     * 创建fragment
     */
    public static BaseFragment getMenuFragment(int position) {
        // A hit returns the earlier instance, so any fields already set on it carry over to the
        // new caller.
        BaseFragment fragment = mCaches.get(position);
        if (fragment != null) {
            return fragment;
        }
        // Positions are not in order; for example 5 gives SettingFragment and 0 gives
        // AccountFragment, while a number with no case, such as 9 or 19, leaves fragment null.
        switch (position) {
            case 5:
                fragment = new SettingFragment();
                break;
            case 6:
                fragment = new AboutFragment();
                break;
            case 2:
                fragment = new MenuScenesFragment();
                break;

            case 3:
                fragment = new RoomAndDevicesFragment();
                break;

            case 1:
                fragment = new IQFragment();
                break;

            case 4:
                fragment = new HistoryFragment();
                break;

            case 0:
                fragment = new AccountFragment();
                break;
            case 7:
                fragment = new EditRoomsFragment();
                break;
            case 8:
                fragment = new EditSceneGroupFragment();
                break;
            case 21:
                fragment = new AddSceneFragment();
                break;
            case 22:
                fragment = new SelectSceneIconFragment();
                break;
            case 14:
                fragment = new EditSceneDetailsFragment();
                break;
            case 12:
                fragment = new AddDevicesFragment();
                break;
            case 10:
                fragment = new EditSceneSettingFragment();
                break;
            case 11:
                fragment = new ChangeGroupAndIconFragment();
                break;
            case 23:
                fragment = new DeviceDetailsFragment();
                break;
            case 15:
                fragment = new RegistrationByEmailFragment();
                break;

            case 13:
                fragment = new NewDeviceChanceRoomFragment();
                break;
            case 31:
                fragment = new DeviceScenesAndAutoFragment();
                break;
            case 16:
                fragment = new EmailVerifyCodeFragment();
                break;
            case 17:
                fragment = new RegistrationByPhoneFragment();
                break;
            case 18:
                fragment = new SetPasswordByPhoneFragment();
                break;
            case 29:
                fragment = new DeviceChangeRoomFragment();
                break;

            case 32:
                fragment = new MenuIQFragment();
                break;

            case 33:
                fragment = new RemotesFragment();
                break;


        }
        // A null from an unmatched position is stored too; get then returns null for that key, so
        // a later call runs the switch again and still returns null.
        mCaches.put(position, fragment);


        return fragment;
    }
}
