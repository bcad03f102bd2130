/*
 * Shows a cancelable info dialog listing the saved user name, the P2P password, the P2P ID, the
 * client UUID and the P2P connect method. Each value is read from shared preferences, the link
 * manager or the phone info utility when the view is built. A label is filled only when its value
 * is not null; otherwise it keeps whatever the layout holds. No click listener is attached, so
 * onClick does nothing.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;

public class TestDialog extends BaseDialog implements View.OnClickListener {

    private TextView userName;
    private TextView p2pName;
    private TextView p2pId;
    private TextView userUUID;
    private TextView p2pConMethod;
    /**
     * These start as "" but are replaced by the lookups in initView, which may return null.
     */
    private String username = "";
    private String p2p_name_pw = "";
    private String id = "";
    private String uuid = "";
    private String method = "";

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.test_dialog_layout, null);
        setCancelable(true);
        userName = (TextView) view.findViewById(R.id.user_name);
        p2pName = (TextView) view.findViewById(R.id.p2p_user_name_pw);
        p2pId = (TextView) view.findViewById(R.id.p2p_id);
        userUUID = (TextView) view.findViewById(R.id.p2p_user_uuid);
        p2pConMethod = (TextView) view.findViewById(R.id.p2p_connect_method);
        username = UtilsSharedPreferences.getString(FTManagers.context,
                ConstantUtils.USER_NAME);
        // With a null value the label is left unset, instead of showing "null".
        if (username!=null)
        userName.setText("User Name : "+username);
        p2p_name_pw = UtilsSharedPreferences.getString(FTManagers.context,
                "p2pInfo");
        if (p2p_name_pw!=null)
        p2pName.setText("P2P Password : "+p2p_name_pw);
        id = FTLinkManagers.getP2PID();
        if (id!=null)
        p2pId.setText("P2P ID : "+id);
        uuid = PhoneBasicInfoUtil.getClientUuid();
        if (uuid!=null)
        userUUID.setText("UUID : "+uuid);
        // The connect method is read again each time the view is built, so the dialog shows the
        // value saved at that moment.
        method = UtilsSharedPreferences.getString(FTManagers.context,
                "ptopConnectMethod");
        if (method!=null)
        p2pConMethod.setText("Connect Method : "+method);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

}
