/*
 * Full-width navigation menu popup with seven buttons. Most clicks open SettingsActivity with a
 * string that names the section to show. The scenes and automation buttons first hand a data fetch
 * to a thread pool. After any click, the handler dismisses the popup 500 ms later. The constructor
 * saves the six label views so that setTieleText can change their text afterwards.
 */
package com.fenrorel.phonecn.popup;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class MenuPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	
	private TextView tv_menu_device,tv_menu_scene,tv_menu_iq,tv_menu_remote,tv_menu_history,tv_menu_setting;
	
	public MenuPopup(final Activity activity, final DialogUtils dialogUtils) {
		super(activity, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		
		findViewById(R.id.menu_device_btn).setOnClickListener(this);
		findViewById(R.id.menu_scenes_btn).setOnClickListener(this);
		findViewById(R.id.menu_automation_btn).setOnClickListener(this);
		findViewById(R.id.menu_history_btn).setOnClickListener(this);
		findViewById(R.id.menu_tutorials_btn).setOnClickListener(this);
		findViewById(R.id.menu_settings_btn).setOnClickListener(this);
		findViewById(R.id.menu_remotes_btn).setOnClickListener(this);
		
		tv_menu_device=(TextView)findViewById(R.id.tv_menu_device);
		tv_menu_scene=(TextView)findViewById(R.id.tv_menu_scene);
		tv_menu_iq=(TextView)findViewById(R.id.tv_menu_iq);
		tv_menu_remote=(TextView)findViewById(R.id.tv_menu_remote);
		tv_menu_history=(TextView)findViewById(R.id.tv_menu_history);
		tv_menu_setting=(TextView)findViewById(R.id.tv_menu_setting);
	}

	@Override
	protected Animation initShowAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation scale = getScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		set.setInterpolator(new DecelerateInterpolator());
		set.addAnimation(scale);
		set.addAnimation(getDefaultAlphaAnimation());
		return set;
	}
	
	@Override
	public void showPopupWindow(View anchorView) {
		// Moves the popup left by its full width and up by a tenth of the anchor's height, using
		// integer division. For example, a 205 px anchor gives a y offset of -20.
		setOffsetX(-getWidth());
		setOffsetY(-anchorView.getHeight()/10);
		super.showPopupWindow(anchorView);
	}
	

	@Override
	public Animator initShowAnimator() {
		return null;
	}

	@Override
	public View onCreatePopupView() {
		return createPopupById(R.layout.menu_popup_layout);
	}

	@Override
	public View initAnimView() {
		return getPopupWindowView().findViewById(R.id.menu_popup_contianer);
	}

	@Override
	public View getClickToDismissView() {
		return null;
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_device_btn:// 设备列表
			ActivityIntent.startActivitys(activity, RoomDeviceActivity.class);
			break;
		case R.id.menu_scenes_btn:// 情景
			// The fetch is wrapped in a Runnable and queued, and the activity starts without
			// waiting for it to finish.
			getAllScene();
			// Scenes, automation, history, settings and remotes all open SettingsActivity; they
			// differ only in the last string argument.
			ActivityIntent.startActivitys(activity, SettingsActivity.class,
					"EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_SCENES");
			break;
		case R.id.menu_automation_btn:// 自动化
			getAllIQ();
			ActivityIntent.startActivitys(activity, SettingsActivity.class,
					"EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_AUTOMATION");
			break;
		case R.id.menu_history_btn:// 通知
			ActivityIntent.startActivitys(activity, SettingsActivity.class,
					"EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_NOTIFICATION");
			break;
		case R.id.menu_settings_btn:// 设置
			ActivityIntent.startActivitys(activity, SettingsActivity.class,
					"EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_SETTINGS");
			break;
		case R.id.menu_remotes_btn:// 遥控器
			ActivityIntent.startActivitys(activity, SettingsActivity.class,
					"EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_REMOTES");
			break;

		default:
			break;
		}
		
		// Runs after every branch, including default, so each click closes the menu half a second
		// later.
		handler.sendEmptyMessageDelayed(1, 500);
		
	}
	
	
	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the popup. Only
	 * message 1 is handled, and it dismisses the popup.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				dismiss();
			}
		};
	};

	/**
	 * Hands FTP2PCMD.getAllIQ to FTLinkManagers.addTheadPool instead of running it inside the
	 * click handler.
	 */
	private void getAllIQ(){
		FTLinkManagers.addTheadPool(new Runnable() {

			@Override
			public void run() {
				FTP2PCMD.getAllIQ();
			}
		});
	}
	private void getAllScene(){
		FTLinkManagers.addTheadPool(new Runnable() {

			@Override
			public void run() {
				SceneSDKImpl.getAllSceneGroupAndScene();
			}
		});
	}
	
	/**
	 * Sets the labels in this order: device, scene, IQ, remote, history, setting. Here remote
	 * comes before history.
	 */
	public void setTieleText(String tvtitle1,String tvtitle2,String tvtitle3,String tvtitle4,String tvtitle5,String tvtitle6){
		tv_menu_device.setText(tvtitle1);
		tv_menu_scene.setText(tvtitle2);
		tv_menu_iq.setText(tvtitle3);
		tv_menu_remote.setText(tvtitle4);
		tv_menu_history.setText(tvtitle5);
		tv_menu_setting.setText(tvtitle6);
	}
}
