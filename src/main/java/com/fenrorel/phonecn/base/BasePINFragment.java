/*
 * Base fragment for PIN screens that decides whether to show the create-PIN or the modify-PIN
 * view. The starting state comes from shared preferences; calling getPINStatus(false) sends a P2P
 * query, shows a wait dialog and marks the request pending. A broadcast receiver registered in
 * onCreate handles the answer, updates isSet and chooses the view. While a request is pending,
 * initData does not choose a view, so the broadcast does it instead.
 */
package com.fenrorel.phonecn.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;

public abstract class BasePINFragment extends BaseFragment
{
    /**
     * False from getPINStatus(false) until the broadcast arrives; initData chooses a view only
     * when it is true.
     */
    private boolean PIN_CODE_FINISH = true;
    /**
     * Whether a PIN exists; starts from the stored status and is changed by each broadcast.
     */
    protected boolean isSet;

    private BroadcastReceiver pinBroadcast = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only this action is handled; it closes the wait dialog and clears the pending flag
            // before choosing a view.
            if ("ACTION_GET_SUPERIQ_SUCCEED".equals(intent.getAction()))
            {
                hideWaitDialog();
                PIN_CODE_FINISH = true;
                String PINCode = intent.getExtras().getString("PIN_CODE_STATE");
                // Only a value equal to ConstantUtils.FALSE means no PIN; any other value,
                // including a missing extra, counts as an existing PIN and is saved as true.
                if (PINCode != null && PINCode.equals(ConstantUtils.FALSE))
                {
                    FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "No PIN Code");
                    isSet = false;
                    createNewPINCodeView();
                }
                else
                {
                    FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "PIN Code Exist");
                    UtilsSharedPreferences.savePINCodeStatus(true);
                    isSet = true;
                    modifyPINCodeView();
                }
            }

        }
    };

    @Override
    protected View initView()
    {
        return initPINView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_SUPERIQ_SUCCEED");
        // Relies on super.onCreate having set mActivity first; the receiver lives until onDestroy.
        mActivity.registerReceiver(pinBroadcast, filter);
        isSet = UtilsSharedPreferences.getPINCodeStatus();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregistering a receiver that is not registered throws, so the exception is caught and
        // ignored.
        try
        {
            mActivity.unregisterReceiver(pinBroadcast);

        }
        catch (Exception ex)
        {
            // 接收器可能未注册
        }
    }

    protected void getPINStatus(boolean isPINStatusExist)
    {
        // A true argument means the status is already known, so no query is sent and the flag
        // stays as it is.
        if (!isPINStatusExist)
        {
            PIN_CODE_FINISH = false;
            showWaitDialog();
            FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "get pin status");
            FTP2PCMD.getAllSuperIQ();
        }
    }

    @Override
    protected void initData()
    {
        // Skipped while a query is pending, so the view is not built twice.
        if (PIN_CODE_FINISH)
        {
            if (isSet)
            {
                modifyPINCodeView();
            }
            else
            {
                createNewPINCodeView();
            }
        }
    }

    protected abstract void showWaitDialog();

    protected abstract void hideWaitDialog();

    protected void createNewPINCodeView()
    {

    }

    protected void modifyPINCodeView()
    {

    }

    protected abstract View initPINView();
}
