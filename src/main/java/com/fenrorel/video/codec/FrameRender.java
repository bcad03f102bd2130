/*
 * Codec wrapper bound to a Surface whose per-frame callback only logs the array reference and both
 * integer arguments.
 */
package com.fenrorel.video.codec;

import android.graphics.Paint;
import android.util.Log;
import android.view.Surface;

public class FrameRender extends CodecWrapper {
    private static final String TAG = "FrameRender";

    private Paint mPaint = new Paint();

    public FrameRender(Surface surface) {
        super(surface);

    }

    @Override
    void getOneFrame(int[] l, int x, int y) {

        Log.d(TAG, "getOneFrame : " + l + "  " + x + "  " + y);
    }
}
