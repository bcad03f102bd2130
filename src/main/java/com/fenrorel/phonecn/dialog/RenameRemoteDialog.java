/*
 * Renames an infrared remote on the gateway and waits for its reply. On confirm with a non-blank
 * name it starts a 15-second wait dialog, builds an IRControllerInfo from the widget's first
 * resource ID, its relation ID and the new name, and sends it through FTP2PCMD.updateIrTemplate. A
 * broadcast receiver registered in onCreate and removed in onDestroy ends the wait: on a true flag
 * it stores the name in widgetInfo, notifies the listener and closes; on false it shows the
 * timeout message. If no reply comes, onTimeOut shows that same message.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.linklevel.entities.IRControllerInfo;
import com.fenrorel.phonecn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenameRemoteDialog extends OomiInputAlertDialog implements DialogUtils.OnTimeOutListener {

	private UpdataNameListener updataNameListener;
	private String title;
	private String content;
	/**
	 * Colour resource for the cancel button, set through setDialogStyle.
	 */
	private int LestBtncolor;
    private int rightBtncolor;
	private DialogUtils dialogUtils;
	private WidgetAndDeviceInfoSerializable widgetInfo;
	public void setWidgetInfo(WidgetAndDeviceInfoSerializable widgetInfo) {
		this.widgetInfo = widgetInfo;
	}

	public void setUpdataNameListener(UpdataNameListener updataNameListener) {
		this.updataNameListener = updataNameListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Taken before the receiver is registered, because the receiver's onReceive calls
		// hideOomiDialog on it.
		dialogUtils = DialogUtils.getInstance();
		renameSucceedReceiver = new RenameSucceedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_UPDATE_IR_TEMPLATE_SUCCEED");

		// Registered on the host activity, so replies arrive only while this fragment lives
		// between onCreate and onDestroy.
		getActivity().registerReceiver(renameSucceedReceiver, intentFilter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onClickInputDialogButton(View v) {
		switch (v.getId()) {
		case R.id.input_alert_dialog_left_btn:
			dismiss();
			break;
		case R.id.input_alert_dialog_right_btn:
			// A blank name closes the dialog without sending anything.
			if(dialogEditText.getText().toString().trim().isEmpty()){
				dismiss();
				return;
			}
			// The timeout listener is set before the wait dialog starts, so a timeout always
			// reaches this dialog.
			dialogUtils.setOnTimeOutListener(RenameRemoteDialog.this);
			dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(), DialogUtils.SEC_15);
			try {
				// getResourceList must be a JSON array text whose first element is an object with
				// an "ID" field; any parse error is caught below.
				JSONObject object = (JSONObject) new JSONArray(widgetInfo.getResourceList()).get(0);
				IRControllerInfo irControllerInfo = new IRControllerInfo();
				irControllerInfo.setName(dialogEditText.getText().toString().trim());
				irControllerInfo.setResID(object.getString("ID"));
				irControllerInfo.setTemplateID(widgetInfo.getRelationID());
				FTP2PCMD.updateIrTemplate(irControllerInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initInputDialogStyle() {
		setInputDialogTitle(title);
		setInputDialogContent(content);
		setInputDialogLeftBtnTextDisplay(getActivity()
                .getString(R.string.oomi_dialog_cancel),
				LestBtncolor);
		setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok),
                rightBtncolor);
		// Prefills the input with the text given to setDialogStyle.
		setInputDialogText(dialogEditTextContent);
	}

	@Override
	protected void beforeOomiTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onOomiTextChanged(CharSequence s, int start, int before,
			int count) {
		setTextAndSetView();
	}

	@Override
	protected void afterOomiTextChanged(Editable s) {

	}

	/**
	 * Must be called before the dialog builds its view, since initInputDialogStyle reads these
	 * fields.
	 */
	public void setDialogStyle(String title, String content,
			String dialogEditTextContent, int LestBtncolor, int rightBtncolor) {
		this.title = title;
		this.content = content;
		this.LestBtncolor = LestBtncolor;
		this.rightBtncolor = rightBtncolor;
		this.dialogEditTextContent = dialogEditTextContent;
	}

	private String dialogEditTextContent;

    private RenameSucceedReceiver renameSucceedReceiver;
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, so the exception is swallowed.
			getActivity().unregisterReceiver(renameSucceedReceiver);
		} catch (Exception ignore) {

		}
	}

	/**
	 * Shows connect_cube_time_out in a centred OK dialog; used both for a gateway failure reply
	 * and for the timeout.
	 */
	private void updateRemoteError() {
		ModelDialogOkInstance mModel = new ModelDialogOkInstance();
		mModel.setContent(getString(R.string.connect_cube_time_out));
		mModel.setCenter();
		mModel.show(getActivity().getFragmentManager(), null);
	}

	@Override
	public void onTimeOut() {
		updateRemoteError();
	}

	class RenameSucceedReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_UPDATE_IR_TEMPLATE_SUCCEED")){
				dialogUtils.hideOomiDialog();
				// A missing extra counts as failure, since the default is false.
				boolean flag = intent.getBooleanExtra("EXTRA_MESSAGE", false);
				if (flag){
					// The trimmed input is read again here, so the text box must not change
					// between sending and the reply.
					widgetInfo.setRelationName(dialogEditText.getText().toString().trim());
					updataNameListener.updataName();
					// The dialog closes only on success; on failure it stays open so the user can
					// retry.
					dismiss();
				}else {
					updateRemoteError();
				}
			}
		}
	}

	public interface UpdataNameListener {
		void updataName();
	}

}
