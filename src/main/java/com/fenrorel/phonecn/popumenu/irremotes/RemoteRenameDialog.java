/*
 * Input dialog that renames an IR remote widget. setDialogStyle and setWidgetInfo must be called
 * before it is used, because initInputDialogStyle reads the style fields and the OK handler reads
 * itemInfo. On OK, the trimmed name is checked and a form is built from the logged-in account, the
 * selected home and the item's floor, room, device and controller ids. That form drives an update
 * request followed by a status request run through RxBaseDaleyRetryHandlerV2, while a 15-second
 * loading dialog is shown. On success the name is changed locally and the listener is told; on a
 * loading timeout an error dialog appears.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.IRControllerInfoForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.dialog.OomiInputAlertDialog;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.dalraria.ui.OomiToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RemoteRenameDialog extends OomiInputAlertDialog implements DialogUtils.OnTimeOutListener {


    private String title;
    private String content;
    private String dialogEditTextContent;
    private int LeftBtncolor;
    private int rightBtncolor;
    /**
     * Must be set before OK is pressed; the handler uses it and its controller, floor, device and
     * room info without null checks.
     */
    private IRRemoteItemInfo itemInfo;
    /**
     * Called without a null check after a successful rename, so it must be set.
     */
    private UpdataNameListener updataNameListener;
    private DialogUtils dialogUtils;

    public void setWidgetInfo(IRRemoteItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }


    public void setUpdataNameListener(UpdataNameListener updataNameListener) {
        this.updataNameListener = updataNameListener;
    }

    public interface UpdataNameListener {
        void updataName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog helper is taken here and used by the OK handler and its observer.
        dialogUtils = DialogUtils.getInstance();
    }

    @Override
    protected void onClickInputDialogButton(View view) {
        switch (view.getId()) {
            case R.id.input_alert_dialog_left_btn:
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // Trimming makes a spaces-only entry count as empty; for example, "  " becomes "",
                // a toast appears and the dialog stays open.
                String widgetName = dialogEditText.getText().toString().trim();
                if (widgetName.isEmpty()) {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                    return;
                }
                AccountDO loginAccount = AccountDOImpl.getLoginAccount();
                IRControllerInfo irControllerInfo = itemInfo.getIrControllerInfo();
                String auid = loginAccount.getAuid();
                String resId = irControllerInfo.getResId();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = itemInfo.getFloorInfo().getFloorId();
                String devUUID = itemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = itemInfo.getRoomInfo().getRoomId();
                IRControllerInfoForm form = new IRControllerInfoForm();
                form.setAuid(auid);
                form.setResId(resId);
                form.setName(widgetName);
                form.setHomeId(homeId);
                form.setFloorId(floorId);
                form.setDevUUId(devUUID);
                form.setRoomId(roomId);
                // Both requests send the same form: the first carries the new name and the second
                // queries the update status.
                Observable<HttpResult> request = RetrofitUtil.getInstance().createGatewayApi().updateIrWidget(form);
                Observable<HttpResult> requestTwo = RetrofitUtil.getInstance().createGatewayApi().getIrUpdateStatus(form);
                RxBaseDaleyRetryHandlerV2 newInstance = RxBaseDaleyRetryHandlerV2.newInstance();
                newInstance.setFirstAction(request);
                newInstance.setSecondAction(requestTwo);
                newInstance.setSecondDelay(1000L);
                newInstance.setSecondRetryTimes(4L);
                newInstance.setRetryCode("5010");

                // Runs whatever the outcome, closing both this dialog and the loading dialog.
                newInstance.setDoFinally(() -> {
                    dismiss();
                    dialogUtils.hideOomiDialog();
                });
                newInstance.setResultNoDataObserver(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Registers this dialog as the timeout listener before showing the loading
                        // dialog, so a 15000 ms timeout reaches onTimeOut.
                        dialogUtils.setOnTimeOutListener(RemoteRenameDialog.this);
                        dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(), 15000);
                    }

                    @Override
                    public void onCustomComplete() {
                        super.onCustomComplete();
                        // The shared controller info gets the new name only after completion, so a
                        // failed rename leaves the old name.
                        irControllerInfo.setName(widgetName);
                        updataNameListener.updataName();
                    }

                    @Override
                    public void onCustomError(Throwable error) {
                        super.onCustomError(error);
                        OomiToast.showOomiToast(getString(R.string.ir_setting_failure));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initInputDialogStyle() {
        // Uses the values stored by setDialogStyle; if it was never called, the title and content
        // are null and the colours are 0.
        setInputDialogTitle(title);
        setInputDialogContent(content);
        setInputDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), LeftBtncolor);
        setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok), rightBtncolor);
        setInputDialogText(dialogEditTextContent);
        dialogEditText.setHint(R.string.hint_remote_name);
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        setTextAndSetView();
    }

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }

    /**
     * Stores the title, message, initial text and button colours that initInputDialogStyle applies
     * later.
     */
    public void setDialogStyle(String title, String content,
                               String dialogEditTextContent, int leftcolor, int rightcolor) {
        this.title = title;
        this.content = content;
        this.LeftBtncolor = leftcolor;
        this.rightBtncolor = rightcolor;
        this.dialogEditTextContent = dialogEditTextContent;
    }

    /**
     * Shows a centred OK-only dialog with the connection-timeout message through the activity's
     * fragment manager.
     */
    private void updateRemoteError() {
        ModelDialogOkInstance oomi_ok_id = new ModelDialogOkInstance();
        oomi_ok_id.setContent(getString(R.string.connect_cube_time_out));
        oomi_ok_id.setCenter();
        oomi_ok_id.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Called by DialogUtils when the loading dialog started in the OK handler times out.
     */
    @Override
    public void onTimeOut() {
        updateRemoteError();
    }
}
