/*
 * Onboarding step that prompts the user to add a gateway to the selected home. It shows that
 * home's name, shortened by StringUtils.cutString with a limit of 10, inside an HTML description.
 * One button pushes SetGatewayFragmentV2 into layout_content, and the other logs out and clears
 * data, passing StartActivity. The title bar hides its back button and intercepts back presses
 * with an empty handler.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.AccountManageUtil;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.utils.StringUtils;

public class AddGateWayFragmentV2 extends OOBBaseFragment {
    public static final String BS_TAG = "AddGateWayFragmentV2";

    private TextView tvDesc;
    private RoomInfo roomInfo;
    private BaseOOBActivity activity;
    public static AddGateWayFragmentV2 newInstance() {
        return new AddGateWayFragmentV2();
    }

    public static AddGateWayFragmentV2 newInstance(RoomInfo roomInfo) {
        AddGateWayFragmentV2 addGatewayFragmentV2 = newInstance();
        // The room is handed over through setData and read back by getData(RoomInfo.class) in
        // onViewCreated.
        addGatewayFragmentV2.setData(roomInfo);
        return addGatewayFragmentV2;
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_add_gateway_v2,null);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseOOBActivity; any other host throws
        // ClassCastException here.
        activity = (BaseOOBActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        roomInfo = getData(RoomInfo.class);
        tvDesc = view.findViewById(R.id.text_line_2);
        String name = StringUtils.cutString(HomeInfoDOImpl.getSelectHomeInfoDO().getName(),10);

        tvDesc.setText(Html.fromHtml(getString(R.string.add_gateway_desc, name)));

        view.findViewById(R.id.text_add_gateway).setOnClickListener(v -> {
            goSetGateway();
        });
        view.findViewById(R.id.tv_change_account).setOnClickListener(v -> {
            // 切换账号
            AccountManageUtil.logoutAndClearData(mActivity, StartActivity.class);
        });
    }

    private void goSetGateway(){
        SetGatewayFragmentV2 setGatewayV2Fragment;
        // A room with a null or empty id falls back to the no-argument instance; otherwise the
        // room is paired with a new, empty FloorInfo.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId())) {
            setGatewayV2Fragment = SetGatewayFragmentV2.newInstance(new RoomWithFloorInfo(new FloorInfo(), roomInfo));
        } else {
            setGatewayV2Fragment = SetGatewayFragmentV2.newInstance();
        }
        // The fragment is added over this one under the tag "SetGatewayFragmentV2" rather than
        // replacing it.
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, setGatewayV2Fragment, "SetGatewayFragmentV2");
    }



    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.hideBack();
        // Passes an empty handler, so no action runs here for any back press that
        // interceptBackButton routes to this fragment.
        activity.interceptBackButton(() -> {
        });
    }
}
