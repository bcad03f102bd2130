/*
 * Lets the user pick an icon for a new scene from a grid, asks the scene SDK to create the scene,
 * and waits for a broadcast that reports the result. setSceneInfo must be called before the done
 * button is tapped, because addScene reads the stored name and group. The grid position picked in
 * onItemClick becomes the image id sent to the SDK. When an "ACTION_RSI_CREATE" broadcast reports
 * a successful "Scenes" creation, the receiver hides the waiting dialog, saves the returned scene
 * and swaps in another menu fragment. The back button returns to AddSceneFragment with the group
 * list.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.CellPhoneSceneImp;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.ChangeSceneIconAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSceneIconFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener,
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private String sceneName;
	/**
	 * Starts at 0, so if the user never taps an icon, the first icon's index is sent.
	 */
	private int sceneImgId = 0;
	private SceneGroupInfo sceneGroupInfo;
	/**
	 * Icon resources shown by the grid; the array is recycled in onDestroyView.
	 */
	private TypedArray sceneImage;
	private ChangeSceneIconAdapter changeSceneIconAdapter;
	private AddSceneSucceedBroadcastReceiver addSceneSucceedBroadcastReceiver;
	private DialogUtils dialogUtils;
	/**
	 * Kept only to hand back to AddSceneFragment when the user goes back.
	 */
	private ArrayList<SceneGroupInfo> sceneGroupList;

	@Override
	protected View initView() {
		View v = View.inflate(mActivity, R.layout.fragment_chang_scene_icon_layout, null);
		gridView = (GridView) v.findViewById(R.id.changeIconGridView);
		((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.creat_scene_icon));
		((SettingsActivity) mActivity).setAddButtonViewStatus(false);
		((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
		((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
		((SettingsActivity) mActivity).setDonTextStatu(true, mActivity.getString(R.string.creat_scene_next));
		((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
		// A TypedArray from obtainTypedArray must be recycled, so the release in onDestroyView
		// must stay paired with this call.
		sceneImage = getResources().obtainTypedArray(R.array.scene_icon);
		changeSceneIconAdapter = new ChangeSceneIconAdapter(getActivity(), sceneImage);
		gridView.setAdapter(changeSceneIconAdapter);
		gridView.setOnItemClickListener(this);

		// Registered with the activity here and unregistered in onDestroyView; removing either
		// call would leave the registration unbalanced.
		addSceneSucceedBroadcastReceiver = new AddSceneSucceedBroadcastReceiver();
		IntentFilter addSceneSucceedIntentFilter = new IntentFilter("ACTION_RSI_CREATE");
		getActivity().registerReceiver(addSceneSucceedBroadcastReceiver, addSceneSucceedIntentFilter);

		dialogUtils = DialogUtils.getInstance();

		return v;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(addSceneSucceedBroadcastReceiver);
		if (sceneImage != null) {
			sceneImage.recycle();
			sceneImage = null;
		}
	}

	@Override
	public void clickSettingButton(View v) {
		switch (v.getId()) {
			case R.id.doneText:
				// The create request is skipped when FastClickUtils reports a fast click, so a
				// quick double tap does not send two requests.
				if (!FastClickUtils.isFastClick()) addScene();
				break;
			case R.id.settings_back:
				AddSceneFragment addSceneFragment = new AddSceneFragment();
				addSceneFragment.setSceneGroupData(sceneGroupList);
				((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, addSceneFragment);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tells the adapter which cell to highlight, and notifyDataSetChanged redraws the grid so
		// the highlight moves.
		changeSceneIconAdapter.setSelectPositon(position);
		changeSceneIconAdapter.notifyDataSetChanged();
		// The grid position doubles as the icon id, for example the fourth cell gives 3.
		sceneImgId = position;
	}

	private void addScene() {

		// The icon index is sent as a string, so position 3 becomes "3"; sceneGroupInfo and
		// sceneName come from setSceneInfo.
		SceneSDKImpl.createSceneID(sceneGroupInfo.getSceneGroupID(), sceneName, "" + sceneImgId);
		// The dialog is given a 10000 ms limit; the receiver hides it early on a successful
		// creation.
		dialogUtils.showOomiDialogWithTime(mActivity, 10000);
	}


	/**
	 * Must be called before the user can press done; the list is passed back unchanged on back
	 * navigation.
	 */
	public void setSceneInfo(String sceneName, SceneGroupInfo sceneGroupInfo,ArrayList list) {
		this.sceneName = sceneName;
		this.sceneGroupInfo = sceneGroupInfo;
		this.sceneGroupList = list;
	}


	/**
	 * <p/>
	 * 场景添加成功广播处理类
	 */
	class AddSceneSucceedBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the create action is handled, matching the filter registered in initView.
			if (intent.getAction().equals("ACTION_RSI_CREATE")) {
				// A false status does nothing here, so the dialog is not hidden by this receiver.
				if (((FTSDKRSINotifaction)intent.getSerializableExtra("EXTRA_RSI_CREATE")).status) {// 创建成功
					// Notifications of other types are ignored, leaving the dialog in place.
					if ("Scenes".equals(((FTSDKRSINotifaction)intent.getSerializableExtra("EXTRA_RSI_CREATE")).type)) {
						dialogUtils.hideOomiDialog();
						String content = ((FTSDKRSINotifaction)intent.getSerializableExtra("EXTRA_RSI_CREATE")).content;
						try {
							// The content is expected to hold the keys id, image, sceneGroupID and
							// sceneName; any missing key throws JSONException.
							JSONObject jsonObject = new JSONObject(content);
							SceneInfo sceneInfo = new SceneInfo();
							sceneInfo.setSceneID(jsonObject.getString("id"));
							sceneInfo.setImgId(jsonObject.getString("image"));
							sceneInfo.setSceneGroupID(jsonObject.getString("sceneGroupID"));
							sceneInfo.setSceneName(jsonObject.getString("sceneName"));
							// Stores the new scene locally with the fields returned by the SDK.
							CellPhoneSceneImp.modifyCellPhoneScene(sceneInfo);
						} catch (JSONException e) {
							// On bad JSON only the stack trace is printed and nothing is saved,
							// but the fragment is still replaced after the catch.
							e.printStackTrace();
						}
						((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment,SettingFragmentFactory.getMenuFragment(2));
					}
				}
			}
		}
	}

}
