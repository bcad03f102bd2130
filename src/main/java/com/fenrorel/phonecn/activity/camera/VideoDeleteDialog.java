/*
 * Asks the user to confirm deleting videos and reports the answer to an OperationListener: true
 * for the OK button, false for cancel. Both buttons close the dialog after reporting. Unlike the
 * notice dialogs, it keeps the cancel button and shows blockView. resetText lets a caller restore
 * the default texts on a dialog that is already built.
 */
package com.fenrorel.phonecn.activity.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class VideoDeleteDialog extends BaseDialog implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private TextView tvYes;
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvCancel;
    private OperationListener operationListener;

    public interface OperationListener{
        void operation(boolean operation);
    }

    /**
     * Must be called before either button is tapped, because onClick calls the listener without a
     * null check.
     */
    public void setOperationListener(OperationListener listener){
        operationListener = listener;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.updata_popuwindow, null);
        tvCancel = (TextView) view.findViewById(R.id.bt_cancel);
        tvCancel.setOnClickListener(this);
        tvYes = (TextView) view.findViewById(R.id.bt_yes);
        tvYes.setText(getContext().getString(R.string.oomi_dialog_ok));
        tvYes.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(getContext().getString(R.string.delete_video));
        tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
        tvDescribe.setText(getContext().getString(R.string.delete_video_describe));
        View blockView = view.findViewById(R.id.blockView);
        blockView.setVisibility(View.VISIBLE);
        return view;
    }

    public void resetText(){
        // Each view is checked for null, so this call does nothing harmful before initView has
        // run. The strings come through FTManagers.context rather than the dialog's own context.
        if (tvTitle != null){tvTitle.setText(FTManagers.context.getString(R.string.delete_video));}
        if (tvDescribe != null){tvDescribe.setText(FTManagers.context.getString(R.string.delete_video_describe));}
        if (tvYes != null){tvYes.setText(FTManagers.context.getString(R.string.oomi_dialog_ok));}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                operationListener.operation(false);
                break;
            //确定
            case R.id.bt_yes:
                operationListener.operation(true);
                break;
        }
        // Runs after the switch, so the dialog closes on either button once the listener has been
        // told the answer.
        this.dismiss();
    }

}
