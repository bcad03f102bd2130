/*
 * Holds permission name strings as constants in the nested permission class: three under the
 * com.fenrorel.phonecn prefix, one Android platform permission, and one with another prefix that
 * ends in the app package.
 */
package com.fenrorel.phonecn;

public final class Manifest {
	public static final class permission {
		public static final String MESSAGE = "com.fenrorel.phonecn.push.permission.MESSAGE";
		public static final String C2D_MESSAGE = "com.fenrorel.phonecn.permission.C2D_MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.fenrorel.phonecn.permission.MIPUSH_RECEIVE";
		public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
		public static final String phonecn = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fenrorel.phonecn";
}
}
