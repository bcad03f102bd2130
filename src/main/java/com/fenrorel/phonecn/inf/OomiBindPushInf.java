/*
 * Contract for binding push notifications using an Android Context.
 */
package com.fenrorel.phonecn.inf;

import android.content.Context;

public interface OomiBindPushInf {
	
	public void oomiBindPush(Context context);
}
