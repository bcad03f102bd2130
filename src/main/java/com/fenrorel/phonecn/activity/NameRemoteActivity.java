/*
 * Lets the user name an infrared remote, asks a device to create it, and closes once the matching
 * creation result arrives. The incoming WidgetAndDeviceInfoSerializable feeds both the embedded H5
 * widget added by AddH5WidgetHelper and the create request; the group device's model decides which
 * stored IR resource the request targets. Tapping next stamps info with a new relation ID and the
 * typed name, then calls FTP2PCMD.creatIRModel. CreateRemoteReceiver waits for ACTION_IR_CREATE
 * and stores the result only if its relation ID equals the one stamped. info is state written by
 * onClick and read by the receiver, so next must be tapped before any result can match.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.WidgetAndDeviceInfoImpl;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.utils.RSIUtil;

import java.util.HashMap;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class NameRemoteActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;
    private EditText editText_name_remote;
    private DialogUtils dialogUtils;
    private List<DeviceAndResourceInfo> deviceAndResourceInfos;
    private WidgetAndDeviceInfoSerializable info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_remote);
        AddH5WidgetHelper widgetHelper = new AddH5WidgetHelper();
        // info must be present, because onClick and the receiver both use it without a null check.
        info = (WidgetAndDeviceInfoSerializable)getIntent().getSerializableExtra("WidgetAndDeviceInfoSerializable");
        HashMap<String, SuperHtmlCustomWidgetFg> fragments = new HashMap<>();
        RadioButton rb_name_remote = (RadioButton) findViewById(R.id.btn_back);
        tv_next = (TextView) findViewById(R.id.tv_next);
        LinearLayout h5View = (LinearLayout) findViewById(R.id.h5_view);
        rb_name_remote.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // next stays hidden until the text watcher sees a non-blank name.
        tv_next.setVisibility(View.INVISIBLE);
        dialogUtils = DialogUtils.getInstance();
        editText_name_remote = (EditText) findViewById(R.id.editText_name_remote);
        editText_name_remote.addTextChangedListener(textWatcher);
        editText_name_remote.setEnabled(true);
        widgetHelper.addRemoteWidget(info,h5View,getSupportFragmentManager(),fragments);
        createRemoteReceiver = new CreateRemoteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_IR_CREATE");
        // From API 33 a receiver registered for app-defined actions must declare whether it is
        // exported; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(createRemoteReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(createRemoteReceiver, intentFilter);
        }

        GroupDevInfo groupDevInfo = (GroupDevInfo) getIntent().getSerializableExtra("groupDevInfo");
        // The model string picks the resource type: a model containing FT101 or FT136 looks up
        // restypeid irb01, and FT174 looks up IRBlaster01. Any other model, or no groupDevInfo,
        // leaves deviceAndResourceInfos null, so tapping next sends nothing.
        if(groupDevInfo!=null && (groupDevInfo.getModel().contains("FT101") || groupDevInfo.getModel().contains("FT136"))){
            deviceAndResourceInfos = DataSupport.where("devicesn=? and restypeid=?", groupDevInfo.getSn(), "irb01").find(DeviceAndResourceInfo.class);
        }else if(groupDevInfo!=null && groupDevInfo.getModel().contains("FT174")){
            deviceAndResourceInfos = DataSupport.where("devicesn=? and restypeid=?", groupDevInfo.getSn(), "IRBlaster01").find(DeviceAndResourceInfo.class);
        }
    }

    @Override
    protected void reInitView() {

    }

    /**
     * EditText changed
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than s, filters it, and writes it back only when the
            // filter changed it. setText fires this watcher again, and the loop ends once the
            // filter returns the text unchanged.
            String str = editText_name_remote.getText().toString();
            String disposeStr = RSIUtil.strNameFilter(str);
            if (!(str.equals(disposeStr))) {
                editText_name_remote.setText(disposeStr);
                // Moves the cursor back to the end, because setText resets it to the start.
                editText_name_remote.setSelection(disposeStr.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because of the trim, a name made only of spaces, such as three blanks, still hides
            // next.
            String placeName = editText_name_remote.getText().toString().trim();
            if (placeName.isEmpty()) {
                tv_next.setVisibility(View.INVISIBLE);
            } else {
                tv_next.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and ignored, so onDestroy completes either
        // way.
        try {
            unregisterReceiver(createRemoteReceiver);
        }catch (Exception e){

        }
    }

    /**
     * Create remote failed
     */
    private void createRemoteFail() {
        // Only the progress dialog is hidden; the screen stays open with its name, so the user can
        // tap next again.
        dialogUtils.hideOomiDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next://Create remote start
                // Without a matching IR resource, no dialog is shown and no request is sent.
                if (deviceAndResourceInfos == null || deviceAndResourceInfos.isEmpty()) {
                    break;
                }
                // The dialog is shown with the SEC_30 duration before the request goes out, so it
                // is visible while the device answers.
                dialogUtils.showOomiDialogWithTime(this, DialogUtils.SEC_30);
                // The relation ID joins the serial number, the widget ID and the current time in
                // milliseconds. Each tap overwrites it, so the receiver accepts only a reply
                // matching the latest request.
                info.setRelationID(info.getSerialNumber()+info.getWidgetID()+System.currentTimeMillis());
                info.setTemplate(false);
                info.setRelationName(editText_name_remote.getText().toString().trim());
                // Only the first matching resource's ID is sent.
                FTP2PCMD.creatIRModel(info.getRelationID(), info.getRelationName(),deviceAndResourceInfos.get(0).getResID());
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private CreateRemoteReceiver createRemoteReceiver;

    class CreateRemoteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_IR_CREATE":
                    // A false or missing EXTRA_IR_CREATE flag counts as failure and hides the
                    // dialog.
                    if (intent.getBooleanExtra("EXTRA_IR_CREATE", false)) {
                        String value = intent.getStringExtra("value");
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            String templateId = jsonObject.getString("templateID");
                            // Only templateID is read from the reply; the rest of the record comes
                            // from the local store.
                            List<WidgetAndDeviceInfo> widgetAndDeviceInfos = WidgetAndDeviceInfoImpl.getWidgetAndDeviceInfo(templateId);
                            if(!widgetAndDeviceInfos.isEmpty()){
                                WidgetAndDeviceInfo widgetAndDeviceInfo = widgetAndDeviceInfos.get(0);
                                // A reply with no stored record, or whose stored relation ID
                                // differs, is ignored and the dialog is left as it is.
                                if(widgetAndDeviceInfo.getRelationID().equals(info.getRelationID())){
                                    // Copies the stored resource list into info before
                                    // startDestinationActivity builds its URL from info. It then
                                    // copies this screen's name, serial, widget ID and model onto
                                    // the stored record, marks it not deleted and on the desktop,
                                    // and persists it.
                                    info.setResourceList(widgetAndDeviceInfo.getResourceList());
                                    widgetAndDeviceInfo.setTemplate(info.isTemplate());
                                    widgetAndDeviceInfo.setSerialNumber(info.getSerialNumber());
                                    widgetAndDeviceInfo.setWidgetID(info.getWidgetID());
                                    widgetAndDeviceInfo.setRelationName(info.getRelationName());
                                    widgetAndDeviceInfo.setDevModel(info.getModel());
                                    widgetAndDeviceInfo.setIsDelete("0");
                                    widgetAndDeviceInfo.setOnDeskTop(true);
                                    WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                                    dialogUtils.hideOomiDialog();
                                    // finish() only schedules closing, so the destination screen
                                    // and the success broadcast still start after it.
                                    finish();
                                    startDestinationActivity();
                                    Intent intent1 = new Intent("ACTION_IR_CREATE_SUCCEED");
                                    sendBroadcast(intent1);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed value or a missing templateID key ends here and is
                            // treated as a failed creation.
                            e.printStackTrace();
                            createRemoteFail();
                        }
                    } else {
                        createRemoteFail();
                    }
                    break;
            }
        }
    }

    private void startDestinationActivity(){
        // Starts the target screen by explicit package and class name with FLAG_ACTIVITY_NEW_TASK,
        // passing the URL built from info as the myurl extra.
        ComponentName cn = new ComponentName("com.fenrorel.phonecn",
                "org.apache.cordova.ftbasicfunction.DestinationActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("myurl", UrlConfig.getEditRemoteWidgetUrl(info));
        startActivity(intent);
    }
}
