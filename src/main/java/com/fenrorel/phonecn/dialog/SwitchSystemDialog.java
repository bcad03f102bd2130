/*
 * Lists the account's gateways and switches the app to another one. After the activity is created
 * it shows a wait dialog and posts the account ID to the server's accountGatewayList endpoint. The
 * OnDetectGatewayListener callbacks replace the list, refresh the adapter and hide the wait
 * dialog. Tapping a gateway other than the current one stops P2P, stores that gateway's connection
 * settings in shared preferences and FTLinkManagers, then reconnects P2P and closes.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.database.impl.AccountInfoImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.login.OomiDetectGateway;
import com.fenrorel.phonecn.account.login.OomiDetectGatewayImpl;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.adapter.SwitchSystemAdapter;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.bean.Client;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.util.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SwitchSystemDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener, OomiDetectGateway.OnDetectGatewayListener {
	private ListView bypassedDevicesLV;
	private TextView cancelDialog;
	private SwitchSystemAdapter switchSystemAdapter;
	/**
	 * Starts empty so the adapter can bind before the server replies; each detect callback swaps
	 * in a new list.
	 */
	private List<Client> clients = new ArrayList<>();
	private OomiDetectGateway oomiDetectGateway;

	@Override
	protected View initView() {
		oomiDetectGateway = new OomiDetectGatewayImpl();
		View v = View.inflate(getActivity(), R.layout.dialog_switch_system,
				null);
		// dialog不能取消
		setCancelable(false);
		bypassedDevicesLV = (ListView) v.findViewById(R.id.bypassed_device_list);
		bypassedDevicesLV.setOnItemClickListener(this);
		// At most one row can be marked checked at a time.
		bypassedDevicesLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cancelDialog = (TextView) v.findViewById(R.id.cancel_bypassed_dialog);
		cancelDialog.setOnClickListener(this);
		switchSystemAdapter = new SwitchSystemAdapter(getActivity());
		switchSystemAdapter.setData(clients);
		bypassedDevicesLV.setAdapter(switchSystemAdapter);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here, not in initView, because it casts getActivity to ContentActivity to show the
		// wait dialog.
		updateInfo();
	}

	private void updateInfo() {
		((ContentActivity) getActivity()).showWaiteDialog();
		String accountId = AccountInfoImpl.getAccountInfo().getAccountId();
		// The ID is inserted without quotes, so an account ID of 123 gives {"accountId":123}; the
		// body only parses as JSON if the ID is numeric.
		String postServer = "{\"accountId\":" + accountId + "}";
		oomiDetectGateway.detectGatewayV2(ModifyServerAddress.getServerUrl() + "client/accountGatewayList",
				postServer, this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_bypassed_dialog:
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// Tapping the gateway that is already current does nothing, and the dialog stays open.
		if (!DeviceDatabaseImpl.getGatewaySn().equals(clients.get(position).getSn())) {
			((ContentActivity) getActivity()).showWaiteDialog();
			//关闭p2p
			FTP2PAVApis.stopP2P();
			// Runs after P2P is stopped and before the new gateway's settings are written.
			FactoryReset.getInstance().switchSystem();
			Client client = clients.get(position);
			// The new gateway's connect method, P2P UID, a USER_KEY of "ok", logged-in status and
			// serial (under "cube_sn") are all stored before reconnecting.
			UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.PTOP_CONNECT_METHOD, client.getP2pConnectMethod());
			FTLinkManagers.setP2PID(client.getP2pUid());
			UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.USER_KEY, "ok");
			UtilsSharedPreferences.saveLogInStatus(true);
			UtilsSharedPreferences.putString(FTManagers.context, "cube_sn", client.getSn());
			// The P2P user is the MD5 of the account ID stored in preferences, not the one used by
			// updateInfo.
			FTLinkManagers.setP2PUser(Md5Util.getMD5(UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.ACCOUNTID)));
			// Called last so the connection uses all the values set above.
			FTP2PAVApis.connectP2P();
			dismiss();
		}
	}

	@Override
	public void detectedExistCube(List<Client> clientList) {
		// The list reference is replaced, so onItemClick positions index into this latest list.
		clients = clientList;
		switchSystemAdapter.setData(clients);
		switchSystemAdapter.notifyDataSetChanged();
		((ContentActivity) getActivity()).hideWaitDialog();
	}

	@Override
	public void detectedExistCube(String key) {

	}

	@Override
	public void detectedNotExistCube() {
		// No gateway found gives an empty list; the old rows are cleared, not kept.
		clients = new ArrayList<Client>();
		switchSystemAdapter.setData(clients);
		switchSystemAdapter.notifyDataSetChanged();
		((ContentActivity) getActivity()).hideWaitDialog();
	}

	@Override
	public void detectGatewayFailed() {
		// A failed lookup is shown the same way as no gateway found.
		clients = new ArrayList<Client>();
		switchSystemAdapter.setData(clients);
		switchSystemAdapter.notifyDataSetChanged();
		((ContentActivity) getActivity()).hideWaitDialog();
	}
}
