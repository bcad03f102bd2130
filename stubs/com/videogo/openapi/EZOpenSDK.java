// A stand-in for the EZviz open SDK's EZOpenSDK. The cameras and their cloud account are devices and a
// service that are not rebuilt: this plain stand-in keeps the account's cameras on the phone and hands
// the player a drawn picture to show.
//
// The account's cameras are kept in the private preferences file "videogo_standin_account". The first
// time the account is read they are taken from the app asset "videogo/cameras.json", a JSON array of
// {"deviceSerial", "deviceName", "verifyCode"} (the code printed on each camera's label).
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Where the real SDK asks the EZviz cloud, this one answers every account call from a camera map
 * that cameras() builds on first use (from preferences, else the seed asset) and writes back to
 * preferences after loading and after each setVideoLevel, all under this object's lock. Pan and
 * tilt are a simulated head position: controlPTZ records a direction, speed and start time, and
 * Camera.settle turns elapsed uptime into degrees. EZPlayer calls settle to draw its picture.
 * Cloud calls throw BaseException until a token is set, and initLib must come first for the token
 * and cameras to be stored.
 */
public class EZOpenSDK {
    static final int ERROR_TOKEN_INVALID = 110002;
    static final int ERROR_DEVICE_NOT_EXIST = 400901;
    static final int ERROR_NEED_VERIFY_CODE = 400035;
    static final int ERROR_WRONG_VERIFY_CODE = 400036;

    private static final String ACTION_OAUTH_SUCCESS = "com.videogo.action.OAUTH_SUCCESS_ACTION";
    private static final String FILE = "videogo_standin_account";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_CAMERAS = "cameras";
    private static final String SEED_ASSET = "videogo/cameras.json";
    /** Degrees a camera head turns per second at speed 1. */
    private static final float PTZ_DEGREES_PER_SECOND = 30f;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private Context context;
    private String accessToken;
    private Map<String, Camera> cameras;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Gives the SDK the application; the saved sign-in is read back. */
    public static boolean initLib(Application application) {
        if (application == null) {
            return false;
        }
        synchronized (INSTANCE) {
            INSTANCE.context = application.getApplicationContext();
            INSTANCE.accessToken = INSTANCE.prefs().getString(KEY_TOKEN, null);
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean isLogin() {
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * Stands in for the account's sign-in page: the phone is signed in to the camera account at once,
     * a new access token is issued and the SDK's sign-in broadcast is sent to this app.
     */
    public void openLoginPage() {
        if (context == null) {
            throw new IllegalStateException("EZOpenSDK.initLib has not been called");
        }
        setAccessToken("at." + UUID.randomUUID().toString().replace("-", ""));
        Intent intent = new Intent(ACTION_OAUTH_SUCCESS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public synchronized void logout() {
        accessToken = null;
        if (context != null) {
            prefs().edit().remove(KEY_TOKEN).apply();
        }
    }

    public synchronized void setAccessToken(String token) {
        accessToken = token;
        if (context != null) {
            prefs().edit().putString(KEY_TOKEN, token).apply();
        }
    }

    public synchronized EZAccessToken getEZAccessToken() {
        return new EZAccessToken(accessToken);
    }

    /** The account's devices, pageSize at a time; each device has one camera, number 1. */
    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkToken();
        List<Camera> all = new ArrayList<>(cameras().values());
        List<EZDeviceInfo> page = new ArrayList<>();
        for (int i = pageIndex * pageSize; i < all.size() && i < (pageIndex + 1) * pageSize; i++) {
            Camera camera = all.get(i);
            EZCameraInfo cameraInfo = new EZCameraInfo();
            cameraInfo.setDeviceSerial(camera.serial);
            cameraInfo.setCameraNo(camera.cameraNo);
            cameraInfo.setCameraName(camera.name);
            cameraInfo.setVideoLevel(camera.videoLevel);
            EZDeviceInfo deviceInfo = new EZDeviceInfo();
            deviceInfo.setDeviceSerial(camera.serial);
            // Every device is reported as encrypted, so the app always needs a verify code to
            // play. The real SDK reports each device's own setting.
            deviceInfo.setIsEncrypt(1);
            List<EZCameraInfo> list = new ArrayList<>();
            list.add(cameraInfo);
            deviceInfo.setCameraInfoList(list);
            page.add(deviceInfo);
        }
        return page;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    /** Starts or stops turning a camera's head; the player's picture follows the head. */
    public synchronized boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                                           EZConstants.EZPTZAction action, int speed) throws BaseException {
        checkToken();
        Camera camera = requireCamera(deviceSerial, cameraNo);
        camera.settle();
        if (action == EZConstants.EZPTZAction.EZPTZActionSTART) {
            camera.moving = command;
            camera.speed = Math.max(1, speed);
            camera.moveStart = SystemClock.uptimeMillis();
        } else {
            camera.moving = null;
        }
        return true;
    }

    public synchronized boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        checkToken();
        Camera camera = requireCamera(deviceSerial, cameraNo);
        camera.videoLevel = videoLevel;
        saveCameras();
        return true;
    }

    synchronized Camera findCamera(String deviceSerial, int cameraNo) {
        Camera camera = deviceSerial == null ? null : cameras().get(deviceSerial);
        return camera != null && camera.cameraNo == cameraNo ? camera : null;
    }

    private Camera requireCamera(String deviceSerial, int cameraNo) throws BaseException {
        Camera camera = findCamera(deviceSerial, cameraNo);
        if (camera == null) {
            throw new BaseException("device not exist");
        }
        return camera;
    }

    private void checkToken() throws BaseException {
        if (!isLogin()) {
            throw new BaseException("access token invalid");
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private Map<String, Camera> cameras() {
        if (cameras == null) {
            cameras = new LinkedHashMap<>();
            if (context == null) {
                return cameras;
            }
            String saved = prefs().getString(KEY_CAMERAS, null);
            if (saved == null) {
                saved = readSeed();
            }
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Camera camera = new Camera();
                    camera.serial = o.getString("deviceSerial");
                    camera.name = o.optString("deviceName", camera.serial);
                    camera.verifyCode = o.optString("verifyCode", "");
                    camera.cameraNo = o.optInt("cameraNo", 1);
                    camera.videoLevel = o.optInt("videoLevel", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                    cameras.put(camera.serial, camera);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveCameras();
        }
        return cameras;
    }

    private String readSeed() {
        try (InputStream in = context.getAssets().open(SEED_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "[]";
        }
    }

    private void saveCameras() {
        if (context == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Camera camera : cameras.values()) {
                JSONObject o = new JSONObject();
                o.put("deviceSerial", camera.serial);
                o.put("deviceName", camera.name);
                o.put("verifyCode", camera.verifyCode);
                o.put("cameraNo", camera.cameraNo);
                o.put("videoLevel", camera.videoLevel);
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs().edit().putString(KEY_CAMERAS, array.toString()).apply();
    }

    /** One camera on the account, with where its head points. */
    static class Camera {
        String serial;
        String name;
        String verifyCode;
        int cameraNo;
        int videoLevel;
        float pan;
        float tilt;
        EZConstants.EZPTZCommand moving;
        int speed;
        long moveStart;

        /** Folds the turn made so far into pan and tilt. */
        void settle() {
            if (moving == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The turn is simulated from elapsed time: 2 s at speed 2 gives 2 × 30 × 2 = 120°.
            // From pan 100 turning right, that would reach 220, so the head stops at the 170°
            // limit; tilt stops at ±45°.
            float degrees = (now - moveStart) / 1000f * PTZ_DEGREES_PER_SECOND * speed;
            moveStart = now;
            switch (moving) {
                case EZPTZCommandLeft:
                    pan = Math.max(-170f, pan - degrees);
                    break;
                case EZPTZCommandRight:
                    pan = Math.min(170f, pan + degrees);
                    break;
                case EZPTZCommandUp:
                    tilt = Math.min(45f, tilt + degrees);
                    break;
                case EZPTZCommandDown:
                    tilt = Math.max(-45f, tilt - degrees);
                    break;
            }
        }
    }
}
