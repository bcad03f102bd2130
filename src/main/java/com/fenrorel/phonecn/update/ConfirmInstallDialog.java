/*
 * Asks the user to confirm installing a downloaded update and reports the choice through the
 * OperationIml callback passed to the constructor. Confirming sets the start-install flag, clears
 * the install and failure notices, broadcasts a message-list refresh and the installing action,
 * then closes. Cancelling clears the flag, restores the description text and closes.
 */
package com.fenrorel.phonecn.update;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.util.UtilsSharedPreferences;

public class ConfirmInstallDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Called first on either button, before any other step, so it must not be null.
     */
    private OperationIml operationIml;
    private TextView tvCancel;
    private TextView tvYes;
    private TextView tvTitle,tvDescribe;

    public interface  OperationIml{
        void operation(boolean isDown);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.updata_popuwindow, null);
        tvCancel = (TextView)  view.findViewById(R.id.bt_cancel);
        tvCancel.setOnClickListener(this);
        tvYes = (TextView)  view.findViewById(R.id.bt_yes);
        tvYes.setText(getActivity().getString(R.string.install));
        tvYes.setOnClickListener(this);
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        tvTitle.setText(getActivity().getString(R.string.install_update));
        tvDescribe = (TextView)view.findViewById(R.id.tvDescribe);
        tvDescribe.setText(getActivity().getString(R.string.install_update_describe));
        // Cancel actions can't close the dialog, so one of the two buttons has to.
        setCancelable(false);
        return view;
    }
    public ConfirmInstallDialog(OperationIml operationIml){
        this.operationIml = operationIml;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_yes:
                // The callback runs before the stored flag and the notices change, so any read it
                // makes sees the earlier state.
                operationIml.operation(true);
            	UtilsSharedPreferences.setStartInstallAllTag(true);
                /**
                 * 确认安装的时候要把消息框清空
                 * */
                OTAMsgTools.deleteInstallUpdateMessage();
                OTAMsgTools.refreshMsgUI();
                OTAMsgTools.installing();
                dismiss();
                break;
            case R.id.bt_cancel:
                operationIml.operation(false);
                UtilsSharedPreferences.setStartInstallAllTag(false);
                // Uses the application-wide context, not the activity, to put back the default
                // description.
                tvDescribe.setText(FTManagers.context.getString(R.string.install_update_describe));
                dismiss();

                break;

            default:
                break;
        }

    }

}
