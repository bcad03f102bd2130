package com.fenrorel.phonecn.popumenu.irremotes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ToSetIrButtonActivity;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest;
import com.fenrorel.phonecn.mqtt.Broker;
import com.fenrorel.phonecn.popumenu.automation.AutomationsTest;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.popumenu.setting.SignedIn;
import com.google.gson.JsonObject;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.ftbasicfunction.DestinationActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IR remotes: a remote added on the home's IR blaster from a template told apart by its picture,
 * named, a key learnt and sent on its edit page; a remote set up from the IR library and a code tested.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    @Test
    public void addNameLearnAndSendRemote() throws Exception {
        SignedIn s = SignedIn.create();
        blaster(s);
        Activity remotes = ScenesTest.fromMainMenu(R.id.menu_remotes_btn, RemoteActivity.class);
        AppRun.waitFor(() -> false, 1000);
        remotes.findViewById(R.id.btn_right).performClick();
        // the home's IR blasters: the first is chosen
        ListView devices = waitForList(remotes, R.id.deviceListView);
        assertNotNull(AppRun.findText(devices.getAdapter().getView(0, null, devices), "IR Blaster"));
        remotes.findViewById(R.id.btn_right).performClick();
        // the remote templates, each row its own preview picture: TV
        ListView templates = waitForList(remotes, R.id.lv_widget);
        Bitmap[] previews = new Bitmap[templates.getAdapter().getCount()];
        for (int i = 0; i < previews.length; i++) {
            int row = i;
            templates.setSelection(row);
            assertTrue(AppRun.waitFor(() -> (previews[row] = preview(templates, row)) != null, 8000));
            for (int j = 0; j < row; j++) assertFalse(previews[row].sameAs(previews[j]));
        }
        templates.setSelection(0);
        AppRun.waitFor(() -> false, 300);
        templates.performItemClick(templates.getAdapter().getView(0, null, templates), 0, 0);
        AppRun.waitFor(() -> false, 500);
        // a blank name can't be taken
        ((EditText) remotes.findViewById(R.id.editText_name_remote)).setText("   ");
        assertTrue(remotes.findViewById(R.id.btn_right).getVisibility() != android.view.View.VISIBLE);
        ((EditText) remotes.findViewById(R.id.editText_name_remote)).setText("Living TV");
        assertEquals(android.view.View.VISIBLE, remotes.findViewById(R.id.btn_right).getVisibility());
        remotes.findViewById(R.id.btn_right).performClick();
        // the made remote opens in its edit page: the TV template's
        Activity editor = AppRun.waitNext(remotes, 8000);
        assertTrue(editor instanceof DestinationActivity);
        JsonObject remote = remoteNamed(s, "Living TV");
        assertNotNull(remote);
        String resId = remote.get("resId").getAsString();
        String page = editor.getIntent().getStringExtra("myurl");
        assertTrue(page, page.startsWith("www/IRWidget/TVRemote/template.html#") && page.contains("resourceID=" + resId));

        // the edit page's calls (www/js/ft-ir.js): learn key 3, then press it
        DevicePageTest.Page js = new DevicePageTest.Page(webView(editor));
        js.exec("FTP2PApi", "learnIR", "1", "[\"" + resId + "\",3]");
        assertTrue(AppRun.waitFor(() -> learnt(resId), 15000));
        js.exec("FTP2PApi", "sendIR", "2", "[{\"resId\":\"" + resId + "\",\"keyId\":3,\"value\":\"OomiNull\"}]");
        assertTrue(AppRun.waitFor(() -> (resId + ":3").equals(AppRun.gateway().property(BLASTER_RES, "irCode")), 8000));

        // a key not learnt yet: the page asks to set it, and OK opens the page it names
        js.exec("FTP2PApi", "popupMessage", "3", new JSONArray().put(page).toString());
        Intent[] ask = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (ask[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        Activity setKey = Robolectric.buildActivity(ToSetIrButtonActivity.class, ask[0]).setup().get();
        setKey.findViewById(R.id.textView_ok).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(page, open.getStringExtra("myurl"));
    }

    @Test
    public void setUpRemoteFromIrLibraryAndTestIt() throws Exception {
        SignedIn s = SignedIn.create();
        String blaster = blaster(s);
        s.call("ir/create_ir_controller", "{\"devUUId\":\"" + blaster + "\",\"devResId\":\"" + BLASTER_RES
                + "\",\"name\":\"Bedroom TV\",\"templateId\":\"tv1\",\"devModel\":\"irblaster01\"}");
        String resId = remoteNamed(s, "Bedroom TV").get("resId").getAsString();
        // the remotes: the remote, then its edit button
        RemoteActivity remotes = ScenesTest.fromMainMenu(R.id.menu_remotes_btn, RemoteActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(remotes.getWindow().getDecorView(), "Bedroom TV") != null, 8000));
        RecyclerView list = remotes.findViewById(R.id.remotes_ListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), "Bedroom TV") != null) ScenesTest.tap(list, i);
        }
        AppRun.waitFor(() -> false, 500);
        remotes.getHelpButton().performClick();
        Activity editor = AppRun.waitNext(remotes, 8000);
        String page = editor.getIntent().getStringExtra("myurl");
        assertTrue(page, page.startsWith("www/IRWidget/TVRemote/template.html#") && page.contains("devResID=" + BLASTER_RES));

        // the edit page's calls (www/js/ft-ir.js): a type, a brand, a code number tested, then taken
        DevicePageTest.Page js = new DevicePageTest.Page(webView(editor));
        js.exec("FTP2PApi", "ir_DeviceType", "1", "[\"" + resId + "\"]");
        assertTrue(AppRun.waitFor(() -> String.valueOf(told("GET_DEVICE_TYPE_RSP")).contains("{\"deviceId\":\"1\",\"deviceNameCN\":\"TV\"}"), 8000));
        js.exec("FTP2PApi", "ir_brand", "2", "[\"1\"]");
        assertTrue(AppRun.waitFor(() -> String.valueOf(told("GET_BRAND_RSP")).contains("\"brandId\":\"101\""), 8000));
        js.exec("FTP2PApi", "ir_getCodeNum", "3", "[\"1\",\"101\"]");
        assertTrue(AppRun.waitFor(() -> "[1201,1202]".equals(told("GET_IR_CODENUM_RSP")), 10000));
        js.exec("FTP2PApi", "ir_testRemote", "4", "[\"1\",\"101\",\"" + BLASTER_RES + "\",\"1201\"]");
        assertTrue(AppRun.waitFor(() -> told("IR_TEST_REMOTE_RSP") != null, 12000));
        assertEquals("1201:1", AppRun.gateway().property(BLASTER_RES, "irCode"));
        js.exec("FTP2PApi", "update_IrController", "5", "[\"1\",\"101\",\"" + resId + "\",\"1201\"]");
        assertTrue(AppRun.waitFor(() -> "true".equals(told("UPDATE_IR_CONTROLLER_RSP")), 10000));
        // the remote's keys are the code's
        ShadowWebView web = shadowOf((WebView) webView(editor));
        js.exec("FTP2PApi", "getKeyList", "6", "[\"" + resId + "\"]");
        assertTrue(AppRun.waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("[1,2,3,4,5,6]"), 5000));
    }

    /** A remote made on a blaster shows as a tile in the blaster's room on the main page; a tap opens its page. */
    @Test
    public void remoteShowsAsTileAndOpensItsPage() throws Exception {
        SignedIn s = SignedIn.create();
        View root = mainPageWithRemote(s).getWindow().getDecorView();
        assertNotNull(AppRun.findText(root, "Living"));
        DevicesFragmentTest.tap(DevicesFragmentTest.tile(root, "Bedroom TV"));
        DevicePageTest.Page page = DevicePageTest.Page.ofLatestDialog("www/IRWidget/TVRemote/index.html#");
        assertEquals(remoteNamed(s, "Bedroom TV").get("resId").getAsString(), page.param("resourceID"));
    }

    /** The remote's settings open with their rows; renamed, it shows the new name on the remotes list and the main page. */
    @Test
    public void settingsOpenAndRenameShows() throws Exception {
        SignedIn s = SignedIn.create();
        ContentActivity main = mainPageWithRemote(s);
        RemoteActivity remotes = settings(main);
        int[] rows = {R.id.layout_changeName, R.id.layout_setButton, R.id.layout_display, R.id.layout_delete};
        for (int row : rows) assertEquals(View.VISIBLE, remotes.findViewById(row).getVisibility());
        remotes.findViewById(R.id.layout_changeName).performClick();
        View dialog = ScenesTest.dialog(remotes);
        ((EditText) dialog.findViewById(R.id.input_content_et)).setText("Den TV");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(remotes.findViewById(R.id.textView_name), "Den TV") != null, 8000));
        assertFalse(ShadowToast.showedCustomToast(remotes.getString(R.string.data_parsing_error), R.id.oomi_toast_content));
        remotes.onBackPressed();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(remotes.findViewById(R.id.remotes_ListView), "Den TV") != null, 8000));
        remotes.finish();
        pullDown(main);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(main.getWindow().getDecorView(), "Den TV") != null, 8000));
    }

    /** Hidden from the control page in its settings, the remote's tile goes from the main page. */
    @Test
    public void hiddenRemoteLeavesTheMainPage() throws Exception {
        ContentActivity main = mainPageWithRemote(SignedIn.create());
        settings(main).findViewById(R.id.toControlPageBtn).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(main.getWindow().getDecorView(), "Bedroom TV") == null, 8000));
    }

    /** The show-on-control-page switch goes back when its change fails (the remote deleted by another phone meanwhile). */
    @Test
    public void showSwitchGoesBackWhenItsChangeFails() throws Exception {
        SignedIn s = SignedIn.create();
        RemoteActivity remotes = settings(mainPageWithRemote(s));
        s.call("ir/delete_ir_controller", "{\"resId\":\"" + remoteNamed(s, "Bedroom TV").get("resId").getAsString() + "\"}");
        CompoundButton shown = remotes.findViewById(R.id.toControlPageBtn);
        shown.performClick();
        assertFalse(shown.isChecked());
        assertTrue(AppRun.waitFor(shown::isChecked, 8000));
    }

    /** Deleted, the remote is gone from the remotes list and the main page, and stays gone after they reload. */
    @Test
    public void deletedRemoteStaysGone() throws Exception {
        ContentActivity main = mainPageWithRemote(SignedIn.create());
        RemoteActivity remotes = settings(main);
        remotes.findViewById(R.id.layout_delete).performClick();
        ScenesTest.dialog(remotes).findViewById(R.id.alert_dialog_right_btn).performClick();
        // the list, reloaded, has no remote; so has the main page, pulled down to reload
        String none = remotes.getString(R.string.settings_no_remotes);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(remotes.getWindow().getDecorView(), none) != null, 8000));
        remotes.finish();
        pullDown(main);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(main.getWindow().getDecorView(), "Bedroom TV") == null, 8000));
    }

    /** Changes made by the account's other phone (the cloud's API) show without a refresh: on the open remotes list a
     *  remote renamed, added and deleted; on the main page's tiles one renamed, added, hidden and deleted. */
    @Test
    public void otherPhonesChangesShow() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn s = SignedIn.create();
            ContentActivity main = mainPageWithRemote(s);
            View tiles = main.getWindow().getDecorView();
            RemoteActivity remotes = ScenesTest.fromMainMenu(main, R.id.menu_remotes_btn, RemoteActivity.class);
            View list = remotes.findViewById(R.id.remotes_ListView);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Bedroom TV") != null, 8000));
            String tv = remoteNamed(s, "Bedroom TV").get("resId").getAsString();
            assertTrue(Broker.followed(() -> s.call("ir/update_ir_controller", "{\"resId\":\"" + tv + "\",\"name\":\"Den TV\"}"),
                    () -> AppRun.findText(list, "Den TV") != null));
            assertTrue(AppRun.waitFor(() -> tileShown(tiles, "Den TV"), 5000));
            s.call("ir/create_ir_controller", "{\"devUUId\":\"" + remoteNamed(s, "Den TV").get("devUUId").getAsString()
                    + "\",\"devResId\":\"" + BLASTER_RES + "\",\"name\":\"Hall TV\",\"templateId\":\"tv1\",\"devModel\":\"irblaster01\"}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Hall TV") != null && tileShown(tiles, "Hall TV"), 5000));
            s.call("ir/update_ir_controller", "{\"resId\":\"" + tv + "\",\"hidden\":1}");
            assertTrue(AppRun.waitFor(() -> tileShown(tiles, "Hall TV") && !tileShown(tiles, "Den TV"), 5000));
            s.call("ir/delete_ir_controller", "{\"resId\":\"" + remoteNamed(s, "Hall TV").get("resId").getAsString() + "\"}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Hall TV") == null
                    && tileShown(tiles, "IR Blaster") && !tileShown(tiles, "Hall TV"), 5000));
        }
    }

    /** Whether the main page's tiles show the name, their grid scrolled to its end (the remotes follow the devices). */
    private static boolean tileShown(View tiles, String name) {
        RecyclerView grid = tiles.findViewById(R.id.device_control_content);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        return AppRun.findText(grid, name) != null;
    }

    /** A finger pulls the main page's devices down, which reloads them. */
    private static void pullDown(ContentActivity main) {
        View layout = main.findViewById(R.id.device_control_refresh);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], layout.getWidth() / 2f, 10 + 150 * i, 0));
        }
    }

    /** A remote "Bedroom TV" on the home's IR blaster, and the main page from the program's start showing its tile. */
    private static ContentActivity mainPageWithRemote(SignedIn s) throws Exception {
        s.call("ir/create_ir_controller", "{\"devUUId\":\"" + blaster(s) + "\",\"devResId\":\"" + BLASTER_RES
                + "\",\"name\":\"Bedroom TV\",\"templateId\":\"tv1\",\"devModel\":\"irblaster01\"}");
        com.fenrorel.util.UtilsSharedPreferences.saveEnterStatus(false); // the guide was seen
        ContentActivity main = com.fenrorel.phonecn.mainpage.SignedIn.startMainPage();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(main.getWindow().getDecorView(), "Bedroom TV") != null, 8000));
        return main;
    }

    /** Menu > remotes, then the remote's settings button on its row. */
    private static RemoteActivity settings(ContentActivity main) throws Exception {
        RemoteActivity remotes = ScenesTest.fromMainMenu(main, R.id.menu_remotes_btn, RemoteActivity.class);
        RecyclerView list = remotes.findViewById(R.id.remotes_ListView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Bedroom TV") != null, 8000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), "Bedroom TV") != null) {
                AutomationsTest.swipe(list, i).findViewById(R.id.img_setting).performClick();
                break;
            }
        }
        assertTrue(AppRun.waitFor(() -> remotes.findViewById(R.id.toControlPageBtn) != null, 5000));
        return remotes;
    }

    private static final String BLASTER_RES = "IRB1_ir";

    /** The home's IR blaster: a Z-Wave node with an IR blaster resource. */
    static String blaster(SignedIn s) throws Exception {
        return s.call("devmanagement/add_zwave_device", "{\"roomId\":\"" + s.roomId + "\",\"deviceName\":\"IR Blaster\","
                + "\"model\":\"irblaster01\",\"nodeId\":\"9\",\"resList\":[{\"resId\":\"" + BLASTER_RES
                + "\",\"resTypeId\":\"irblaster01\"}]}").get("deviceUuid").getAsString();
    }

    /** The page's view in the full-page activity. */
    private static SystemWebView webView(Activity page) {
        return (SystemWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the app last told the pages under a title (the message's content), or null. */
    private static String told(String title) {
        String content = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            Object m = i.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE");
            if (m instanceof FTNotificationMessage && title.equals(((FTNotificationMessage) m).title)) {
                content = ((FTNotificationMessage) m).content;
            }
        }
        return content;
    }

    /** The picture the list's row shows, once it is shown and loaded. */
    private static Bitmap preview(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        Drawable d = row == null ? null : ((ImageView) row.findViewById(R.id.iv_widget_tem)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static ListView waitForList(Activity a, int id) throws Exception {
        ListView[] list = new ListView[1];
        assertTrue(AppRun.waitFor(() -> (list[0] = a.findViewById(id)) != null && list[0].isShown()
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0, 5000));
        return list[0];
    }

    private static JsonObject remoteNamed(SignedIn s, String name) throws Exception {
        JsonObject r = s.call("ir/get_all_ir_device_detail_info", "{\"homeId\":\"" + s.homeId + "\"}");
        for (com.google.gson.JsonElement floor : r.getAsJsonArray("data")) {
            for (com.google.gson.JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (com.google.gson.JsonElement device : room.getAsJsonObject().getAsJsonArray("devList")) {
                    for (com.google.gson.JsonElement c : device.getAsJsonObject().getAsJsonArray("irControllerInfoList")) {
                        if (name.equals(c.getAsJsonObject().get("name").getAsString())) return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Whether the page was told that a key of the remote was learnt. */
    private static boolean learnt(String resId) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            FTNotificationMessage m = i.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE") instanceof FTNotificationMessage
                    ? (FTNotificationMessage) i.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE") : null;
            if (m != null && "IR_Learn".equals(m.title) && resId.equals(m.ID) && "true".equals(m.status)) return true;
        }
        return false;
    }
}
