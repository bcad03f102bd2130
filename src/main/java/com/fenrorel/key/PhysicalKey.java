/*
 * Turns custom physical-button codes (266 to 276) into Android key codes and broadcasts them in an
 * Intent. A lazily created singleton keeps the Context from its first getInstance call and one
 * reusable Intent. sendKeyCode drops codes below 266, then looks the code up in the static
 * KEYCODE_MAP through getKeyCode. It sets the "name" extra and sends the broadcast only when a
 * mapping exists.
 */
package com.fenrorel.key;

import android.content.Context;
import android.content.Intent;

import com.fenrorel.nfc.util.FTLogUtil;

import java.util.HashMap;

/**
 * 物理按键录入类
 */
public class PhysicalKey {

    public static final String TAG = "PhysicalKey";
    /**
     * Maps each custom code to the matching Android KeyEvent code, for example 266
     * (CUSTOM_KEYCODE_BACK) to 4 and 272 (CUSTOM_KEYCODE_DPAD_UP) to 19. Code 268 has no entry.
     */
    public static HashMap<Integer, Integer> KEYCODE_MAP = new HashMap<>();

    static {
        KEYCODE_MAP.put(266, 4);
        KEYCODE_MAP.put(267, 3);

        KEYCODE_MAP.put(272, 19);
        KEYCODE_MAP.put(273, 20);
        KEYCODE_MAP.put(274, 21);
        KEYCODE_MAP.put(275, 22);
        KEYCODE_MAP.put(276, 23);

        KEYCODE_MAP.put(270, 85);
        KEYCODE_MAP.put(269, 88);
        KEYCODE_MAP.put(271, 87);
    }

    /**
     * This one Intent is reused for every send, so putExtra overwrites the previous key code. Its
     * action equals ACTION_SEND_KEYCODE.
     */
    private Intent broadcast = new Intent("android.intent.action.ft.key");

    public static final int CUSTOM_KEYCODE_BACK = 266;
    public static final int CUSTOM_KEYCODE_HOME = 267;
    public static final int CUSTOM_KEYCODE_MENU = 268;

    public static final int CUSTOM_KEYCODE_MEDIA_PREVIOUS = 269;
    public static final int CUSTOM_KEYCODE_MEDIA_PLAY_PAUSE = 270;
    public static final int CUSTOM_KEYCODE_MEDIA_NEXT = 271;

    //    方向键
    public static final int CUSTOM_KEYCODE_DPAD_UP = 272;//上
    public static final int CUSTOM_KEYCODE_DPAD_DOWN = 273;//下
    public static final int CUSTOM_KEYCODE_DPAD_LEFT = 274;//左
    public static final int CUSTOM_KEYCODE_DPAD_RIGHT = 275;//右
    public static final int CUSTOM_KEYCODE_DPAD_CENTER = 276;//中

    public static final int KEYACTION_DOWN = 0;
    public static final int KEYACTION_UP = 1;

    public static final String EXTRA_PHYSICAL_KEYCODE_INFO = "name";
    public static final String EXTRA_PHYSICAL_KEYCODE_ACTION = "value";

    public static int KEY_MODEL = -1;
    public final static int ToasT = 255;

    public static final String ACTION_SEND_KEYCODE = "android.intent.action.ft.key";

    public static final String ACTION_LEFT_PHYSICAL_KEYCODE = "android.intent.action.ft.button";

    public static final String ACTION_NCF_FINISH = "android.intent.action.nfc.finish";

    private static PhysicalKey instance;

    private Context context;

    private PhysicalKey(Context context) {
        this.context = context;
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static PhysicalKey getInstance(Context context) {
        if (null == instance) {
            instance = new PhysicalKey(context);
        }
        return instance;
    }

    public void sendKeyCode(int key) {
        if (key < 266) {
            return;
        }
        // For example, 270 maps to 85 and is broadcast, while 268 yields -1 and nothing is sent.
        int keyCode = getKeyCode(key);
        if (keyCode != -1) {
            broadcast.putExtra(EXTRA_PHYSICAL_KEYCODE_INFO, keyCode);
            context.sendBroadcast(broadcast, null);
            FTLogUtil.getInstance().d(TAG, "sendKeyCode = " + keyCode);
        }
    }


    public int getKeyCode(int key) {
        if (KEYCODE_MAP.get(key) != null) {
            return KEYCODE_MAP.get(key);
        }
        return -1;
    }

}
