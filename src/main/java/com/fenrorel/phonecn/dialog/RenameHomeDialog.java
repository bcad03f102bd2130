/*
 * Rename dialog for a home held in a HomeInfo. initInputDialogStyle sets a fixed title,
 * description and button labels and prefills the field with the current name. On confirm, a
 * non-empty name is taken through EditTextUtil.getTrimText, written into the same HomeInfo and
 * passed to OnClickRenameListener; the field is then cleared and the dialog dismissed. Empty input
 * shows a toast and keeps the dialog open.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class RenameHomeDialog extends OomiInputAlertDialog {

    private OnClickRenameListener onClickRenameListener;
    private HomeInfo homeInfo;

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setOnClickRenameListener(OnClickRenameListener onClickRenameListener) {
        this.onClickRenameListener = onClickRenameListener;
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(getString(R.string.rename_home_name));
        setInputDialogContent(getString(R.string.rename_home_name_desc));
        setInputDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), R.color.oomi_normal_deep_grey);
        setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok), R.color.oomi_normal_orange);
        // setHomeInfo must be called before the view is built, since homeInfo is dereferenced
        // here.
        dialogEditText.setText(homeInfo.getName());
        setCancelable(false);
    }

    @Override
    protected void onClickInputDialogButton(View view) {
        switch (view.getId()) {
            case R.id.input_alert_dialog_left_btn:
                // Cancel clears the field and dismisses without a callback, so homeInfo keeps its
                // old name.
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                if (!EditTextUtil.isEmpty(dialogEditText)) {
                    // The caller's HomeInfo is changed in place before the callback. The listener
                    // must already be set, because it is called directly.
                    homeInfo.setName(EditTextUtil.getTrimText(dialogEditText));
                    onClickRenameListener.clickRename(homeInfo);
                    dialogEditText.getText().clear();
                    dismiss();
                } else {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit calls the base class's setTextAndSetView. The before and after hooks stay
        // empty.
        setTextAndSetView();
    }

    @Override
    protected void afterOomiTextChanged(Editable editable) {
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {
    }


    public interface OnClickRenameListener {
        void clickRename(HomeInfo homeInfo);
    }

}
