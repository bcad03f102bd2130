/*
 * Forwards device-status, resource-list and rename broadcasts to one persistent JavaScript
 * callback, filtered by the page the WebView is showing. The "start" action stores the callback,
 * and createListener registers two receivers. Each receiver captures the current page URL, then
 * queues a Runnable through the application's addH5TheadPool that calls updateInfo and
 * getInfoToJSONObject. getInfoToJSONObject builds a four-field JSON message and decides from the
 * URL and the message title whether sendUpdate delivers it. The url and isScence fields are shared
 * state written by both receivers; "stop", onReset and onDestroy unregister both.
 */
package org.apache.cordova.ftnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.launcher.application.MyPhoneApp;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatusChangeNotification extends CordovaPlugin {
	private static final String LOG_TAG = "DeviceStatusChangeNotification";
	BroadcastReceiver receiver;
	BroadcastReceiver receiverchangeName;
	/**
	 * Non-null while a "start" callback is open; the receivers also read its WebView URL, so a
	 * broadcast arriving while it is null leaves url unchanged because the exception is swallowed.
	 */
	private CallbackContext deviceStatusChangeCallbackContext = null;
    /**
     * Last page URL read by either receiver; every broadcast overwrites it, which is why each
     * receiver copies it into a local pageUrl before queuing work.
     */
    private String url;
	/**
	 * Recomputed at the start of every device-status broadcast; true only when the page URL
	 * contains "widgetId=widgetScene".
	 */
	private boolean isScence = false;

	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		if (action.equals("start")) {
			if (this.deviceStatusChangeCallbackContext != null) {
				callbackContext.error("Temperature listener already running.");
				return true;
			}
			this.deviceStatusChangeCallbackContext = callbackContext;
			//同时监听改名和设备状态改变广播
			createListener();

			PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
			return true;

		} else if (action.equals("stop")) {

			// The closing empty result must be sent before the context is nulled, or sendUpdate
			// would drop it.
			removeListener();
			sendUpdate(new JSONObject(), false);
			this.deviceStatusChangeCallbackContext = null;
			callbackContext.success();
			return true;
		} else {
			return false;
		}
	}

	public void onDestroy() {
		removeListener();
	}

	public void onReset() {
		removeListener();
		this.deviceStatusChangeCallbackContext = null;
	}

	/**
     * Unregister receiver.
     */
    private void removeListener() {
        if (receiver != null) {
            try {
                cordova.getActivity().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering deviceStatus receiver: " + e.getMessage(), e);
            }
        }
        
        // Each receiver is unregistered in its own try block, so a failure on the first still lets
        // the second be removed.
        if (receiverchangeName != null) {
            try {
                cordova.getActivity().unregisterReceiver(receiverchangeName);
                receiverchangeName = null;
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering deviceStatus receiver: " + e.getMessage(), e);
            }
        }
    }

	private void createListener() {
		//监听设备状态改变广播
		IntentFilter intentFilter = new IntentFilter();
		// Both actions share one receiver; the Runnable below tells them apart by action and tags
		// them "deviceStatus" or "resourceList".
		intentFilter.addAction("ACTION_DEVICE_STATUS_MESSAGE");
		intentFilter.addAction("ACTION_CHANGE_RESOURCELIST_MESSAGE");
		//监听改名广播
		IntentFilter intentFilterChangeName = new IntentFilter();
		intentFilterChangeName.addAction("ACTION_CHANGE_NAME_MESSAGE");
		//监听设备改变广播
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, final Intent intent) {
					
						// Resetting here means the following check always runs, so the scene
						// decision reflects only the current URL and never a previous broadcast.
						isScence = false;
						if (isScence == false) {
							// 得到设备控制页面的URl，当设备状态改变时用来区分
							try {
								url = new String(deviceStatusChangeCallbackContext.getWebView().getUrl());
								//判断是否是场景页面
								if(url.contains("widgetId=widgetScene")){
									isScence = true;
								}
							} catch (Exception e) {
							}
						}

						// 特殊处理场景
						if (isScence) {////如果是场景页面
							// On a scene page only the titles "widgetShake" and "sceneMarquee"
							// continue, and any other title drops the broadcast here. If reading
							// the extra throws, for example because a missing message yields null,
							// the exception is swallowed and processing continues.
							try {
								//如果是场景页面且广播标题是摇晃控制或跑马灯指令时才有效发送至js
								FTNotificationMessage ntfMessage = (FTNotificationMessage) intent
										.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE");
								if (isScence && !"widgetShake".equals(ntfMessage.title)&&!"sceneMarquee".equals(ntfMessage.title)) {
									return;
								}
							} catch (Exception e) {
							}
						}
						// 将有效进入WebView的广播标题、ID、content和设备状态status封装成JSON对象
						final String pageUrl = url;
						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								// The filter admits only these two actions, so exactly one of the
								// two branches runs.
								if(intent.getAction().equals("ACTION_DEVICE_STATUS_MESSAGE")){
									updateInfo(intent, "deviceStatus" ,pageUrl);
									Log.d(LOG_TAG,"ACTION_DEVICE_STATUS_MESSAGE");
								}
								if(intent.getAction().equals("ACTION_CHANGE_RESOURCELIST_MESSAGE")){
									updateInfo(intent, "resourceList" ,pageUrl);
									Log.d(LOG_TAG,"ACTION_CHANGE_RESOURCELIST_MESSAGE");
								}
								
							}						
						};
						((MyPhoneApp)MyPhoneApp.getContext()).addH5TheadPool(runnable);
					}
				
			};
			registerAppReceiver(receiver, intentFilter);
		}
		//监听改名广播
		if (receiverchangeName == null) {
			// The rename receiver does no scene filtering; every rename broadcast is queued with
			// the routing title "changeName", and getInfoToJSONObject decides whether it reaches
			// JavaScript.
			receiverchangeName = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, final Intent intent) {
					try {
						url = new String(deviceStatusChangeCallbackContext.getWebView().getUrl());
					} catch (Exception e) {
					}
					final String pageUrl = url;
					Runnable urlRunnable = new Runnable() {
						
						@Override
						public void run() {
							// 将有效进入WebView的广播封装成JSON对象发送
							updateInfo(intent, "changeName",pageUrl);
						}
					};
				((MyPhoneApp)MyPhoneApp.getContext()).addH5TheadPool(urlRunnable);;
				}
			};
			registerAppReceiver(receiverchangeName, intentFilterChangeName);
		}
	}

	/**
	 * On API 33 and up the receiver is not exported. Below that, the broadcastPermission argument
	 * built from the package name limits delivery to senders holding that permission, and the null
	 * handler makes onReceive run on the main thread.
	 */
	private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			cordova.getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			cordova.getActivity().registerReceiver(broadcastReceiver, filter,
					cordova.getActivity().getPackageName() + ".permission.INTERNAL_BROADCAST", null);
		}
	}

	/**
	 * The returned JSON is discarded; any delivery to JavaScript happens inside
	 * getInfoToJSONObject through sendUpdate.
	 */
	private void updateInfo(Intent intent, String title,String url) {
		getInfoToJSONObject(intent, title,url);
	}

	/**
	 * Picks the extra key from the routing title and fills "title", "ID", "content" and "status",
	 * then walks an if-else chain in which the first matching branch decides, so branch order
	 * matters. A missing extra or an unknown title leaves ntfMessage null; the resulting exception
	 * is caught at the end and nothing is sent. A null url returns the filled object without
	 * sending.
	 */
	private JSONObject getInfoToJSONObject(Intent intent, String title,String url) {
		JSONObject deviceStatusInfo = new JSONObject();
		FTNotificationMessage ntfMessage = null;
		if (title.equals("deviceStatus")) {
			ntfMessage = (FTNotificationMessage) intent
					.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE");
		} else if (title.equals("changeName")) {
			ntfMessage = (FTNotificationMessage) intent
					.getSerializableExtra("EXTRA_CHANGE_NAME_MESSAGE");
		} else if (title.equals("resourceList")) {
			ntfMessage = (FTNotificationMessage) intent
					.getSerializableExtra("EXTRA_CHANGE_RESOURCELIST_MESSAGE");
		}
		
		try {
			deviceStatusInfo.put("title", ntfMessage.title);
			deviceStatusInfo.put("ID",ntfMessage.ID);
			deviceStatusInfo.put("content", ntfMessage.content);
			deviceStatusInfo.put("status", ntfMessage.status);
			
			if(url == null){
				return deviceStatusInfo;
			}
			Log.d("geNotification", "没有sn的设备上报" + ntfMessage.title + ntfMessage.content + ntfMessage.ID + ntfMessage.status);
			// URL branches come first: a page URL containing "IRWidget" that receives a "Language"
			// message sends from the IRWidget branch, while a page matching none of the URL tests
			// falls through to the title-only branches.
			if (url.contains("monitorPageWidgets")) {// 首页各小控件
				if (ntfMessage.title.trim().equals("Time24Hour")
						|| ntfMessage.title.trim().equals("widgetEnvironment")
						|| ntfMessage.title.trim().equals("monitorTemperature")
						|| ntfMessage.title.trim().equals("monitorHumidity")
						|| "Language".equals(ntfMessage.title)
						// 如果是首页监控环境温度、湿度01控件
						|| ntfMessage.title.trim().equals("temperature01")
						|| ntfMessage.title.trim().equals("monitorTemperature")
						|| ntfMessage.title.trim().equals("monitorHumidity")
						|| ntfMessage.title.trim().equals("Language")
						|| ntfMessage.title.trim().equals("monitorPower")
						|| ntfMessage.title.trim().equals("monitorAllPower")) {
					// 判断源sn是否包含在url里面或者源sn为空，满足以上两种条件的才发送给js
					if (!url.contains(ntfMessage.ID) && (ntfMessage.ID.trim().length() > 0)) {
						return null;
					} else {
						sendUpdate(deviceStatusInfo, true);
					}
				}
			} else if (url.contains("RGBDeviceGroup")) {// 灯组页面
				if (title.equals("changeName") || "widgetShake".equals(ntfMessage.title)
						|| "reEditGroupDetails".equals(ntfMessage.title)
						|| "changeRoomName".equals(ntfMessage.title)) {
					sendUpdate(deviceStatusInfo, true);
				}
			} else if (url.contains(ntfMessage.ID) && (ntfMessage.ID.trim().length() > 0)) {
				// 判断源sn是否包含在ulr里面并且源sn不为空才发送给JS
				sendUpdate(deviceStatusInfo, true);
			} else if (url.contains("/bulb/popup")) {// 如果是灯的弹出页面
				sendUpdate(deviceStatusInfo, true);
			} else if (url.contains("/PhilipsHue/popup")) {// 如果是philips
																			// hue独有的弹出页面
				sendUpdate(deviceStatusInfo, true);
			}
			// 空调
			/************** 空调弹出页面状态更新 ***********/
			else if (url.contains("AirCondition")) {
				if ("DeviceStatus".equals(ntfMessage.title)) {
					sendUpdate(deviceStatusInfo, true);
				}
			} else if (url.contains("IRWidget")) {// 如果是红外通用页面
				if ("IR_Learn".equals(ntfMessage.title)
						|| "IR_CHECKKEYS".equals(ntfMessage.title)
						|| "Language".equals(ntfMessage.title)
						|| "changeName".equals(ntfMessage.title)
						|| "widgetShake".equals(ntfMessage.title)
						|| "GET_IR_REGION_RSP".equals(ntfMessage.title)
						|| "GET_DEVICE_TYPE_RSP".equals(ntfMessage.title)
						|| "GET_BRAND_RSP".equals(ntfMessage.title)
						|| "GET_IR_CODENUM_RSP".equals(ntfMessage.title)
						|| "UPDATE_IR_CONTROLLER_RSP".equals(ntfMessage.title)
						|| "IR_TEST_REMOTE_RSP".equals(ntfMessage.title)
						|| "CHECK_REMOTEC_RSP".equals(ntfMessage.title)) {// 如果是红外通用页面的改名、语言改变或者红外学习成功状态改变
					sendUpdate(deviceStatusInfo, true);
				}
			} else if (url.contains("scene_widget")) {// 如果是场景页面
				if ("changeName".equals(ntfMessage.title)
						|| "widgetShake".equals(ntfMessage.title)
						|| "sceneMarquee".equals(ntfMessage.title)) {// 要发给js的广播条件
					sendUpdate(deviceStatusInfo, true);
				}
			} else if ("widgetShake".equals(ntfMessage.title)) {// 如果是摇晃的广播
				sendUpdate(deviceStatusInfo, true);
			} else if ("changeRoomName".equals(ntfMessage.title)) {// 移动房间广播
				sendUpdate(deviceStatusInfo, true);
			} else if ("Language".equals(ntfMessage.title)) {// 语言改变
				sendUpdate(deviceStatusInfo, true);
			} else if ("NestStatus".equals(ntfMessage.title)) {// 恒温器的状态广播
				sendUpdate(deviceStatusInfo, true);
			} else if ("wallSwitchSingle".equals(ntfMessage.title)) {// 墙壁开关设备单个状态改变指令广播
				if ("Language".equals(ntfMessage.title)
						|| "changeName".equals(ntfMessage.title)
						|| "changeRoom".equals(ntfMessage.title)
						|| "DeviceStatus".equals(ntfMessage.title)
						|| "wallSwitchSingle".equals(ntfMessage.title)) {
					sendUpdate(deviceStatusInfo, true);
				}
			} else if ("wallSwitch".equals(ntfMessage.title)) {// 墙壁开关设备整体状态改变指令广播
				if ("Language".equals(ntfMessage.title)
						|| "changeName".equals(ntfMessage.title)
						|| "changeRoom".equals(ntfMessage.title)
						|| "wallSwitch".equals(ntfMessage.title)) {
					sendUpdate(deviceStatusInfo, true);
				}
			} else if ("setDevProperty".equals(ntfMessage.title)) {// 单独改变设备属性
				sendUpdate(deviceStatusInfo, true);
			} else if ("sensorCalibration".equals(ntfMessage.title)) {// 单独改变传感器校准值
				sendUpdate(deviceStatusInfo, true);
			}
			// 空调
			/************** 空调 ***********/
			else if (url.contains("AC")) {
				if ("DeviceStatus".equals(ntfMessage.title)) {
					sendUpdate(deviceStatusInfo, true);
				} else if ("IR_Learn".equals(ntfMessage.title)
						|| "IR_CHECKKEYS".equals(ntfMessage.title)
						|| "Language".equals(ntfMessage.title)
						|| "changeName".equals(ntfMessage.title)
						|| "widgetShake".equals(ntfMessage.title)
						|| "GET_IR_REGION_RSP".equals(ntfMessage.title)
						|| "GET_DEVICE_TYPE_RSP".equals(ntfMessage.title)
						|| "GET_BRAND_RSP".equals(ntfMessage.title)
						|| "GET_IR_CODENUM_RSP".equals(ntfMessage.title)
						|| "UPDATE_IR_CONTROLLER_RSP".equals(ntfMessage.title)
						|| "IR_TEST_REMOTE_RSP".equals(ntfMessage.title)
						|| "CHECK_REMOTEC_RSP".equals(ntfMessage.title)) {// 如果是红外通用页面的改名、语言改变或者红外学习成功状态改变
					sendUpdate(deviceStatusInfo, true);
				}
			}

		} catch (Exception e) {
		}
		return deviceStatusInfo;
	}

	private void sendUpdate(JSONObject info, boolean keepCallback) {
		// Results go out as OK with the caller's keepCallback; only "stop" passes false, which
		// ends the JavaScript callback.
		if (deviceStatusChangeCallbackContext != null) {
			PluginResult result = new PluginResult(PluginResult.Status.OK, info);
			result.setKeepCallback(keepCallback);
			deviceStatusChangeCallbackContext.sendPluginResult(result);
		}
	}
}
