/*
 * A confirmation dialog whose OK opens CopyToSceneActivity, passing the stored iqId as the "iqId"
 * extra, and then dismisses itself. Cancel only dismisses. setIqId must be called before OK, or
 * the extra is null.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.Intent;

import com.fenrorel.phonecn.dialog.ModelDialogTitleOkCancel;

public class CopyToSceneDialog extends ModelDialogTitleOkCancel {

    private String iqId;

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    @Override
    public void onClickOk() {
        Intent intent = new Intent(getActivity(), CopyToSceneActivity.class);
        intent.putExtra("iqId", iqId);
        getActivity().startActivity(intent);
        dismiss();
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

}
