/*
 * Lazily created singleton that wraps the system Vibrator and plays one fixed two-pulse pattern
 * when asked.
 */
package com.fenrorel.launcher.hardware;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelper {


    private static VibrateHelper instance;

    private Vibrator vibrator;

    private VibrateHelper(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibrateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VibrateHelper(context);
        }

        return instance;
    }

    public void vibrateRapid() {

        long[] pattern = {300, 800, 300, 800}; // 停止 开启 停止 开启
        if (vibrator != null) {
            // A repeat index of -1 plays the pattern once, 300 + 800 + 300 + 800 = 2200 ms in
            // total.
            vibrator.vibrate(pattern, -1);
        }
    }


}
