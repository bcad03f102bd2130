package com.fenrorel.phonecn.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the screens of a multi-step flow (sign-in, adding a gateway or device) so that they can
 * all be closed at once when the flow ends.
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();
    private static final Set<Class<?>> excluded = new HashSet<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The next finishActivity() leaves open the screens of this class.
     */
    public static void excludeActivity(Class<?> activityClass) {
        excluded.add(activityClass);
    }

    /**
     * Finishes every kept screen except the excluded classes, then forgets them all.
     */
    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!excluded.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        excluded.clear();
    }
}
