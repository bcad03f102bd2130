/*
 * Checks a server for a newer build of this app, downloads it with progress in a notification, and
 * installs it after a signature match. cheakApp runs the storage check on a worker thread, which
 * fixes the apk path, and update then fetches and parses the version record. A newer version makes
 * a worker post to the handler, which either downloads at once (Wi-Fi and a forced upgrade) or
 * shows a confirm dialog. The download thread reports percentages and completion to the same
 * handler, so notification, dialog and install calls all run on the handler's thread.
 * cheakAppInstall instead reinstalls an already downloaded newer apk when a forced upgrade was
 * recorded.
 */
package com.fenrorel.phonecn.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.fenrorel.email.Tools;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.dialog.UpdateDialogFragment;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionTools {

	private static final String TAG = "FT_CheckVersionTools";

	/**
	 * Progress layout of the download notification; it is null until updataNotifcation builds it,
	 * and the progress handler skips updates while it is null.
	 */
	private RemoteViews contentView;
	/** 升级手机应用APP设置 */
	private Context context;
	/**
	 * Version record parsed from the server's data field; set in update's callback and read by the
	 * handler, the dialog and the download thread, which all run only after a successful parse.
	 */
	private UpAppInfo appInfo;
	private Tools tools;
	private UpdateDialogFragment dialogFragment;

	/***********************通知**************************/
	private Notification note;
	private NotificationManager notiManage;
	private PendingIntent pIntent;
	/**
	 * Message codes for the handler; background threads only post these, and the handler performs
	 * the matching UI or install step.
	 */
	private final int HANDLER_PROGRESS = 0x00;
	private final int HANDLER_INSTALL = 0x01;
	private final int HANDLER_DOWNLOADFAIL = 0x02;
	private final int HANDLER_UPDATE = 0x03;
	private final int HANDLE_SHOWALERTDIALOG = 0x04;

	/**
	 * Last percentage written to the notification; starting at 1, a refresh happens only once
	 * progress is at least one point higher, e.g. 1 then 3 shows 3, while 0 and 1 are never drawn.
	 */
	private int current = 1;
	/**
	 * Target path of the downloaded apk; empty until cheakStorage finds mounted external storage,
	 * and read by both downloadApk and isConstraint.
	 */
	private String filePath = "";

	/**************************** Init **********************************/
	public CheckVersionTools(Activity context) {
		this.context = context;
		init();
	}

	/**
	 * Creates the Tools helper and a PendingIntent around a bare ACTION_VIEW intent, later used as
	 * the notification's content intent.
	 */
	private void init() {
		tools = new Tools(context);

		// 通知栏进度条
		pIntent = PendingIntent.getActivity(context, 0, new Intent(
				Intent.ACTION_VIEW), 0);
	}

	/******************** 提示框 Dialog **********************/
	private Boolean disDialog() {
		// Returns true only when a dialog exists and is not hidden, after dismissing it; the
		// download-fail path uses this to close any open dialog.
		if (dialogFragment != null && !dialogFragment.isHidden()) {
			dialogFragment.dismiss();
			return true;
		}
		return false;
	}
	/**************************************** 在线更新 ***************************************/
	public void cheakApp() {
		try {
			// The whole check runs on a new thread so the storage probe and request do not block
			// the caller; without mounted storage nothing is fetched.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (cheakStorage()) {
						update();
					}
				}
			}).start();
		} catch (Exception e) {

		}
	}
	/**
	 * Returns false only when isConstraint has started installing a newer downloaded apk under a
	 * recorded forced upgrade; unmounted storage and every other case return true.
	 */
	public Boolean cheakAppInstall() {
		if (cheakStorage()) {
			return isConstraint();
		}
		return true;
	}

	/**
	 * 检查硬件存储设备
	 * @return
	 */
	private boolean cheakStorage() {
		// Fails when external storage is not mounted; otherwise sets filePath to the app's package
		// folder under the storage root with a fixed apk file name.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		File sdCardDir = Environment.getExternalStorageDirectory();
		filePath = sdCardDir.toString() + "/" + context.getPackageName()
				+ "/apk/FANTEMPHONE.apk";
		return true;
	}

	private void update() {
		// Fetches the version record asynchronously; network errors are ignored, so no dialog or
		// download follows a failed request.
		OkHttpClientManager.getAsyn(UrlConfig.getUpdataApkUrl(context),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
					}
					@Override
					public void onResponse(String response) {
						LogUtil.getInstance().d(TAG,UrlConfig.getUpdataApkUrl(context));

						// If the body is not JSON or lacks data, dt stays empty and Gson yields
						// null, so the flow stops at the null check below.
						String dt = "";
						try {
							JSONObject obj = new JSONObject(response);
							dt = obj.getString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Gson gson = new Gson();
						appInfo = gson.fromJson(dt, UpAppInfo.class);
						if (appInfo != null) {
							// The version comparison runs on its own thread and posts
							// HANDLE_SHOWALERTDIALOG only when the server version is newer or the
							// comparison threw; the handler then shows UI on its own thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									boolean isVersion = cheakLocalApkVersion();
									if (isVersion) {
										handler.sendEmptyMessage(HANDLE_SHOWALERTDIALOG);
									}
								}
							}).start();
						}
					}
				});
	}
	private void downloadApk(final String address) {
		// The notification is shown before validation, so an invalid address or folder failure
		// goes straight to HANDLER_DOWNLOADFAIL, which cancels it again.
		updataNotifcation();
		// Only addresses starting with http, which includes https, are downloaded.
		if (address == null || !address.startsWith("http")) {
			handler.sendEmptyMessage(HANDLER_DOWNLOADFAIL);
			return;
		}
		if (!tools.createFolders()) {
			handler.sendEmptyMessage(HANDLER_DOWNLOADFAIL);
			return;
		}
		final File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		} else {
			file.mkdirs();
		}
		// Streams the file on a worker thread; success posts HANDLER_INSTALL with the path and
		// returns before the failure message, while any exception falls through to
		// HANDLER_DOWNLOADFAIL.
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				OutputStream out = null;
				try {
					URL url = new URL(address);
					URLConnection connection = url.openConnection();
					//设置超时间为10秒  
					connection.setConnectTimeout(10 * 1000);
					// Credentials come from the version record and are sent as an HTTP Basic
					// header built by make_base_auth.
					connection.addRequestProperty("Authorization",make_base_auth(appInfo.getUsername(),appInfo.getPassword()));
					// Content length is the divisor of the percentages below; a length of zero
					// makes the first division throw, which ends in HANDLER_DOWNLOADFAIL.
					int fileSize = connection.getContentLength();
					in = connection.getInputStream();

					if (file.exists()) {
						file.delete();
					}
					out = new FileOutputStream(file);
					int temp;
					byte[] b = new byte[4096];
					int progress= 0;
					Message msg;
					while ((temp = in.read(b)) != -1) {
						progress += temp;
						out.write(b, 0, temp);
						// Sleeping 50 ms per chunk of at most 4096 bytes limits the rate to about
						// 81920 bytes per second and paces the progress messages.
						Thread.sleep(50);

						msg = new Message();
						msg.what = HANDLER_PROGRESS;
						// The percentage is computed in long so large files do not overflow int:
						// 1,000,000 of 4,000,000 bytes gives 100,000,000 / 4,000,000 = 25, sent as
						// a string the handler parses back.
						msg.obj = progress * 100L / fileSize + "";
						handler.sendMessage(msg);
					}
					out.flush();
					in.close();
					out.close();

					msg = new Message();
					msg.what = HANDLER_INSTALL;
					msg.obj = file.toString();
					handler.sendMessage(msg);
					return;
				} catch (Exception e) {
				} finally {
					// Streams are closed again here because an exception can skip the closes
					// inside the try block.
					try { if (in != null) in.close(); } catch (Exception ignored) {}
					try { if (out != null) out.close(); } catch (Exception ignored) {}
				}
				// 通知下载失败
				handler.sendEmptyMessage(HANDLER_DOWNLOADFAIL);
			}
		}).start();
	}
	/**
	 * Installs only when the file exists and its signatures match the running app; a mismatch or
	 * any exception deletes the file, and a missing file does nothing.
	 */
	private void installApk(String path) {
		try {
			File apkfile = new File(path);
			if (apkfile.exists()) {
				if (!hasOwnSignature(path)) {
					apkfile.delete();
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.setDataAndType(Uri.fromFile(apkfile),
						"application/vnd.android.package-archive");

				context.startActivity(install);
			}
		} catch (Exception e) {
			try {
				File apkfile = new File(path);
				apkfile.delete();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Signature arrays are compared as sets in both directions, so the archive and the installed
	 * app must carry the same signers; a missing or empty archive signature list, or any lookup
	 * failure, gives false.
	 */
	private boolean hasOwnSignature(String path) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| own == null || own.signatures == null) {
				return false;
			}
			Signature[] archiveSigs = archive.signatures.clone();
			Signature[] ownSigs = own.signatures.clone();
			return Arrays.asList(ownSigs).containsAll(Arrays.asList(archiveSigs))
					&& Arrays.asList(archiveSigs).containsAll(Arrays.asList(ownSigs));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Built with the no-argument constructor, this handler binds to the looper of the thread that
	 * constructs the object, so construction must happen on a looper thread such as the UI thread
	 * for the dialog and notification work here.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_PROGRESS:{
				int progress = Integer.parseInt(msg.obj.toString());//当前进度
				Log.d(TAG, "handleMessage: 当前进度"+progress);
				if(contentView !=null){
					if (progress - current >= 1) {
						current = progress;
						contentView.setTextViewText(R.id.notificationPercent, progress + "%");
						contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
						note.contentView = contentView;
						note.contentIntent = pIntent;
						// Each update re-posts notification id 10000, so the existing entry is
						// replaced rather than a new one added.
						notiManage.notify(10000, note);
					}
				}
			}
			break;
			// Records whether this upgrade is forced before installing, so cheakAppInstall can
			// install the downloaded file later while the running version is still older.
			case HANDLER_INSTALL:{
				//强制升级变为true 不强制为false 
				if(appInfo.getCompel().equals("true")){
					UtilsSharedPreferences.isConstraint(context, ConstantUtils.CONSTRAINT,true);
				}else{
					UtilsSharedPreferences.isConstraint(context, ConstantUtils.CONSTRAINT,false);
				}
				String updatePath = msg.obj.toString();
				installApk(updatePath);
			}
			break;
			// A failed download removes the progress notification and closes any open dialog.
			case HANDLER_DOWNLOADFAIL:
				cancelNotifcation();
				disDialog();
				break;

			case HANDLER_UPDATE:
				break;

			case HANDLE_SHOWALERTDIALOG:{
				boolean isWifi = tools.isWifiConnected();
				// Forced upgrades on Wi-Fi download without asking; all other cases, forced ones
				// off Wi-Fi included, show the confirm dialog. compel counts as forced only when
				// it is exactly true.
				if (isWifi &&  appInfo.getCompel().equals("true")) {
					downloadApk(appInfo.getFirmwareUrl());
					handler.sendEmptyMessage(HANDLER_UPDATE);
				} else {
					showDownDialog();
				}
			}
			default:
				break;
			}
		}
	};


	/**
	 * Returns false after starting installation when a downloaded apk exists whose version is
	 * newer than the running app and a forced upgrade was recorded; a missing file, an older or
	 * equal version, an unset flag or any exception returns true.
	 */
	private Boolean isConstraint(){
		try {
			File file = new File(filePath);
			if (file.exists()) {
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(filePath,
						PackageManager.GET_ACTIVITIES);
				String versionName = info.versionName;
				// Both versions get a V prefix because isCurrentVersionNewest drops the first
				// character of each.
				boolean isVersion = isCurrentVersionNewest("V" + tools.getSoftVersion(), "V" + versionName);
				if(!isVersion){
					if(UtilsSharedPreferences.getConstraint(context, ConstantUtils.CONSTRAINT)){
						installApk(filePath);
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Returns true when the server version is newer or the comparison throws, for example on a
	 * non-numeric part; when the app is already current it clears the stored forced-upgrade flag
	 * and returns false.
	 */
	private boolean cheakLocalApkVersion() {
		try {
			// Unlike the local version, the server's swVersion is passed as is, so it must carry
			// its own one-character prefix.
			boolean isVersion = isCurrentVersionNewest("V" +tools.getSoftVersion(), appInfo.getSwVersion());
			if(isVersion){
				UtilsSharedPreferences.isConstraint(context, ConstantUtils.CONSTRAINT, false);
				return false;
			}
		} catch (Exception e) {

		}
		return true;
	}

	/********************************* 通知栏显示进度 ******************************/
	@SuppressWarnings("deprecation")
	private void updataNotifcation(){
		// Any earlier progress notification is cancelled first, so a new download starts again
		// from 0%.
		cancelNotifcation();
		notiManage = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); // 获取系统的通知管理器  
		note = new Notification(); 
		note.flags = Notification.FLAG_AUTO_CANCEL;
		contentView = new RemoteViews(context.getPackageName(), R.layout.dialog_down_notification); 
		contentView.setTextViewText(R.id.notificationPercent, "0%"); 
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);  
		note.contentView = contentView; 
		note.tickerText = context.getString(R.string.loading);
		note.icon = R.mipmap.ic_launcher; 
		note.contentIntent = pIntent;//设置了通知后的intent这里null为无效  
		note.flags |= Notification.FLAG_AUTO_CANCEL;  
		notiManage.notify(10000, note);  


	}
	/**
	 * Does nothing before updataNotifcation has obtained the notification manager.
	 */
	private void cancelNotifcation() {
		if(notiManage != null){
			notiManage.cancel(10000);
		}
	}


	/******************** 提示框 DownDialog **********************/

	private void showDownDialog() {
		// Cancel on a forced upgrade closes every activity and exits the process, otherwise it
		// only dismisses; accept starts the download and dismisses.
		UpdateDialogFragment.OnClickButtonListener listener = new UpdateDialogFragment.OnClickButtonListener() {
			@Override
			public void clickButton(View v) {
				if (v.getId() == R.id.tvNo) {
					//如果强制更新  点击取消退出app
					if(appInfo.getCompel().equals("true")){
						dialogFragment.dismiss();
						MyPhoneApp.closeAllActivity();
						System.exit(0);
					}else{
						dialogFragment.dismiss();
					}
				} if (v.getId() == R.id.tvYes) {
					downloadApk(appInfo.getFirmwareUrl());
					handler.sendEmptyMessage(HANDLER_UPDATE);
					dialogFragment.dismiss();
				}
			}
		};

		dialogFragment = new UpdateDialogFragment();
		// The context is cast to Activity for its fragment manager, which the constructor's
		// Activity parameter guarantees.
		dialogFragment.show(((Activity) context).getFragmentManager(), "0");
		dialogFragment.setOnClickButtonListener(listener);
		// The message shown depends on whether the version record marks the upgrade as forced.
		if(appInfo.getCompel().equals("true")){
			dialogFragment.setContent(context.getString(R.string.updata_must));
		}else{
			dialogFragment.setContent(context.getString(R.string.oomi_update__not_must));
		}
	}

	/*************************************** 网络数据实体类 *******************************************/

	public class UpAppInfo {

		/**
		 * Gson fills these by field name from the data object; each defaults to an empty string
		 * when the key is absent.
		 */
		String firmwareUrl ="";
		String username ="";
		String password="";
		String compel ="";
		String swVersion ="";


		public String getSwVersion() {
			return swVersion;
		}
		public void setSwVersion(String swVersion) {
			this.swVersion = swVersion;
		}
		public String getCompel() {
			return compel;
		}
		public void setCompel(String compel) {
			this.compel = compel;
		}
		public String getFirmwareUrl() {
			return firmwareUrl;
		}
		public void setFirmwareUrl(String firmwareUrl) {
			this.firmwareUrl = firmwareUrl;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}


	}


	/**
	 * Builds an HTTP Basic value: user and password joined by a colon, Base64-encoded on one line
	 * with NO_WRAP, and prefixed by Basic and a space.
	 */
	private String make_base_auth(String user, String password) {  
		String tmp = user + ":" + password;  
		return "Basic " + new String(Base64.encode(tmp.getBytes(), Base64.NO_WRAP));  
	}
	/**
	 * 比较两个版本号的大小
	 * 大于返回true 等于 返回true 小于返回false
	 */
	private boolean isCurrentVersionNewest(String curVersion,String cloudVersion) {  
		// 注意对于参数版本号的合规性检验，此处省略，需要调用者保证  
		boolean status = true;  
		//V1

		curVersion = curVersion.substring(1);
		cloudVersion = cloudVersion.substring(1);
		// Each version has lost its first character above, so callers pass forms like V1.2.3; the
		// split is on literal dots, since the regex escapes the dot.
		String[] curVArr = curVersion.split("\\.");  
		String[] serVArr = cloudVersion.split("\\."); // String.split
		// 接受参数为正则表达式，字符'.'是任何字符通配

		for (int i = 0; i < curVArr.length; i++) {  
			// Walks only the current version's parts, treating missing server parts as 0, and
			// stops at the first difference: 2.0.1 against 2.1 stops at 0 < 1 and returns false,
			// while 1.2 against 1.2.0 stays equal and keeps the default true. A non-numeric part
			// throws to the caller.
			int curV = Integer.parseInt(curVArr[i]);  
			int serV = i < serVArr.length ? Integer.parseInt(serVArr[i]) : 0;  
			if (curV > serV) {  
				status = true;  
				break;  
			} else if (curV < serV) {  
				status = false;  
				break;  
			}  
		}
		return status;  
	}


}
