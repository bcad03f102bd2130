/*
 * A settings screen for one device, chosen by serial number, inside a DeviceSettingsActivity host.
 * initView loads the device record, wires up the rows, and shows the rows that apply to the device
 * model (through displayItem). It also registers a receiver for delete and rename results. A tap
 * on a row does one of three things: it swaps a sub-fragment into the host's container, it starts
 * an activity, or it opens a dialog. The rename and remove dialogs call back here. Those callbacks
 * show a waiting dialog and send an FTP2PCMD command, and the receiver later hides the dialog when
 * the result broadcast arrives. setDeviceSN must be called before the view is built, and the host
 * must be a DeviceSettingsActivity because it is cast to that type throughout.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.impl.WallMoteInfoDBImpl;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.TriggerSirenBean;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.DeviceInfoImpl;
import com.fenrorel.database.impl.TriggerSirenBeanImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.activity.DoorBellSelectMusicActivicy;
import com.fenrorel.phonecn.activity.DoorBellSetMusicActivicy;
import com.fenrorel.phonecn.activity.SceneCtrlCustomizeActivity;
import com.fenrorel.phonecn.activity.SceneCtrlFirstSetButtonActivity;
import com.fenrorel.phonecn.activity.WallMoteCustomizeActivity;
import com.fenrorel.phonecn.activity.WallMoteFirstSetButtonActivity;
import com.fenrorel.phonecn.activity.WallSwitchCustomizeActivity;
import com.fenrorel.phonecn.activity.WallSwitchFirstSetButtonActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveDeviceDialog;
import com.fenrorel.phonecn.dialog.RemoveDoorBellButtonsDialog;
import com.fenrorel.phonecn.dialog.RenameDeviceDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;

import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingsFragment extends BaseFragment implements View.OnClickListener, DeviceSettingsActivity.OnDeviceSettingsButtonListener, RemoveDeviceDialog.OnClickRemoveDeviceListener, RenameDeviceDialog.OnClickRenameDeviceListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Record loaded by serial in initView. It drives the notification switch, is changed in place
	 * by onCheckedChanged, and is handed to forceRemoveNode when a removal times out.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * Second copy of the record, loaded in displayItem through DeviceDatabaseImpl. The wall mote
	 * branch of onClick reads its model, so it relies on displayItem having set it.
	 */
	private DeviceInfo device;
	private String deviceSN;
	private RelativeLayout changeNameBtn;
	private RelativeLayout changeIconBtn;
	private RelativeLayout changeRoomBtn;
	private RelativeLayout removeBtn;
	private RelativeLayout sirenSoundBtn;
	private RelativeLayout notificationBtn;
	private SwitchButton device_notification_btn;
	private RelativeLayout customizeBtn;
	/**
	 * Found and shown only for models FT101, FT100 and FT172. For any other model it stays null.
	 */
	private RelativeLayout cooldown_period_btn;
	private RenameDeviceDialog renameDeviceDialog;
	private RemoveDeviceDialog removeDeviceDialog;
	private TextView displayDeviceName;
	private TextView displayDeviceRoom;
	private TextView textView_cooldown_period;
	private RelativeLayout doorbell_set_music;
	private RelativeLayout doorbell_remove_key_info;
	private RemoveDeviceBroadcast removeDeviceBroadcast;
	private DialogUtils dialogUtils;
	/**
	 * Name sent in the latest rename request. It is written to the database and shown only when
	 * the success broadcast arrives.
	 */
	private String tempname;
	/**
	 * Filled only when the siren sound row is tapped.
	 */
	private List<DeviceAndResourceInfo> deviceAndResourceInfoList;
	private DeviceChangeRoomFragment deviceChangeRoomFragment;
	/**
	 * Loaded only for FT122 and passed to TriggerSirensFragment. It may be null there when no bean
	 * is stored.
	 */
	private TriggerSirenBean triggerSirenBean;

	/**
	 * Must be called before initView, which queries the database with this serial.
	 */
	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.edit_device_fragment_layout, null);

		dialogUtils = DialogUtils.getInstance();

		// get(0) throws IndexOutOfBoundsException when no row has this serial, so the device must
		// already be stored before this screen opens.
		deviceInfo = DataSupport.where("serialnumber=?", deviceSN).find(DeviceInfo.class).get(0);

		changeRoomBtn = view.findViewById(R.id.change_room_btn);
		changeRoomBtn.setOnClickListener(this);
		changeIconBtn = view.findViewById(R.id.edit_device_ico_btn);
		changeIconBtn.setOnClickListener(this);
		removeBtn = view.findViewById(R.id.edit_remove_device_btn);
		sirenSoundBtn = view.findViewById(R.id.siren_security_sound_btn);
		sirenSoundBtn.setOnClickListener(this);
		removeBtn.setOnClickListener(this);

		displayDeviceName = view.findViewById(R.id.edit_device_display_name);
		displayDeviceRoom = view.findViewById(R.id.edit_device_room_display_name);

		changeNameBtn = view.findViewById(R.id.change_name_btn);
		notificationBtn = view.findViewById(R.id.device_notification);
		changeNameBtn.setOnClickListener(this);
		notificationBtn.setOnClickListener(this);
		customizeBtn = view.findViewById(R.id.layout_wall_mote_modes);
		customizeBtn.setOnClickListener(this);

		// The listener is attached here, and notification later removes it and puts it back around
		// the initial setChecked.
		device_notification_btn = (SwitchButton) view.findViewById(R.id.device_notification_btn);
		device_notification_btn.setBackColorRes(R.color.custom_back_color);
		device_notification_btn.setThumbColorRes(R.color.custom_thumb_color);
		device_notification_btn.setOnCheckedChangeListener(this);

		// Runs after removeBtn, customizeBtn and sirenSoundBtn are found, because the model
		// branches show or hide them.
		displayItem(view);

		((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
		((DeviceSettingsActivity) mActivity).setSettingBtn(false);
		((DeviceSettingsActivity) mActivity).showRightText(false);
		((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));

		// Built once and reused on every change-room tap. The serial is set again before each
		// replace.
		deviceChangeRoomFragment = new DeviceChangeRoomFragment();

		renameDeviceDialog = new RenameDeviceDialog();
		renameDeviceDialog.setContentText(getString(R.string.dialog_rename_device_name_content));
		renameDeviceDialog.setOnClickRemoveDeviceListener(this);
		removeDeviceDialog = new RemoveDeviceDialog();
		removeDeviceDialog.setOnClickRemoveDeviceListener(this);
		// One receiver handles both the delete result and the rename result. It is registered on
		// the activity, so onDestroy must unregister it.
		removeDeviceBroadcast = new RemoveDeviceBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_RSI_DELETE");
		intentFilter.addAction("ACTION_DEVICE_RENAME_SUCCEED_MESSAGE");
		// RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU). Older versions use the overload
		// without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mActivity.registerReceiver(removeDeviceBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);//注册监听函数
		} else {
			mActivity.registerReceiver(removeDeviceBroadcast, intentFilter);//注册监听函数
		}

		// Sets the switch to the stored pushable value without sending a command.
		notification(deviceInfo);

		return view;
	}

	/**
	 * Detaches the listener while calling setChecked, so this setup change does not reach
	 * onCheckedChanged and send modifyDevicePushable. Only the exact string "true" turns the
	 * switch on; a null or any other value leaves it off. A null record leaves the switch
	 * untouched.
	 */
	private void notification(DeviceInfo deviceInfo) {
		if (deviceInfo != null) {
			String pushable = deviceInfo.getPushable();

			device_notification_btn.setOnCheckedChangeListener(null);
			if (pushable != null && pushable.equals("true")) {
				device_notification_btn.setChecked(true);
			} else {
				device_notification_btn.setChecked(false);
			}
			device_notification_btn.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example if initView never ran. The empty catch absorbs that.
			mActivity.unregisterReceiver(removeDeviceBroadcast);//取消注册
		} catch (Exception e) {
		}
	}

	/**
	 * The name and room are shown for every stored model. The extra rows depend on substring
	 * matches against the model, checked in order, and only the first branch that matches runs. If
	 * the serial is null, or the record or its model is null, all the optional rows stay hidden.
	 */
	private void displayItem(View view) {
		if (deviceSN != null) {
		   device = DeviceDatabaseImpl.getDeviceInfoBySn(deviceSN);
			if (device != null && device.getModel() != null){
				displayDeviceName.setText(device.getDeviceName());
				displayDeviceRoom.setText(device.getRoomName());

				// FT136 keeps its rows but loses rename and remove.
				if (device.getModel().contains("FT136")) {
					view.findViewById(R.id.change_name_btn).setVisibility(View.GONE);
					removeBtn.setVisibility(View.GONE);

				} else if (device.getModel().contains("FT101")) {
					view.findViewById(R.id.change_name_btn).setVisibility(View.GONE);
					removeBtn.setVisibility(View.GONE);
					cooldown_period_btn = view.findViewById(R.id.cooldown_period_btn);
					cooldown_period_btn.setVisibility(View.VISIBLE);
					cooldown_period_btn.setOnClickListener(this);
					textView_cooldown_period = view.findViewById(R.id.textView_cooldown_period);
					// The cooldown is read from the "updatetime" property of the device's "pir01"
					// resource. That property's value is a JSON object that also holds
					// "updatetime". When the record is missing, its value is empty, or the JSON
					// cannot be parsed, the default "240" stands.
					String resIDBySn = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "pir01");
					DeviceAndResourceInfo deviceAndResourceInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(resIDBySn, "updatetime");
					String result = "240";
					if (deviceAndResourceInfo != null){
						String value = deviceAndResourceInfo.getValue();
						if (value != null && !value.isEmpty()) {
							try {
								JSONObject jsonObject = new JSONObject(value);
								result = jsonObject.getString("updatetime");

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// The value is treated as a count of seconds. "30" is shown as seconds. Any
					// other value is parsed and divided by 60 with integer division, so "240"
					// shows 4 and "90" shows 1.
					if ("30".equals(result)) {
						textView_cooldown_period.setText(result + getString(R.string.seconds_cooldown_period));
					} else {
						textView_cooldown_period.setText(Integer.parseInt(result) / 60 + getString(R.string.min));
					}

					RelativeLayout record_camera_mode_btn = view.findViewById(R.id.record_camera_mode_btn);
					record_camera_mode_btn.setVisibility(View.VISIBLE);
					record_camera_mode_btn.setOnClickListener(this);

					RelativeLayout video_saving_mode_btn = view.findViewById(R.id.video_saving_mode_btn);
					video_saving_mode_btn.setVisibility(View.VISIBLE);
					video_saving_mode_btn.setOnClickListener(this);
				} else if (device.getModel().contains("FT100") || device.getModel().contains("FT172")) {
					cooldown_period_btn = view.findViewById(R.id.cooldown_period_btn);
					cooldown_period_btn.setVisibility(View.VISIBLE);
					cooldown_period_btn.setOnClickListener(this);
					textView_cooldown_period = view.findViewById(R.id.textView_cooldown_period);

					String resIDBySn = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "pir01");
					DeviceAndResourceInfo deviceAndResourceInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(resIDBySn, "updatetime");
					String result = "240";
					if (deviceAndResourceInfo != null) {
						String value = deviceAndResourceInfo.getValue();
						if (value != null && !value.isEmpty()) {
							try {
								JSONObject jsonObject = new JSONObject(value);
								result = jsonObject.getString("updatetime");

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					if ("30".equals(result)) {
						textView_cooldown_period.setText(result + getString(R.string.seconds_cooldown_period));
					} else {
						textView_cooldown_period.setText(Integer.parseInt(result) / 60 + getString(R.string.min));
					}
				} else if (device.getModel().contains("FT143") || device.getModel().contains("FT070")) {
					// FT143 and FT070 get the curtain direction row and the rescan row.
					RelativeLayout curtainDirection = (RelativeLayout) view.findViewById(R.id.layout_curtain_direction);
					curtainDirection.setVisibility(View.VISIBLE);
					curtainDirection.setOnClickListener(this);

					RelativeLayout curtainRescan = (RelativeLayout) view.findViewById(R.id.layout_rescan_curtain);
					curtainRescan.setVisibility(View.VISIBLE);
					curtainRescan.setOnClickListener(this);


				} else if (device.getModel().contains("FT057")) {
					// FT057 gets the AC preset row. Its click first asks for the learned IR keys.
					RelativeLayout acPreset = (RelativeLayout) view.findViewById(R.id.layout_ac_preset_modes);
					acPreset.setVisibility(View.VISIBLE);
					acPreset.setOnClickListener(this);
				} else if (device.getModel().contains("FT130") || device.getModel().contains("FT153") ||
						device.getModel().contains("FT151") || device.getModel().contains("FT154") ||
						device.getModel().contains("FT152") || device.getModel().contains("FT155") ||
						device.getModel().contains("FT138") || device.getModel().contains("FT076")
						) {
					// One customize row is shared by all these models. onClick picks which
					// activity it opens by model.
					customizeBtn.setVisibility(View.VISIBLE);
				} else if (device.getModel().contains("FT122")) {
					// FT122 gets the trigger siren row, with a yes/no summary taken from the
					// stored bean.
					RelativeLayout trigger_siren_btn = view.findViewById(R.id.trigger_siren_btn);
					trigger_siren_btn.setVisibility(View.VISIBLE);
					trigger_siren_btn.setOnClickListener(this);
					TextView trigger_siren = view.findViewById(R.id.trigger_siren);
					triggerSirenBean = TriggerSirenBeanImpl.getTriggerSirenBean(deviceSN);
					if (triggerSirenBean != null) {
						// Shows "yes" unless the status is exactly "false". It also shows "yes"
						// when there is no bean or the status holds any other value.
						if (triggerSirenBean.getStatus().equals("true")) {
							trigger_siren.setText(getString(R.string.watersensor_dialog_yes));
						} else if (triggerSirenBean.getStatus().equals("false")) {
							trigger_siren.setText(getString(R.string.watersensor_dialog_np));
						} else {
							trigger_siren.setText(getString(R.string.watersensor_dialog_yes));
						}
					} else {
						trigger_siren.setText(getString(R.string.watersensor_dialog_yes));
					}
				} else if (device.getModel().contains("FT165")){
					// FT165 gets both doorbell rows, set music and remove buttons.
					doorbell_set_music = view.findViewById(R.id.layout_doorbell_set_music);
					doorbell_remove_key_info = view.findViewById(R.id.layout_doorbell_remove_key_info);
					doorbell_set_music.setOnClickListener(this);
					doorbell_remove_key_info.setOnClickListener(this);
					doorbell_set_music.setVisibility(View.VISIBLE);
					doorbell_remove_key_info.setVisibility(View.VISIBLE);
				} else if (device.getModel().contains("FT149") || device.getModel().contains("FT163")) {
					// FT149 and FT163 show the siren sound row. It was found and wired in initView
					// but stays hidden for other models.
					sirenSoundBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Stays empty unless the AC preset case fills it.
		String resIDBySnAndResTypeID = "";

		switch (v.getId()) {
			case R.id.change_name_btn:
				// Shows the rename dialog. Confirming it calls back clickRenameDevice.
				renameDeviceDialog.show(getFragmentManager(), "0");
				break;
			case R.id.change_room_btn:
				// Each navigation case below replaces this screen in the host's
				// add_device_setting_fragment container with a sub-fragment for this serial. Only
				// this change-room fragment is reused; the others are created new on each tap.
				deviceChangeRoomFragment.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceChangeRoomFragment);
				break;
			case R.id.edit_remove_device_btn:
				// Shows the remove dialog. Confirming it calls back clickRemoveDevice.
				removeDeviceDialog.show(getFragmentManager(), "0");
				break;
			case R.id.cooldown_period_btn:
				CooldownPeriodFragment cooldownPeriodFragment = new CooldownPeriodFragment();
				cooldownPeriodFragment.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, cooldownPeriodFragment);
				break;
			case R.id.trigger_siren_btn:
				TriggerSirensFragment triggerSirensFragment = new TriggerSirensFragment();
				triggerSirensFragment.setDeviceSN(deviceSN);
				triggerSirensFragment.setTriggerSirenBean(triggerSirenBean);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, triggerSirensFragment);
				break;
			case R.id.layout_ac_preset_modes:
				// Asks the device for its learned IR keys only when an "IRBlaster01" resource ID
				// is found. The preset screen opens either way.
				resIDBySnAndResTypeID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "IRBlaster01");
				if (!resIDBySnAndResTypeID.isEmpty()) {
					FTP2PCMD.getIRLearnKeyByResid(resIDBySnAndResTypeID);
				}
				ACPresetModesFragment acPresetModesFragment = new ACPresetModesFragment();
				acPresetModesFragment.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, acPresetModesFragment);
				break;
			case R.id.layout_curtain_direction:
				CurtainDirectionFragment curtainDirection = new CurtainDirectionFragment();
				curtainDirection.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, curtainDirection);
				break;

			case R.id.record_camera_mode_btn:
				RecordCameraFragment recordCameraFragment = new RecordCameraFragment();
				recordCameraFragment.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, recordCameraFragment);
				break;

			case R.id.video_saving_mode_btn:
				VideoSavingFragment videoSavingFragment = new VideoSavingFragment();
				videoSavingFragment.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, videoSavingFragment);
				break;

			case R.id.layout_wall_mote_modes:
				// FT130 is matched by contains, as in displayItem. The key database
				// check selects the first-time setup screen or the customize screen. The FT130
				// intents carry no "model" extra.
				if (device.getModel().contains("FT130")) {
					// When no key data is stored for this serial, the first-time button setup
					// opens; otherwise the customize screen opens.
					if (!WallMoteInfoDBImpl.checkWallMoteKeyDBExist(deviceSN)) {
						Intent intent = new Intent(getActivity(), WallMoteFirstSetButtonActivity.class);
						intent.putExtra("sn", deviceSN);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), WallMoteCustomizeActivity.class);
						intent.putExtra("sn", deviceSN);
						startActivity(intent);
					}
				} else if (device.getModel().contains("FT153") || device.getModel().contains("FT151") ||
						device.getModel().contains("FT154") || device.getModel().contains("FT152") ||
						device.getModel().contains("FT155") || device.getModel().contains("FT138")) {
					if (!WallMoteInfoDBImpl.checkWallMoteKeyDBExist(deviceSN)) {
						Intent intent = new Intent(getActivity(), WallSwitchFirstSetButtonActivity.class);
						intent.putExtra("sn", deviceSN);
						intent.putExtra("model", device.getModel());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), WallSwitchCustomizeActivity.class);
						intent.putExtra("sn", deviceSN);
						intent.putExtra("model", device.getModel());
						startActivity(intent);
					}
				} else if (device.getModel().contains("FT076")) {
					if (!WallMoteInfoDBImpl.checkWallMoteKeyDBExist(deviceSN)) {
						Intent intent = new Intent(getActivity(), SceneCtrlFirstSetButtonActivity.class);
						intent.putExtra("sn", deviceSN);
						intent.putExtra("model", device.getModel());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), SceneCtrlCustomizeActivity.class);
						intent.putExtra("sn", deviceSN);
						intent.putExtra("model", device.getModel());
						startActivity(intent);
					}
				}
				break;

			case R.id.layout_rescan_curtain:
				RescanCurtainFragment rescanCurtainFragment = new RescanCurtainFragment();
				rescanCurtainFragment.setDeviceSN(deviceSN);
				((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, rescanCurtainFragment);
				break;

			case R.id.siren_security_sound_btn:
				// Stays empty when the serial is null or no siren resource matches. The activity
				// still starts and gets the empty string.
				String tempResID = "";
				if (deviceSN != null) {
					// The "group by resid" clause is appended to the where clause, which yields
					// one row per resource ID among the "multisiren01" and "siren01" resources.
					deviceAndResourceInfoList = DataSupport.where("devicesn = ? and (resTypeID = ? or resTypeID = ?) group by resid", deviceSN, "multisiren01", "siren01").find(DeviceAndResourceInfo.class);
					// The loop keeps only the last row's resource ID. The other getter calls
					// discard their results.
					for(DeviceAndResourceInfo deviceAndResourceInfo : deviceAndResourceInfoList){
						tempResID = deviceAndResourceInfo.getResID();
						deviceAndResourceInfo.getResTypeID();
						deviceAndResourceInfo.getProName();
						deviceAndResourceInfo.getValue();
					}
				}

				Intent i = new Intent(getActivity(), DoorBellSelectMusicActivicy.class);
				i.putExtra("resID", tempResID);
				i.putExtra("deviceSN", deviceSN);
				startActivity(i);
				break;

			case R.id.layout_doorbell_set_music:
				// Only the serial is passed. The music screen finds everything else from it.
				Intent intent = new Intent(mActivity, DoorBellSetMusicActivicy.class);
				intent.putExtra("deviceSN", deviceSN);
				startActivity(intent);
				break;

			case R.id.layout_doorbell_remove_key_info:
				// This confirmation dialog is built fresh on every tap. It is shown through the
				// activity's fragment manager, with the serial as its tag.
				RemoveDoorBellButtonsDialog dialog = new RemoveDoorBellButtonsDialog();
				dialog.setTitle(getString(R.string.doorbell_remove_button));
				dialog.setContent(getString(R.string.doorbell_remove_button_desc));
				dialog.setCenter();
				dialog.setTextOK(getString(R.string.doorbell_remove));
				dialog.setTextOKColor("#FF0000");
				dialog.show(getActivity().getFragmentManager(), deviceSN);
				break;

		}
	}

	@Override
	public void clickRemoveDevice() {
		if (deviceSN == null) {
			return;
		}
		String model = EZTPDDevInfoImpl.getModelbySn(deviceSN);

		if ("EZCAM".equals(model) || "EXD_WISE_01".equals(model)) {
			// The waiting dialog is shown for 90 * 1000 = 90000 ms, and no timeout action is set
			// on this path.
			dialogUtils.showOomiDialogWithTime(mActivity, 90 * 1000);
			try {
				// Builds a payload of the form {"list":[{"SN":serial,"model":model}]}, a list of
				// one device. A JSON error is only printed, which leaves the waiting dialog
				// showing.
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				jsonObject.put("list", jsonArray);
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("SN", deviceSN);
				jsonObject2.put("model", model);
				jsonArray.put(jsonObject2);
				FTP2PCMD.deleteNotThirdZwave(jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, 90 * 1000);
			// If exclusion has not finished within 90000 ms, the timeout forces removal of the
			// node using the record loaded in initView.
			dialogUtils.setOnTimeOutListener(new DialogUtils.OnTimeOutListener() {

				@Override
				public void onTimeOut() {
					LogUtil.getInstance().d("DeviceDebug", "forceRemoveNode--------------");
					FTP2PCMD.forceRemoveNode(deviceInfo);
				}
			});
			// Starts the exclusion after the timeout listener is in place.
			FTP2PCMD.zwaveMunualDeviceOut(deviceSN);
		}
	}

	@Override
	public void clickRenameDevice(String name) {
		if (deviceSN != null) {
			tempname = name;
			dialogUtils.showOomiDialog(mActivity);
			FTP2PCMD.changeName(deviceSN, name);
		}
	}

	@Override
	public void clickSettingButton(View view) {
		// Only the host's back button is handled, and it closes the whole activity. Any other
		// button is ignored.
		switch (view.getId()) {
			case R.id.device_setting_detail_back:
				mActivity.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * An inner class, so it reads this fragment's dialogUtils, tempname, deviceSN and views
	 * directly. It is registered in initView and removed in onDestroy.
	 */
	private class RemoveDeviceBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_RSI_DELETE")) {
				FTSDKRSINotifaction rsi = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
				// Only a successful deletion whose type is "Device" closes the screen. Any other
				// delete notice leaves the waiting dialog up until it times out.
				if (rsi.status && "Device".equals(rsi.type)) {
					dialogUtils.hideOomiDialog();
					mActivity.finish();
				}
			} else if (intent.getAction().equals("ACTION_DEVICE_RENAME_SUCCEED_MESSAGE")) {
				// The extra is unboxed as a Boolean. A false result leaves the waiting dialog and
				// the old name in place.
				boolean status = (Boolean) intent.getSerializableExtra("EXTRA_DEVICE_RENAME_SUCCEED_MESSAGE");
				if (status) {
					dialogUtils.hideOomiDialog();
					// The update record carries only the serial and the new name. tempname holds
					// the name from the latest clickRenameDevice call.
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceName(tempname);
					deviceInfo.setSerialNumber(deviceSN);
					DeviceInfoImpl.updataDeviceInfo(deviceInfo);
					displayDeviceName.setText(tempname);
				}
			}
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
			case R.id.device_notification_btn:
				if (isChecked) {
					// Stores "true" or "false" on the in-memory record and sends the whole record
					// to the device through modifyDevicePushable.
					deviceInfo.setPushable("true");
				} else {
					deviceInfo.setPushable("false");
				}
				FTP2PCMD.modifyDevicePushable(deviceInfo);
				break;
		}
	}
}
