/*
 * Robolectric tests that drive the scene screens as a user would and then check both what the
 * screens show and what the server holds. Each test gets a signed-in home from
 * SignedInHome.create(), seeds groups, scenes and devices through home.post calls on the cloud API
 * paths, and opens screens from the main page's menu. The tests act through clicks, touch events
 * and drag events, and poll the UI with AppRun.waitFor and AppRun.findText. They read results back
 * with further posts. The shared helpers at the end wire this together: open builds the activity
 * another one started, and popup, dialog, tap and drag reach views and send input.
 */
package com.fenrorel.phonecn.popumenu.scenes;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mqtt.Broker;
import com.fenrorel.phonecn.popumenu.scenes.activity.AddSceneActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.EditSceneGroupActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.SceneChangeGroupActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.SceneEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.SceneSettingsActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.ScenesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.fenrorel.phonecn.popumenu.automation.AutomationsTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Under this runner a started activity is only recorded as a queued intent, so every screen past
 * the first is built by hand from that intent in open().
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    /** A group and a scene are added, the scene gets the lamp on at 60 % set on its page, runs from the main page,
     *  then it is deleted. */
    @Test
    public void addSceneWithDeviceActionThenDeleteIt() throws Exception {
        // A fresh home for each test; its ids and names feed the requests and checks below.
        SignedInHome home = SignedInHome.create();
        // Builds a main page, opens its menu, clicks the scenes item and builds ScenesActivity
        // from the intent that the click queued.
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        RecyclerView list = scenes.findViewById(R.id.sceneRecyclerView);

        // The add button shows a pop-up window, and popup() reads the window shown last, so this
        // click must come before it.
        scenes.findViewById(R.id.layout_add).performClick();
        popup(R.id.addSceneGroup).performClick();
        // The group-name dialog is a dialog fragment; dialog() returns its decor view, so its
        // input and buttons can be found by id.
        View dialog = dialog(scenes);
        ((EditText) dialog.findViewById(R.id.input_content_et)).setText("Evening");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        // The group appears only after the server answers, so the list is polled for up to 5000 ms
        // rather than checked once.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Evening") != null, 5000));

        scenes.findViewById(R.id.layout_add).performClick();
        popup(R.id.addScene).performClick();
        // The controller is kept because the add screen is later taken through pause, stop and
        // destroy, which makes the scenes list reload.
        ActivityController<AddSceneActivity> adding = open(scenes, AddSceneActivity.class);
        AddSceneActivity add = adding.get();
        ListView groups = add.findViewById(R.id.listView_scene_group);
        // Done must wait until the group list holds the one group made above; the name and the
        // group are both sent when the scene is created.
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 1, 5000));
        ((EditText) add.findViewById(R.id.editText_name)).setText("Movie");
        add.findViewById(R.id.tv_done).performClick();
        // Done both finishes the add screen and starts the editor, whose intent is then taken from
        // the add screen's queue.
        assertTrue(AppRun.waitFor(add::isFinishing, 5000));
        SceneEditActivity edit = open(add, SceneEditActivity.class).get();

        RecyclerView left = edit.findViewById(R.id.scene_rlv_left);
        assertTrue(AppRun.waitFor(() -> left.getChildCount() == 5, 5000)); // room header, lamp; other actions: delay, alert
        // Child 1 is the lamp row, under the room header at child 0; tap sends a touch down and up
        // because the list reads clicks from touches.
        tap(left, 1);
        // the lamp's page in the editor: what it holds for the action, then on at 60 % saved back
        DevicePageTest.Page page = DevicePageTest.Page.ofLatestDialog("www/deviceRoomWidgets/index.html#");
        String op = page.param("operateID");
        page.exec("FTP2PApi", "querySceneActionStatus", "1", "[\"" + op + "\"]");
        // The query's reply must name the lamp's resource id, which shows that the page is bound
        // to this lamp.
        assertTrue(AppRun.waitFor(() -> page.lastReply().contains(home.resId), 3000));
        // Two properties, each marked active: status true and mtLevel 60, which the right-hand
        // list then shows as 60%.
        String lampOn = "[{\"resTypeProName\":\"status\",\"resValue\":\"true\",\"active\":1},"
                + "{\"resTypeProName\":\"mtLevel\",\"resValue\":\"60\",\"active\":1}]";
        // Gson turns the three strings into a JSON array; the property list stays a string inside
        // it, not a nested array.
        page.exec("FTP2PApi", "saveSceneAction", "2", new Gson().toJson(new String[]{op, home.resId, lampOn}));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(edit.findViewById(R.id.scene_rlv_right), "60%") != null, 5000));
        edit.findViewById(R.id.scene_edit_save).performClick();
        // scene() takes the first scene of the first group; with one group and one scene that is
        // Movie.
        String sceneId = scene(home).get("sceneId").getAsString(), groupId = scene(home).get("sceneGroupId").getAsString();
        // Saving is asynchronous, so the scene's detail is polled until it holds exactly one
        // action.
        assertTrue(AppRun.waitFor(() -> actions(home, sceneId).size() == 1, 5000));
        JsonObject action = actions(home, sceneId).get(0).getAsJsonObject();
        assertEquals(home.deviceUuid, action.get("uniqueId").getAsString());
        // Both sides are parsed before comparison, so spacing and key order in the stored
        // actionContent string do not matter.
        assertEquals(JsonParser.parseString(lampOn), JsonParser.parseString(action.getAsJsonArray("list").get(0)
                .getAsJsonObject().get("actionContent").getAsString()));

        // run from the main page's scenes tab, it sets the lamp on at 60 %
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        main.findViewById(R.id.rb_scenes).performClick();
        // A one-element array lets the lambda keep the found view, because a lambda can only
        // capture effectively final locals.
        View[] run = new View[1];
        assertTrue(AppRun.waitFor(() -> (run[0] = AppRun.findText(main.getWindow().getDecorView(), "Movie")) != null, 5000));
        while (!(run[0].getParent() instanceof RecyclerView)) run[0] = (View) run[0].getParent();
        run[0].performClick();
        // Matches the device's compact JSON text, so it relies on resTypeProName coming just
        // before resValue in each property object.
        assertTrue(AppRun.waitFor(() -> String.valueOf(device(home)).contains("\"mtLevel\",\"resValue\":\"60\""), 5000));

        adding.pause().stop().destroy(); // it finished when the editor opened: the list reloads
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Movie") != null, 5000));
        // Row 1 is the scene, below the group's row; swipe reveals the row's buttons, and the
        // settings icon among them opens the settings screen.
        swipe(list, 1).findViewById(R.id.img_setting).performClick();
        SceneSettingsActivity settings = open(scenes, SceneSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        // Position 5 is the delete row; it is scrolled into view first because
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        rows.scrollToPosition(5);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, settings.getString(R.string.scene_delete)) != null, 5000));
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The right button of the confirmation dialog confirms the delete.
        dialog(settings).findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(settings::isFinishing, 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Movie") == null, 5000));
        // The group itself remains, so its scene list must come back empty rather than missing.
        assertEquals(0, home.post("scene/get_scenes_by_groupid", "{\"sceneGroupId\":\"" + groupId + "\"}")
                .getAsJsonArray("data").size());
    }

    /** A device group is an action like a device: the scene holding it is saved (the editor names each action's gateway). */
    @Test
    public void sceneWithDeviceGroupIsSaved() throws Exception {
        SignedInHome home = SignedInHome.create();
        // A device group named Lights is created in the home's room and given the lamp as its one
        // member, before any screen opens, so the editor lists it.
        String lights = home.post("devmanagement/create_device_group_info", "{\"roomId\":\"" + home.roomId
                + "\",\"deviceName\":\"Lights\",\"model\":\"DG001\"}").get("deviceUuid").getAsString();
        home.post("devmanagement/set_device_group_info", "{\"deviceGroupId\":\"" + lights + "\",\"devices\":[{\"deviceUuid\":\""
                + home.deviceUuid + "\"}]}");
        home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}");
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(scenes.findViewById(R.id.sceneRecyclerView), "Day") != null, 5000));
        scenes.findViewById(R.id.layout_add).performClick();
        popup(R.id.addScene).performClick();
        AddSceneActivity add = open(scenes, AddSceneActivity.class).get();
        ListView groups = add.findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 1, 5000));
        ((EditText) add.findViewById(R.id.editText_name)).setText("Glow");
        AppRun.newClickWindow();
        add.findViewById(R.id.tv_done).performClick();
        assertTrue(AppRun.waitFor(add::isFinishing, 5000));
        SceneEditActivity edit = open(add, SceneEditActivity.class).get();
        RecyclerView left = edit.findViewById(R.id.scene_rlv_left);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, "Lights") != null, 5000));
        // Taps each row that currently shows Lights, going by child index in the editor's action
        // list.
        for (int i = 0; i < left.getChildCount(); i++) {
            if (AppRun.findText(left.getChildAt(i), "Lights") != null) tap(left, i);
        }
        assertTrue(AppRun.waitFor(() -> AppRun.findText(edit.findViewById(R.id.scene_rlv_right), "Lights") != null, 5000));
        edit.findViewById(R.id.scene_edit_save).performClick();
        String sceneId = scene(home).get("sceneId").getAsString();
        assertTrue(AppRun.waitFor(() -> actions(home, sceneId).size() == 1, 5000));
        // The saved action's uniqueId is the device group's uuid, not the lamp's.
        assertEquals(lights, actions(home, sceneId).get(0).getAsJsonObject().get("uniqueId").getAsString());
    }

    /** A scene given an IR remote's key (chosen on the remote's page) and an alert, saved and opened again, shows both. */
    @Test
    public void reopenedSceneShowsRemoteKeyAndAlert() throws Exception {
        SignedInHome home = SignedInHome.create();
        // The blaster's uuid is built from the gateway's: for a gateway uuid G it is G-9, and its
        // resource id is G-9_1irblaster01.
        String blaster = home.gatewayUuid + "-9";
        home.post("devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId + "\",\"deviceUuid\":\"" + blaster
                + "\",\"deviceName\":\"IR Blaster\",\"model\":\"irblaster01\",\"resList\":[{\"resId\":\"" + blaster
                + "_1irblaster01\",\"resTypeId\":\"irblaster01\"}]}");
        home.post("ir/create_ir_controller", "{\"devUUId\":\"" + blaster + "\",\"devResId\":\"" + blaster
                + "_1irblaster01\",\"name\":\"Bedroom TV\",\"templateId\":\"tv1\"}");
        String groupId = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("sceneGroupId").getAsString();
        home.post("scene/create_scene", "{\"homeId\":\"" + home.homeId + "\",\"sceneGroupId\":\"" + groupId
                + "\",\"name\":\"Film\"}");
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        RecyclerView list = scenes.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Film") != null, 5000));
        tap(list, 1);
        SceneEditActivity first = open(scenes, SceneEditActivity.class).get();
        RecyclerView left = first.findViewById(R.id.scene_rlv_left);
        RecyclerView right = first.findViewById(R.id.scene_rlv_right);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, "Bedroom TV") != null, 5000));
        tap(left, "Bedroom TV");
        DevicePageTest.Page page = DevicePageTest.Page.ofLatestDialog("IRWidget/TVRemote/index.html#");
        // Saves key 1 without an active field; the right-hand list then shows the ir_num text
        // formatted with 1.
        page.exec("FTP2PApi", "saveSceneAction", "1", new Gson().toJson(new String[]{page.param("operateID"), page.param("resId"),
                "[{\"resTypeProName\":\"keyId\",\"resValue\":\"1\"}]"}));
        String oneKey = scenes.getString(R.string.ir_num, 1);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(right, oneKey) != null, 5000));
        tap(left, scenes.getString(R.string.alert));
        first.findViewById(R.id.scene_edit_save).performClick();
        // saved() looks for the save-success toast; the activity passed is only used to look up
        // the string.
        assertTrue(AppRun.waitFor(() -> saved(scenes), 5000));
        // Closing the editor and tapping the scene again builds a second editor that loads the
        // saved scene from the server.
        first.findViewById(R.id.scene_edit_back).performClick();

        tap(list, 1);
        RecyclerView shown = open(scenes, SceneEditActivity.class).get().findViewById(R.id.scene_rlv_right);
        // All four texts must show at once: the remote's name, its key, the alert action and the
        // pop-up wording of the alert.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(shown, "Bedroom TV") != null && AppRun.findText(shown, oneKey) != null
                && AppRun.findText(shown, scenes.getString(R.string.alert)) != null
                && AppRun.findText(shown, scenes.getString(R.string.pop_up)) != null, 5000));
    }

    /** Settings, group: the scene moves to the tapped group, and the settings show the new group. */
    @Test
    public void moveSceneToAnotherGroup() throws Exception {
        SignedInHome home = SignedInHome.create();
        // Two groups and one scene in the first; the move to the second is then checked on the
        // server and on screen.
        String first = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("sceneGroupId").getAsString();
        String second = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Night\"}")
                .get("sceneGroupId").getAsString();
        String sceneId = home.post("scene/create_scene", "{\"homeId\":\"" + home.homeId + "\",\"sceneGroupId\":\"" + first
                + "\",\"name\":\"Read\"}").get("sceneId").getAsString();
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        RecyclerView list = scenes.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Read") != null, 5000));
        swipe(list, 1).findViewById(R.id.img_setting).performClick();
        SceneSettingsActivity settings = open(scenes, SceneSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        // Waiting for Day means the settings rows have loaded; the row at adapter position 1 is
        // then clicked to open the group picker.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, "Day") != null, 5000));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<SceneChangeGroupActivity> change = open(settings, SceneChangeGroupActivity.class);
        ListView groups = change.get().findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 2, 5000));
        // Position 1 with id 1 picks Night, the second of the two groups the picker must list.
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertTrue(AppRun.waitFor(() -> second.equals(sceneGroupOf(home, sceneId)), 5000));
        // the server may hold the move before the app has its answer: leaving earlier drops the answer
        assertTrue(AppRun.waitFor(() -> groups.getChildAt(1).findViewById(R.id.sceneGroupSelect).getVisibility() == View.VISIBLE, 5000));
        // Ending the picker's controller returns to settings, which must then show the new group.
        change.pause().stop().destroy();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, "Night") != null, 5000));
    }

    /** A scene needs a group: with none, adding one explains that instead of opening the add screen. */
    @Test
    public void addingSceneWithoutGroupIsRefused() throws Exception {
        SignedInHome.create();
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        // With no groups in the home, the scenes screen shows its empty page.
        assertTrue(AppRun.waitFor(() -> scenes.findViewById(R.id.emptyPage).getVisibility() == View.VISIBLE, 5000));
        scenes.findViewById(R.id.layout_add).performClick();
        popup(R.id.addScene).performClick();
        // The refusal is a dialog, whose text must match the scene_group_is_necessary string.
        assertNotNull(AppRun.findText(dialog(scenes), scenes.getString(R.string.scene_group_is_necessary)));
        // No intent was queued, so no screen was opened.
        assertEquals(null, org.robolectric.Shadows.shadowOf(scenes).getNextStartedActivity());
    }

    /** Groups: a group that still holds scenes is not deleted (the user is asked to move them first), an empty one is. */
    @Test
    public void onlyEmptySceneGroupIsDeleted() throws Exception {
        SignedInHome home = SignedInHome.create();
        String full = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Full\"}")
                .get("sceneGroupId").getAsString();
        home.post("scene/create_scene", "{\"homeId\":\"" + home.homeId + "\",\"sceneGroupId\":\"" + full + "\",\"name\":\"Read\"}");
        home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Empty\"}");
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        scenes.findViewById(R.id.layout_setting).performClick();
        EditSceneGroupActivity groups = open(scenes, EditSceneGroupActivity.class).get();
        RecyclerView rows = groups.findViewById(R.id.recyclerView);
        // The test relies on Full at child 0 and Empty at child 1, in the order they were created.
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 2, 5000));

        rows.getChildAt(0).findViewById(R.id.groupdeleteIcon).performClick();
        dialog(groups).findViewById(R.id.alert_dialog_right_btn).performClick();
        // After the delete is confirmed, a second framework fragment must appear: the dialog that
        // tells the user to move the scenes first.
        assertTrue(AppRun.waitFor(() -> groups.getFragmentManager().getFragments().size() > 1, 5000));
        assertNotNull(AppRun.findText(dialog(groups), groups.getString(R.string.move_scenes_first)));

        rows.getChildAt(1).findViewById(R.id.groupdeleteIcon).performClick();
        // The wait's result is ignored; the last support fragment is then taken as the delete
        // confirmation for the empty group.
        AppRun.waitFor(() -> !groups.getSupportFragmentManager().getFragments().isEmpty(), 2000);
        List<Fragment> shown = groups.getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 1 && AppRun.findText(rows, "Full") != null, 5000));
        // Only the group that still holds its scene is left in the home.
        assertEquals(1, home.post("scene/get_all_scene_group_in_home", "{\"homeId\":\"" + home.homeId + "\"}")
                .getAsJsonArray("data").size());
    }

    /** Changes made by the account's other phone (the cloud's API) show on the open scenes menu and the main page's
     *  scenes tab without a refresh: groups added and renamed, a scene added, renamed, moved and deleted. */
    @Test
    public void otherPhonesChangesShow() throws Exception {
        // Try-with-resources closes the broker when the test leaves, including when an assertion
        // fails.
        try (Broker broker = Broker.start()) {
            SignedInHome home = SignedInHome.create();
            String day = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                    .get("sceneGroupId").getAsString();
            com.fenrorel.util.UtilsSharedPreferences.saveEnterStatus(false); // the guide was seen
            ContentActivity main = SignedIn.startMainPage();
            main.findViewById(R.id.rb_scenes).performClick();
            // The main page's whole decor view, so text found there includes the scenes tab.
            View tab = main.getWindow().getDecorView();
            // This overload reuses the shown main page, so the main page and the scenes menu are
            // both alive while the server changes things.
            RecyclerView list = fromMainMenu(main, R.id.menu_scenes_btn, ScenesActivity.class).findViewById(R.id.sceneRecyclerView);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Day") != null, 5000));
            assertTrue(Broker.followed(() -> home.post("scene/update_scene_group_info", "{\"sceneGroupId\":\"" + day
                    + "\",\"name\":\"Days\"}"), () -> AppRun.findText(list, "Days") != null));
            String night = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Night\"}")
                    .get("sceneGroupId").getAsString();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Night") != null, 5000));
            String film = home.post("scene/create_scene", "{\"homeId\":\"" + home.homeId + "\",\"sceneGroupId\":\"" + day
                    + "\",\"name\":\"Film\"}").get("sceneId").getAsString();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Film") != null && AppRun.findText(tab, "Film") != null, 5000));
            home.post("scene/update_scene", "{\"sceneId\":\"" + film + "\",\"name\":\"Movie\"}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Movie") != null && AppRun.findText(list, "Film") == null, 5000));
            // moved to the second group, it shows below that group's heading
            home.post("scene/update_scene_and_group_rs", "{\"sceneId\":\"" + film + "\",\"sceneGroupId\":\"" + night + "\"}");
            // Compares child indices; Movie must appear below Night's heading once the move
            // arrives.
            assertTrue(AppRun.waitFor(() -> rowOf(list, "Movie") > rowOf(list, "Night"), 5000));
            home.post("scene/delete_scene", "{\"sceneId\":\"" + film + "\"}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Movie") == null && AppRun.findText(tab, "Movie") == null, 5000));
        }
    }

    /** Three actions; the first one dragged by its handle and dropped on the gap above the last lands between the
     *  other two, not at the end. */
    @Test
    public void actionDroppedOnGapBetweenRowsLandsThere() throws Exception {
        SignedInHome home = SignedInHome.create();
        String groupId = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("sceneGroupId").getAsString();
        home.post("scene/create_scene", "{\"homeId\":\"" + home.homeId + "\",\"sceneGroupId\":\"" + groupId + "\",\"name\":\"Film\"}");
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        RecyclerView list = scenes.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Film") != null, 5000));
        tap(list, 1);
        SceneEditActivity edit = open(scenes, SceneEditActivity.class).get();
        RecyclerView left = edit.findViewById(R.id.scene_rlv_left), right = edit.findViewById(R.id.scene_rlv_right);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, home.deviceName) != null, 5000));
        // Adds three actions in this order: the device, a delay and an alert.
        for (String action : new String[]{home.deviceName, edit.getString(R.string.delay), edit.getString(R.string.alert)}) {
            tap(left, action);
        }
        assertTrue(AppRun.waitFor(() -> right.getAdapter().getItemCount() == 3, 5000));
        right.scrollToPosition(0);
        // After scrolling to the top, child 0 is adapter position 0, so the device must be the
        // first row.
        assertTrue(AppRun.waitFor(() -> rowOf(right, home.deviceName) == 0, 3000));

        View dragged = right.getChildAt(0);
        int[] at = new int[2];
        // Fills at with the list's x and y in the window; drag coordinates below are window
        // coordinates.
        right.getLocationInWindow(at);
        // Horizontal middle of the row, measured from the list's left edge in the window.
        float x = at[0] + dragged.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A touch down on the drag handle, at (1, 1) inside the handle, begins the drag as the
        // handle sees it; the drag phases are then sent one by one.
        dragged.findViewById(R.id.iv_iq_right_drag).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        drag(right, DragEvent.ACTION_DRAG_STARTED, x, at[1] + dragged.getHeight() / 2f);
        // For example, with the list at window y 100 and the second row's top at 80, the drop
        // point is y 170.
        float gap = at[1] + right.getChildAt(1).getTop() - 10; // the divider above the alert, now the second row
        drag(right, DragEvent.ACTION_DRAG_LOCATION, x, gap);
        drag(right, DragEvent.ACTION_DROP, x, gap);
        drag(right, DragEvent.ACTION_DRAG_ENDED, x, gap);
        right.scrollToPosition(0);
        // After the drop the count is still three, and the device has moved from row 0 to row 1.
        assertTrue(AppRun.waitFor(() -> right.getAdapter().getItemCount() == 3 && rowOf(right, home.deviceName) == 1, 3000));
    }

    /** A drag event as the window hands it to its views. */
    private static void drag(View view, int action, float x, float y) {
        ((android.view.ViewRootImpl) view.getRootView().getParent()).dispatchDragEvent(
                org.robolectric.shadows.DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build());
        // Runs the work posted on the main looper, so the list reacts before the next phase is
        // sent.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The position among the list's rows of the one that shows the text (-1 if none). */
    private static int rowOf(RecyclerView list, String text) {
        // Returns a child index, which equals the adapter position only when the list is scrolled
        // to its top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), text) != null) return i;
        }
        return -1;
    }

    static String sceneGroupOf(SignedInHome home, String sceneId) {
        try {
            return home.post("scene/get_scene_detail", "{\"sceneId\":\"" + sceneId + "\"}").get("sceneGroupId").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first scene of the first group in the home; callers use it when the home holds exactly
     * one scene.
     */
    static com.google.gson.JsonObject scene(SignedInHome home) throws Exception {
        return home.post("scene/get_all_scene_in_home", "{\"homeId\":\"" + home.homeId + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** The lamp as the cloud stand-in holds it. */
    private static JsonObject device(SignedInHome home) {
        // Wrapped like sceneGroupOf so it can be used inside a waitFor lambda.
        try {
            return home.post("devmanagement/get_all_res_by_uuid", "{\"devUuid\":\"" + home.deviceUuid + "\"}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The scene's actions are the list array of its detail; wrapped for use in lambdas.
     */
    static JsonArray actions(SignedInHome home, String sceneId) {
        try {
            return home.post("scene/get_scene_detail", "{\"sceneId\":\"" + sceneId + "\"}").getAsJsonArray("list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main page's menu opens the item's screen. */
    public static <T extends Activity> T fromMainMenu(int item, Class<T> type) throws Exception {
        // Builds and sets up a fresh main page, then opens the item from its menu.
        return fromMainMenu(Robolectric.buildActivity(ContentActivity.class).setup().get(), item, type);
    }

    /** The menu of the shown main page opens the item's screen. */
    public static <T extends Activity> T fromMainMenu(ContentActivity main, int item, Class<T> type) throws Exception {
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ; // it asks for its permissions first
        AppRun.newClickWindow();
        main.findViewById(R.id.title_btn_menu).performClick();
        // The menu is a pop-up window; the item's button is clicked only once it is visible.
        View button = popup(item);
        assertTrue(AppRun.waitFor(() -> button.getVisibility() == View.VISIBLE, 5000));
        button.performClick();
        // The opened screen is taken through setup, so its views and loading have begun.
        return open(main, type).get();
    }

    /** A view of the pop-up window shown last. */
    public static View popup(int id) {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }

    /** Shows the activity that the given one started, as Android does; its controller ends it later. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // the started-activity queue is the whole program's: skip what other screens started
        android.content.Intent intent;
        // Reads queued intents in order and skips any without a component or for another class.
        do {
            intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        // The queue ran out without an intent for the requested class.
        assertNotNull(type.getName() + " was not opened", intent);
        // The controller is returned so a caller can later take the activity through pause, stop
        // and destroy.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The view of the dialog fragment the activity shows last. */
    public static View dialog(Activity activity) throws Exception {
        // The condition never holds and the result is ignored: the call only gives the dialog time
        // to be added.
        AppRun.waitFor(() -> false, 300);
        // Framework dialog fragments are looked for first, and the first one found is returned.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof android.app.DialogFragment) return ((android.app.DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        // Otherwise the activity must be a FragmentActivity, and its last support fragment must be
        // a dialog fragment.
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().getWindow().getDecorView();
    }

    /** Whether the editor told that it saved. */
    public static boolean saved(Activity activity) {
        // Checks for a custom toast whose view with the id oomi_toast_content shows the
        // save-success text.
        return org.robolectric.shadows.ShadowToast.showedCustomToast(activity.getString(R.string.save_success), R.id.oomi_toast_content);
    }

    /** A finger tap on the list's row that shows the text, the list scrolled down to it. */
    public static void tap(RecyclerView recycler, String text) throws InterruptedException {
        // Scrolls one position at a time, pausing 100 ms each, until the text shows or every
        // position has been tried; the text must exist.
        for (int i = 0; AppRun.findText(recycler, text) == null && i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            AppRun.waitFor(() -> false, 100);
        }
        View row = AppRun.findText(recycler, text);
        while (row.getParent() != recycler) row = (View) row.getParent();
        tap(recycler, recycler.indexOfChild(row));
    }

    /** A finger tap on the row at the given position, as RecyclerItemClickListener reads it. */
    public static void tap(RecyclerView recycler, int position) {
        // past the double-tap timeout, so that a second tap is one too
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // position is a child index among the rows laid out, not an adapter position.
        View row = recycler.getChildAt(position);
        // The row's middle in the list's own coordinates, because a child's left and top are
        // relative to its parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, which the list's touch handling takes
        // as a single tap.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The home's only group deleted on the account's other phone while the scenes menu shows it: Done on the add screen,
     *  which finds no group, tells that it failed instead of crashing. */
    @Test
    public void addingSceneWhenTheGroupIsGoneTellsOfFailure() throws Exception {
        SignedInHome home = SignedInHome.create();
        String day = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("sceneGroupId").getAsString();
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        RecyclerView list = scenes.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Day") != null, 5000));
        // The group is deleted on the server after the list shows it, so the screen still holds it
        // when Add is used.
        home.post("scene/delete_scene_group", "{\"sceneGroupId\":\"" + day + "\"}");

        scenes.findViewById(R.id.layout_add).performClick();
        popup(R.id.addScene).performClick();
        AddSceneActivity add = open(scenes, AddSceneActivity.class).get();
        AppRun.waitFor(() -> false, 1000); // the groups come: none
        ((EditText) add.findViewById(R.id.editText_name)).setText("Movie");
        AppRun.newClickWindow();
        add.findViewById(R.id.tv_done).performClick();
        // The failure toast shows, and the add screen stays open.
        assertTrue(org.robolectric.shadows.ShadowToast.showedCustomToast(add.getString(R.string.operation_failure), R.id.oomi_toast_content));
        assertTrue(!add.isFinishing());
    }

    /** An action added, then the local switch turned on and off again: system back still asks whether to save, and
     *  saving there closes the editor, as its own back button does. */
    @Test
    public void backAfterLocalSwitchAsksToSaveThenCloses() throws Exception {
        SignedInHome home = SignedInHome.create();
        String groupId = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("sceneGroupId").getAsString();
        String sceneId = home.post("scene/create_scene", "{\"homeId\":\"" + home.homeId + "\",\"sceneGroupId\":\"" + groupId
                + "\",\"name\":\"Film\"}").get("sceneId").getAsString();
        ScenesActivity scenes = fromMainMenu(R.id.menu_scenes_btn, ScenesActivity.class);
        RecyclerView list = scenes.findViewById(R.id.sceneRecyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Film") != null, 5000));
        tap(list, 1);
        SceneEditActivity edit = open(scenes, SceneEditActivity.class).get();
        RecyclerView left = edit.findViewById(R.id.scene_rlv_left);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(left, home.deviceName) != null, 5000));
        tap(left, home.deviceName);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(edit.findViewById(R.id.scene_rlv_right), home.deviceName) != null, 5000));
        // Clicking the local switch twice returns it to its starting state, but after a change has
        // been made.
        View local = edit.findViewById(R.id.sb_scene_local_switch);
        local.performClick();
        local.performClick();

        // System back must not close the editor; it asks whether to save.
        edit.onBackPressed();
        assertTrue(!edit.isFinishing());
        // Confirming saves the scene and closes the editor; the server then holds the one action
        // added above.
        dialog(edit).findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(edit::isFinishing, 5000));
        assertEquals(1, actions(home, sceneId).size());
    }
}
