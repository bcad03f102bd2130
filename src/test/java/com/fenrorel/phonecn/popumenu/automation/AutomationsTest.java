package com.fenrorel.phonecn.popumenu.automation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.SignedInHome;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.dialog;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.open;
import static com.fenrorel.phonecn.popumenu.scenes.ScenesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutomationsTest {

    /** Job 15: a group and an automation are added, it gets a trigger and an action on the switch, then it is switched off. */
    @Test
    public void addAutomationWithTriggerAndActionThenDisableIt() throws Exception {
        SignedInHome home = SignedInHome.create();
        AutomationsActivity automations = Robolectric.buildActivity(AutomationsActivity.class).setup().get();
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
        assertTrue(AppRun.waitFor(() -> shadowOf(adding.get()).peekNextStartedActivity() != null, 5000));
        IQEditActivity edit = open(adding.get(), IQEditActivity.class).get();

        RecyclerView left = edit.findViewById(R.id.iq_rlv_left);
        assertTrue(AppRun.waitFor(() -> left.getChildCount() == 3, 5000)); // room header, gateway, switch
        tap(left, 2); // trigger tab
        ((View) AppRun.findText(edit.findViewById(R.id.iq_tab), "Action").getParent()).performClick();
        assertTrue(AppRun.waitFor(() -> left.getChildCount() == 3, 5000));
        tap(left, 2);
        edit.findViewById(R.id.iq_edit_save).performClick();
        String iqId = iq(home).get("iqId").getAsString();
        assertTrue(AppRun.waitFor(() -> detail(home, iqId).getAsJsonArray("actionList").size() == 1, 5000));
        assertEquals(home.deviceUuid, detail(home, iqId).getAsJsonArray("triggerList").get(0).getAsJsonObject()
                .get("uniqueId").getAsString());

        adding.pause().stop().destroy(); // it finished when the editor opened: the list reloads
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Wake up") != null, 5000));
        automations.onItemSettingClick(1);
        AutomationSettingsActivity settings = (AutomationSettingsActivity) AppRun.next(automations);
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 5, 5000));
        rows.getChildAt(2).findViewById(R.id.switch_button).performClick(); // on/off
        assertTrue(AppRun.waitFor(() -> "0".equals(iq(home).get("status").getAsString()), 5000));
    }

    static View popup(int id) {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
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
