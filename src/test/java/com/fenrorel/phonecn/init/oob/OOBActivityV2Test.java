package com.fenrorel.phonecn.init.oob;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.StringEncodeUtils;
import com.fenrorel.util.CRC16;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OOBActivityV2Test {

    /** A new account creates its home, floor and room on the OOB screens and adds a wired gateway by its QR code. */
    @Test
    public void addsGatewayWithNewHomeFloorAndRoom() throws Exception {
        SignedIn account = SignedIn.account();
        OOBActivityV2 oob = (OOBActivityV2) SignedIn.start();
        nameAndNext(oob, "My home", CreateFloorFragmentV2.BS_TAG);
        nameAndNext(oob, "Ground", CreateRoomFragmentV2.BS_TAG);
        nameAndNext(oob, "Kitchen", AddGateWayFragmentV2.BS_TAG);

        oob.findViewById(R.id.text_add_gateway).performClick();
        FragmentActivity prepare = cameraStep(oob, "Cube", 1);
        scan(prepare, qr("SN" + account.auid.substring(0, 8).toUpperCase()));

        // the cloud holds the gateway in the new room, and the wired process starts
        assertTrue(AppRun.waitFor(() -> shown(prepare, AddGatewayUseLineProcessFragment.BS_TAG), 5000));
        JsonObject room = account.post("devmanagement/get_home_detail_list", "{}").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("floorList").get(0).getAsJsonObject()
                .getAsJsonArray("roomList").get(0).getAsJsonObject();
        assertEquals("Kitchen", room.get("name").getAsString());
        assertEquals(1, room.get("binded").getAsInt());
        // the process goes on in wiredProcessBindsTheGatewayAndOpensTheMainPage: stop it here
        Fragment process = prepare.getSupportFragmentManager().findFragmentByTag(AddGatewayUseLineProcessFragment.BS_TAG);
        prepare.getSupportFragmentManager().beginTransaction().remove(process).commitNow();
    }

    /** After the scan the wired process links to the gateway over P2P, binds it to the account and opens the main page. */
    @Test
    public void wiredProcessBindsTheGatewayAndOpensTheMainPage() throws Exception {
        addWiredGateway(SignedIn.withRoom());
    }

    /** The account's first room gets a gateway ("Cube 2") through the app's wired set-up, which opens the main page. */
    public static void addWiredGateway(SignedIn account) throws Exception {
        FragmentActivity host = cameraStep(1);
        scan(host, qr("SN" + account.roomId.substring(0, 8).toUpperCase()));
        assertTrue(AppRun.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 25000));
        assertEquals(ContentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the finished process lets its P2P link go
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager()
                .findFragmentByTag(AddGatewayUseLineProcessFragment.BS_TAG)).commitNow();
    }

    /** A gateway whose SN is added already is refused by the cloud: the user is told it is still being added. */
    @Test
    public void gatewayAddedAlreadyIsRefused() throws Exception {
        SignedIn account = SignedIn.withGateway();
        account.post("devmanagement/create_room", "{\"floorId\":\"" + account.floorId + "\",\"name\":\"Den\"}"); // a room free for it
        FragmentActivity host = cameraStep(2);
        scan(host, qr(account.sn));
        String expected = host.getString(R.string.device_still_in_adding_status);
        assertTrue(AppRun.waitFor(() -> expected.equals(toast()), 5000));
        assertFalse(shown(host, AddGatewayUseLineProcessFragment.BS_TAG));
    }

    /** A set-up whose gateway never answers fails; its check refuses a serial number no gateway has, and finds the
     *  gateway once it joined: the main page opens. */
    @Test
    public void failedSetUpsCheckFindsOnlyAJoinedGateway() throws Exception {
        SignedIn account = SignedIn.withRoom();
        String sn = "SN" + account.roomId.substring(0, 8).toUpperCase(), port = System.getProperty("fenrorel.gateway.port");
        FragmentActivity host = cameraStep(1);
        System.setProperty("fenrorel.gateway.port", "1"); // nothing answers there
        try {
            scan(host, qr(sn));
            assertTrue(AppRun.waitFor(() -> shown(host, AddGatewayFailFragment.BS_TAG), 60000));
        } finally {
            System.setProperty("fenrorel.gateway.port", port);
        }
        // the cloud drops the gateway the scan added: none has the serial number
        String gateway = account.post("devmanagement/get_home_detail_list", "{}").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("floorList").get(0).getAsJsonObject().getAsJsonArray("roomList").get(0).getAsJsonObject()
                .get("deviceUuid").getAsString();
        account.post("devmanagement/remove_device", "{\"deviceUuid\":\"" + gateway + "\"}");
        host.findViewById(R.id.add_gateway_retry).performClick();
        assertTrue(AppRun.waitFor(() -> host.getString(R.string.add_gateway_fail).equals(toast()), 5000));
        assertTrue(shown(host, AddGatewayFailFragment.BS_TAG));
        // the gateway joins
        account.post("devmanagement/add_gateway", "{\"roomId\":\"" + account.roomId + "\",\"deviceName\":\"Cube\",\"sn\":\"" + sn + "\"}");
        host.findViewById(R.id.add_gateway_retry).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 5000));
        assertEquals(ContentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A blank home name is refused on the device: no home is created. */
    @Test
    public void blankHomeNameIsRefused() throws Exception {
        SignedIn account = SignedIn.account();
        OOBActivityV2 oob = (OOBActivityV2) SignedIn.start();
        ((EditText) oob.findViewById(R.id.et_oob_name)).setText("   ");
        oob.findViewById(R.id.btn_right).performClick();
        AppRun.waitFor(() -> false, 500);
        assertEquals(oob.getString(R.string.name_can_not_be_empty), toast());
        assertEquals(0, account.post("devmanagement/get_home_list", "{}").getAsJsonArray("data").size());
    }

    /** The floor set-up opened for a home shows that home's floors. */
    @Test
    public void floorSetUpListsTheHomesFloors() throws Exception {
        SignedIn account = SignedIn.withRoom();
        HomeInfo home = JsonUtils.fromJson(account.post("devmanagement/get_home_detail_list", "{}")
                .getAsJsonArray("data").get(0).toString(), HomeInfo.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OobUtils.toCreateFloor(from, home);
        OOBActivityV2 oob = (OOBActivityV2) AppRun.next(from);
        assertTrue(oob.getSupportFragmentManager().findFragmentByTag(CreateFloorFragmentV2.BS_TAG) instanceof CreateFloorFragmentV2);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(oob.getWindow().getDecorView(), "F1") != null, 3000));
    }

    /** The phone turned while the Wi-Fi step checks the server: the answer reaches the new screen's step, not the old. */
    @Test
    public void wifiStepTurnedDuringItsCheck() throws Exception {
        SignedIn.withRoom();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity oob = AppRun.waitNext(com.dalraria.SignedInHome.addDevice(R.string.gateway), 3000);
        assertTrue(AppRun.waitFor(() -> oob.findViewById(R.id.listView_room) != null
                && ((ListView) oob.findViewById(R.id.listView_room)).getCount() == 1, 5000));
        ((EditText) oob.findViewById(R.id.editText_name)).setText("Cube 2");
        oob.findViewById(R.id.btn_right).performClick();
        Activity plugIn = AppRun.waitNext(oob, 3000);
        plugIn.findViewById(R.id.textView_right).performClick();
        Intent intent = shadowOf(plugIn).getNextStartedActivity();
        ActivityController<? extends Activity> prepare = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        prepare.get().findViewById(R.id.tv_use_wifi).performClick();
        assertTrue(AppRun.waitFor(() -> shown((FragmentActivity) prepare.get(), UseWiFiAddGatewayFragmentV2.BS_TAG), 3000));
        ((EditText) prepare.get().findViewById(R.id.input_password_et)).setText("wifi-pass");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            prepare.get().findViewById(R.id.tv_save_wifi).performClick();
            prepare.recreate();
            AppRun.waitFor(() -> false, 1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
        assertTrue(shown((FragmentActivity) prepare.get(), UseWiFiAddGatewayFragmentV2.BS_TAG));
    }

    /** Add > Device > Gateway on the rooms-and-devices screen, then the gateway's name and the wired set-up; the camera step. */
    private static FragmentActivity cameraStep(int rooms) throws Exception {
        return cameraStep(AppRun.waitNext(com.dalraria.SignedInHome.addDevice(R.string.gateway), 3000), "Cube 2", rooms);
    }

    /** The gateway's name on the add-gateway step (its rooms listed, the first free one taken), the plug-in screen, the
     *  wired set-up; the camera step. */
    private static FragmentActivity cameraStep(Activity oob, String name, int rooms) throws Exception {
        assertTrue(AppRun.waitFor(() -> oob.findViewById(R.id.listView_room) != null
                && ((ListView) oob.findViewById(R.id.listView_room)).getCount() == rooms, 5000));
        ((EditText) oob.findViewById(R.id.editText_name)).setText(name);
        oob.findViewById(R.id.btn_right).performClick();
        Activity plugIn = AppRun.waitNext(oob, 3000);
        assertTrue(plugIn instanceof GatewayPlugInActivityV2);

        plugIn.findViewById(R.id.textView_right).performClick();
        FragmentActivity prepare = (FragmentActivity) AppRun.next(plugIn);
        prepare.findViewById(R.id.tv_use_line).performClick();
        assertTrue(AppRun.waitFor(() -> shown(prepare, UseLineAddGatewayFragmentV2.BS_TAG), 5000));
        prepare.findViewById(R.id.btn_right).performClick();
        assertTrue(AppRun.waitFor(() -> shown(prepare, OpenCameraFragment.BS_TAG), 3000));
        return prepare;
    }

    private static void nameAndNext(OOBActivityV2 oob, String name, String nextTag) throws Exception {
        ((EditText) oob.findViewById(R.id.et_oob_name)).setText(name);
        oob.findViewById(R.id.btn_right).performClick();
        assertTrue(nextTag, AppRun.waitFor(() -> shown(oob, nextTag), 5000));
    }

    /** Taps the camera step's continue with the camera allowed, and hands back the scanned code as the scanner does. */
    private static void scan(FragmentActivity activity, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.open_camera_continue).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    static boolean shown(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isResumed();
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.oomi_toast_content)).getText().toString();
    }

    /** The gateway's QR code as ReadCubeImpl reads it: version, SN, separator, P2P id, MAC, CRC-16, encoded. */
    public static String qr(String sn) {
        String plain = "3" + String.format("%-15s", sn) + "_" + "P2PID000000000000001" + "A0B1C2D3E4F5";
        StringBuilder crc = new StringBuilder();
        for (byte b : new CRC16().Crc(plain.getBytes())) crc.append(String.format("%02X", b & 0xff));
        return new StringEncodeUtils().encodeString(plain + crc);
    }

    /** Two quick taps on the room that has a gateway already tell once that it cannot be chosen. */
    @Test
    public void boundRoomTappedTwiceIsRefusedOnce() throws Exception {
        SignedIn account = SignedIn.withGateway();
        account.post("devmanagement/create_room", "{\"floorId\":\"" + account.floorId + "\",\"name\":\"Den\"}"); // a free room too
        FragmentActivity oob = (FragmentActivity) AppRun.waitNext(com.dalraria.SignedInHome.addDevice(R.string.gateway), 3000);
        assertTrue(AppRun.waitFor(() -> oob.findViewById(R.id.listView_room) != null
                && ((ListView) oob.findViewById(R.id.listView_room)).getCount() == 2, 5000));
        ListView rooms = oob.findViewById(R.id.listView_room);
        int bound = ((RoomWithFloorInfo) rooms.getItemAtPosition(0)).getRoomInfo().getBinded() != 0 ? 0 : 1;
        rooms.performItemClick(null, bound, bound);
        rooms.performItemClick(null, bound, bound);
        AppRun.waitFor(() -> false, 500);
        int shown = 0;
        for (Fragment f : oob.getSupportFragmentManager().getFragments()) {
            if (f instanceof OomiOneOptionsDialog) shown++;
        }
        assertEquals(1, shown);
    }
}
