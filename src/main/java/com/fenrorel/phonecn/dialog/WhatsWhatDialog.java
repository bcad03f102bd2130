/*
 * Shows a title and a text taken from a WhatsWhatBean, with one button that closes the dialog.
 * Tapping outside does not close it. The bean must be set before the view is built.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.device.what.BaseWhatFragment;

public class WhatsWhatDialog extends BaseDialog implements View.OnClickListener{
    private BaseWhatFragment.WhatsWhatBean whatsWhatBean;
    private TextView dialogTitle;
    private TextView dialogContent;
    private String title;
    private String content;

    public void setWhatsWhatBean(BaseWhatFragment.WhatsWhatBean whatsWhatBean) {
        this.whatsWhatBean = whatsWhatBean;
    }

    @Override
    protected View initView() {
        getDialog().setCanceledOnTouchOutside(false);
        View dialogView = View.inflate(getContext(), R.layout.dialog_whats_what_layout, null);
        dialogTitle = (TextView) dialogView.findViewById(R.id.device_whats_what_dialog_title);
        dialogContent = (TextView) dialogView.findViewById(R.id.device_whats_what_dialog_content);
        dialogView.findViewById(R.id.device_whats_what_dialog_btn).setOnClickListener(this);
        // Without a bean, or if either the title or the content is null, neither text is set, so
        // the layout's defaults stay.
        if (whatsWhatBean!=null){
            title = whatsWhatBean.getWhatTitle();
            content = whatsWhatBean.getWhatContent();
            if ((title != null )&&(content != null)){
                dialogTitle.setText(title);
                dialogContent.setText(content);
            }
        }
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the dialog's one button is wired to this listener, so this check passes for every
        // click it receives.
        if (id == R.id.device_whats_what_dialog_btn) {
            dismiss();
        }
    }
}
