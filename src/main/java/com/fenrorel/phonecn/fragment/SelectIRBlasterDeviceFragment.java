/*
 * Lists the stored devices whose model starts with FT101, FT136 or FT174 as GroupDevInfo entries,
 * each with its group ID looked up by serial number. The user picks one row, and the done button
 * opens RemoteTemplateFragment with that device. initView also sets up the SettingsActivity header
 * and registers this fragment for its buttons; back returns to the remotes screen.
 */
package com.fenrorel.phonecn.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.IRBlasterDeviceAdapter;
import com.fenrorel.phonecn.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class SelectIRBlasterDeviceFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, AdapterView.OnItemClickListener {
    private String sn;
    private List<GroupDevInfo> deviceInfoList;
    private IRBlasterDeviceAdapter mIRBlasterDeviceAdapter;

    @Override
    protected View initView() {
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(getString(R.string.irblaster_add));
        ((SettingsActivity) mActivity).setDonTextStatu(true, mActivity.getString(R.string.oomi_button_next));
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(SelectIRBlasterDeviceFragment.this);
        View view = View.inflate(mActivity, R.layout.fragment_select_irblaster_devices, null);
        deviceInfoList = new ArrayList<>();
        // Loaded before the adapter is created, so the adapter gets the full list.
        initIRDevicesData();
        ListView deviceListView = (ListView) view.findViewById(R.id.deviceListView);
        mIRBlasterDeviceAdapter = new IRBlasterDeviceAdapter(mActivity);
        mIRBlasterDeviceAdapter.setData(deviceInfoList);
        deviceListView.setAdapter(mIRBlasterDeviceAdapter);
        deviceListView.setOnItemClickListener(this);
        return view;
    }

    private void initIRDevicesData() {
        // Raw SQL on the DeviceInfo table, matching models by prefix; the cursor below reads its
        // columns by their lowercase names.
        String sql = "select * from DeviceInfo where model like \"FT101%\" or model like \"FT136%\" or model like \"FT174%\" ";
        Cursor cursor = DataSupport.findBySQL(sql);
        while (cursor.moveToNext()) {
            GroupDevInfo groupDevInfo = new GroupDevInfo();
            groupDevInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
            groupDevInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
            groupDevInfo.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
            groupDevInfo.setImgid(cursor.getString(cursor.getColumnIndex("imgid")));
            String serialnumber = cursor.getString(cursor.getColumnIndex("serialnumber"));
            groupDevInfo.setSn(serialnumber);
            groupDevInfo.setUuid(cursor.getString(cursor.getColumnIndex("deviceuuid")));
            // devGroupId is left unset when the serial number has no GroupDevInfo record.
            List<GroupDevInfo> groupDevInfos = DataSupport.where("sn=?", serialnumber).find(GroupDevInfo.class);
            if (groupDevInfos != null && !groupDevInfos.isEmpty()) {
                groupDevInfo.setDevGroupId(groupDevInfos.get(0).getDevGroupId());
            }
            deviceInfoList.add(groupDevInfo);
        }
        cursor.close();
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                ((SettingsActivity) mActivity).showFragment("ACTION_MESSAGE_REMOTES");
                break;
            case R.id.doneText:
                // With no IR devices there is nothing to select, so done does nothing.
                if (deviceInfoList.isEmpty()) {
                    break;
                }
                // The adapter's selected position picks the device passed to the template screen.
                GroupDevInfo groupDevInfo = deviceInfoList.get(mIRBlasterDeviceAdapter.getSelectPosition());
                RemoteTemplateFragment remoteTemplateFragment = new RemoteTemplateFragment();
                remoteTemplateFragment.setSelectDev(groupDevInfo);
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, remoteTemplateFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped row as the selection and redraws the list to show it.
        mIRBlasterDeviceAdapter.setSelectPosition(position);
        mIRBlasterDeviceAdapter.notifyDataSetChanged();
    }
}
