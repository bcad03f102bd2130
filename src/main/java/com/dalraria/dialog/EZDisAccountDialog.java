/*
 * Confirmation dialog for disconnecting the EZ camera account. On confirm it sends a
 * removeUncontrollableDevice request with model "EZCAM" for the logged-in account and the selected
 * home, while an EZDialogUtils wait dialog is shown. On a success code it broadcasts
 * ACTION_CHANGE_NAME, logs out of EZ, closes the dialog and finishes the host activity. On any
 * other code or an error it only hides the wait dialog.
 */
package com.dalraria.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.util.EZDialogUtils;
import com.ezopenlibrary.R;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.linklevel.RemoveDeviceByModelForm;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;

import io.reactivex.disposables.Disposable;

public class EZDisAccountDialog extends EZBaseDialog implements View.OnClickListener {
    private TextView dialogTitle;
    private EditText editText;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private View view_block;
    /**
     * Created in initData, so hideWaitDialog must not be called before initView has run.
     */
    private EZDialogUtils ezDialogUtils;
    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.ez_dialog_verification_layout,null);
        dialogTitle = view.findViewById(R.id.alert_dialog_title);
        dialogContent = view.findViewById(R.id.alert_dialog_describe);
        editText = view.findViewById(R.id.ez_Verification);
        dialogLeftBtn = (TextView)view.findViewById(R.id.alert_dialog_left_btn);
        view_block = view.findViewById(R.id.view_block);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (TextView)view.findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        initData();
        return view;
    }

    private void initData() {
        dialogTitle.setText(getString(R.string.ez_discounect_title));
        dialogContent.setText(getString(R.string.ez_discounect_describe));
        dialogLeftBtn.setText(getString(R.string.ez_cancel));
        dialogRightBtn.setText(getString(R.string.ez_discounect_describe1));
        // The shared layout's text field is hidden because this dialog takes no input.
        editText.setVisibility(View.GONE);
        ezDialogUtils = new EZDialogUtils();
    }

    public void hideWaitDialog() {
        ezDialogUtils.hideOomiDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alert_dialog_left_btn) {
            dismiss();
        }else if (view.getId() == R.id.alert_dialog_right_btn) {
            // When FastClickUtils.isFastClick reports true the tap is ignored and no request is
            // sent.
            if (FastClickUtils.isFastClick()) return;
            // The wait dialog is shown here and is hidden once a result or error arrives below.
            // hideWaitDialog lets callers hide it.
            ezDialogUtils.showOomiDialog(getActivity());
            RemoveDeviceByModelForm removeDeviceByModelForm = new RemoveDeviceByModelForm();
            // The request uses the logged-in account's auid and the currently selected home id,
            // both read at click time.
            removeDeviceByModelForm.setAuid(AccountDOImpl.getLoginAccountAuid());
            removeDeviceByModelForm.setHomeId(HomeInfoDOImpl.getSelectHomeId());
            removeDeviceByModelForm.setModel("EZCAM");
            RetrofitUtil.getInstance().createGatewayApi()
                    .removeUncontrollableDevice(removeDeviceByModelForm)
                    .compose(RxUtil. <HttpResult>ioToMain())
                    .subscribe(new GlobalObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult o) {
                            hideWaitDialog();
                            // Only a code equal to Code.OPERATE_SUCCESS goes on; any other code
                            // leaves this dialog open with the wait dialog already hidden.
                            if (Code.OPERATE_SUCCESS.equals(o.getCode())){
                                Intent intent = new Intent("ACTION_CHANGE_NAME");
                                getActivity().sendBroadcast(intent);

                                // A failing logout is only printed, so the dialog still closes and
                                // the activity still finishes.
                                try {
                                    EZApplication.loginOut();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // dismiss runs before finish, so the dialog is closed while its
                                // activity is still alive.
                                dismiss();
                                getActivity().finish();
                            }


                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            // On error the dialog stays open, so the user can confirm again.
                            hideWaitDialog();
                        }

                        @Override
                        public void onCustomComplete() {
                        }
                    });
        }
    }
}
