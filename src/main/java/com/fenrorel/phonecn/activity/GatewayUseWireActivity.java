/*
 * Waits for a gateway to be added to the logged-in account after the user taps tvUserOnline. A
 * gateway whose stored version has major 3 or more is checked by polling the server every 5 s. An
 * older gateway gets the userBindCube P2P command every 15 s, and the result arrives by broadcast.
 * A 1 s countdown declares failure if neither path finishes first. Every outcome shows its UI at
 * once when the activity is resumed; otherwise it sets a flag that onResume replays.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.linklevel.entities.UserInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.constant.HandleMessageWhat;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOk;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class GatewayUseWireActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read in onCreate. Only the part before the first dot is used, to choose between polling and
	 * the P2P bind.
	 */
	private String gatewayVersion;
	/**
	 * Counted down once per msg_time tick at 1 s intervals, so failure is declared after about 180 s.
	 */
	private int timeout = 180;

	private CheckGatewayAddStatusHandler checkGatewayAddStatusHandler;

	private M_BroadcastReceiver broadcastReceiver;
	/**
	 * Each flag holds an outcome that arrived while the activity was paused, so onResume can show
	 * it later.
	 */
	private boolean isAddGatewaySucceed;
	private boolean isAddGatewayFail;
	private boolean isOnResume;

	/**
	 * Last reply code from the bind broadcast. It is appended to the text of the bind-failure
	 * dialog.
	 */
	private String bind2xGatewayCode = "";
	private boolean isBind2xGatewayFail;
	private AddGatewayFailDialog addGatewayFailDialog;
	/**
	 * Custom failure text, set only for server code 4355. Each failure dialog resets it to null,
	 * so later failures fall back to the default text.
	 */
	private String addFailText;
	@Override
	protected void reInitView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this);
		setContentView(R.layout.activity_gateway_use_wire);
		findViewById(R.id.radioButton_back).setOnClickListener(this);
		findViewById(R.id.tvUserOnline).setOnClickListener(this);
		checkGatewayAddStatusHandler = new CheckGatewayAddStatusHandler(this);
		gatewayVersion = UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN", "gateway_version");
		broadcastReceiver = new M_BroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_BIND_CUBE_CALL_BACK");
		// Unregistered in onDestroy. The receiver is live for the whole lifetime of the activity.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each flag is cleared before its handler runs, so a deferred outcome is shown only once.
		isOnResume = true;
		if (isAddGatewaySucceed) {
			isAddGatewaySucceed = false;
			addGatewaySucceed();
		}
		if (isAddGatewayFail){
			isAddGatewayFail = false;
			addGatewayFail();
		}
		if (isBind2xGatewayFail){
			isBind2xGatewayFail = false;
			bind2xGatewayFail();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnResume = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.radioButton_back:
				Intent intent = new Intent(this, OOBToSetWifiActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.tvUserOnline:
				// Example: "3.1" gives 3 and starts polling; "2.5" gives 2 and starts the bind
				// loop. If no version is stored, neither loop starts and only the countdown runs,
				// which ends in failure.
				if (gatewayVersion != null) {
					int gatewayVersionInt = Integer.parseInt(gatewayVersion.split("\\.")[0]);
					if (gatewayVersionInt >= 3) {
						checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
					} else {
						checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_bind_2x_gateway);
					}
				}
				// The countdown starts on both paths. Its first tick is immediate.
				checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
				showLoadingDialog();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed so the handler does not call back into the destroyed
		// activity.
		checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
		checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
		checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
		unregisterReceiver(broadcastReceiver);
	}

	private void showLoadingDialog(){
		DialogUtils.getInstance().showOomiDialog(GatewayUseWireActivity.this);
	}
	private void hideLoadingDialog(){
		DialogUtils.getInstance().hideOomiDialog();
	}

	/**
	 * Sends auid, the stored gateway sn and, when present, devResetStatus. The reply decides
	 * whether polling stops.
	 */
	public void checkGatewayAddStatus() {
		FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "checkGatewayAddStatus");
		HashMap<String, String> params = new HashMap<>();
		AccountDO loginAccount = AccountDOImpl.getLoginAccount();
		params.put("auid", loginAccount.getAuid());
		params.put("sn", UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN", "gateway_sn"));
		if (OpenCameraActivity2.devResetStatus != null) {
			params.put("devResetStatus", OpenCameraActivity2.devResetStatus);
		}
		GatewayApiUtil.checkGatewayAddStatus(params, new CustomObserver() {
			@Override
			public void onCustomSubscribe(Disposable d) {
			}

			@Override
			public void onCustomNext(HttpResult result) {
				// On success the stored GATEWAY_NET_IN data is cleared and the poll and countdown
				// stop. Codes 4349, 4353, 4334 and 4356 leave the messages queued, so polling
				// continues. Code 4355 and any other code stop polling and report failure.
				if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
					FactoryReset.DeleteAllMessage(FTManagers.context, "GATEWAY_NET_IN");
					checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
					checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
					if (isOnResume) {
						addGatewaySucceed();
					} else {
						isAddGatewaySucceed = true;
					}
				} else if ("4349".equals(result.getCode())
						|| "4353".equals(result.getCode())
						|| "4334".equals(result.getCode())
						|| "4356".equals(result.getCode())) {
					// not finished yet, keep polling
				} else if ("4355".equals(result.getCode())) {
					checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
					checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
					// Code 4355 replaces the default failure text with the gateway_bound string.
					addFailText = getString(R.string.gateway_bound);
					if (isOnResume) {
						addGatewayFail();
					} else {
						isAddGatewayFail = true;
					}
				} else {
					checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
					checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
					// addFailText stays as it is here, normally null, so the dialog shows
					// add_device_failed.
					if (isOnResume) {
						addGatewayFail();
					} else {
						isAddGatewayFail = true;
					}
				}
			}

			// An error stops nothing, so the next 5 s poll or the countdown decides the outcome.
			@Override
			public void onCustomError(Throwable throwable) {

			}

			@Override
			public void onCustomComplete() {

			}
		});
	}

	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep it alive.
	 */
	public static class CheckGatewayAddStatusHandler extends Handler {
		private WeakReference<GatewayUseWireActivity> mActivity;

		public CheckGatewayAddStatusHandler(GatewayUseWireActivity activity) {
			this.mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HandleMessageWhat.msg_check_gateway_add_status:
					// The next check is queued before this one runs, so polling continues until
					// onCustomNext or the timeout removes it.
					this.sendEmptyMessageDelayed(HandleMessageWhat.msg_check_gateway_add_status, 5000);
					mActivity.get().checkGatewayAddStatus();
					break;
				case HandleMessageWhat.msg_time:
					GatewayUseWireActivity activity = mActivity.get();
					// Trace: timeout starts at 180 and the first tick, sent immediately, makes it
					// 179. Ticks come 1 s apart, so the 180th tick, about 179 s later, reaches 0
					// and triggers failure.
					activity.timeout--;
					if (activity.timeout <= 0) {
						this.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
						this.removeMessages(HandleMessageWhat.msg_time);
						this.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
						if (activity.isOnResume) {
							activity.addGatewayFail();
						} else {
							activity.isAddGatewayFail = true;
						}
					} else {
						this.sendEmptyMessageDelayed(HandleMessageWhat.msg_time, 1000);
					}
					break;
				case HandleMessageWhat.msg_bind_2x_gateway:
					// Resent every 15 s until the bind broadcast replies with a code that stops
					// this loop.
					this.sendEmptyMessageDelayed(HandleMessageWhat.msg_bind_2x_gateway, 15000);
					AccountDO loginAccount1 = AccountDOImpl.getLoginAccount();
					UserInfo infoV2 = new UserInfo();
					// The account info is rebuilt from the current login account on every send. A
					// null username or email is sent as "".
					infoV2.setAccountId("" + loginAccount1.getAccountId());
					infoV2.setTouchToken(loginAccount1.getAccountAccessToken());
					infoV2.setTouchUuid(FTBasic.getOOMITouchUUID());
					String userName = loginAccount1.getUsername();
					if (userName != null) {
						infoV2.setName(userName);
					} else {
						infoV2.setName("");
					}
					String email = loginAccount1.getEmail();
					if (email != null) {
						infoV2.setEmail(email);
					} else {
						infoV2.setEmail("");
					}
					infoV2.setIsLogin("true");
					infoV2.setAccountRank("");
					FTP2PCMD.userBindCube(infoV2);
					FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "userBindCubeV2");
					break;
			}
		}
	}

	/**
	 * Hides the loading dialog and stops P2P before opening ContentActivity.
	 */
	private void addGatewaySucceed() {
		hideLoadingDialog();
		FTP2PAVApis.stopP2P();
		Class classActivity = ContentActivity.class;
		ActivityIntent.startActivity(this, classActivity);
		ActivityManager.finishActivity();
	}

	private void bind2xGatewayFail(){
		hideLoadingDialog();
		showBind2xGatewayFailDialog();
	}
	private void addGatewayFail(){
		hideLoadingDialog();
		showAddGatewayFailDialog();
	}

	private void showBind2xGatewayFailDialog(){
		addGatewayFailDialog = new AddGatewayFailDialog();
		addGatewayFailDialog.setmActivity(this);
		addGatewayFailDialog.setCenter();
		// Example: bind code "42" produces the unknown_error_ text followed by "42".
		addGatewayFailDialog.setContent(getString(R.string.unknown_error_)+bind2xGatewayCode);
		addGatewayFailDialog.show(getFragmentManager(), null);
		addFailText = null;
	}
	private void showAddGatewayFailDialog(){
		addGatewayFailDialog = new AddGatewayFailDialog();
		addGatewayFailDialog.setmActivity(this);
		addGatewayFailDialog.setCenter();
		// Falls back to add_device_failed when no custom text was set.
		if (addFailText==null){
			addGatewayFailDialog.setContent(getString(R.string.add_device_failed));
		}else {
			addGatewayFailDialog.setContent(addFailText);
		}
		addGatewayFailDialog.show(getFragmentManager(), null);
		addFailText = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed so the user cannot leave mid-add. Other keys keep the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// back key is swallowed while the gateway is being added
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class M_BroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Codes "1", "5" and "4061" end the bind loop and hand over to server polling. Codes
			// "181", "1002" and "300" leave the bind loop running. Any other code stops the bind
			// loop and the countdown and reports failure.
			switch (intent.getAction()) {
				case "ACTION_USER_BIND_CUBE_CALL_BACK":
					bind2xGatewayCode = intent.getStringExtra("EXTRA_USER_BIND_CUBE_CALL_BACK");
					FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "绑定返回:" + bind2xGatewayCode);
					switch (bind2xGatewayCode) {
						case "1":
						case "5":
						case "4061":
							checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
							checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
							break;
						case "181":
						case "1002":
						case "300":
							break;
						default:
							checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
							checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
							if (isOnResume){
								bind2xGatewayFail();
							}else {
								isBind2xGatewayFail = true;
							}
							break;
					}
					break;
			}
		}
	}

	/**
	 * setmActivity must be called before show. Pressing OK broadcasts ACTION_ADD_GATEWAY_FAIL and
	 * then finishes the activity.
	 */
	public static class AddGatewayFailDialog extends ModelDialogOk {
		private WeakReference<GatewayUseWireActivity> weakReference;
		public void setmActivity(GatewayUseWireActivity activity) {
			weakReference = new WeakReference<>(activity);
		}
		@Override
		public void onClickOk() {
			GatewayUseWireActivity activity = weakReference.get();
			activity.sendBroadcast(new Intent("ACTION_ADD_GATEWAY_FAIL"));
			activity.finish();
		}
	}
}
