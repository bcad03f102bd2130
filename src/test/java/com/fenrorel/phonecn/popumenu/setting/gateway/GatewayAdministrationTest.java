package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.SignedIn;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.network.NetWorkTestActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.router.RouterFactoryModeActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.zwave.GatewayZWaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayAdministrationTest {

    /** Job 20: the home's gateway is listed; its settings open; Z-Wave opens for that gateway; reset system goes home. */
    @Test
    public void listsTheGatewayAndOpensItsSettings() throws Exception {
        SignedIn s = SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail();

        assertNotNull(AppRun.findText(a.getWindow().getDecorView(), a.getString(R.string.popu_gateway_network_test)));
        row(a, R.string.popu_gateway_zwave).performClick();
        Intent zwave = shadowOf(a).getNextStartedActivity();
        assertEquals(GatewayZWaveActivity.class.getName(), zwave.getComponent().getClassName());
        assertArrayEquals(new String[]{s.floorId, s.roomId, s.gatewayUuid}, zwave.getStringArrayExtra("deviceInfo"));

        row(a, R.string.popu_gateway_reset_system).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        assertEquals(ContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 7 (gateway firmware): a V3 gateway is offered the published firmware, downloads and installs it. */
    @Test
    public void updatesTheGatewayFirmware() throws Exception {
        SignedIn s = SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_firmware_update).performClick();
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.tv_version) != null
                && "3.2.0".contentEquals(((TextView) a.findViewById(R.id.tv_version)).getText()), 10000));
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE, 3000));

        a.findViewById(R.id.btn_download).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        String latest = a.getString(R.string.hint_latest_version);
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null && latest.equals(((TextView)
                ShadowToast.getLatestToast().getView().findViewById(R.id.oomi_toast_content)).getText().toString()), 5000));
        assertEquals("3003", s.postCode("ota/check_for_update", "{\"devUuid\":\"" + s.gatewayUuid + "\"}"));
    }

    /** The network test runs from the phone's Wi-Fi only: without it the user is offered the Wi-Fi settings. */
    @Test
    public void networkTestNeedsThePhoneOnWifi() throws Exception {
        SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        row(a, R.string.popu_gateway_network_test).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        assertEquals(a.getString(R.string.change_wifi),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowDialog.getLatestDialog().dismiss();
        row(a, R.string.popu_gateway_network_test).performClick();
        assertEquals(NetWorkTestActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Router factory mode opens only on five taps within a second, for the chosen gateway. */
    @Test
    public void factoryModeNeedsFiveQuickTaps() throws Exception {
        SignedIn s = SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail();
        View factory = a.findViewById(R.id.factoryModeBtn);
        for (int i = 0; i < 4; i++) factory.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        factory.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RouterFactoryModeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(s.gatewayUuid, intent.getStringExtra("deviceUuid"));
        assertEquals(s.roomId, intent.getStringExtra("roomId"));
    }

    /** The settings row that shows the text. */
    private static View row(GatewayAdministrationActivity a, int text) {
        View row = AppRun.findText(a.getWindow().getDecorView(), a.getString(text));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static GatewayAdministrationActivity openDetail() throws Exception {
        GatewayAdministrationActivity a = Robolectric.buildActivity(GatewayAdministrationActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(a.getWindow().getDecorView(), "Cube") != null, 5000));
        assertTrue(AppRun.findText(a.getWindow().getDecorView(), "F1 Hall") != null);
        ((RecyclerView) a.findViewById(R.id.rv_gateways)).getChildAt(0).performClick();
        assertTrue(AppRun.waitFor(() -> {
            RecyclerView rows = a.findViewById(R.id.rv_gateway_configs);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8;
        }, 5000));
        AppRun.waitFor(() -> false, 300);
        return a;
    }
}
