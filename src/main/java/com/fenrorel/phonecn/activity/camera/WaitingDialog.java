/*
 * Shows a small, centered progress dialog that cannot be cancelled and closes itself after 15
 * seconds. The constructor only stores the context. onCreate builds the window with no title, 120
 * by 120 dip and a half-dimmed background, then starts the timeout on waitingHandler. The 15
 * seconds are therefore counted from when onCreate runs.
 */
package com.fenrorel.phonecn.activity.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dalraria.util.DisplayMetricTools;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;

public class WaitingDialog extends Dialog {

    private ProgressBar progressBar;
    private Context context;
    //加载时间最大值
    protected Handler waitingHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from dismiss is ignored, so a late timeout cannot crash the
                // caller.
                dismiss();
            } catch (Exception e) {

            }
        }
    };
    private static String TAG = "CheakInfoDialog";

    private static void log_(String msg) {
        FTLogUtil.getInstance().d(TAG, msg);
    }

    public WaitingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        // 隐藏对话框标题
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_popuwindow, null);
        setContentView(view);
        /****初始化控件****/
        progressBar = (ProgressBar) findViewById(R.id.loading_content_delete);

        DisplayMetricTools dm = new DisplayMetricTools(getContext());
        // 获得窗口句柄
        Window window = getWindow();
        getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // A brightness of 1 is full screen brightness while the dialog shows, and 0.5 dims what
        // lies behind it by half.
        p.screenBrightness = 1;
        p.dimAmount = 0.5f;
        p.width = dm.dip2px(120);
        p.height = dm.dip2px(120);
        window.setAttributes(p);
        // A plain application window type, which needs no extra permission.
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        window.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        // With both turned off, only the timeout or an explicit dismiss call closes the dialog.
        this.setCancelable(false);
        //通知启动加载等待倒计时
        waitingHandler.postDelayed(runnable, 15 * 1000);
    }

}
