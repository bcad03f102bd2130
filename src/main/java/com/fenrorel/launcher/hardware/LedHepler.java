/*
 * Singleton Handler that drives the phone's notification LED by posting and cancelling one reused
 * Notification under several ids. Each pattern's constant is both its notification id and its
 * Handler message code. Delayed messages to this handler end the two-second lights and step the
 * NFC fades through the ten-entry NFC_RGB table. showLed records each id it posts in ID_LED_MAP,
 * and cancelling goes through that map. isLedON gates only showing, not cancelling.
 */
package com.fenrorel.launcher.hardware;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

public class LedHepler extends Handler {
    /**
     * When false, showLed does nothing; cancel calls still clear LEDs that are already shown.
     */
    public static boolean isLedON = true;


    private static LedHepler instance;

    public final int ID_LED = 345678;
    /**
     * The same Notification object is reused for every id; showLed overwrites its colour, timing
     * and flags before each post.
     */
    private NotificationManager nm;
    private Notification notification;


    /**
     * Each value is used both as a notification id and as a message what, so handleMessage knows
     * which LED to cancel.
     */
    private final int WHAT_FIVE_FLASH_RED = 0xFF0000;
    private final int WHAT_TWO_LONG_ORANGE = 0xFFFF00;
    private final int WHAT_TWO_LONG_GREEN = 0x00FF00;
    private final int WHAT_FIVE_FLASH_BLUE = 0x0000FF;


    //nfc 闪灯部分
    private static final int NFC_COUNT_MAX = 9;

    private static int CURRENT_ID = -1;

    /**
     * Maps each posted id to itself; the key marks which ids have been shown and not yet
     * cancelled.
     */
    private static SparseIntArray ID_LED_MAP = new SparseIntArray();

    /**
     * Ten ARGB values with equal red, green and blue parts, rising from index 0 to index 9; the
     * NFC fades index into it with their counters.
     */
    private static SparseIntArray NFC_RGB = new SparseIntArray();

    static {
        NFC_RGB.put(0, 0xFF000000);
        NFC_RGB.put(1, 0xFF222222);
        NFC_RGB.put(2, 0xFF444444);
        NFC_RGB.put(3, 0xFF666666);
        NFC_RGB.put(4, 0xFF777777);
        NFC_RGB.put(5, 0xFF888888);
        NFC_RGB.put(6, 0xFFAAAAAA);
        NFC_RGB.put(7, 0xFFCCCCCC);
        NFC_RGB.put(8, 0xFFDDDDDD);
        NFC_RGB.put(9, 0xFFFFFFFF);
    }


    /**
     * The implicit no-argument Handler constructor binds to the calling thread's Looper. The first
     * getInstance call must therefore come from a thread with a Looper, and all delayed steps run
     * on that thread.
     */
    private LedHepler(Context context) {
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static LedHepler getInstance(Context context) {
        if (instance == null) {
            instance = new LedHepler(context);
        }
        return instance;
    }

    /**
     * Cancels any LED under id, writes the new colour and on/off times into the shared
     * Notification, replaces its flags with FLAG_SHOW_LIGHTS, posts it and records id.
     */
    public void showLed(int id, int ledARGB, int ledOnMS, int ledOffMS) {
        if (isLedON) {
            nm.cancel(id);
            notification.ledARGB = ledARGB;
            notification.ledOnMS = ledOnMS;
            notification.ledOffMS = ledOffMS;
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            nm.notify(id, notification);
            ID_LED_MAP.put(id, id);
        }
    }

    public void cacelLed(int id) {
        // get returns 0 for ids never shown or already cancelled, so only recorded ids reach
        // nm.cancel.
        if (ID_LED_MAP.get(id) != 0) {
            nm.cancel(id);
            ID_LED_MAP.delete(id);
        }
    }

    public void cacelALL() {
        // Works on a clone because cacelLed deletes from ID_LED_MAP. With keys {A, B}, deleting A
        // from the live map at i = 0 would leave one key, and keyAt(1) would then be past the end.
        int size = ID_LED_MAP.size();
        SparseIntArray clone = ID_LED_MAP.clone();
        for (int i = 0; i < size; i++) {
            cacelLed(clone.keyAt(i));
        }
    }

    public void fiveSecondsFlashRedShow() {
        // Flashes 100 ms on and 5000 ms off until fiveSecondsFlashRedCacelLed is called.
        showLed(WHAT_FIVE_FLASH_RED, Color.RED, 100, 5 * 1000);
    }

    public void fiveSecondsFlashRedCacelLed() {
        cacelLed(WHAT_FIVE_FLASH_RED);
    }

    public void twoSecondsLongOrangeShow() {
        // Posts a light with a 0 ms off time; the delayed message with the same code cancels it
        // 2000 ms later.
        showLed(WHAT_TWO_LONG_ORANGE, Color.YELLOW, 1, 0);
        sendEmptyMessageDelayed(WHAT_TWO_LONG_ORANGE, 2 * 1000);
    }

    public void twoSecondsLongGreenShow() {
        showLed(WHAT_TWO_LONG_GREEN, Color.GREEN, 1, 0);
        sendEmptyMessageDelayed(WHAT_TWO_LONG_GREEN, 2 * 1000);
    }

    public void fiveSecondsFlashBlueShow() {
        showLed(WHAT_FIVE_FLASH_BLUE, Color.BLUE, 100, 5 * 1000);
    }

    public void fiveSecondsFlashBlueCacelLed() {
        cacelLed(WHAT_FIVE_FLASH_BLUE);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT_TWO_LONG_ORANGE:
                cacelLed(WHAT_TWO_LONG_ORANGE);
                removeMessages(WHAT_TWO_LONG_ORANGE);
                break;

            case WHAT_TWO_LONG_GREEN:
                cacelLed(WHAT_TWO_LONG_GREEN);
                removeMessages(WHAT_TWO_LONG_GREEN);
                break;

            // Starting from 0, each message raises the counter and shows NFC_RGB at that index,
            // then reschedules after 50 ms. Indices 1 to 9 appear at 0 to 400 ms, and the message
            // at 450 ms sees 9, resets the counter and cancels the LED.
            case WHAT_NFC_FLASH_WHITE_DISCOVERED:
                if (nfcCountDiscovered >= NFC_COUNT_MAX) {
                    nfcCountDiscovered = 0;
                    removeMessages(WHAT_NFC_FLASH_WHITE_DISCOVERED);
                    cacelLed(WHAT_NFC_FLASH_WHITE_DISCOVERED);
                } else {
                    nfcCountDiscovered++;
                    showLed(WHAT_NFC_FLASH_WHITE_DISCOVERED, NFC_RGB.get(nfcCountDiscovered), 1, 0);
                    sendEmptyMessageDelayed(WHAT_NFC_FLASH_WHITE_DISCOVERED, 50);
                }
                break;
            // Starting from 9, each message lowers the counter and shows that index every 100 ms.
            // Index 8 down to 0 appear at 0 to 800 ms, and at 900 ms the counter resets to 9 and
            // both NFC LEDs are cancelled.
            case WHAT_NFC_FLASH_WHITE_PARSERED:
                if (nfcCountParsered <= 0) {
                    nfcCountParsered = NFC_COUNT_MAX;
                    cacelLed(WHAT_NFC_FLASH_WHITE_PARSERED);
                    cacelLed(WHAT_NFC_FLASH_WHITE_DISCOVERED);
                    removeMessages(WHAT_NFC_FLASH_WHITE_PARSERED);
                } else {
                    nfcCountParsered--;
                    showLed(WHAT_NFC_FLASH_WHITE_PARSERED, NFC_RGB.get(nfcCountParsered), 1, 0);
                    sendEmptyMessageDelayed(WHAT_NFC_FLASH_WHITE_PARSERED, 100);
                }
                break;
            default:
                break;
        }

    }

    private int nfcCountDiscovered = 0;
    private final int WHAT_NFC_FLASH_WHITE_DISCOVERED = 0xFFFFFF;

    private int nfcCountParsered = NFC_COUNT_MAX;
    /**
     * As an int this constant is -1.
     */
    private final int WHAT_NFC_FLASH_WHITE_PARSERED = 0xFFFFFFFF;


    /**
     * Resets the counter and drops any pending step so a new fade always starts from index 1.
     */
    public void nfcDiscoveredLedFlash() {
        nfcCountDiscovered = 0;
        removeMessages(WHAT_NFC_FLASH_WHITE_DISCOVERED);
        sendEmptyMessage(WHAT_NFC_FLASH_WHITE_DISCOVERED);
    }


    /**
     * Same restart logic as the discovered fade, starting the counter at 9.
     */
    public void nfcParseredLedFlash() {
        nfcCountParsered = NFC_COUNT_MAX;
        removeMessages(WHAT_NFC_FLASH_WHITE_PARSERED);
        sendEmptyMessage(WHAT_NFC_FLASH_WHITE_PARSERED);
    }


}
