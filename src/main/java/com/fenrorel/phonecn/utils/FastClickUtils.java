/*
 * Debounces taps by comparing the current wall-clock time with one static lastClickTime that every
 * method shares, so a call to any variant also throttles the others. A method returns true (too
 * soon) when fewer than its interval in milliseconds have passed since the last accepted call.
 * Only accepted calls move the timestamp.
 */
package com.fenrorel.phonecn.utils;

public class FastClickUtils {
    private static long lastClickTime;
    public static final long TIME_INTERVAL_200 = 200L;

    public synchronized static boolean isFastClick(long customIntervalTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD <customIntervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Example: after a call accepted at 1000 ms, a call at 1400 returns true and keeps 1000, and a
     * call at 1600 returns false and stores 1600.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD <500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public synchronized static boolean isFastLongTimeClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD <1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public synchronized static boolean isMediumLongIntervalTime() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD <300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public synchronized static boolean isSuperLongIntervalTime(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD <5000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public synchronized static boolean isSuporLongTimeClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD <8000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
