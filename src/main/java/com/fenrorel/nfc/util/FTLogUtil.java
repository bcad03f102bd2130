package com.fenrorel.nfc.util;

/**
 * The SDK's name for the app logger: callers write FTLogUtil.getInstance().d(...), and the
 * instance handed back is the one LogUtil keeps, so both names log through the same object.
 */
public class FTLogUtil {

    public static final String TAG = LogUtil.TAG;

    private FTLogUtil() {
    }

    public static LogUtil getInstance() {
        return LogUtil.getInstance();
    }
}
