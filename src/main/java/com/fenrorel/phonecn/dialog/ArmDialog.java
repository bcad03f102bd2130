/*
 * Security mode picker with three buttons: disarm, arm stay and arm away. The current mode comes
 * from shared preferences; its button is highlighted and made unclickable, and tapping another
 * button shows the host's wait dialog and sends the matching command. A receiver, registered when
 * the view is built and removed in onDestroy, hides the wait dialog, records the new mode from
 * success broadcasts and redraws the buttons and prompt. In arm-stay mode the prompt shows the
 * bypassed-device count and opens DeviceBypassedDialog, whose callback updates that count. The
 * host must be a ContentActivity, since it is cast to one throughout.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.linklevel.entities.IQAndTriggerInfo;
import com.fenrorel.linklevel.entities.SuperIQTriggerDetail;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.utils.ArmAndDisArmUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;

public class ArmDialog extends BaseDialog implements View.OnClickListener{
    
    private LinearLayout mDisarmedBtn;
    private LinearLayout mArmStayBtn;
    private LinearLayout mArmAwayBtn;
    /**
     * Current mode string. Only "DISARM", "ARMAWAY" and "ARMSTAY" change the views; null or any
     * other value leaves them as inflated.
     */
    private String SECURITY_SYSTEM_STATUS;
    private TextView mDisarmText;
    private TextView mArmAwayText;
    private TextView mArmStayText;
    private TextView mDialogDes;
    private SuperIQTriggerDetail superIQTriggerDetailIfo;
    private int bypassCount = 0;
    /**
     * Kept as text and joined straight into the arm-stay prompt. It is set from preferences, the
     * bypass broadcast or the bypass dialog.
     */
    private String byPassDevicesCount;

    private DeviceBypassedDialog bypassedDialog;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.arm_dialog_layout, null);
        // The receiver is registered first, so it catches the reply to the bypass-device request
        // sent below.
        registerArmReceiver();
        SECURITY_SYSTEM_STATUS =  UtilsSharedPreferences.getString(getActivity(), "securityArm");
        mDisarmText = (TextView)view.findViewById(R.id.oomi_disarm_text);
        mArmAwayText = (TextView)view.findViewById(R.id.oomi_arm_away_text);
        mArmStayText = (TextView)view.findViewById(R.id.oomi_arm_stay_text);
        mDialogDes = (TextView)view.findViewById(R.id.arm_dialog_text_des);
        mDialogDes.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the flag is cleared after it.
        // setPromptText turns clicks back on only in arm-stay mode.
        mDialogDes.setClickable(false);

        mDisarmedBtn = (LinearLayout)view.findViewById(R.id.oomi_disarmed_btn);
        mDisarmedBtn.setOnClickListener(this);

        mArmStayBtn = (LinearLayout)view.findViewById(R.id.oomi_arm_stay_btn);
        mArmStayBtn.setOnClickListener(this);

        mArmAwayBtn = (LinearLayout)view.findViewById(R.id.oomi_arm_away_btn);
        mArmAwayBtn.setOnClickListener(this);
        bypassedDialog = new DeviceBypassedDialog();
        bypassedDialog.setOnArmSystemListener(onArmSystemListener);

        FTP2PCMD.getBypassDevices();
        SECURITY_SYSTEM_STATUS =  UtilsSharedPreferences.getString(getActivity(), "securityArm");
        // With no stored count, the prompt shows "1" until a bypass broadcast or the bypass dialog
        // reports a number.
        if (UtilsSharedPreferences.getString(getActivity(), ConstantUtils.DEVICE_BYPASS_COUNT) != null) {
            byPassDevicesCount = UtilsSharedPreferences.getString(getActivity(), ConstantUtils.DEVICE_BYPASS_COUNT);
        } else {
            byPassDevicesCount = "1";
        }
        // Draws the buttons and prompt from the stored mode before any broadcast arrives.
        setArmSelected(SECURITY_SYSTEM_STATUS);
        setPromptText(SECURITY_SYSTEM_STATUS);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Counts bypassed devices in the local database once the activity exists; a negative
        // result is clamped to 0.
        bypassCount = DeviceDatabaseImpl.getByPassDevice().size();
        if (bypassCount< 0) {
            bypassCount = 0;
        }

    }

    private void showBypassedDialog(){
        // show() on a fragment that is already added would throw, so repeated taps open at most
        // one bypass dialog.
        if(!bypassedDialog.isAdded()){
            bypassedDialog.show(getChildFragmentManager(), null);
        }
    }

    private DeviceBypassedDialog.OnArmSystemListener onArmSystemListener = new DeviceBypassedDialog.OnArmSystemListener() {

        @Override
        public void armSystemCallBack(int bypassedDevicesCount) {
            // The bypass dialog's count replaces the stored text and is shown at once for the
            // current mode. For example, 3 gives "3 " followed by the bypassed label.
            byPassDevicesCount = bypassedDevicesCount+"";
            setPromptText(SECURITY_SYSTEM_STATUS);
        }
    };

    /**
     * For each known mode, that mode's button gets the selected background and becomes unclickable
     * so it can't be requested again. The other two get the normal background and stay clickable,
     * and the labels switch to the wording for the active mode.
     */
    private void setArmSelected(String armType){
        if(armType != null){
            if (armType.equals("DISARM")) {
                mDisarmText.setText(getResources().getString(R.string.oomi_arm_dialog_disamed_text));
                mArmStayText.setText(getResources().getString(R.string.oomi_arm_dialog_arm_stay_text));
                mArmAwayText.setText(getResources().getString(R.string.oomi_arm_dialog_arm_away_text));

                mDisarmedBtn.setBackgroundResource(R.drawable.arm_bg_selected);
                mDisarmedBtn.setClickable(false);

                mArmStayBtn.setBackgroundResource(R.drawable.arm_bg_normal);
                mArmStayBtn.setClickable(true);

                mArmAwayBtn.setBackgroundResource(R.drawable.arm_bg_normal);
                mArmAwayBtn.setClickable(true);
            } else if (armType.equals("ARMAWAY")) {
                mDisarmText.setText(getResources().getString(R.string.oomi_arm_dialog_disam_text));
                mArmStayText.setText(getResources().getString(R.string.oomi_arm_dialog_arm_stay_text));
                mArmAwayText.setText(getResources().getString(R.string.oomi_arm_dialog_armed_away_text));

                mDisarmedBtn.setBackgroundResource(R.drawable.arm_bg_normal);
                mDisarmedBtn.setClickable(true);

                mArmStayBtn.setBackgroundResource(R.drawable.arm_bg_normal);
                mArmStayBtn.setClickable(true);

                mArmAwayBtn.setBackgroundResource(R.drawable.arm_bg_selected);
                mArmAwayBtn.setClickable(false);
            } else if (armType.equals("ARMSTAY")) {
                mDisarmText.setText(getResources().getString(R.string.oomi_arm_dialog_disam_text));
                mArmStayText.setText(getResources().getString(R.string.oomi_arm_dialog_armed_stay_text));
                mArmAwayText.setText(getResources().getString(R.string.oomi_arm_dialog_arm_away_text));

                mDisarmedBtn.setBackgroundResource(R.drawable.arm_bg_normal);
                mDisarmedBtn.setClickable(true);

                mArmStayBtn.setBackgroundResource(R.drawable.arm_bg_selected);
                mArmStayBtn.setClickable(false);

                mArmAwayBtn.setBackgroundResource(R.drawable.arm_bg_normal);
                mArmAwayBtn.setClickable(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each mode button logs, shows the host's wait dialog and sends its command. The wait
        // dialog is hidden when the receiver gets a result or when this dialog is destroyed.
        switch (v.getId()){
            case R.id.oomi_disarmed_btn:
                LogUtil.getInstance().d("FTphone_log_keyContentActivity_ca","oomi_disarmed_btn");
                ((ContentActivity)getActivity()).showWaiteDialog();
                ArmAndDisArmUtil.disArm(getActivity());
                break;
            case R.id.oomi_arm_stay_btn:
                LogUtil.getInstance().d("FTphone_log_keyContentActivity_ca","oomi_arm_stay_btn");
                ((ContentActivity)getActivity()).showWaiteDialog();
                ArmAndDisArmUtil.setArmStay();
                break;
            case R.id.oomi_arm_away_btn:
                LogUtil.getInstance().d("FTphone_log_keyContentActivity_ca","oomi_arm_away_btn");
                ((ContentActivity)getActivity()).showWaiteDialog();
                ArmAndDisArmUtil.setArmAway();
                break;
            // The prompt only takes taps in arm-stay mode, because setPromptText makes it
            // clickable only there.
            case R.id.arm_dialog_text_des:
                showBypassedDialog();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the wait dialog here keeps it from staying up if this dialog closes before a
        // result arrives. Removing the receiver stops it from updating views that are gone.
        LogUtil.getInstance().d("ContentActivity_ca","onDestroy");
        ((ContentActivity)getActivity()).hideWaitDialog();
        unregisterArmReceiver();
    }

    private void getArmCurrentStatu() {
        FTP2PCMD.getAllSuperIQ();
    }

    /**
     * Disarm shows a grey, non-clickable hint, arm away hides the prompt, and arm stay shows
     * "<count> <bypassed label>" in orange and makes it clickable.
     */
    private void setPromptText(String armType){
        if (armType != null) {
            if (mDialogDes != null) {
                if (armType.equals("DISARM")) {
                    mDialogDes.setVisibility(View.VISIBLE);
                    mDialogDes.setClickable(false);
                    mDialogDes.setText(R.string.oomi_arm_dialog_des_text);
                    mDialogDes.setTextColor(getResources().getColor(R.color.hide_text_color));
                } else if (armType.equals("ARMAWAY")) {
                    mDialogDes.setVisibility(View.GONE);
                } else if (armType.equals("ARMSTAY")) {
                    mDialogDes.setVisibility(View.VISIBLE);
                    mDialogDes.setClickable(true);
                    String bypassed = getResources().getString(R.string.oomi_arm_dialog_bypassed_text);
                    mDialogDes.setText(byPassDevicesCount +" " + bypassed);
                    mDialogDes.setTextColor(getResources().getColor(R.color.orange_color));
                }
            }
        }
    }

    private BroadcastReceiver armBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every arm result hides the wait dialog, but only "ArmAwaysucceed" and
            // "ArmStaySucceed" change the mode; any other EXTRA_ARM_TYPE leaves it unchanged.
            if ("ACTION_ARM".equals(intent.getAction())) {
                ((ContentActivity)getActivity()).hideWaitDialog();
                String armSuccess = intent.getStringExtra("EXTRA_ARM_TYPE");
                if (armSuccess.equals("ArmAwaysucceed")) {
                    LogUtil.getInstance().d("FTphone_log_keyContentActivity_ca","ARM_AWAY_SUCCEED");
                    SECURITY_SYSTEM_STATUS = "ARMAWAY";
                } else if (armSuccess.equals("ArmStaySucceed")) {
                    ((ContentActivity)getActivity()).hideWaitDialog();
                    LogUtil.getInstance().d("FTphone_log_keyContentActivity_ca","ARM_STAY_SUCCEED");
                    SECURITY_SYSTEM_STATUS = "ARMSTAY";
                }
            } else if ("ACTION_DISARM_SUCCEED".equals(intent.getAction())) {
                LogUtil.getInstance().d("FTphone_log_keyContentActivity_ca","ACTION_DISARM_SUCCEED");
                ((ContentActivity)getActivity()).hideWaitDialog();
                SECURITY_SYSTEM_STATUS = "DISARM";
            }else if (intent.getAction().equals("ACTION_GET_DEVICE_BYPASS")) {
                ((ContentActivity)getActivity()).hideWaitDialog();
                // The extras must hold a SuperIQTriggerDetail under DEVICEBYPASS.
                Bundle extras = intent.getExtras();
                superIQTriggerDetailIfo = (SuperIQTriggerDetail) extras.getSerializable("DEVICEBYPASS");
                // Counts entries whose getisUsable equals ConstantUtils.FALSE; four entries with
                // two FALSE give "2". The count is saved so the next dialog starts from it, and an
                // empty list keeps the old count.
                if (superIQTriggerDetailIfo.getList().size() >0) {
                    int byPassDevicesCount = 0;
                    for (int i = 0; i < superIQTriggerDetailIfo.getList().size(); i++) {
                        if (((IQAndTriggerInfo) superIQTriggerDetailIfo.getList().get(i)).getisUsable().equals(ConstantUtils.FALSE)) {
                            byPassDevicesCount++;
                        }
                    }
                    // The local counter shadows the field, so the field is reached through
                    // ArmDialog.this.
                    ArmDialog.this.byPassDevicesCount = byPassDevicesCount+"";
                    UtilsSharedPreferences.putString(getActivity(),ConstantUtils.DEVICE_BYPASS_COUNT,byPassDevicesCount+"");
                }
            }
            // Prompt and buttons are redrawn after every handled action, including the bypass
            // reply that leaves the mode as it was.
            setPromptText(SECURITY_SYSTEM_STATUS);
            setArmSelected(SECURITY_SYSTEM_STATUS);
        }
    };
    private void registerArmReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ARM");
        filter.addAction("ACTION_DISARM_SUCCEED");
        filter.addAction("ACTION_GET_DEVICE_BYPASS");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(armBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(armBroadcastReceiver, filter);
        }
    }

    private void unregisterArmReceiver(){
        // unregisterReceiver throws if the receiver is not registered, so that failure is ignored.
        try{
            getActivity().unregisterReceiver(armBroadcastReceiver);
        }catch (Exception e){}
    }
}
