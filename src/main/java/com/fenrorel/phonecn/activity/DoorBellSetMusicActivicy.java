/*
 * Lists the siren resources of one device and lets the user rename one or open the music picker
 * for it. initData loads DeviceAndResourceInfo rows for the "deviceSN" extra whose type is
 * multisiren01 or siren01, and initView binds them to a list through DoorBellSettingAdapter. The
 * adapter's item buttons call back into itemButtonClick. A rename is sent to the device through
 * FTP2PCMD. The database and the list change only when the modify-succeeded broadcast arrives, and
 * they use the resource that was chosen when the edit icon was pressed.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.linklevel.entities.ResourceDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.DoorBellSettingAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RenameDeviceDialog;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class DoorBellSetMusicActivicy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DoorBellSettingAdapter.ItemButtonCallBack, RenameDeviceDialog.OnClickRenameDeviceListener {
    private DoorBellSettingAdapter doorBellSettingAdapter;
    private List<DeviceAndResourceInfo> deviceAndResourceInfoList;
    /**
     * Registered in onCreate and unregistered in onDestroy, so results are handled only while this
     * activity exists.
     */
    private ModifySucceedReceiver mModifySucceedReceiver;
    /**
     * Set by the edit-icon click and read by both clickRenameDevice and the receiver, so it must
     * still point to the renamed resource when the confirmation arrives.
     */
    private ResourceInfo selectResourceInfo;
    private RenameDeviceDialog renameDeviceDialog;
    private DialogUtils dialogUtils;
    /**
     * Kept as a field so the receiver can run the same query again after a rename.
     */
    private String deviceSN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_set_volume);
        // initData must run before initView, because initView hands the loaded list to the
        // adapter.
        initData();
        initView();
        renameDeviceDialog = new RenameDeviceDialog();
        renameDeviceDialog.setContentText(getString(R.string.doorbell_remove_dialog_content));
        renameDeviceDialog.setOnClickRemoveDeviceListener(this);
        dialogUtils = DialogUtils.getInstance();
        mModifySucceedReceiver = new ModifySucceedReceiver();
        // The action string must match the one the success broadcast is sent with, or the rename
        // is never stored.
        IntentFilter filter = new IntentFilter("ACTION_MODIFY_RESOURCEINFO_SUCCEED");
        registerReceiver(mModifySucceedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mModifySucceedReceiver);
    }

    private void initData() {
        deviceSN = getIntent().getStringExtra("deviceSN");
        // Without a serial number the list stays null, and the adapter is given null.
        if (deviceSN != null) {
            // Putting "group by resid" inside the where text gives one row per resource ID even
            // when a resource has several property rows; the two type IDs keep only siren
            // resources.
            deviceAndResourceInfoList = DataSupport.where("devicesn = ? and (resTypeID = ? or resTypeID = ?) group by resid", deviceSN, "multisiren01", "siren01")
                    .find(DeviceAndResourceInfo.class);
            for (DeviceAndResourceInfo info : deviceAndResourceInfoList) {
                Log.e("ggf", "resID:  " + info.getResID() + "  resTypeID  " + info.getResTypeID() + "  proName  " + info.getProName() + "  value " + info.getValue());
            }
        }
    }

    private void initView(){
        RadioButton radioButton=(RadioButton)findViewById(R.id.rdBack);
        ListView listView=(ListView)findViewById(R.id.doorbellListView);
        radioButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        doorBellSettingAdapter = new DoorBellSettingAdapter(this);
        doorBellSettingAdapter.setItemButtonCallBack(this);
        doorBellSettingAdapter.setData(deviceAndResourceInfoList);
        listView.setAdapter(doorBellSettingAdapter);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch(id){
            case R.id.rdBack:
                finish();
                break;
            default:
                break;
        }

    }
    @Override
    protected void reInitView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void itemButtonClick(View view, int position) {
        // The position is used as an index into deviceAndResourceInfoList, the same list that
        // setData gave to the adapter.
        final String resID = deviceAndResourceInfoList.get(position).getResID();
        // Read from the row instead of the field, though the query only returns rows whose
        // devicesn equals the field.
        String deviceSN = deviceAndResourceInfoList.get(position).getDeviceSN();
        Intent intent;
        switch (view.getId()) {
            case R.id.doorbellEditIcon:
                // Every stored ResourceInfo is scanned instead of querying by ID. When several
                // share the ID the last one is kept; when none matches, selectResourceInfo keeps
                // its earlier value.
                List<ResourceInfo> resourceInfos = DataSupport.findAll(ResourceInfo.class);
                for (ResourceInfo resourceInfo : resourceInfos) {
                    if (resID.equals(resourceInfo.getResID())) {
                        resourceInfo.getResID();
                        selectResourceInfo = resourceInfo;
                    }
                }
                // When the user confirms the dialog, it calls clickRenameDevice with the new name.
                renameDeviceDialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.doorbellEditMusicIcon:
                // resID and deviceSN go under the extra keys that DoorBellSelectMusicActivicy
                // reads.
                intent = new Intent(this, DoorBellSelectMusicActivicy.class);
                intent.putExtra("resID", resID);
                intent.putExtra("deviceSN", deviceSN);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void clickRenameDevice(String renameStr) {
        // The command carries the resource's current image, type and device UUID with only the
        // name changed. selectResourceInfo gets the new name in memory at once, but it is saved
        // only after the success broadcast.
        List<ResourceDetailInfo> resourceDetailInfos = new ArrayList<>();
        ResourceDetailInfo resourceDetailInfo = new ResourceDetailInfo();
        resourceDetailInfo.setResID(selectResourceInfo.getResID());
        resourceDetailInfo.setImage(selectResourceInfo.getImage());
        resourceDetailInfo.setResName(renameStr);
        resourceDetailInfo.setDeviceUUID(selectResourceInfo.getDeviceUUID());
        selectResourceInfo.setResName(renameStr);
        resourceDetailInfo.setResTypeID(selectResourceInfo.getResTypeID());
        resourceDetailInfos.add(resourceDetailInfo);
        FTP2PCMD.setResourceinfoNameAndImg(resourceDetailInfos);
        // The waiting dialog shown here is hidden by the receiver when the "NameAndPic" result
        // arrives.
        dialogUtils.showOomiDialogWithTime(this, DialogUtils.SEC_15);
    }

    class ModifySucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_MODIFY_RESOURCEINFO_SUCCEED")) {
                String str = intent.getStringExtra("EXTRA_MODIFY_RESOURCEINFO_SUCCEED");
                // Only the "NameAndPic" result is handled; the extra must be present, because
                // getStringExtra returns null and equals would then throw.
                if (str.equals("NameAndPic")) {
                    dialogUtils.hideOomiDialog();
                    // Saves the renamed resource, then reloads the rows with the same query as
                    // initData so the list shows the stored name.
                    ResourceInfoImpl.modifyResourceInfo(selectResourceInfo);
                    deviceAndResourceInfoList = DataSupport.where("devicesn = ? and (resTypeID = ? or resTypeID = ?) group by resid", deviceSN, "multisiren01", "siren01").find(DeviceAndResourceInfo.class);
                    doorBellSettingAdapter.setData(deviceAndResourceInfoList);
                    doorBellSettingAdapter.notifyDataSetChanged();

                }
            }
        }
    }
}
