/*
 * Broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.fenrorel.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BtFoundReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
