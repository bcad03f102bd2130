package com.fenrorel.phonecn.popumenu.automation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.SignedInHome;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.dialog;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.fromMainMenu;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.open;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.popup;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutomationsTest {

    /**
     * Job 15: a group and an automation are added, it gets a trigger and a condition set on their pages and an action
     * on the lamp, then it is switched off and deleted.
     */
    @Test
    public void addAutomationWithTriggerAndActionThenDisableAndDeleteIt() throws Exception {
        SignedInHome home = SignedInHome.create();
        AutomationsActivity automations = fromMainMenu(R.id.menu_automation_btn, AutomationsActivity.class);
        View list = automations.findViewById(R.id.sceneRecyclerView);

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
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 1, 5000));
        ((EditText) adding.get().findViewById(R.id.editText_name)).setText("Wake up");
        adding.get().findViewById(R.id.tv_done).performClick();
        assertTrue(AppRun.waitFor(adding.get()::isFinishing, 5000));
        IQEditActivity edit = open(adding.get(), IQEditActivity.class).get();

        RecyclerView left = edit.findViewById(R.id.iq_rlv_left);
        assertTrue(AppRun.waitFor(() -> left.getChildCount() == 3, 5000)); // room header, gateway, lamp
        // on the trigger's page the lamp switched on (=), on the condition's its level above 50 (>)
        String on = "[{\"resTypeProName\":\"status\",\"resValue\":\"true\",\"active\":1},"
                + "{\"resTypeProName\":\"mtLevel\",\"resValue\":\"0\",\"active\":1}]";
        String above = on.replace("\"0\"", "\"50\"");
        tap(left, 2); // trigger tab
        setOnPage("000006", "getIQTriggersStatus", "saveIQTriggers", home.resId, on, 0);
        for (String tab : new String[]{"Condition", "Action"}) {
            ((View) AppRun.findText(edit.findViewById(R.id.iq_tab), tab).getParent()).performClick();
            assertTrue(AppRun.waitFor(() -> left.getChildCount() == 3, 5000));
            tap(left, 2);
            if (tab.equals("Condition")) {
                setOnPage("000007", "getIQConditionsStatus", "saveIQConditions", home.resId, above, 1);
                String switchedOn = edit.getString(R.string.switch_on); // the condition as the editor shows it
                assertTrue(AppRun.waitFor(() -> AppRun.findText(edit.findViewById(R.id.iq_rlv_right), switchedOn) != null, 5000));
            }
        }
        edit.findViewById(R.id.iq_edit_save).performClick();
        String iqId = iq(home).get("iqId").getAsString();
        assertTrue(AppRun.waitFor(() -> detail(home, iqId).getAsJsonArray("actionList").size() == 1, 5000));
        JsonObject trigger = detail(home, iqId).getAsJsonArray("triggerList").get(0).getAsJsonObject();
        assertEquals(home.deviceUuid, trigger.get("uniqueId").getAsString());
        assertSaved(on, 0, trigger.getAsJsonArray("triList"), "triggerContent");
        assertSaved(above, 1, detail(home, iqId).getAsJsonArray("conditionList").get(0).getAsJsonObject()
                .getAsJsonArray("condList"), "conditionContent");

        adding.pause().stop().destroy(); // it finished when the editor opened: the list reloads
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Wake up") != null, 5000));
        automations.onItemSettingClick(1);
        AutomationSettingsActivity settings = open(automations, AutomationSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 5, 5000));
        rows.getChildAt(2).findViewById(R.id.switch_button).performClick(); // on/off
        assertTrue(AppRun.waitFor(() -> iq(home).has("status") && iq(home).get("status").getAsInt() == 0, 5000));
        rows.findViewHolderForAdapterPosition(4).itemView.performClick(); // delete
        dialog(settings).findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(settings::isFinishing, 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Wake up") == null, 5000));
    }

    /** The actions of an automation become a new scene in the chosen scene group. */
    @Test
    public void copyAutomationActionsToScene() throws Exception {
        SignedInHome home = SignedInHome.create();
        String groupId = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"G\"}")
                .get("iqGroupId").getAsString();
        String iqId = home.post("iq/create_iq_info", "{\"homeId\":\"" + home.homeId + "\",\"iqGroupId\":\"" + groupId
                + "\",\"name\":\"Leave\",\"status\":1}").get("iqId").getAsString();
        home.post("iq/create_or_update_iq_detail_info", "{\"iqId\":\"" + iqId + "\",\"actionList\":[{\"uniqueId\":\""
                + home.deviceUuid + "\",\"operationType\":0,\"operationId\":\"op1\",\"list\":[]}]}");
        String sceneGroupId = home.post("scene/create_scene_group", "{\"homeId\":\"" + home.homeId
                + "\",\"name\":\"Away\"}").get("sceneGroupId").getAsString();
        AutomationsActivity automations = Robolectric.buildActivity(AutomationsActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(automations.findViewById(R.id.sceneRecyclerView), "Leave") != null, 5000));
        automations.onItemSettingClick(1);
        AutomationSettingsActivity settings = open(automations, AutomationSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 5, 5000));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick(); // copy to scene
        dialog(settings).findViewById(R.id.bt_ok).performClick();
        CopyToSceneActivity copy = open(settings, CopyToSceneActivity.class).get();
        ListView groups = copy.findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 1, 5000));
        ((EditText) copy.findViewById(R.id.editText_name)).setText("Leave scene");
        copy.findViewById(R.id.tv_done).performClick();
        assertTrue(AppRun.waitFor(copy::isFinishing, 5000));
        JsonObject scene = home.post("scene/get_scenes_by_groupid", "{\"sceneGroupId\":\"" + sceneGroupId + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Leave scene", scene.get("name").getAsString());
        assertEquals(home.deviceUuid, home.post("scene/get_scene_detail", "{\"sceneId\":\"" + scene.get("sceneId").getAsString()
                + "\"}").getAsJsonArray("list").get(0).getAsJsonObject().get("uniqueId").getAsString());
    }

    /** Settings, group: the automation moves to the tapped group, and the settings show the new group. */
    @Test
    public void moveAutomationToAnotherGroup() throws Exception {
        SignedInHome home = SignedInHome.create();
        String first = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Day\"}")
                .get("iqGroupId").getAsString();
        String second = home.post("iq/create_iq_group", "{\"homeId\":\"" + home.homeId + "\",\"name\":\"Night\"}")
                .get("iqGroupId").getAsString();
        String iqId = home.post("iq/create_iq_info", "{\"homeId\":\"" + home.homeId + "\",\"iqGroupId\":\"" + first
                + "\",\"name\":\"Dim\"}").get("iqId").getAsString();
        AutomationsActivity automations = Robolectric.buildActivity(AutomationsActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(automations.findViewById(R.id.sceneRecyclerView), "Dim") != null, 5000));
        automations.onItemSettingClick(1);
        AutomationSettingsActivity settings = open(automations, AutomationSettingsActivity.class).get();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, "Day") != null, 5000));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<AutomationChangeGroupActivity> change = open(settings, AutomationChangeGroupActivity.class);
        ListView groups = change.get().findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 2, 5000));
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertTrue(AppRun.waitFor(() -> second.equals(detail(home, iqId).get("iqGroupId").getAsString()), 5000));
        // the server may hold the move before the app has its answer: leaving earlier drops the answer
        assertTrue(AppRun.waitFor(() -> groups.getChildAt(1).findViewById(R.id.sceneGroupSelect).getVisibility() == View.VISIBLE, 5000));
        change.pause().stop().destroy();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, "Night") != null, 5000));
    }

    /** The device page the editor shows for a trigger (000006) or condition (000007): what it holds, then a value saved. */
    private static void setOnPage(String pageId, String read, String save, String resId, String content, int valueType)
            throws Exception {
        DevicePageTest.Page page = DevicePageTest.Page.ofLatestDialog("pageid=" + pageId);
        String op = page.param("operateID");
        page.exec("FTP2PApi", read, "1", "[\"" + op + "\"]");
        assertTrue(AppRun.waitFor(() -> page.lastReply().contains(resId), 3000));
        page.exec("FTP2PApi", save, "2", "[\"" + op + "\",\"" + resId + "\"," + new Gson().toJson(content) + "," + valueType + "]");
    }

    private static void assertSaved(String content, int valueType, JsonArray saved, String contentName) {
        assertEquals(JsonParser.parseString(content), JsonParser.parseString(saved.get(0).getAsJsonObject().get(contentName).getAsString()));
        assertEquals(valueType, saved.get(0).getAsJsonObject().get("valueType").getAsInt());
    }

    static JsonObject iq(SignedInHome home) {
        try {
            return home.post("iq/get_all_iq_group_in_home", "{\"homeId\":\"" + home.homeId + "\"}")
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject detail(SignedInHome home, String iqId) {
        try {
            return home.post("iq/get_iq_detail_info", "{\"iqId\":\"" + iqId + "\"}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
