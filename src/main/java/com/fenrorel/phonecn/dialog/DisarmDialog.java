/*
 * Confirms disarming the system. The disarm button shows the host activity's wait dialog and the
 * DisarmDialogUtil dialog, then closes. A background thread reads the first in-use SuperIQInfo and
 * sends an unlock command built from it. Cancel hides the wait dialog and closes.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DisarmInfo;
import com.fenrorel.database.entities.SuperIQInfo;
import com.fenrorel.database.impl.SuperIQInfoImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DisarmDialogUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.List;

public class DisarmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This static flag is shared by every instance and flipped each time initView runs. Starting
     * from true, it is false after one dialog view is built and true again after two.
     */
    public static boolean ISAHOW = true;

    private TextView disarmBtn;
    private TextView cancelBtn;
    private DisarmDialogUtil disarmDialogUtil;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.disarm_dialog_layout, null);
        disarmBtn = (TextView) view.findViewById(R.id.disarm_btn);
        cancelBtn = (TextView) view.findViewById(R.id.disarm_btn_dismiss);
        // A shared DisarmDialogUtil is fetched for the activity; setDisarmDialogUtil can replace
        // it.
        disarmDialogUtil = DisarmDialogUtil.getInstance(getActivity());
        disarmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setCancelable(false);
        ISAHOW = !ISAHOW;
        return view;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.disarm_btn) {
            ((ContentActivity) getActivity()).showWaiteDialog();
            disarmDialogUtil.showDisarmdialog();
            disArm();
            dismiss();

        } else if (view.getId() == R.id.disarm_btn_dismiss) {
            ((ContentActivity) getActivity()).hideWaitDialog();
            dismiss();
        }
    }

    public void setDisarmDialogUtil(DisarmDialogUtil disarmDialogUtil) {
        this.disarmDialogUtil = disarmDialogUtil;
    }

    private void disArm() {
        // Both values are read on the UI thread before dismiss(), so the worker thread does not
        // need the activity afterwards.
        final String p2pId = UtilsSharedPreferences.getP2pId(getActivity());
        final String accountId = UtilsSharedPreferences.getString(getActivity(), ConstantUtils.ACCOUNTID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query runs off the main thread.
                List<SuperIQInfo> superIQInfos = SuperIQInfoImpl.getUseSuperIQInfo();
                // With no in-use SuperIQInfo nothing is sent, and the wait dialogs shown by the
                // click are not hidden here.
                if (superIQInfos != null && superIQInfos.size() > 0) {
                    SuperIQInfo superIQInfo = superIQInfos.get(0);
                    DisarmInfo disarmInfo = new DisarmInfo();
                    disarmInfo.setId(superIQInfo.getId());
                    disarmInfo.setType(superIQInfo.getType());
                    // A fixed pin code is sent, not one entered by the user.
                    disarmInfo.setPinCode("0000");
                    disarmInfo.setAccountId(accountId);
                    disarmInfo.setP2pUid(p2pId);
                    FTP2PCMD.unLockSuperIQ(disarmInfo);
                }
            }
        }).start();
    }

}
