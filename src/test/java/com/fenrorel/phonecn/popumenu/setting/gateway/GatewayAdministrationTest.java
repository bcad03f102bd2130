/*
 * Tests the gateway administration screen and the screens it opens: Z-Wave, firmware update,
 * Wi-Fi, AP mode, network test and router factory mode. Accounts come from the oob package's
 * SignedIn, and the gateway side is reached through AppRun.gateway(). openDetail goes Settings >
 * gateways, checks the gateway's name and the "F1 Hall" label, taps the first listed gateway and
 * waits for its eight settings rows; row then finds one of those rows by its text. Tests that need
 * the gateway over P2P first call linkP2p, which sets the link's id and user, and some then
 * connect through the setting package's SignedIn.connectGateway. Results are checked on screens,
 * toasts and dialogs, on the cloud's answers and on the gateway's reported network and version.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.OOBActivityV2Test;
import com.fenrorel.phonecn.init.oob.SignedIn;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.popumenu.setting.SettingsTest;
import com.fenrorel.phonecn.popumenu.setting.gateway.network.NetWorkTestActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.router.RouterFactoryModeActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayWifiActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap.GatewayApActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap.GatewayConnectErrorActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.zwave.GatewayZWaveActivity;
import com.fenrorel.phonecn.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayAdministrationTest {
    /**
     * The P2P id of the setting package's SignedIn; gateways added here use it, and linkP2p points
     * the link at it.
     */
    private static final String UID = com.fenrorel.phonecn.popumenu.setting.SignedIn.P2P_UID;

    /** The home's gateway is listed; its settings open; Z-Wave opens for that gateway; reset system goes home. */
    @Test
    public void listsTheGatewayAndOpensItsSettings() throws Exception {
        // This SignedIn is the oob package's; withGateway supplies the floorId, roomId and
        // gatewayUuid checked below.
        SignedIn s = SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail();

        // The network-test row must be among the gateway's settings.
        assertNotNull(AppRun.findText(a.getWindow().getDecorView(), a.getString(R.string.popu_gateway_network_test)));
        row(a, R.string.popu_gateway_zwave).performClick();
        Activity zwaveScreen = ScenesTest.open(a, GatewayZWaveActivity.class).get();
        // The Z-Wave screen gets the gateway as the deviceInfo extra, in the order floor, room,
        // gateway.
        assertArrayEquals(new String[]{s.floorId, s.roomId, s.gatewayUuid}, zwaveScreen.getIntent().getStringArrayExtra("deviceInfo"));
        // Z-Wave: a rescan of the gateway's network, once confirmed, is started by the cloud
        zwaveScreen.findViewById(R.id.zwave_rescan).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        // The zwave_start_rescan toast must appear within 5 s of the confirmation.
        assertTrue(AppRun.waitFor(() -> zwaveScreen.getString(R.string.zwave_start_rescan).equals(toast()), 5000));

        row(a, R.string.popu_gateway_reset_system).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        // peekNextStartedActivity leaves the intent in place, so the assertion below can still
        // take it.
        assertTrue(AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        assertEquals(ContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Gateway firmware: a V3 gateway is offered the published firmware, downloads and installs it; it then runs it. */
    @Test
    public void updatesTheGatewayFirmware() throws Exception {
        SignedIn s = SignedIn.withRoom();
        // The gateway is registered as version 3.1.0 with the shared P2P id, and its uuid replaces
        // the one withRoom left empty.
        s.gatewayUuid = s.post("devmanagement/add_gateway", "{\"roomId\":\"" + s.roomId
                + "\",\"deviceName\":\"Cube\",\"swVersion\":\"3.1.0\",\"ptopUid\":\"" + UID + "\"}").get("deviceUuid").getAsString();
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_firmware_update).performClick();
        // The offered firmware, 3.2.0, must show within 10 s.
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.tv_version) != null
                && "3.2.0".contentEquals(((TextView) a.findViewById(R.id.tv_version)).getText()), 10000));
        // the check's loading dialog goes a moment after the download button shows
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE && !dialogShown(), 3000));

        // Download raises a confirmation dialog, whose right button confirms it.
        a.findViewById(R.id.btn_download).performClick();
        assertTrue(AppRun.waitFor(GatewayAdministrationTest::dialogShown, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        String latest = a.getString(R.string.hint_latest_version);
        // After the install the screen shows the hint_latest_version toast.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null && latest.equals(((TextView)
                ShadowToast.getLatestToast().getView().findViewById(R.id.oomi_toast_content)).getText().toString()), 5000));
        // The cloud's own update check for this gateway must then answer 3003.
        assertEquals("3003", s.postCode("ota/check_for_update", "{\"devUuid\":\"" + s.gatewayUuid + "\"}"));
        // showsCurrentVersion opens a new detail screen, so the version comes from a fresh load.
        assertTrue(showsCurrentVersion("3.2.0"));
        // The link is set up only now, after the install, and the gateway is asked for its version
        // over it.
        linkP2p();
        assertTrue(com.fenrorel.phonecn.popumenu.setting.SignedIn.connectGateway());
        assertTrue(answersVersion("3.2.0"));
    }

    /** The Wi-Fi row shows the gateway's network; another one it sees is picked, a password given, and it joins it. */
    @Test
    public void movesTheGatewayToAnotherWifi() throws Exception {
        SignedIn.withGateway();
        // The link is set before the detail opens, because the Wi-Fi screens ask the gateway for
        // its network over it.
        linkP2p();
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_wifi).performClick();
        Activity wifi = AppRun.waitNext(a, 5000);
        assertEquals(GatewayWifiActivity.class, wifi.getClass());
        // The gateway starts on "Home-WiFi".
        assertEquals("Home-WiFi", ((TextView) wifi.findViewById(R.id.connected_wifi_name)).getText().toString());

        wifi.findViewById(R.id.change_wifi_btn).performClick();
        // The scan may take up to 15 s; exactly two networks must be listed.
        assertTrue(AppRun.waitFor(() -> wifi.findViewById(R.id.rv_wifi_list) != null
                && ((RecyclerView) wifi.findViewById(R.id.rv_wifi_list)).getChildCount() == 2, 15000));
        // The network the gateway is already on is not offered.
        assertNull(AppRun.findText(wifi.findViewById(R.id.rv_wifi_list), "Home-WiFi"));
        View office = AppRun.findText(wifi.findViewById(R.id.rv_wifi_list), "Office-5G");
        while (!(office.getParent() instanceof RecyclerView)) office = (View) office.getParent();
        // The row is clicked on the RecyclerView's direct child, found by walking up from its
        // text.
        office.performClick();
        assertTrue(AppRun.waitFor(() -> wifi.findViewById(R.id.input_password_et) != null, 3000));
        ((EditText) wifi.findViewById(R.id.input_password_et)).setText("office-pass");
        wifi.findViewById(R.id.btn_connect).performClick();
        // The move is checked on the gateway's own network record, not on the screen.
        assertTrue(AppRun.waitFor(() -> "Office-5G".equals(AppRun.gateway().network().get("netName").getAsString()), 5000));

        // A new detail screen and Wi-Fi status screen read the network again.
        GatewayAdministrationActivity again = openDetail();
        row(again, R.string.popu_gateway_wifi).performClick();
        Activity status = AppRun.waitNext(again, 5000);
        assertEquals("Office-5G", ((TextView) status.findViewById(R.id.connected_wifi_name)).getText().toString());
    }

    /** AP mode: a gateway off its network can't be asked for its Wi-Fi; over its own link it is given the phone's Wi-Fi again. */
    @Test
    public void apModeGivesTheGatewayAWifiAgain() throws Exception {
        SignedIn.withGateway();
        linkP2p();
        // The link is connected before the gateway loses its network, so the AP flow can use it.
        assertTrue(com.fenrorel.phonecn.popumenu.setting.SignedIn.connectGateway());
        GatewayAdministrationActivity a = openDetail();
        // The network is lost only after the detail screen opened, so it is the Wi-Fi row's
        // request that fails.
        AppRun.gateway().loseNetwork();
        row(a, R.string.popu_gateway_wifi).performClick();
        // The failing request may take up to 15 s before the error screen starts.
        Activity error = AppRun.waitNext(a, 15000);
        assertEquals(GatewayConnectErrorActivity.class, error.getClass());
        error.findViewById(R.id.btn_fix_by_ap).performClick();
        Activity hotspot = AppRun.waitNext(error, 3000);
        // the phone is on the home Wi-Fi, and the link to the gateway is up: its Wi-Fi is set at once
        WifiInfo phone = ShadowWifiInfo.newInstance();
        shadowOf(phone).setSSID("Home-WiFi");
        // The SSID is set on the application context's WifiManager, and Wi-Fi is marked connected
        // on the activity's ConnectivityManager.
        shadowOf((WifiManager) hotspot.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(phone);
        shadowOf((ConnectivityManager) hotspot.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With the phone on Wi-Fi, Continue starts GatewayApActivity.
        hotspot.findViewById(R.id.tvConnectContinue).performClick();
        Activity ap = AppRun.waitNext(hotspot, 5000);
        assertEquals(GatewayApActivity.class, ap.getClass());
        ap.findViewById(R.id.tvConnectContinue).performClick();
        assertTrue(AppRun.waitFor(() -> ap.findViewById(R.id.input_password_et) != null, 3000));
        ((EditText) ap.findViewById(R.id.input_password_et)).setText("home-pass");
        ap.findViewById(R.id.btn_connect).performClick();
        // The gateway must report station mode on and the network name "Home-WiFi".
        assertTrue(AppRun.waitFor(() -> AppRun.gateway().network().get("wifiSta").getAsBoolean()
                && "Home-WiFi".equals(AppRun.gateway().network().get("netName").getAsString()), 5000));
    }

    /** A V2 gateway gets the changelog of the published firmware, downloads it, is offered the install and installs it; it then runs it. */
    @Test
    public void downloadsFirmwareToAV2Gateway() throws Exception {
        SignedIn s = SignedIn.withRoom();
        // A 2.1.0 gateway; its uuid is not needed later.
        s.post("devmanagement/add_gateway", "{\"roomId\":\"" + s.roomId + "\",\"deviceName\":\"Cube\",\"swVersion\":\"2.1.0\",\"ptopUid\":\"" + UID + "\"}");
        // The link is set before the firmware screen opens, because that screen asks the gateway
        // for its download state.
        linkP2p();
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_firmware_update).performClick();
        // The changelog view and the version 3.2.0 must both show within 10 s.
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.tv_changelog) != null
                && "3.2.0".contentEquals(((TextView) a.findViewById(R.id.tv_version)).getText()), 10000));
        // the screen opens the link to the gateway and loads until the gateway's download state comes (polled every 10 s)
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE && !dialogShown(), 20000));

        a.findViewById(R.id.btn_download).performClick();
        // the gateway's report that the download is done shows the install
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.btn_install).getVisibility() == View.VISIBLE, 10000));
        // The install is offered in a dialog titled gateway_install_update.
        assertEquals(a.getString(R.string.gateway_install_update),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        // After confirming, the installing layout must show within 5 s.
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.layout_installing).getVisibility() == View.VISIBLE, 5000));
        // The gateway must report 3.2.0 over the link and the app's current-version screen must
        // show it.
        assertTrue(answersVersion("3.2.0"));
        assertTrue(showsCurrentVersion("3.2.0"));
    }

    /** Current version of a gateway set up in the app, of which the cloud holds no version: the gateway's own, and its changelog. */
    @Test
    public void currentVersionOfAGatewaySetUpInTheApp() throws Exception {
        // standIns runs first so that the gateway can be given its version before the account
        // exists.
        AppRun.standIns();
        AppRun.gateway().install(UID, "3.1.0"); // the gateway runs 3.1.0, though an earlier test upgraded it
        // The gateway is added through the OOB flow under the name "Cube 2", not through the cloud
        // call.
        OOBActivityV2Test.addWiredGateway(SignedIn.withRoom());
        GatewayAdministrationActivity a = openDetail("Cube 2");
        row(a, R.string.popu_gateway_current_version).performClick();
        // Up to 40 s is allowed for the changelog "Gateway firmware 3.1.0".
        assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.tv_changelog) != null
                && "Gateway firmware 3.1.0".contentEquals(((TextView) a.findViewById(R.id.tv_changelog)).getText()), 40000));
        assertEquals("3.1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    /** The network test runs from the phone's Wi-Fi only: without it the user is offered the Wi-Fi settings. */
    @Test
    public void networkTestNeedsThePhoneOnWifi() throws Exception {
        SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail();
        // The activity's ConnectivityManager is shadowed to control what the test reads as the
        // phone's Wi-Fi.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        row(a, R.string.popu_gateway_network_test).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        // With Wi-Fi disconnected, only a change_wifi dialog appears and no activity starts.
        assertEquals(a.getString(R.string.change_wifi),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The old dialog is dismissed before the second tap.
        ShadowDialog.getLatestDialog().dismiss();
        row(a, R.string.popu_gateway_network_test).performClick();
        Activity test = AppRun.next(a);
        assertEquals(NetWorkTestActivity.class, test.getClass());
        // the cloud speaks plain HTTP: the HTTPS check fails at once, the HTTP one passes, the broker is not reached
        RecyclerView steps = test.findViewById(R.id.rv_network_process);
        // Waits up to 10 s for exactly four steps; three of their texts are checked.
        assertTrue(AppRun.waitFor(() -> steps.getAdapter().getItemCount() == 4, 10000));
        for (String shown : new String[]{"HTTPS connection failed.", "HTTP connection OK.", "Message service connection failed."}) {
            assertNotNull(shown, AppRun.findText(steps, shown));
        }
    }

    /** Router factory mode opens only on five taps within a second, for the chosen gateway; a node's route is set and read back. */
    @Test
    public void factoryModeNeedsFiveQuickTaps() throws Exception {
        SignedIn s = SignedIn.withGateway();
        // One Z-Wave device with node id 5 in the room, so the router screen lists one node.
        s.post("devmanagement/add_zwave_device", "{\"roomId\":\"" + s.roomId + "\",\"deviceName\":\"Hall Plug\",\"model\":\"FT096\",\"nodeId\":\"5\"}");
        GatewayAdministrationActivity a = openDetail();
        View factory = a.findViewById(R.id.factoryModeBtn);
        // Four quick taps start nothing.
        for (int i = 0; i < 4; i++) factory.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The fifth tap follows at once, within the same second, and opens the router screen.
        factory.performClick();
        Activity router = ScenesTest.open(a, RouterFactoryModeActivity.class).get();
        // The router screen gets the chosen gateway's uuid and room as extras.
        assertEquals(s.gatewayUuid, router.getIntent().getStringExtra("deviceUuid"));
        assertEquals(s.roomId, router.getIntent().getStringExtra("roomId"));

        ListView nodes = router.findViewById(R.id.listView);
        assertTrue(AppRun.waitFor(() -> nodes.getCount() == 1, 5000));
        // Selects the only node, building its row view and passing position 0 and id 0.
        nodes.performItemClick(nodes.getAdapter().getView(0, null, nodes), 0, 0);
        TextView first = router.findViewById(R.id.routerOne);
        // The node's first route reads "0" within 8 s.
        assertTrue(AppRun.waitFor(() -> "0".contentEquals(first.getText()), 8000));
        first.setText("7");
        router.findViewById(R.id.speedBtn).performClick();
        // The speed dialog's item at index 1 is chosen; the speed button later reads "40Kbit/s".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        router.findViewById(R.id.setRouter).performClick();
        // The route set is confirmed by the literal toast text checked here.
        assertTrue(AppRun.waitFor(() -> "设置路由成功".equals(toast()), 5000));
        // The field is cleared so that the "7" read back can only come from the get request.
        first.setText("");
        router.findViewById(R.id.getRouter).performClick();
        assertTrue(AppRun.waitFor(() -> "7".contentEquals(first.getText()), 8000));
        assertEquals("40Kbit/s", ((TextView) router.findViewById(R.id.speedBtn)).getText().toString());
    }

    private static String toast() {
        // Null when there is no toast; otherwise the toast must have the app's view with
        // oomi_toast_content.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.oomi_toast_content)).getText().toString();
    }

    /** A dialog is up, such as a screen's loading dialog. */
    private static boolean dialogShown() {
        // The latest dialog may already be dismissed, so isShowing is checked as well.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Settings > the gateway > Current version shows the version. */
    private static boolean showsCurrentVersion(String version) throws Exception {
        // Opens a new detail screen on each call.
        GatewayAdministrationActivity a = openDetail();
        row(a, R.string.popu_gateway_current_version).performClick();
        return AppRun.waitFor(() -> a.findViewById(R.id.tv_version) != null
                && version.contentEquals(((TextView) a.findViewById(R.id.tv_version)).getText()), 5000);
    }

    /** Asked its version over the link (42), the gateway gives this one: the app keeps it. */
    private static boolean answersVersion(String version) throws Exception {
        // Sends the version request and waits up to 5 s for the cubeSoftwareVersion preference to
        // equal the given version.
        FTP2PCMD.getCubeVersion();
        return AppRun.waitFor(() -> version.equals(PreferencesDbImpl.getPreferencesDbValue("cubeSoftwareVersion")), 5000);
    }

    /** The P2P link to the home's gateway, as the main page sets it (MonitorFragment). */
    private static void linkP2p() {
        FTLinkManagers.setP2PID(UID);
        // The link user is the MD5 of the signed-in account's id, read from AccountDOImpl.
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(AccountDOImpl.getLoginAccountAccountId())));
    }

    /** The settings row that shows the text. */
    private static View row(GatewayAdministrationActivity a, int text) {
        // Walks up from the text to the RecyclerView's direct child, the clickable row.
        View row = AppRun.findText(a.getWindow().getDecorView(), a.getString(text));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static GatewayAdministrationActivity openDetail() throws Exception {
        // "Cube" is the gateway name the tests here add through the cloud.
        return openDetail("Cube");
    }

    private static GatewayAdministrationActivity openDetail(String gateway) throws Exception {
        // The gateways row opens GatewayAdministrationActivity.
        GatewayAdministrationActivity a = (GatewayAdministrationActivity) SettingsTest.fromSettings(R.string.popu_setting_gateways);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(a.getWindow().getDecorView(), gateway) != null, 5000));
        // The list must also show the label "F1 Hall".
        assertTrue(AppRun.findText(a.getWindow().getDecorView(), "F1 Hall") != null);
        ((RecyclerView) a.findViewById(R.id.rv_gateways)).getChildAt(0).performClick();
        assertTrue(AppRun.waitFor(() -> {
            RecyclerView rows = a.findViewById(R.id.rv_gateway_configs);
            // The detail is ready once its settings list has eight rows.
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8;
        }, 5000));
        // A fixed 300 ms pause, whose result is ignored, before the detail is returned.
        AppRun.waitFor(() -> false, 300);
        return a;
    }
}
