package com.fenrorel.phonecn.device.tutorial;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the address a VideoView plays a tutorial video from: the app's own resource.
 */
public class VideoPlayUtil {

    public static Uri VideoURI(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
