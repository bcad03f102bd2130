/*
 * Confirms deletion of a home. When the confirm button is tapped, the HomeInfo set earlier through
 * setHomeInfo is passed to the registered listener, and either button closes the dialog. Nothing
 * is deleted here; the listener does that work.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class DeleteHomeDialog extends BaseDialog implements View.OnClickListener {

    private HomeInfo homeInfo;
    /**
     * This field is package-visible, so code in this package can set it directly as well as
     * through the setter.
     */
    OnClickDeleteHomeListener deleteHomeListener;

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    @Override
    protected View initView() {
        View rootView = View.inflate(getActivity(), R.layout.dialog_delete_home_layout,null);
        rootView.findViewById(R.id.home_delete_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.home_delete_confirm).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_delete_cancel:
                dismiss();
                break;
            case R.id.home_delete_confirm:
                if(deleteHomeListener != null) {
                    // Passes whatever was set, which is null if setHomeInfo was never called.
                    deleteHomeListener.ClickDeleteHome(homeInfo);
                }
                dismiss();
                break;
        }
    }

    public void setOnClickDeleteHomeListener(OnClickDeleteHomeListener listener) {
        this.deleteHomeListener = listener;
    }

    public interface OnClickDeleteHomeListener {
        void ClickDeleteHome(HomeInfo homeInfo);
    }
}
