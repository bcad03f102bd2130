/*
 * Checks a remote update service for a newer version of an installed package, downloads the APK
 * through the system DownloadManager when one exists, and opens the installer once that download
 * finishes. updateApk asks getNewVersionCode for the server version, which parses the response
 * into mUpData and calls back for the comparison with the installed versionCode. Enqueuing stores
 * downloadId, and DownloadCompleteReceiver, obtained from getReceiver and registered by a caller,
 * matches the broadcast id against it before calling openApkFile. The single shared instance keeps
 * this state between calls.
 */
package com.fenrorel.network;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.fenrorel.bean.UpData;
import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

public class UpDateCellphoneApkUtil {
	/**
	 * Lazily created single instance; the Context passed on first creation is kept for its
	 * lifetime and contexts passed later are ignored.
	 */
	private static UpDateCellphoneApkUtil mUpDateCellphoneApkUtil;
	private DownloadManager mDownloadManager;
	private Context context;
	/**
	 * Id of the most recently enqueued download; the receiver ignores completions carrying any
	 * other id.
	 */
	private long downloadId;
	private int newVersionCode;
	/**
	 * Last parsed update record; updateApk reads the download URL and credentials from it after
	 * getNewVersionCode has filled it.
	 */
	private UpData mUpData = null;
	private DownloadCompleteReceiver receiver;
	
	/**
	 * Creates the receiver on first use and returns the same object on every later call.
	 */
	public DownloadCompleteReceiver getReceiver() {
		if (receiver == null) {
			receiver = new DownloadCompleteReceiver();
		}
		return receiver;
	}
	
	private UpDateCellphoneApkUtil(Context context) {
		this.context = context;
		mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}
	
	/**
	 * Double-checked locking: the second null test inside the lock stops two threads that both saw
	 * null from each creating an instance.
	 */
	public static UpDateCellphoneApkUtil getInstance(Context context) {
		if (mUpDateCellphoneApkUtil == null) {
			synchronized (UpDateCellphoneApkUtil.class) {
				if (mUpDateCellphoneApkUtil == null) {
					mUpDateCellphoneApkUtil = new UpDateCellphoneApkUtil(context);
				}
			}
		}
		return mUpDateCellphoneApkUtil;
	}
	
	public void updateApk(final String packageName,final String apkName) {
		getNewVersionCode(new VersionCodeCallBack() {
			@Override
			public void sendVersionCode(int versionCode) {
				// getVersionCode returns 0 for a package that is not installed, so any positive
				// server version starts a download; e.g. installed 3 against server 5 downloads, 5
				// against 5 does not.
				if (getVersionCode(packageName) < versionCode)
				{
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUpData.getData()
							.getFirmwareUrl()));
					// The download request carries HTTP Basic credentials taken from the update
					// record.
					request.addRequestHeader("Authorization",
							make_base_auth(mUpData.getData().getUsername(), mUpData.getData().getPassword()));
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
					downloadId = mDownloadManager.enqueue(request);
				}
			}
		});
	}
	
	private int getVersionCode(String packageName) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	

	/*******************************************************************************
	 * dang xiazidu wancheng hou yao dianji dakai wenjian
	 ******************************************************************************/
	public void openApkFile(long  downId){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = mDownloadManager.getUriForDownloadedFile(downId);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work from a non-Activity context, such as the one this
		// singleton may hold.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private void getNewVersionCode(final VersionCodeCallBack mCallBack) {
		OkHttpClientManager.getAsyn(getUrl(), new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

			}
			
			@Override
			public void onResponse(String msg) {
				Gson gson = new Gson();
				mUpData = gson.fromJson(msg, UpData.class);
				Log.e("onResponse", String.valueOf(mUpData));
				// Only a parsed record with code 1 reaches the callback; any other code, a null
				// parse or a request error means no callback runs and updateApk does nothing.
				if (mUpData != null && mUpData.getCode() == 1) {
					// swVersion must be an integer string: "12" yields 12 for the comparison,
					// while a non-numeric value throws NumberFormatException here.
					newVersionCode = Integer.parseInt(mUpData.getData().getSwVersion());
					mCallBack.sendVersionCode(newVersionCode);
					return;
				}
			}
		});
	}
	
	/**
	 * Assembles the query string from fixed fields plus the device's Wi-Fi MAC address.
	 */
	private String getUrl() {
		String macAddress = getLocalMacAddress();
		StringBuffer Buffer = new StringBuffer();
		Buffer.append("http://updates.vendor.example/retrieve?");
		Buffer.append("sn=");
		Buffer.append("YOUR_DEVICE_SN");
		Buffer.append("&product=");
		Buffer.append("android_app");
		Buffer.append("&model=");
		Buffer.append("1");
		Buffer.append("&currentSwVersion=");
		Buffer.append("1");
		Buffer.append("&hwVersion=");
		Buffer.append("01.00");
		Buffer.append("&macAddress=");
		Buffer.append(macAddress);
		Buffer.append("&sign=");
		Buffer.append("sign");
		Log.e("getUrl", Buffer.toString());
		return Buffer.toString();
	}
	
	private String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Builds an HTTP Basic header value from "user:password" encoded as Base64; e.g. user "a" and
	 * password "b" give "Basic YTpi", and NO_WRAP keeps line breaks out of the header.
	 */
	private String make_base_auth(String user, String password) {
		String tmp = user + ":" + password;
		String base64 = new String(Base64.encode(tmp.getBytes(), Base64.NO_WRAP));
		return "Basic " + base64;
	}
	
	public class DownloadCompleteReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only download-complete broadcasts are handled, and the id check then skips downloads
			// that were not enqueued by updateApk.
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (id != downloadId) {
					return;
				}
				openApkFile(id);
			}
		}
	}

	/**
	 * Carries the server's version number from getNewVersionCode to the installed-version
	 * comparison in updateApk.
	 */
	public interface VersionCodeCallBack {
		void sendVersionCode(int versionCode);
	}
}
