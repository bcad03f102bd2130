/*
 * A confirmation dialog for deleting an IR remote. The cancel button closes it, and the delete
 * button sends a delete request, then has the retry handler query the deletion status.
 * setWidgetInfo and setDeleteRemoteSucceedListener must be called before delete is pressed,
 * because deleteRemote reads the item and completion calls the listener without null checks. The
 * dialog also registers as the shared DialogUtils timeout listener and shows a time-out message
 * when the progress dialog expires.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.irremotes.IRResInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.dialog.OomiTextAlertDialog;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.dalraria.ui.OomiToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RemoteDeleteDialog extends OomiTextAlertDialog implements DialogUtils.OnTimeOutListener{

    /**
     * Set in initDialogStyle. deleteRemote uses it to show and hide the progress dialog.
     */
    private DialogUtils dialogUtils;
    /**
     * Must carry controller info, because the delete request takes its resource id from the
     * controller.
     */
    private IRRemoteItemInfo itemInfo;
    private DeleteRemoteSucceedListener deleteRemoteSucceedListener;

    public void setWidgetInfo(IRRemoteItemInfo irRemoteItemInfo) {
        this.itemInfo = irRemoteItemInfo;
    }

    public void setDeleteRemoteSucceedListener(DeleteRemoteSucceedListener deleteRemoteSucceedListener) {
        this.deleteRemoteSucceedListener = deleteRemoteSucceedListener;
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.delete_remote));
        setTextDialogContent(getString(R.string.delete_remote_des));
        setDialogLeftBtnTextDisplay(getString(R.string.cancel), R.color.oomi_normal_deep_grey);
        setDialogRightBtnTextDisplay(getString(R.string.delete), R.color.oomi_alert_text_red);
        dialogUtils = DialogUtils.getInstance();
    }

    /**
     * Shows a one-button, centred dialog with the connection time-out text, using the host
     * activity's fragment manager.
     */
    private void deleteRemoteError() {
        ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.setCenter();
        modelDialogOkInstance.show(getActivity().getFragmentManager(), null);
    }

    /**
     * DialogUtils calls this only after onCustomSubscribe registers this dialog and the 15 second
     * progress dialog runs out.
     */
    @Override
    public void onTimeOut() {
        deleteRemoteError();
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()){
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
            // Delete leaves this dialog open. The request's final step closes it.
            case R.id.alert_dialog_right_btn:
                deleteRemote();
                break;
                default:
                    break;
        }
    }


    private void deleteRemote() {
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        IRControllerInfo irControllerInfo = itemInfo.getIrControllerInfo();
        String auid = accountDO.getAuid();
        // Uses the controller's resource id, unlike creation, which uses the device's first
        // resource id.
        String resId = irControllerInfo.getResId();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = itemInfo.getFloorInfo().getFloorId();
        String devUUId = itemInfo.getDeviceInfo().getDeviceUuid();
        String roomId = itemInfo.getRoomInfo().getRoomId();

        IRResInfoForm irResInfoForm = new IRResInfoForm();
        irResInfoForm.setAuid(auid);
        irResInfoForm.setResId(resId);
        irResInfoForm.setHomeId(homeId);
        irResInfoForm.setFloorId(floorId);
        irResInfoForm.setDevUUId(devUUId);
        irResInfoForm.setRoomId(roomId);

        Observable<HttpResult> deleteIrWidget = RetrofitUtil.getInstance().createGatewayApi().deleteIrWidget(irResInfoForm);
        Observable<HttpResult> irDeleteStatus = RetrofitUtil.getInstance().createGatewayApi().getIrDeleteStatus(irResInfoForm);
        RxBaseDaleyRetryHandlerV2 retryHandlerV2 = RxBaseDaleyRetryHandlerV2.newInstance();
        retryHandlerV2.setFirstAction(deleteIrWidget);
        retryHandlerV2.setSecondAction(irDeleteStatus);
        // Queries the status after a 1500 ms delay, with up to 4 retries and "5006" as the retry
        // code.
        retryHandlerV2.setSecondDelay(1500);
        retryHandlerV2.setSecondRetryTimes(4);
        retryHandlerV2.setRetryCode("5006");
        // On the final step, closes the dialog and hides the progress dialog, whether the deletion
        // succeeded or failed.
        retryHandlerV2.setDoFinally(()-> {
            dismiss();
            dialogUtils.hideOomiDialog();
        });

        // Success is signalled by completion, not by returned data, so the listener is called from
        // onCustomComplete.
        retryHandlerV2.setResultNoDataObserver(new DefaultGlobalObserver<HttpResult<Boolean>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                dialogUtils.setOnTimeOutListener(RemoteDeleteDialog.this);
                // The listener must be registered before showing, so that the 15 second time-out
                // reaches onTimeOut.
                dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(), 15 * 1000);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                OomiToast.showOomiToast(getString(R.string.ir_setting_failure));
            }

            @Override
            public void onCustomComplete() {
                super.onCustomComplete();
                // Throws NullPointerException if no listener was set.
                deleteRemoteSucceedListener.deleteRemoteSucceed();
            }
        });
    }

    /**
     * Callback that tells the owner the deletion finished, so it can refresh its remote list.
     */
    public interface DeleteRemoteSucceedListener{
        void deleteRemoteSucceed();

    }
}
