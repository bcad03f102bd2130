// A stand-in for the EZviz open SDK's EZPlayer. No camera is reached: the player checks the camera
// against the stand-in account (EZOpenSDK), then draws a picture of it onto the surface about twice a
// second (name, serial, quality, where its head points, the time) and reports to the caller's Handler
// with the SDK's message numbers.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the real EZPlayer decodes the camera's live stream, startRealPlay here checks the sign-in,
 * the camera and its verify code against EZOpenSDK's local account. It then starts its own
 * HandlerThread, which runs frame every FRAME_MS until stopRealPlay. Each frame reads the camera's
 * settled pan and tilt under the SDK's lock, then, under this player's lock, draws the picture to
 * the surface and appends it to the record file while recording.
 */
public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;
    private static final int MSG_REALPLAY_VOICETALK_SUCCESS = 113;
    private static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
    private static final long FRAME_MS = 500;

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int cameraNo;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler callback;
    private SurfaceHolder holder;
    private String verifyCode;
    private volatile boolean playing;
    private boolean sound = true;
    private boolean voiceTalk;
    private boolean talking;
    private FileOutputStream record;
    private HandlerThread renderThread;
    private Handler render;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            if (playing && render != null) {
                render.postDelayed(this, FRAME_MS);
            }
        }
    };

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.callback = handler;
    }

    public synchronized boolean setSurfaceHold(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
        return true;
    }

    public void setPlayVerifyCode(String code) {
        this.verifyCode = code;
    }

    /** Checks the sign-in, the camera and its code, then starts showing the picture. */
    public boolean startRealPlay() {
        stopRealPlay();
        EZOpenSDK.Camera camera = sdk.findCamera(deviceSerial, cameraNo);
        if (!sdk.isLogin()) {
            send(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(EZOpenSDK.ERROR_TOKEN_INVALID, "access token invalid"));
            return false;
        }
        if (camera == null) {
            send(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(EZOpenSDK.ERROR_DEVICE_NOT_EXIST, "device not exist"));
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            send(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(EZOpenSDK.ERROR_NEED_VERIFY_CODE, "verify code needed"));
            return false;
        }
        if (!verifyCode.equals(camera.verifyCode)) {
            send(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(EZOpenSDK.ERROR_WRONG_VERIFY_CODE, "verify code wrong"));
            return false;
        }
        synchronized (this) {
            playing = true;
            renderThread = new HandlerThread("EZPlayer-" + deviceSerial);
            renderThread.start();
            render = new Handler(renderThread.getLooper());
            render.post(frame);
        }
        send(MSG_REALPLAY_PLAY_SUCCESS, null);
        return true;
    }

    public synchronized boolean stopRealPlay() {
        playing = false;
        if (render != null) {
            render.removeCallbacksAndMessages(null);
            render = null;
        }
        if (renderThread != null) {
            renderThread.quitSafely();
            renderThread = null;
        }
        return true;
    }

    /**
     * No audio is played. openSound and closeSound only decide whether the picture shows MUTE.
     */
    public boolean openSound() {
        sound = true;
        return true;
    }

    public boolean closeSound() {
        sound = false;
        return true;
    }

    /** Opens the talk channel to the camera: answered with 113, or 114 when nothing is playing. */
    public boolean startVoiceTalk() {
        if (!playing) {
            send(MSG_REALPLAY_VOICETALK_FAIL, new ErrorInfo(EZOpenSDK.ERROR_DEVICE_NOT_EXIST, "not playing"));
            return false;
        }
        voiceTalk = true;
        send(MSG_REALPLAY_VOICETALK_SUCCESS, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        voiceTalk = false;
        talking = false;
        return true;
    }

    /** true: the phone speaks to the camera; false: it listens. */
    public void setVoiceTalkStatus(boolean talk) {
        // No audio is carried either way. The talk state only decides whether the picture shows
        // TALK, and it stays false unless startVoiceTalk succeeded first.
        talking = voiceTalk && talk;
    }

    /** Saves the pictures shown from now on to the file, one JPEG after another. */
    public synchronized boolean startLocalRecordWithFile(String path) {
        stopLocalRecord();
        try {
            record = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized boolean stopLocalRecord() {
        if (record != null) {
            try {
                record.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            record = null;
        }
        return true;
    }

    public void release() {
        stopLocalRecord();
        stopVoiceTalk();
        stopRealPlay();
        callback = null;
        holder = null;
    }

    private void send(int what, Object obj) {
        Handler h = callback;
        if (h != null) {
            h.obtainMessage(what, obj).sendToTarget();
        }
    }

    private void drawFrame() {
        EZOpenSDK.Camera camera = sdk.findCamera(deviceSerial, cameraNo);
        if (camera == null) {
            return;
        }
        float pan;
        float tilt;
        int level;
        synchronized (sdk) {
            camera.settle();
            pan = camera.pan;
            tilt = camera.tilt;
            level = camera.videoLevel;
        }
        int width = level >= EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() ? 1280 : 640;
        int height = width * 9 / 16;
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(picture);
        int hue = Math.abs(deviceSerial.hashCode()) % 360;
        c.drawColor(Color.HSVToColor(new float[]{hue, 0.35f, 0.35f}));
        // A grid fixed to the scene: it slides as the head turns.
        paint.setColor(Color.argb(90, 255, 255, 255));
        paint.setStrokeWidth(2);
        float step = width / 8f;
        float dx = (-pan / 10f * step) % step;
        float dy = (tilt / 10f * step) % step;
        for (float x = dx - step; x < width + step; x += step) {
            c.drawLine(x, 0, x, height, paint);
        }
        for (float y = dy - step; y < height + step; y += step) {
            c.drawLine(0, y, width, y, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 12f);
        float line = height / 9f;
        c.drawText(camera.name, line / 2, line, paint);
        c.drawText(deviceSerial + "  " + EZConstants.EZVideoLevel.getVideoLevel(level).name(), line / 2, line * 2, paint);
        c.drawText(String.format(Locale.US, "pan %.0f°  tilt %.0f°", pan, tilt), line / 2, line * 3, paint);
        c.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), line / 2, height - line / 2, paint);
        if (talking) {
            c.drawText("TALK", width - line * 3, line, paint);
        } else if (!sound) {
            c.drawText("MUTE", width - line * 3, line, paint);
        }
        synchronized (this) {
            if (record != null) {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, record);
            }
            SurfaceHolder h = holder;
            if (h != null && playing) {
                Canvas surface = null;
                try {
                    surface = h.lockCanvas();
                    if (surface != null) {
                        surface.drawBitmap(picture, null, new Rect(0, 0, surface.getWidth(), surface.getHeight()), null);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    if (surface != null) {
                        h.unlockCanvasAndPost(surface);
                    }
                }
            }
        }
        picture.recycle();
    }
}
