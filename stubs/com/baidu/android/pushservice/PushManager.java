// A stand-in for the Baidu push SDK's PushManager: no push server is reached; startWork only records the key.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "stand-in push service: startWork, loginType " + loginType);
    }
}
