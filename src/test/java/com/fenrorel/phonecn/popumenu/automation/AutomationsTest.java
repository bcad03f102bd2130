/*
 * Drives the automations screens end to end against the cloud API through SignedInHome. Tests seed
 * groups, automations and devices with home.post and open AutomationsActivity from the main menu
 * with the ScenesTest helpers. They then act on the UI and check both the screen and what the
 * server stored, read back through iq and detail. Trigger and condition values are set on the
 * device page the editor shows, using setOnPage and that page's FTP2PApi bridge. Row swipes go
 * through swipe, which dispatches raw MotionEvents and then draws frames so the slide finishes.
 * The tests address an automation's row at list position 1.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mqtt.Broker;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.EditWidgetConvertUtils;
import com.fenrorel.phonecn.popumenu.scenes.SignedInHome;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.dialog;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.fromMainMenu;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.open;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.popup;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.saved;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutomationsTest {

    /** A group and an automation are added; touching its row, it gets a trigger (the door sensor) and a condition
     *  set on their pages and an action on the lamp, is switched off and on, its actions are copied to a scene and it is deleted. */
    @Test
    public void addAutomationThenEditSwitchCopyAndDeleteItFromItsRow() throws Exception {
        // The created home already holds a lamp, whose resId and deviceUuid the checks compare
        // against. frontDoor adds the sensor next to it.
        SignedInHome home = SignedInHome.create();
        String door = frontDoor(home);
        // The scene group "Away" is the only scene group, which is why the copy-to-scene screen
        // later waits for exactly one group.
        String sceneGroupId = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId
                + "\",\"name\":\"Away\"}").get("sceneGroupId").getAsString();
        AutomationsActivity automations = fromMainMenu(R.id.menu_automation_btn, AutomationsActivity.class);
        RecyclerView list = automations.findViewById(R.id.sceneRecyclerView);

        // Adds the automation group through the add popup and its name dialog. The group is then
        // awaited in the list by its name.
        automations.findViewById(R.id.layout_add).performClick();
        popup(R.id.addSceneGroup).performClick();
        View dialog = dialog(automations);
        ((EditText) dialog.findViewById(R.id.input_content_et)).setText("Mornings");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Mornings") != null, 5000));

        automations.findViewById(R.id.layout_add).performClick();
        popup(R.id.addScene).performClick();
        ActivityController<AddAutomationActivity> adding = open(automations, AddAutomationActivity.class);
        ListView groups = adding.get().findViewById(R.id.listView_scene_group);
        // The add screen's group list must hold exactly the one group just made before a name is
        // entered and the automation is saved into it.
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 1, 5000));
        ((EditText) adding.get().findViewById(R.id.editText_name)).setText("Wake up");
        adding.get().findViewById(R.id.tv_done).performClick();
        assertTrue(AppRun.waitFor(adding.get()::isFinishing, 5000));
        adding.pause().stop().destroy(); // the editor it opened is left: the list reloads
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Wake up") != null, 5000));
        // iq reads the first automation of the home's first group, so its id is the one just
        // added.
        String iqId = iq(home).get("iqId").getAsString();

        // Position 1 is the new automation's row, and tapping it opens the editor.
        tap(list, 1);
        IQEditActivity edit = open(automations, IQEditActivity.class).get();
        RecyclerView left = edit.findViewById(R.id.iq_rlv_left);
        // The editor's left list is ready once the door sensor appears; tapping earlier could miss
        // the device.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, "Front door") != null, 5000));
        // on the trigger's page the door sensor open (=), on the condition's the lamp's level above 50 (>)
        String on = "[{\"resTypeProName\":\"status\",\"resValue\":\"true\",\"active\":1},"
                + "{\"resTypeProName\":\"mtLevel\",\"resValue\":\"0\",\"active\":1}]";
        // The condition content is the trigger's content with mtLevel's value changed from 0 to
        // 50.
        String above = on.replace("\"0\"", "\"50\"");
        tap(left, "Front door"); // trigger tab
        // valueType 0 stores the trigger as equal-to. The condition below uses valueType 1 for
        // above.
        setOnPage("000006", "getIQTriggersStatus", "saveIQTriggers", door, OPEN, 0);
        // Both tabs list the lamp. Only the Condition tab sets a value on a page; on the Action
        // tab, tapping the lamp is what adds the action.
        for (String tab : new String[]{"Condition", "Action"}) {
            tab(edit, tab);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(left, "Lamp") != null, 5000));
            tap(left, "Lamp");
            if (tab.equals("Condition")) {
                setOnPage("000007", "getIQConditionsStatus", "saveIQConditions", home.resId, above, 1);
                String switchedOn = edit.getString(R.string.switch_on); // the condition as the editor shows it
                assertTrue(AppRun.waitFor(() -> AppRun.findText(edit.findViewById(R.id.iq_rlv_right), switchedOn) != null, 5000));
            }
        }
        edit.findViewById(R.id.iq_edit_save).performClick();
        // The save is awaited until the server holds one action, the lamp's. The trigger and
        // condition are read after that.
        assertTrue(AppRun.waitFor(() -> detail(home, iqId).getAsJsonArray("actionList").size() == 1, 5000));
        JsonObject trigger = detail(home, iqId).getAsJsonArray("triggerList").get(0).getAsJsonObject();
        // The trigger is stored against the device, so its uniqueId is the part of the resource id
        // before the first underscore, i.e. frontDoor's uuid without "_1magnet01".
        assertEquals(door.substring(0, door.indexOf('_')), trigger.get("uniqueId").getAsString());
        assertSaved(OPEN, 0, trigger.getAsJsonArray("triList"), "triggerContent");
        assertSaved(above, 1, detail(home, iqId).getAsJsonArray("conditionList").get(0).getAsJsonObject()
                .getAsJsonArray("condList"), "conditionContent");

        // Status 0 switches the automation off and 1 switches it back on. Each pass swipes the row
        // open again because the list reloads after each change.
        for (int status : new int[]{0, 1}) {
            swipe(list, 1).findViewById(R.id.img_noshow).performClick();
            assertTrue(AppRun.waitFor(() -> iq(home).get("status").getAsInt() == status, 5000));
            // the list reloads: the row shows the automation off (its second icon) or on
            int shown = status == 0 ? View.VISIBLE : View.GONE;
            // getChildCount guards the reload: until the row is back, getChildAt(1) would be null.
            // The off state shows the second icon; the on state hides it.
            assertTrue(AppRun.waitFor(() -> list.getChildCount() > 1
                    && list.getChildAt(1).findViewById(R.id.noShowIcon2).getVisibility() == shown, 5000));
        }

        swipe(list, 1).findViewById(R.id.img_setting).performClick();
        AutomationSettingsActivity settings = open(automations, AutomationSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        // All five settings rows must exist before rows 3 and 4 are used, because they are found
        // by adapter position.
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 5, 5000));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick(); // copy to scene
        // Copying asks for confirmation first; only after OK does CopyToSceneActivity open.
        dialog(settings).findViewById(R.id.bt_ok).performClick();
        CopyToSceneActivity copy = open(settings, CopyToSceneActivity.class).get();
        ListView sceneGroups = copy.findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> sceneGroups.getAdapter().getCount() == 1, 5000));
        ((EditText) copy.findViewById(R.id.editText_name)).setText("Wake up scene");
        copy.findViewById(R.id.tv_done).performClick();
        assertTrue(AppRun.waitFor(copy::isFinishing, 5000));
        // The copy lands in "Away", the only scene group, as its first scene. Its name and first
        // action's device are then checked.
        JsonObject scene = home.post("scene/get_scenes_by_groupid", "{\"sceneGroupId\":\"" + sceneGroupId + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Wake up scene", scene.get("name").getAsString());
        // The copied action must target the lamp's device uuid, showing that the automation's
        // actions were carried over.
        assertEquals(home.deviceUuid, home.post("scene/get_scene_detail", "{\"sceneId\":\"" + scene.get("sceneId").getAsString()
                + "\"}").getAsJsonArray("list").get(0).getAsJsonObject().get("uniqueId").getAsString());

        rows.findViewHolderForAdapterPosition(4).itemView.performClick(); // delete
        // After the delete is confirmed, the settings screen finishes and the list must lose the
        // automation's name.
        dialog(settings).findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(settings::isFinishing, 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Wake up") == null, 5000));
    }

    /** An automation given a door sensor trigger (open), a time condition (set on its page), the lamp and a delay as
     *  actions, saved and opened again from the list, shows each row named and with its value. */
    @Test
    public void reopenedAutomationShowsItsRows() throws Exception {
        SignedInHome home = SignedInHome.create();
        String door = frontDoor(home);
        // Here the group and the automation are made through the API, not the UI, so the test
        // starts directly at the editor.
        String groupId = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("iqGroupId").getAsString();
        home.post("iq/create_iq_info", "{\"homeId\":\"" + home.homeId + "\",\"iqGroupId\":\"" + groupId + "\",\"name\":\"Dawn\"}");
        AutomationsActivity automations = fromMainMenu(R.id.menu_automation_btn, AutomationsActivity.class);
        RecyclerView list = automations.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Dawn") != null, 5000));
        tap(list, 1);
        IQEditActivity first = open(automations, IQEditActivity.class).get();
        RecyclerView left = first.findViewById(R.id.iq_rlv_left);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, "Front door") != null, 5000));
        tap(left, "Front door");
        setOnPage("000006", "getIQTriggersStatus", "saveIQTriggers", door, OPEN, 0);
        tab(first, "Condition");
        // The time and delay entries are found by their localized labels, read from the app's
        // string resources.
        String time = automations.getString(R.string.time), delay = automations.getString(R.string.delay);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, time) != null, 5000));
        tap(left, time);
        // The time condition's resValue is itself a JSON string holding a type, an interval of
        // 08:00-09:30 and the days, and it is stored with valueType 0.
        setOnPage("000007", "getIQConditionsStatus", "saveIQConditions", "time", "[{\"resTypeProName\":\"time\",\"resValue\":"
                + "\"{\\\"type\\\":0,\\\"interval\\\":\\\"08:00-09:30\\\",\\\"days\\\":[\\\"Mon\\\"]}\"}]", 0);
        tab(first, "Action");
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, "Lamp") != null, 5000));
        tap(left, "Lamp");
        // Tapping the delay entry adds a delay action without any value being set. The reopened
        // editor is expected to show it as "01" with the seconds unit.
        tap(left, delay);
        first.findViewById(R.id.iq_edit_save).performClick();
        assertTrue(AppRun.waitFor(() -> saved(automations), 6000));
        // The first editor is closed before the row is tapped again, so the second IQEditActivity
        // reads the saved automation afresh.
        first.findViewById(R.id.iq_edit_back).performClick();

        tap(list, 1);
        IQEditActivity edit = open(automations, IQEditActivity.class).get();
        RecyclerView right = edit.findViewById(R.id.iq_rlv_right);
        // The trigger row must show the device name, the location text "F1·Hall", and the status
        // label with the open value.
        assertTrue(AppRun.waitFor(() -> shows(right, "Front door", "F1·Hall", edit.getString(R.string.status), edit.getString(R.string.open)), 5000));
        tab(edit, "Condition");
        // The expected interval uses the app's own getTimeDetail for both ends, joined by the
        // spaced dash, so the check follows the app's time format rather than a fixed string.
        String interval = EditWidgetConvertUtils.getTimeDetail(edit, "08:00") + "   -   " + EditWidgetConvertUtils.getTimeDetail(edit, "09:30");
        assertTrue(AppRun.waitFor(() -> shows(right, time, interval), 5000));
        tab(edit, "Action");
        // The lamp action was added without a value, so it is expected to read 0% and switched
        // off.
        assertTrue(AppRun.waitFor(() -> shows(right, "Lamp", "0%", edit.getString(R.string.switch_off)), 5000));
        // The delay is the second action row. It is scrolled into view so it is laid out before
        // findText searches for it.
        right.scrollToPosition(1);
        assertTrue(AppRun.waitFor(() -> shows(right, delay, edit.getString(R.string.second), "01"), 5000));
    }

    /** The door sensor is opened. */
    private static final String OPEN = "[{\"resTypeProName\":\"status\",\"resValue\":\"true\",\"active\":1}]";

    /** A door sensor ("Front door") beside the lamp; its resource's id. */
    private static String frontDoor(SignedInHome home) throws Exception {
        // The sensor's uuid is the gateway uuid plus "-3", and its single resource id is that uuid
        // plus "_1magnet01". The resource starts with status false, i.e. closed.
        String uuid = home.gatewayUuid + "-3";
        home.post("devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId + "\",\"deviceUuid\":\"" + uuid
                + "\",\"deviceName\":\"Front door\",\"model\":\"FT112\",\"resList\":[{\"resId\":\"" + uuid + "_1magnet01\","
                + "\"resTypeId\":\"magnet01\",\"resStatusList\":[{\"resTypeProName\":\"status\",\"resValue\":\"false\",\"active\":1}]}]}");
        return uuid + "_1magnet01";
    }

    /** The editor's tab of that name is touched. */
    private static void tab(IQEditActivity edit, String name) {
        ((View) AppRun.findText(edit.findViewById(R.id.iq_tab), name).getParent()).performClick();
    }

    /**
     * True only when every text is found somewhere under the view; with no texts it is true.
     */
    private static boolean shows(View view, String... texts) {
        for (String text : texts) {
            if (AppRun.findText(view, text) == null) return false;
        }
        return true;
    }

    /** A finger drags the row at the position left by its button strip, which then shows; the row's view. */
    public static View swipe(RecyclerView list, int position) {
        // Drawing frames first lets the list lay out its rows and finish any earlier slide before
        // the row's position is measured.
        frames(list);
        View row = list.getChildAt(position);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The finger goes down, moves 20 px, then moves the strip's width further. For a 300 px
        // strip, the offsets are {0, 20, 320}.
        int[] moves = {0, 20, 20 + row.findViewById(R.id.setting_framelayout).getWidth()};
        long t = SystemClock.uptimeMillis();
        // The events are spaced 50 ms apart, DOWN first and then MOVEs, with x decreasing so the
        // drag goes left.
        for (int i = 0; i < moves.length; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x - moves[i], y, 0));
        // The finger lifts at the last offset, 200 ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - moves[2], y, 0));
        frames(list);
        // The row must end scrolled by moves[2] - 20, exactly the strip's width. With a 300 px
        // strip that is 320 - 20 = 300.
        assertEquals(moves[2] - 20, row.findViewById(R.id.all_view).getScrollX());
        return row;
    }

    /** The screen's frames of the next 300 ms, which run a row's slide. */
    public static void frames(View list) {
        // An off-screen bitmap the size of the root view gives draw a target. Drawing is where the
        // row's slide advances its scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            // Each of the three passes advances the main looper 100 ms and then draws, for 300 ms
            // in all.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            list.getRootView().draw(canvas);
        }
    }

    /** Settings, group: the automation moves to the tapped group, and the settings show the new group. */
    @Test
    public void moveAutomationToAnotherGroup() throws Exception {
        SignedInHome home = SignedInHome.create();
        String first = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("iqGroupId").getAsString();
        String second = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Night\"}")
                .get("iqGroupId").getAsString();
        // "Dim" starts in "Day". The test later expects it in "Night", the second group.
        String iqId = home.post("iq/create_iq_info", "{\"homeId\":\"" + home.homeId + "\",\"iqGroupId\":\"" + first
                + "\",\"name\":\"Dim\"}").get("iqId").getAsString();
        AutomationsActivity automations = fromMainMenu(R.id.menu_automation_btn, AutomationsActivity.class);
        RecyclerView list = automations.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Dim") != null, 5000));
        swipe(list, 1).findViewById(R.id.img_setting).performClick();
        AutomationSettingsActivity settings = open(automations, AutomationSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, "Day") != null, 5000));
        // Settings row 1 is the group row, the one showing "Day". Clicking it opens the group
        // chooser.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<AutomationChangeGroupActivity> change = open(settings, AutomationChangeGroupActivity.class);
        ListView groups = change.get().findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 2, 5000));
        // The item at position 1 is the second group, "Night", matching the count of two that was
        // awaited.
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertTrue(AppRun.waitFor(() -> second.equals(detail(home, iqId).get("iqGroupId").getAsString()), 5000));
        // the server may hold the move before the app has its answer: leaving earlier drops the answer
        assertTrue(AppRun.waitFor(() -> groups.getChildAt(1).findViewById(R.id.sceneGroupSelect).getVisibility() == View.VISIBLE, 5000));
        // Destroying the chooser returns to the settings, which must now name the new group.
        change.pause().stop().destroy();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, "Night") != null, 5000));
    }

    /** Changes made by the account's other phone (the cloud's API) show on the open automations menu without a refresh:
     *  an automation renamed, switched off, added and deleted, and a group added. */
    @Test
    public void otherPhonesChangesShow() throws Exception {
        // The broker stays up for the whole test and is closed after it, which also clears its
        // port property.
        try (Broker broker = Broker.start()) {
            SignedInHome home = SignedInHome.create();
            // The shared prefix of each request body that names the home.
            String in = "{\"homeId\":\"" + home.homeId + "\",";
            String day = home.post("iq/create_iq_group", in + "\"name\":\"Day\"}").get("iqGroupId").getAsString();
            String dawn = home.post("iq/create_iq_info", in + "\"iqGroupId\":\"" + day + "\",\"name\":\"Dawn\"}").get("iqId").getAsString();
            com.fenrorel.util.UtilsSharedPreferences.saveEnterStatus(false); // the guide was seen
            // Unlike the other tests, this one starts the main page and opens the menu from it.
            AutomationsActivity automations = fromMainMenu(SignedIn.startMainPage(), R.id.menu_automation_btn, AutomationsActivity.class);
            RecyclerView list = automations.findViewById(R.id.sceneRecyclerView);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Dawn") != null, 5000));
            // Only the first change is retried. Broker.followed repeats the rename up to 8 times,
            // waiting 1 s each, until the app's client has subscribed. The later changes are made
            // once.
            assertTrue(Broker.followed(() -> home.post("iq/update_iq_info", "{\"iqId\":\"" + dawn + "\",\"name\":\"Sunrise\"}"),
                    () -> AppRun.findText(list, "Sunrise") != null));
            home.post("iq/change_iq_status", "{\"iqId\":\"" + dawn + "\",\"status\":0}");
            // Status 0 marks the automation off, shown by the second icon on its row.
            assertTrue(AppRun.waitFor(() -> list.getChildAt(1).findViewById(R.id.noShowIcon2).getVisibility() == View.VISIBLE, 5000));
            String dusk = home.post("iq/create_iq_info", in + "\"iqGroupId\":\"" + day + "\",\"name\":\"Dusk\"}").get("iqId").getAsString();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Dusk") != null, 5000));
            home.post("iq/create_iq_group", in + "\"name\":\"Night\"}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Night") != null, 5000));
            home.post("iq/delete_iq", "{\"iqId\":\"" + dusk + "\"}");
            // "Dusk" must vanish while "Night" stays, so the list is updated in place rather than
            // emptied.
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Dusk") == null && AppRun.findText(list, "Night") != null, 5000));
        }
    }

    /** The device page the editor shows for a trigger (000006) or condition (000007): what it holds, then a value saved. */
    private static void setOnPage(String pageId, String read, String save, String resId, String content, int valueType)
            throws Exception {
        // The page is taken from the latest dialog by its pageid: "000006" for a trigger, "000007"
        // for a condition.
        DevicePageTest.Page page = DevicePageTest.Page.ofLatestDialog("pageid=" + pageId);
        // operateID from the page's parameters is passed to both bridge calls.
        String op = page.param("operateID");
        // The read call asks the page's bridge for the current statuses of this operation.
        page.exec("FTP2PApi", read, "1", "[\"" + op + "\"]");
        // The reply must mention the resource before anything is saved, so the save answers a page
        // that knows the device.
        assertTrue(AppRun.waitFor(() -> page.lastReply().contains(resId), 3000));
        // Gson's toJson quotes and escapes the content, passing it as a JSON string argument
        // between the resource id and the numeric valueType.
        page.exec("FTP2PApi", save, "2", "[\"" + op + "\",\"" + resId + "\"," + new Gson().toJson(content) + "," + valueType + "]");
    }

    private static void assertSaved(String content, int valueType, JsonArray saved, String contentName) {
        // Both sides are parsed, so spacing and escaping don't matter, only structure. Only the
        // first saved entry is checked.
        assertEquals(JsonParser.parseString(content), JsonParser.parseString(saved.get(0).getAsJsonObject().get(contentName).getAsString()));
        assertEquals(valueType, saved.get(0).getAsJsonObject().get("valueType").getAsInt());
    }

    /**
     * Checked exceptions are wrapped so this can be called inside waitFor lambdas. It reads the
     * first group's first automation.
     */
    static JsonObject iq(SignedInHome home) {
        try {
            return home.post("iq/get_all_iq_group_in_home", "{\"homeId\":\"" + home.homeId + "\"}")
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps checked exceptions for the same lambda use and returns the automation's detail as the
     * server holds it.
     */
    static JsonObject detail(SignedInHome home, String iqId) {
        try {
            return home.post("iq/get_iq_detail_info", "{\"iqId\":\"" + iqId + "\"}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An automation whose action sets a Wise player's volume to 7 of 15 shows it rounded, as 47%. */
    @Test
    public void playerVolumeActionShowsRoundedPercent() throws Exception {
        SignedInHome home = SignedInHome.create();
        // The player's resource id follows the same pattern as the sensor's: uuid "-4" plus
        // "_1wise01".
        String uuid = home.gatewayUuid + "-4", resId = uuid + "_1wise01";
        home.post("devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId + "\",\"deviceUuid\":\"" + uuid
                + "\",\"deviceName\":\"Player\",\"model\":\"EXD_WISE_01\",\"resList\":[{\"resId\":\"" + resId + "\","
                + "\"resTypeId\":\"wise01\",\"resStatusList\":[{\"resTypeProName\":\"volume\",\"resValue\":\"3\",\"active\":1}]}]}");
        String groupId = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("iqGroupId").getAsString();
        home.post("iq/create_iq_info", "{\"homeId\":\"" + home.homeId + "\",\"iqGroupId\":\"" + groupId + "\",\"name\":\"Music\","
                + "\"actionList\":[{\"uniqueId\":\"" + uuid + "\",\"operationType\":0,\"active\":1,\"list\":[{\"actionName\":\"setProperty\","
                + "\"actionObjectId\":\"" + resId + "\",\"actionType\":0,\"active\":1,\"order\":0,"
                + "\"actionContent\":\"[{\\\"resTypeProName\\\":\\\"volume\\\",\\\"resValue\\\":\\\"7\\\"}]\"}]}]}");
        AutomationsActivity automations = fromMainMenu(R.id.menu_automation_btn, AutomationsActivity.class);
        RecyclerView list = automations.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Music") != null, 5000));
        tap(list, 1);
        IQEditActivity edit = open(automations, IQEditActivity.class).get();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(edit.findViewById(R.id.iq_tab), "Action") != null, 5000));
        tab(edit, "Action");
        RecyclerView right = edit.findViewById(R.id.iq_rlv_right);
        // 7 of 15 is 7 × 100 / 15 = 46.67%, which rounds to 47; cutting off the fraction would
        // show 46.
        assertTrue(AppRun.waitFor(() -> shows(right, "Player", edit.getString(R.string.volume) + ": 47%"), 5000));
    }

    /** A row dragged slowly, 5 px a move, still slides open to its button strip. */
    @Test
    public void slowlyDraggedRowOpens() throws Exception {
        RecyclerView list = listWithOneAutomation();
        View row = list.getChildAt(1);
        // The strip's width is the distance the row must slide to open fully.
        int strip = row.findViewById(R.id.setting_framelayout).getWidth();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves go 5 px at a time, each 1 ms apart per pixel, out to 15 px past the strip. For a
        // 300 px strip, that is 63 moves ending at 315 px.
        for (int dx = 5; dx <= strip + 15; dx += 5)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        // The finger lifts at the furthest point, 15 px beyond the strip.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + strip + 20, MotionEvent.ACTION_UP, x - strip - 15, y, 0));
        frames(list);
        // The row must stop at exactly the strip's width, even though the finger went 15 px
        // further.
        assertEquals(strip, row.findViewById(R.id.all_view).getScrollX());
    }

    /** A row drag that the screen cancels leaves the list usable: a touch closes the row, then a swipe opens it. */
    @Test
    public void rowOpensAgainAfterACancelledDrag() throws Exception {
        RecyclerView list = listWithOneAutomation();
        View row = list.getChildAt(1);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The drag stops at a quarter of the strip before the cancel, so the row is left partly
        // open.
        int[] moves = {0, 20, 20 + row.findViewById(R.id.setting_framelayout).getWidth() / 4};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < moves.length; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x - moves[i], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_CANCEL, x - moves[2], y, 0));
        // a tap through the window, which hands the list the rest of the gesture only if it takes its touch-down
        int[] at = new int[2];
        // The list's position in the window turns the row's coordinates into the window
        // coordinates the root view expects.
        list.getLocationInWindow(at);
        t = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        // Frames let the tap's close slide finish, so swipe starts from a closed row and its own
        // check of the full strip width holds.
        frames(list);
        swipe(list, 1);
    }

    /**
     * Makes one group "Day" with one automation "Dim" and opens the list. It returns the list
     * after drawing frames, so rows are laid out and row 1 is the automation.
     */
    private static RecyclerView listWithOneAutomation() throws Exception {
        SignedInHome home = SignedInHome.create();
        String group = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("iqGroupId").getAsString();
        home.post("iq/create_iq_info", "{\"homeId\":\"" + home.homeId + "\",\"iqGroupId\":\"" + group + "\",\"name\":\"Dim\"}");
        AutomationsActivity automations = fromMainMenu(R.id.menu_automation_btn, AutomationsActivity.class);
        RecyclerView list = automations.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Dim") != null, 5000));
        frames(list);
        return list;
    }
}
