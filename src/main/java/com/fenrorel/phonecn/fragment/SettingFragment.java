/*
 * Shows the settings menu, a list built from parallel name and icon resource arrays, and routes
 * each tapped row by the position constants from SettingFragmentID. A row either opens a
 * sub-fragment in the settings container or starts a separate activity. The Wi-Fi row depends on
 * the cube software version saved in preferences. From 2.0.10 on, it asks for Wi-Fi info over P2P
 * and waits for "ACTION_WIFI_INFO_NEW_SUCCESS", whose receiver hides the waiting dialog and opens
 * the screen matching the saved network state. Older versions open WiFiActivity directly. An
 * unknown version requests the version and opens NetFaillActivity.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AboutActivity;
import com.fenrorel.phonecn.activity.SettingZWaveActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.inf.SettingFragmentID;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.wifi.ApActivity;
import com.fenrorel.phonecn.wifi.NetFaillActivity;
import com.fenrorel.phonecn.wifi.NetLineActivity;
import com.fenrorel.phonecn.wifi.WifiInfoShowActivity;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GHomeLocationShowActivity;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GSetLocationActivity;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GSharedPreferences;

import org.json.JSONObject;

public class SettingFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		SettingsActivity.OnSettingsButtonListener, SettingFragmentID{

	private ListView settingView;
	/**
	 * Row names; their count drives the list length, so rows and icons must stay in the same
	 * order.
	 */
	private String[] settingDate;
	/**
	 * Icon resources indexed by the same positions as settingDate; recycled in initData and
	 * onDestroy.
	 */
	private TypedArray iconDate;
	private SettingAdapter settingAdapter;
	private WifiInfoBroadCastReceiver wifiInfoBroadCastReceiver;
	private DialogUtils dialogUtils;

	@Override
	protected View initView() {
		View inflate = View.inflate(mActivity, R.layout.menu_setting_layout, null);
		settingView = (ListView) inflate.findViewById(R.id.setting_menu_list_view);
		settingView.setOnItemClickListener(this);
		((SettingsActivity) mActivity).setSettingTitleNameDisplay(getString(R.string.menu_setting_item_text));
		((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
		LogUtil.getInstance().d("FTphone_log_key_setting_fragment","initView");
		wifiInfoBroadCastReceiver = new WifiInfoBroadCastReceiver();
		dialogUtils = DialogUtils.getInstance();
		// Registered here and unregistered in onDestroy.
		registerReceiver(wifiInfoBroadCastReceiver, "ACTION_WIFI_INFO_NEW_SUCCESS");
		return inflate;
	}

	@Override
	protected void initData() {
		settingDate = getResources().getStringArray(R.array.menu_setting_item_name);
		// Recycles an array left by an earlier initData before obtaining a new one.
		if (iconDate != null) {
			iconDate.recycle();
		}
		iconDate = getResources().obtainTypedArray(R.array.menu_setting_item_icon);
		settingAdapter = new SettingAdapter();
		settingView.setAdapter(settingAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case FRAGMENT_WIFI:
				// A null value means no cube version has been stored yet.
				String nowCubeVersion = PreferencesDbImpl.getPreferencesDbValue("cubeSoftwareVersion");
				if(nowCubeVersion != null){
					// True when the stored version is 2.0.10 or later, so only those cubes get the
					// P2P Wi-Fi request.
					if (compareCubeVersion(nowCubeVersion, "2.0.10")) {
						FTP2PCMD.getWifiInfo();
						// Waits up to 20000 ms; the broadcast receiver hides the dialog when the
						// info arrives, and on timeout the listener opens NetFaillActivity.
						dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(),20000);
						dialogUtils.setOnTimeOutListener(new DialogUtils.OnTimeOutListener() {
							@Override
							public void onTimeOut() {
								ActivityIntent.startActivitys(mActivity, NetFaillActivity.class);
							}
						});
					}else {
						ActivityIntent.startActivitys(mActivity, WiFiActivity.class);
					}

				}else {
					// Requests the cube version and, without waiting for it, opens the failure
					// screen.
					FTP2PCMD.getCubeVersion();
					ActivityIntent.startActivitys(mActivity, NetFaillActivity.class);
				}

				break;
			case FRAGMENT_ACCOUNT:
				((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, new AccountFragment());
				break;

			case FRAGMENT_UNIT:
				((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, new UnitsFragment());
				break;
			case FRAGMENT_LANGUAGE:
				((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, new LanguageFragment());
				break;
			case FRAGMENT_ABOUT:
				ActivityIntent.startActivitys(mActivity, AboutActivity.class);
				break;
			case FRAGMENT_ZWAVE:
				ActivityIntent.startActivitys(mActivity, SettingZWaveActivity.class);
				break;
			case FRAGMENT_LOCATION:
				// With a saved location, its coordinates go to the display activity under
				// "LOCATION"; otherwise the user is sent to set one.
				if(GSharedPreferences.isGisLocation()) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("LOCATION",GSharedPreferences.getLatLong());
					ActivityIntent.startActivitys(mActivity, GHomeLocationShowActivity.class,bundle);
				}else {
					ActivityIntent.startActivitys(mActivity, GSetLocationActivity.class);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 比较版本
	 */
	private boolean compareCubeVersion(String nowCubeVersion,String newCubeVersion){
		boolean isHigher = true ;
		// split takes a regular expression, so the dot is escaped to split on a literal dot.
		String[] strings_now = nowCubeVersion.split("\\.");
		String[] strings_new = newCubeVersion.split("\\.");
		// Compares numeric parts left to right over the newer version's length; the first unequal
		// part decides, and equal versions count as higher. Example: "2.1.3" against "2.0.10"
		// gives 2=2, then 1>0, so true; "2.0.9" gives 2=2, 0=0, then 9<10, so false.
		for (int i = 0; i < strings_new.length; i++) {
			// Parsing to int makes "10" rank above "9", which a plain string comparison would not.
			int versionCode_now = Integer.parseInt(strings_now[i]);
			int versionCode_new = Integer.parseInt(strings_new[i]);

			if (versionCode_now > versionCode_new) {
				isHigher = true;
				break;
			} else if (versionCode_now < versionCode_new) {
				isHigher = false;
				break;
			} else {
				isHigher = true;
			}
		}

		return isHigher;

	}
	/**
	 * 设置wifi信息的跳转页面
	 */
	private void setWifiInfo() {
		// Reads the stored Wi-Fi info JSON; an empty string goes straight to the failure screen.
		if (UtilsSharedPreferences.getWifiInfo().length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(UtilsSharedPreferences.getWifiInfo());
				JSONObject object = jsonObject.getJSONObject("value");
				// The flags are checked in a fixed order: ethernet first, then Wi-Fi, then access
				// point; the first true flag picks the screen.
				if (object.getBoolean("ethSta")) {
					ActivityIntent.startActivitys(mActivity, NetLineActivity.class);
				} else if (object.getBoolean("wifiSta")) {
					ActivityIntent.startActivitys(mActivity, WifiInfoShowActivity.class);
				} else if (object.getBoolean("ApSta")) {
					ActivityIntent.startActivitys(mActivity, ApActivity.class);
				} else {
					ActivityIntent.startActivitys(mActivity, NetFaillActivity.class);
				}
			} catch (Exception e) {
				// A missing "value" object or flag, or bad JSON, also ends on the failure screen.
				ActivityIntent.startActivitys(mActivity, NetFaillActivity.class);
			}
		} else {
			ActivityIntent.startActivitys(mActivity, NetFaillActivity.class);
		}
	}

	@Override
	public void clickSettingButton(View v) {
		switch (v.getId()) {
			case R.id.settings_back:
				// Back from the top settings menu closes the whole settings activity.
				mActivity.finish();
				break;
			default:
				break;
		}
	}

	private class SettingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list shows no rows until initData has loaded the names.
			if (settingDate != null) {
				return settingDate.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (settingDate != null) {
				return settingDate[position];
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingViewHolder settingViewHolder = null;
			View view = null;
			// A new row view is inflated only when none is recycled; the holder stored in the tag
			// spares repeated findViewById calls.
			if (convertView == null) {
				settingViewHolder = new SettingViewHolder();
				view = View.inflate(mActivity, R.layout.setting_menu_item_layout, null);
				settingViewHolder.settingIcon = (ImageView) view.findViewById(R.id.setting_item_icon);
				settingViewHolder.settingName = (TextView) view.findViewById(R.id.setting_item_name);
				settingViewHolder.settingLine = view.findViewById(R.id.setting_item_line);
				view.setTag(settingViewHolder);
			} else {
				settingViewHolder = (SettingViewHolder) convertView.getTag();
				view = convertView;
			}
			if (settingDate != null && iconDate != null) {
				settingViewHolder.settingName.setText(settingDate[position]);
				// getResourceId returns 0 if the icon array has no resource at this position.
				settingViewHolder.settingIcon.setImageResource(iconDate.getResourceId(position, 0));
				// The divider is hidden under the last row only, and shown again when a recycled
				// view is reused for another row.
				if (position == settingDate.length - 1) {
					settingViewHolder.settingLine.setVisibility(View.INVISIBLE);
				} else {
					settingViewHolder.settingLine.setVisibility(View.VISIBLE);
				}
			}

			return view;
		}

		private class SettingViewHolder {
			ImageView settingIcon;
			TextView settingName;
			View settingLine;
		}
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver(BroadcastReceiver receiver, String... str) {
		// All given actions go into one filter, so the receiver gets each of them.
		IntentFilter filter = new IntentFilter();
		for (String action : str) {
			filter.addAction(action);
		}
		getActivity().registerReceiver(receiver,filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (iconDate != null) {
			iconDate.recycle();
			iconDate = null;
		}
		// Any exception from unregistering, such as the receiver not being registered, is
		// swallowed.
		try {
			getActivity().unregisterReceiver(wifiInfoBroadCastReceiver);
		}catch (Exception e) {

		}
	}

	/**
	 *  wifi 信息回调
	 */
	public class WifiInfoBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast on this filter hides the waiting dialog and routes by the Wi-Fi info
			// saved in preferences.
			dialogUtils.hideOomiDialog();
			setWifiInfo();
		}
	}

}
