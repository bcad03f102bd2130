/*
 * Static helpers that launch activities and carry data between them in two ways. One way turns an
 * object into a JSON string with JsonUtils and stores it as a string extra. The key is
 * INTENT_EXTRA_DEFAULT_KEY unless one is given, and the receiver rebuilds the object with
 * getIntentData or getIntentListData using the target class. The other way puts Bundle, String or
 * Serializable extras on the intent directly. Most launch helpers call overridePendingTransition
 * with the activity_enter_null and activity_exit_null animations right after startActivity. The
 * AndFinish variants launch first and then finish the calling activity.
 */
package com.fenrorel.phonecn.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity之间传递Json数据
 */
public class ActivityIntent {

    /**
     * Shared key for every overload that takes no key; sender and receiver must agree on it,
     * because reading a different key makes getStringExtra return null.
     */
    public static final String INTENT_EXTRA_DEFAULT_KEY = "INTENT_EXTRA_KEY";

    public static Intent putDataToIntent(Object object) {
        return putDataToIntent(INTENT_EXTRA_DEFAULT_KEY, object);
    }

    /**
     * The returned intent has no target component, so the caller still has to set one. The object
     * is turned into JSON here, so later changes to it are not carried.
     */
    public static Intent putDataToIntent(String key, Object object) {
        Intent intent = new Intent();
        String json = JsonUtils.toJson(object);
        intent.putExtra(key, json);
        return intent;
    }

    /**
     * If the key is absent the extra is null; what comes back then depends on JsonUtils.fromJson.
     */
    public static <T> T getIntentData(Intent intent, String key, Class<T> tClass) {
        String json = intent.getStringExtra(key);
        return JsonUtils.fromJson(json, tClass);
    }

    public static <T> T getIntentData(Intent intent, Class<T> tClass) {
        return getIntentData(intent, INTENT_EXTRA_DEFAULT_KEY, tClass);
    }



    /**
     * Context overload: overridePendingTransition exists only on Activity, so the animation is
     * applied only when the context is one.
     */
    public static void startActivity(Context context, Class<? extends Activity> aClass) {
        Intent intent = new Intent(context, aClass);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        }
    }

    public static void startActivityWithData(Context context, Class<? extends Activity> aclass, Object object) {
        startActivityWithData(context, aclass, INTENT_EXTRA_DEFAULT_KEY, object);
    }

    public static void startActivityWithData(Context context, Class<? extends Activity> aclass, String key, Object object) {
        Intent intent = new Intent(context, aclass);
        String json = JsonUtils.toJson(object);
        intent.putExtra(key, json);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        }
    }

    /**
     * The new activity is started before the caller is finished, so the transition set in
     * startActivity applies to this switch.
     */
    public static void startActivityAndFinish(Activity activity, Class<? extends Activity> aclass) {
        ActivityIntent.startActivity(activity, aclass);
        activity.finish();
    }

    public static void startActivityWithDataAndFinish(Activity activity, Class<? extends Activity> aclass, Object object) {
        startActivityWithData(activity, aclass, object);
        activity.finish();
    }

    public static void startActivityWithDataAndFinish(Activity activity, Class<? extends Activity> aclass, String key, Object object) {
        startActivityWithData(activity, aclass, key, object);
        activity.finish();
    }

    public static <T> T getIntentData(Activity activity, Class<T> tClass) {
        return getIntentData(activity, INTENT_EXTRA_DEFAULT_KEY, tClass);
    }

    /**
     * For JSON arrays, such as a List<T> sent with startActivityWithData, which getIntentData
     * cannot rebuild from a single Class<T>.
     */
    public static <T> List<T> getIntentListData(Activity activity, Class<T> tClass) {
        return getIntentListData(activity, INTENT_EXTRA_DEFAULT_KEY, tClass);
    }

    public static <T> T getIntentData(Activity activity, String key, Class<T> tClass) {
        String extra = activity.getIntent().getStringExtra(key);
        return JsonUtils.fromJson(extra, tClass);
    }

    /**
     * The element class is passed separately because type erasure leaves no Class object for
     * List<T>.
     */
    public static <T> List<T> getIntentListData(Activity activity, String key, Class<T> tClass) {
        String extra = activity.getIntent().getStringExtra(key);
        return JsonUtils.fromJsonToList(extra, tClass);
    }

    /**
     * The started activity's result arrives in the caller's onActivityResult, tagged with
     * requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    /**
     * Bundle entries are copied into the intent's extras as they are, without JSON, so the
     * receiver reads them through getExtras or the typed getters.
     */
    public static void startActivityWithBundle(Activity mContext, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    public static void startActivityWithBundleAndFinish(Activity mContext, Class<?> cls, Bundle bundle) {
        startActivityWithBundle(mContext, cls, bundle);
        mContext.finish();
        mContext.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    public static void startActivity(Activity mContext, Class<?> cls, String bundleKey, String bundleValue) {
        Intent intent = new Intent(mContext, cls);
        Bundle bundle = new Bundle();
        bundle.putString(bundleKey, bundleValue);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    /**
     * Intent has no putExtra overload for ArrayList, so this resolves to putExtra(String,
     * Serializable), which ArrayList implements; element types must be serializable too.
     */
    public static void startActivity(Activity mContext, Class<?> cls, String bundleKey, ArrayList bundleValue) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(bundleKey, bundleValue);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    public static void startActivity(Activity mContext, Class<?> cls, String bundleKey, Serializable bundleValue) {
        Intent intent = new Intent(mContext, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(bundleKey, bundleValue);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
    }

    /**
     * The older callers' names for the calls above.
     */
    public static void startActivitys(Activity mContext, Class<?> cls) {
        // An empty Bundle is passed so the bundle-based launch has something to copy into the
        // intent.
        startActivityWithBundle(mContext, cls, new Bundle());
    }

    public static void startActivitys(Activity mContext, Class<?> cls, Bundle bundle) {
        startActivityWithBundle(mContext, cls, bundle);
    }

    public static void startActivitys(Activity mContext, Class<?> cls, String bundleKey, Object bundleValue) {
        // A String goes to the string overload. Any other value is cast to Serializable, so a
        // non-serializable value throws ClassCastException before anything launches. A null value
        // takes the Serializable branch.
        if (bundleValue instanceof String) {
            startActivity(mContext, cls, bundleKey, (String) bundleValue);
        } else {
            startActivity(mContext, cls, bundleKey, (Serializable) bundleValue);
        }
    }
}
