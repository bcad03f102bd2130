/*
 * Shows a banner with the number of this account's gateways flagged as needing an update,
 * refreshed on every resume of the host. The lifecycle-driven base class calls findView once with
 * the host activity, and that binds the banner. Each onResume then fetches all gateways for the
 * selected home and logged-in account and walks floors, rooms and devices to count the flagged
 * ones. A count of zero or a failed request hides the banner. Tapping it opens the gateway
 * administration screen.
 */
package com.fenrorel.phonecn.mainpage;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.request.RequestArgsFactory;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.setting.gateway.GatewayAdministrationActivity;
import com.fenrorel.phonecn.rx.RxUtil;

import java.util.List;

public class GatewayNeedUpdateModule extends MainPageSuperModule implements View.OnClickListener {
    public static final String TAG = "GatewayNeedUpdateModule";
    private ConstraintLayout ll_gateways_upgrade;
    private TextView tv_gateways_upgrade;
    /**
     * Kept to start the gateway list, since the base class only exposes a FragmentActivity through
     * getActivity.
     */
    private Activity contentActivity;

    public static GatewayNeedUpdateModule newInstance() {

        return new GatewayNeedUpdateModule();
    }

    @Override
    public void findView(Activity activity) {
        super.findView(activity);
        contentActivity = activity;
        ll_gateways_upgrade = (ConstraintLayout) findViewById(R.id.ll_gateways_upgrade);
        tv_gateways_upgrade = (TextView) findViewById(R.id.tv_gateways_upgrade);
        ll_gateways_upgrade.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request goes out on every resume, so returning from the gateway list shows the updated
        // count.
        refreshAccessGateways();
    }

    private void refreshAccessGateways() {
        BaseHomeRequest baseHomeRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeId(),
                AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getAllGatewayInfo(RequestArgsFactory.convert(baseHomeRequest))
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<List<DeviceFloorInfo>>() {
                    @Override
                    public void onCustomNext(List<DeviceFloorInfo> data) {
                        int count = getUpdateGateWaysCount(data);
                        getNeedUpgradeGateWayCount(count);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        ll_gateways_upgrade.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Counts devices, not floors or rooms. For example, floor A with rooms holding one and two
     * flagged devices, plus floor B with none, gives 3.
     */
    private int getUpdateGateWaysCount(List<DeviceFloorInfo> data) {
        int count = 0;
        for (DeviceFloorInfo floorInfo : data) {
            for (DeviceRoomInfo roomInfo : floorInfo.getList()) {
                for (DeviceInfo deviceInfo : roomInfo.getDevList()) {
                    if (deviceInfo.isNeedUpdate()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Despite its name, this method updates the banner and returns nothing.
     */
    private void getNeedUpgradeGateWayCount(int count) {
        if (count > 0) {
            ll_gateways_upgrade.setVisibility(View.VISIBLE);
            String gateway_upgrade = String.format(getString(R.string.gateway_need_upgrade_content), count);
            // With one gateway the singular string is used. Two or more switch to the plural
            // string, so a count of 3 formats the plural text.
            if (count > 1) {
                gateway_upgrade = String.format(getString(R.string.gateways_need_upgrade_content), count);
            }
            tv_gateways_upgrade.setText(gateway_upgrade);
        } else {
            ll_gateways_upgrade.setVisibility(View.GONE);
        }
    }

    private void toGoGateWaysList() {
        ActivityIntent.startActivity(contentActivity, GatewayAdministrationActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gateways_upgrade:
                toGoGateWaysList();
                break;
        }
    }
}
