/*
 * Lists the remote templates for the IR blaster device picked earlier. setSelectDev must run
 * before the view is built, because initView reads the device's model and serial number to fetch
 * the templates. Tapping a template opens NameRemoteActivity with that template and the device. A
 * broadcast receiver sets a flag when a remote is created, and onResume then switches the screen
 * to the remotes list.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;

import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.phonecn.Impl.WidgetImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.NameRemoteActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.WidgetAdapter;
import com.fenrorel.phonecn.base.BaseFragment;

import java.util.List;

public class RemoteTemplateFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener , WidgetAdapter.OnClickWidgetListener {
    /**
     * Set by the receiver and checked in onResume; once set it stays true.
     */
    private boolean ACTION_IR_CREATE_SUCCEED;
    private List<WidgetAndDeviceInfoSerializable> widgetsList;
    private GroupDevInfo groupDevInfo;
    private AddRemoteSucceedReceiver addRemoteSucceedReceiver;
    public void setSelectDev(GroupDevInfo dev) {
        this.groupDevInfo = dev;
    }

    @Override
    protected View initView() {
        SettingsActivity mactivity = (SettingsActivity) mActivity;
        mactivity.setSettingsButtonViewStatus(false);
        mactivity.setAddButtonViewStatus(false);
        mactivity.setSettingTitleNameDisplay(getString(R.string.add));
        mactivity.setDonTextStatu(false,"");
        mactivity.setOnSettingsButtonListener(this);

        // Builds a device carrying only the model and serial number, which is enough to fetch the
        // matching templates.
        BaseDevice dev = new BaseDevice();
        dev.setModel(groupDevInfo.getModel());
        dev.setSn(groupDevInfo.getSn());
        widgetsList = new WidgetImpl().getTemplateWidget(dev);
        View view = View.inflate(mActivity, R.layout.fragment_remote_template, null);
        GridView gridView_widget = (GridView) view.findViewById(R.id.gridView_widget);
        WidgetAdapter widgetAdapter = new WidgetAdapter(this, widgetsList);
        widgetAdapter.setOnClickWidgetListener(this);
        gridView_widget.setAdapter(widgetAdapter);

        addRemoteSucceedReceiver = new AddRemoteSucceedReceiver();
        // Registered when the view is built and unregistered in onDestroyView, which ties the
        // receiver to the view's lifecycle.
        getActivity().registerReceiver(addRemoteSucceedReceiver, new IntentFilter("ACTION_IR_CREATE_SUCCEED"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When creation succeeded while NameRemoteActivity was in front, coming back jumps
        // straight to the remotes list.
        if (ACTION_IR_CREATE_SUCCEED){
            ((SettingsActivity) mActivity).showFragment("ACTION_MESSAGE_REMOTES");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception from unregistering, such as a receiver that is not registered, is
            // ignored so that view teardown continues.
            getActivity().unregisterReceiver(addRemoteSucceedReceiver);
        }catch (Exception e){
        }
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, new SelectIRBlasterDeviceFragment());
                break;
        }
    }

    @Override
    public void onclickWidget(int i) {
        Intent intent = new Intent(getActivity(), NameRemoteActivity.class);
        // Position i indexes the same list given to the adapter, so the tapped cell and the
        // template passed on match.
        intent.putExtra("WidgetAndDeviceInfoSerializable", widgetsList.get(i));
        intent.putExtra("groupDevInfo", groupDevInfo);
        getActivity().startActivity(intent);
    }

    private class AddRemoteSucceedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flags the creation so that onResume can navigate once this fragment is in front
            // again.
            if (intent.getAction().equals("ACTION_IR_CREATE_SUCCEED")) {
                ACTION_IR_CREATE_SUCCEED = true;
            }
        }
    }
}
