/*
 * Lists the systems registered to the logged-in account and lets the user rename one. initView
 * requests the list from the server with the account id and shows a progress dialog with a
 * 15-second timeout. The detector callbacks replace the adapter's list on success or show an error
 * dialog on failure. A rename goes through RenameSystemDialog into updataName, which sends the new
 * name as a P2P command and keeps it in updateClient. When the activity reports the result through
 * updateSystemName, the matching list entry is patched by serial number. Error dialogs appear only
 * while the fragment is resumed.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.ListView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.impl.AccountInfoImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.login.OomiDetectGateway;
import com.fenrorel.phonecn.account.login.OomiDetectGatewayImpl;
import com.fenrorel.phonecn.activity.AdditionalSystemsActivity;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.adapter.EditSystemsAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.Client;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.dialog.RenameSystemDialog;

import java.util.ArrayList;
import java.util.List;

public class EditSystemFragment extends BaseFragment implements AdditionalSystemsActivity.OnSettingsButtonListener
        ,OomiDetectGateway.OnDetectGatewayListener, DialogUtils.OnTimeOutListener, EditSystemsAdapter.RenameSystemListener
        , RenameSystemDialog.UpdataNameListener, AdditionalSystemsActivity.OnUpdateSystemNameListener{

    private OomiDetectGateway oomiDetectGateway;
    /**
     * True between onResume and onPause; showErrorDialog checks it so no dialog opens while the
     * fragment is in the background.
     */
    private boolean isResume;
    private DialogUtils dialogUtils;
    private ListView listView;
    private EditSystemsAdapter editSystemsAdapter;

    /**
     * Reached through the activity's name-update listener set in setTopView. On success, it
     * renames the list entry whose serial matches updateClient; on failure, it shows the error
     * dialog.
     */
    @Override
    public void updateSystemName(boolean success) {
        dialogUtils.hideOomiDialog();
        if(success){
            if(updateClient != null){
                // Entries are matched by serial number, and only the first match is renamed; with
                // no pending rename the list is untouched, though the progress dialog is still
                // hidden.
                for(int i=0;i<clients.size();i++){
                    if(clients.get(i).getSn().equals(updateClient.getSn())){
                        clients.get(i).setName(updateClient.getName());
                        break;
                    }
                }
                editSystemsAdapter.notifyDataSetChanged();
            }
        }else{
            showErrorDialog();
        }
        // Cleared after every result, so a later report cannot reapply an old rename.
        updateClient = null;
    }

    /**
     * Runs from initView and again each time the fragment is shown after being hidden, which
     * re-points the activity's title bar and both listeners at this fragment.
     */
    private void setTopView() {
        ((AdditionalSystemsActivity)mActivity).setAddButtonViewStatus(true);
        ((AdditionalSystemsActivity)mActivity).setSettingTitleNameDisplay(getString(R.string.systems));
        ((AdditionalSystemsActivity)mActivity).setOnSettingsButtonListener(this);
        ((AdditionalSystemsActivity)mActivity).setNextViewStatus(false);
        ((AdditionalSystemsActivity)mActivity).setOnUpdateSystemNameListener(this);
    }

    @Override
    protected View initView() {
        setTopView();
        oomiDetectGateway = new OomiDetectGatewayImpl();
        dialogUtils = DialogUtils.getInstance();
        View rootView = View.inflate(mActivity, R.layout.fragment_edit_system, null);
        listView = (ListView)rootView.findViewById(R.id.listView);
        editSystemsAdapter = new EditSystemsAdapter();
        editSystemsAdapter.setContext(mActivity);
        // The adapter starts with the empty list, so the ListView can render before the server
        // replies.
        editSystemsAdapter.setClients(clients);
        editSystemsAdapter.setRenameSystemListener(this);
        listView.setAdapter(editSystemsAdapter);
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity,DialogUtils.SEC_15);
        // The body is built by concatenation. For example, account id 42 gives {"accountId":42},
        // with the id as an unquoted number.
        String params = "{\"accountId\":"+ AccountInfoImpl.getAccountInfo().getAccountId()+"}";
        // Results come back through the detector callbacks in this class, since this fragment is
        // passed as the listener.
        oomiDetectGateway.detectGatewayV2(ModifyServerAddress.getServerUrl()+"client/accountGatewayList",params,this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setTopView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.setting_add_device_btn:
                ((AdditionalSystemsActivity)mActivity).showAddSystemFragmentA();
                break;
            case R.id.settings_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void detectedExistCube(String message) {

    }

    /**
     * Starts empty and is replaced by the server's list in detectedExistCube; updateSystemName
     * patches this list.
     */
    private List<Client> clients = new ArrayList<>();
    @Override
    public void detectedExistCube(List<Client> clients) {
        // A reply that arrives after the fragment is detached is dropped without touching the list
        // or the progress dialog.
        if(isAdded()){
            // The field and the adapter are pointed at the same new list, so a later rename patch
            // shows up in the ListView.
            this.clients = clients;
            editSystemsAdapter.setClients(clients);
            editSystemsAdapter.notifyDataSetChanged();
            dialogUtils.hideOomiDialog();
        }

    }

    @Override
    public void detectedNotExistCube() {
        // No system found and a failed request both end the same way: the progress dialog closes
        // and the connect time-out message appears.
        dialogUtils.hideOomiDialog();
        showErrorDialog();
    }

    @Override
    public void detectGatewayFailed() {
        dialogUtils.hideOomiDialog();
        showErrorDialog();
    }

    private void showErrorDialog() {
        if(isResume){
            ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
            modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
            modelDialogOkInstance.setCenter();
            // A new dialog is created each time and shown with no tag, so repeated failures can
            // stack dialogs.
            modelDialogOkInstance.show(mActivity.getFragmentManager(),null);
        }
    }

    @Override
    public void onTimeOut() {
        // Shared by the list request and a pending rename, because both register this fragment as
        // the timeout listener before waiting.
        showErrorDialog();
    }

    @Override
    public void renameSystem(Client client) {
        // Each rename gets a fresh dialog prefilled with the system's current name; its confirm
        // comes back through updataName.
        RenameSystemDialog renameSystemDialog = new RenameSystemDialog();
        renameSystemDialog.setClient(client);
        renameSystemDialog.setUpdataNameListener(this);
        renameSystemDialog.setDialogStyle(getString(R.string.rename_system), getString(R.string.rename_system_text), client.getName(), R.color.gray_color, R.color.orange_color);
        renameSystemDialog.show(getFragmentManager(), null);
    }

    private Client updateClient;
    @Override
    public void updataName(Client client, String newName) {
        // DialogUtils comes from getInstance, so the timeout listener is set again before each
        // wait.
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity,DialogUtils.SEC_15);
        FTP2PCMD.changeSystemName(client.getSn(),newName);
        // updateClient holds only the serial and the new name, not the adapter's object, so the
        // shown list changes only after success is reported.
        updateClient = new Client();
        updateClient.setSn(client.getSn());
        updateClient.setName(newName);
    }

}
