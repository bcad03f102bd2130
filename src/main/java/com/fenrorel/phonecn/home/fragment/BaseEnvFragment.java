/*
 * Keeps room environment chart data for temperature, humidity and energy and relays it to
 * subclasses. initData registers one receiver for five actions and creates the lists, and
 * onDestroy unregisters that receiver. Each incoming batch of records replaces the list for its
 * type, is saved as JSON in shared preferences and is passed to the matching abstract send method.
 * A request action replays the saved JSON. Subclasses supply the view and react to device info,
 * room selection, loading completion and the stop-refresh signal.
 */
package com.fenrorel.phonecn.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.fenrorel.linklevel.entities.MonitorDeviceInfo;
import com.fenrorel.linklevel.entities.ResourceRecordInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.utils.FTDateUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEnvFragment extends BaseFragment
{

	/**
	 * This starts true and nothing in this class changes it, so finishLoading runs on every
	 * loading-finished broadcast.
	 */
	private boolean isDisplay = true;
	private BroadcastReceiver monitorBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("ACTION_SEND_MONITORINFO"))
			{
				List<ResourceRecordInfo> resourceRecordInfoList = (List<ResourceRecordInfo>)intent.getExtras().getSerializable("EXTRA_SEND_MONITORINFO");
				Gson gson = new Gson();
				// A null or empty batch is ignored and does not count towards dataTypeList.
				if (resourceRecordInfoList == null || resourceRecordInfoList.isEmpty())
				{
					return;
				}
				else
				{
					// Only the first record's type decides which list is cleared, so each batch is
					// treated as holding one type. A type other than the three known ones leaves
					// every list intact.
					String resTypeProName = resourceRecordInfoList.get(0).getResTypeProName();
					LogUtil.getInstance().d("monitor_tag_caresTypeProName", "  resTypeProName  : " + resTypeProName);
					if (resTypeProName.equals("temperature"))
					{
						temperatureList.clear();
					}
					else if (resTypeProName.equals("humidity"))
					{
						humidityList.clear();
					}
					else if (resTypeProName.equals("energy"))
					{
						powerList.clear();
					}
					// One entry is added per non-empty batch, duplicates included, so the count
					// tracks batches received rather than distinct types.
					dataTypeList.add(resTypeProName);
					for (int i = 0; i < resourceRecordInfoList.size(); i++)
					{
						ResourceRecordInfo resourceRecordInfo = resourceRecordInfoList.get(i);
						if (resourceRecordInfo.getResTypeProName().equals("temperature"))
						{
							// Records with an empty statistics list are skipped.
							if (resourceRecordInfo.getStatisticsList().size() > 0)
							{
								temperatureList.add(resourceRecordInfo);
								// The whole list is serialized and sent after each added record. A
								// batch of three temperature records gives three broadcasts
								// holding 1, 2 and 3 records, and the stored JSON ends with all
								// three.
								String temperatureJsonList = gson.toJson(temperatureList);
								UtilsSharedPreferences.putString(mActivity, "MONITOR_CHART_DATA_TEMPERATURE_KEY", temperatureJsonList);
								sendTemperatureBroadcast(temperatureJsonList);
							}
						}
						else if (resourceRecordInfo.getResTypeProName().equals("humidity"))
						{
							if (resourceRecordInfo.getStatisticsList().size() > 0)
							{
								humidityList.add(resourceRecordInfo);
								String humidityJsonList = gson.toJson(humidityList);
								UtilsSharedPreferences.putString(mActivity, "MONITOR_CHART_DATA_HUMIDITY_KEY", humidityJsonList);
								sendHumidityBroadcast(humidityJsonList);
							}
						}
						else if (resourceRecordInfo.getResTypeProName().equals("energy"))
						{
							if (resourceRecordInfo.getStatisticsList().size() > 0)
							{
								powerList.add(resourceRecordInfo);
								String powerJsonList = gson.toJson(powerList);
								UtilsSharedPreferences.putString(mActivity, "MONITOR_CHART_DATA_POWER_KEY", powerJsonList);
								sendPowerBroadcast(powerJsonList);
							}
						}
					}

					LogUtil.getInstance().d("FTphone_log_keymonitor_tag_refresh_data", "   数据 dataTypeList  :" +dataTypeList.size());
					// Refresh stops when the count is exactly 2, which is the second batch. A
					// third batch arriving without clearTypeList pushes the count past 2, so it
					// never triggers the stop here.
					if(dataTypeList.isEmpty())
					{
						return;
					}
					else if(dataTypeList.size() == 2)//表示就获取到了温度湿度的数据，此时停止定时刷新
					{
						LogUtil.getInstance().d("FTphone_log_keymonitor_tag_refresh_data", "  已经拿到数据   :" + FTDateUtils.getStringDate() );
						stopMonitorRefresh();
					}

				}

			}
			else if (intent.getAction().equals("ACTION_H5_GET_MONITORINFO"))
			{
				String monitorType = intent.getStringExtra("EXTRA_H5_GET_MONITORINFO");
				LogUtil.getInstance().d("FTphone_log_keymonitor_tag_GET_MONITORINFO", "  monitorType  : "+ monitorType);
				// The cached JSON from the last batch of the requested type is resent, so a reader
				// can get chart data without waiting for a new batch. Nothing is sent if no JSON
				// was stored, and a null type extra throws here.
				if (monitorType.equals("temperature"))
				{
					String json = UtilsSharedPreferences.getString(mActivity, "MONITOR_CHART_DATA_TEMPERATURE_KEY");
					if (json != null)
					{
						LogUtil.getInstance().d("FTphone_log_keymonitor_tag_Json", json);
						sendTemperatureBroadcast(json);
					}

				}
				else if (monitorType.equals("humidity"))
				{
					String json = UtilsSharedPreferences.getString(mActivity, "MONITOR_CHART_DATA_HUMIDITY_KEY");
					if (json != null)
					{
						LogUtil.getInstance().d("FTphone_log_keymonitor_tag_Json", json);
						sendHumidityBroadcast(json);
					}

				}
				else if (monitorType.equals("energy"))
				{
					String json = UtilsSharedPreferences.getString(mActivity, "MONITOR_CHART_DATA_POWER_KEY");
					if (json != null)
					{
						LogUtil.getInstance().d("FTphone_log_keymonitor_tag_Json", json);
						sendPowerBroadcast(json);
					}

				}
			}
			else if ("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING".equals(intent.getAction()))
			{
				if (isDisplay)
				{
					finishLoading();
				}
			}
			else if ("ACTION_SEND_MONITOR_DEVICE_INFO".equals(intent.getAction()))
			{
				MonitorDeviceInfo monitorDeviceInfo = (MonitorDeviceInfo)intent.getExtras().getSerializable("EXTRA_SEND_MONITOR_DEVICE_INFO");
				cubeMonitorData(monitorDeviceInfo);
			}
			else if (intent.getAction().equals("ACTION_MONITOR_ROOM_ID"))
			{
				String roomID = intent.getStringExtra("EXTRA_MONITOR_ROOM_ID");
				String position = intent.getStringExtra("EXTRA_MONITOR_ROOM_POSITION");
				LogUtil.getInstance().d("FTphone_log_keyMonitorItemView", "==roomID  receiver == " + roomID);
				// Integer.parseInt throws NumberFormatException if the position extra is missing
				// or not a number.
				setCurrentRoomId(Integer.parseInt(position), roomID);
			}
		}
	};

	private List<String> dataTypeList;
	private List<ResourceRecordInfo> temperatureList;
	private List<ResourceRecordInfo> humidityList;
	private List<ResourceRecordInfo> powerList;


	@Override
	protected View initView()
	{
		return initRoomEnvView();
	}

	@Override
	protected void initData()
	{
		registerReceiver();
		dataTypeList = new ArrayList<>();
		temperatureList = new ArrayList<>();
		humidityList = new ArrayList<>();
		powerList = new ArrayList<>();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver();
	}

	private void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SEND_MONITORINFO");
		filter.addAction("ACTION_H5_GET_MONITORINFO");
		filter.addAction("ACTION_SEND_MONITOR_DEVICE_INFO");
		filter.addAction("ACTION_MONITOR_ROOM_ID");
		filter.addAction("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING");
		// From Android 13, a runtime receiver must declare whether it is exported, and
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			mActivity.registerReceiver(monitorBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			mActivity.registerReceiver(monitorBroadcastReceiver, filter);
		}
	}

	private void unregisterReceiver()
	{
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for example when initData did not run, and that exception is swallowed.
		try
		{
			mActivity.unregisterReceiver(monitorBroadcastReceiver);
		}
		catch (Exception e)
		{
		}
	}

	protected abstract void cubeMonitorData(MonitorDeviceInfo monitorDeviceInfo);

	protected abstract View initRoomEnvView();

	protected abstract void finishLoading();

	protected abstract void setCurrentRoomId(int position, String roomId);

	protected abstract void stopMonitorRefresh();

	protected abstract void sendTemperatureBroadcast(String json);

	protected abstract void sendHumidityBroadcast(String json);

	protected abstract void sendPowerBroadcast(String json);

	/**
	 * Resets the batch count so that the next two batches can stop the refresh again. This does
	 * nothing before initData has created the list.
	 */
	protected void clearTypeList(){
		if(dataTypeList != null){
			dataTypeList.clear();
		}
	}
}
