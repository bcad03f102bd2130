package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.SignedIn;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.network.NetWorkTestActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.router.RouterFactoryModeActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayWifiActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.zwave.GatewayZWaveActivity;
import com.fenrorel.phonecn.utils.Md5Util;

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

    /** Job 20: the Wi-Fi row shows the gateway's network; another one it sees is picked, a password given, and it joins it. */
    @Test
    public void movesTheGatewayToAnotherWifi() throws Exception {
        SignedIn.withGateway();
        linkP2p();
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_wifi).performClick();
        Activity wifi = AppRun.waitNext(a, 5000);
        assertEquals(GatewayWifiActivity.class, wifi.getClass());
        assertEquals("Home-WiFi", ((TextView) wifi.findViewById(R.id.connected_wifi_name)).getText().toString());

        wifi.findViewById(R.id.change_wifi_btn).performClick();
        assertTrue(AppRun.waitFor(() -> wifi.findViewById(R.id.rv_wifi_list) != null
                && ((RecyclerView) wifi.findViewById(R.id.rv_wifi_list)).getChildCount() == 2, 15000));
        assertNull(AppRun.findText(wifi.findViewById(R.id.rv_wifi_list), "Home-WiFi"));
        View office = AppRun.findText(wifi.findViewById(R.id.rv_wifi_list), "Office-5G");
        while (!(office.getParent() instanceof RecyclerView)) office = (View) office.getParent();
        office.performClick();
        assertTrue(AppRun.waitFor(() -> wifi.findViewById(R.id.input_password_et) != null, 3000));
        ((EditText) wifi.findViewById(R.id.input_password_et)).setText("office-pass");
        wifi.findViewById(R.id.btn_connect).performClick();
        assertTrue(AppRun.waitFor(() -> "Office-5G".equals(AppRun.gateway().network().get("netName").getAsString()), 5000));

        GatewayAdministrationActivity again = openDetail();
        row(again, R.string.popu_gateway_wifi).performClick();
        Activity status = AppRun.waitNext(again, 5000);
        assertEquals("Office-5G", ((TextView) status.findViewById(R.id.connected_wifi_name)).getText().toString());
    }

    /** Job 7: a V2 gateway gets the changelog of the published firmware, downloads it and is offered the install. */
    @Test
    public void downloadsFirmwareToAV2Gateway() throws Exception {
        SignedIn s = SignedIn.withRoom();
        s.post("devmanagement/add_gateway", "{\"roomId\":\"" + s.roomId + "\",\"deviceName\":\"Cube\",\"swVersion\":\"2.1.0\"}");
        linkP2p();
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_firmware_update).performClick();
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.tv_changelog) != null
                && "3.2.0".contentEquals(((TextView) a.findViewById(R.id.tv_version)).getText()), 10000));
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE, 15000));

        a.findViewById(R.id.btn_download).performClick();
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.btn_install).getVisibility() == View.VISIBLE, 5000));
        assertEquals(a.getString(R.string.gateway_install_update),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title)).getText().toString());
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

    /** The P2P link to the home's gateway, as the main page sets it (MonitorFragment). */
    private static void linkP2p() {
        FTLinkManagers.setP2PID("GATEWAYP2PUID0000001");
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(AccountDOImpl.getLoginAccountAccountId())));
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
