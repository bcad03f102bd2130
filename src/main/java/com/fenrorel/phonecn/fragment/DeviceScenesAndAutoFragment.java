/*
 * Shows a list screen inside SettingsActivity: building the view retitles the host and hides its
 * add and settings buttons, and a back click reported by the host swaps in a details fragment.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.ListView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;

public class DeviceScenesAndAutoFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener {


	private ListView scenesAutoListView;
	private DeviceDetailsFragment detailsFragment;

	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_device_auto_layout, null);
		scenesAutoListView = (ListView) view.findViewById(R.id.device_scenes_auto_list_view);
		((SettingsActivity) mActivity).setSettingTitleNameDisplay("S&A");
		((SettingsActivity) mActivity).setAddButtonViewStatus(false);
		((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
		// The cast assumes the factory returns a DeviceDetailsFragment for this index, or a
		// ClassCastException is thrown.
		detailsFragment = (DeviceDetailsFragment)SettingFragmentFactory.getMenuFragment(23);
		return view;
	}

	@Override
	public void clickSettingButton(View view) {
		// Only the back button id is handled; any other id does nothing.
		switch (view.getId()){
			case R.id.settings_back:
				((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, detailsFragment);
				break;
		}
	}
}
