package com.fenrorel.phonecn.popumenu.scenes;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.scenes.activity.AddSceneActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.SceneEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.SceneSettingsActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.ScenesActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    /** Job 14: a group and a scene are added, the scene gets an action on the switch, then it is deleted. */
    @Test
    public void addSceneWithDeviceActionThenDeleteIt() throws Exception {
        SignedInHome home = SignedInHome.create();
        ScenesActivity scenes = Robolectric.buildActivity(ScenesActivity.class).setup().get();
        View list = scenes.findViewById(R.id.sceneRecyclerView);

        scenes.findViewById(R.id.layout_add).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addSceneGroup).performClick();
        View dialog = dialog(scenes);
        ((EditText) dialog.findViewById(R.id.input_content_et)).setText("Evening");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Evening") != null, 5000));

        scenes.findViewById(R.id.layout_add).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addScene).performClick();
        ActivityController<AddSceneActivity> adding = open(scenes, AddSceneActivity.class);
        AddSceneActivity add = adding.get();
        ListView groups = add.findViewById(R.id.listView_scene_group);
        assertTrue(AppRun.waitFor(() -> groups.getAdapter().getCount() == 1, 5000));
        ((EditText) add.findViewById(R.id.editText_name)).setText("Movie");
        add.findViewById(R.id.tv_done).performClick();
        SceneEditActivity edit = (SceneEditActivity) AppRun.waitNext(add, 5000);
        assertNotNull(edit);

        RecyclerView left = edit.findViewById(R.id.scene_rlv_left);
        assertTrue(AppRun.waitFor(() -> left.getChildCount() == 3, 5000)); // room header, gateway, switch
        tap(left, 2);
        edit.findViewById(R.id.scene_edit_save).performClick();
        String sceneId = scene(home).get("sceneId").getAsString();
        assertTrue(AppRun.waitFor(() -> actions(home, sceneId).size() == 1, 5000));
        assertEquals(home.deviceUuid, actions(home, sceneId).get(0).getAsJsonObject().get("uniqueId").getAsString());

        adding.pause().stop().destroy(); // it finished when the editor opened: the list reloads
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Movie") != null, 5000));
        scenes.onItemSettingClick(1);
        SceneSettingsActivity settings = (SceneSettingsActivity) AppRun.next(scenes);
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        ((RecyclerView) rows).scrollToPosition(5);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, settings.getString(R.string.scene_delete)) != null, 5000));
        AppRun.findText(rows, settings.getString(R.string.scene_delete)).performClick();
        dialog(settings).findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(settings::isFinishing, 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Movie") == null, 5000));
        assertEquals(0, home.post("scene/get_scenes_by_groupid", "{\"sceneGroupId\":\""
                + scene(home).get("sceneGroupId").getAsString() + "\"}").getAsJsonArray("data").size());
    }

    static com.google.gson.JsonObject scene(SignedInHome home) throws Exception {
        return home.post("scene/get_all_scene_in_home", "{\"homeId\":\"" + home.homeId + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
    }

    static JsonArray actions(SignedInHome home, String sceneId) {
        try {
            return home.post("scene/get_scene_detail", "{\"sceneId\":\"" + sceneId + "\"}").getAsJsonArray("list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the activity that the given one started, as Android does; its controller ends it later. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The view of the dialog fragment the activity shows last. */
    public static View dialog(Activity activity) throws Exception {
        AppRun.waitFor(() -> false, 300);
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().getWindow().getDecorView();
    }

    /** A finger tap on the row at the given position, as RecyclerItemClickListener reads it. */
    public static void tap(RecyclerView recycler, int position) {
        // past the double-tap timeout, so that a second tap is one too
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View row = recycler.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
