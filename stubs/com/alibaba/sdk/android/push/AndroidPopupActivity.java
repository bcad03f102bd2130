// A stand-in for the Alibaba push SDK's AndroidPopupActivity (no push server is reached).
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity a system notification opens; it reads the notice from its intent (extras "title", "summary" and a
 * Bundle "ext") and hands it to onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        if (intent == null) return;
        Map<String, String> extraMap = new HashMap<>();
        Bundle ext = intent.getBundleExtra("ext");
        if (ext != null) {
            for (String key : ext.keySet()) {
                Object value = ext.get(key);
                extraMap.put(key, value == null ? null : value.toString());
            }
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
