package com.fenrorel.phonecn.init.updategateaways;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.SignedIn;
import com.fenrorel.phonecn.intent.ActivityIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateGatewaysActivityTest {

    /** Job 7 (update the gateways): a gateway of the account in no home is placed in a home's room at sign-in. */
    @Test
    public void placesAGatewayWithoutHomeInARoom() throws Exception {
        SignedIn s = SignedIn.withRoom();
        String uuid = s.post("devmanagement/add_gateway", "{\"deviceName\":\"Old cube\",\"sn\":\"OLD" + s.roomId.substring(0, 6) + "\"}")
                .get("deviceUuid").getAsString();
        // as account/OomiLoginActivity hands the account's gateways without home on
        String gateways = s.post("devmanagement/get_all_gateway_in_account", "{}").getAsJsonArray("devList").toString();
        UpdateGatewaysActivity a = Robolectric.buildActivity(UpdateGatewaysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateGatewaysActivity.class)
                        .putExtra(ActivityIntent.INTENT_EXTRA_DEFAULT_KEY, gateways)).setup().get();

        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_gateway_set).performClick();
        tapFirst(a, SelectFloorFragment.TAG);   // the home
        tapFirst(a, SelectRoomFragment.TAG);    // its floor
        tapFirst(a, SelectGatewayFragment.TAG); // the room
        assertTrue(AppRun.waitFor(() -> list(a, R.id.select_gateway_rlv) != null
                && list(a, R.id.select_gateway_rlv).getChildCount() == 1, 5000));
        tap(list(a, R.id.select_gateway_rlv));  // the gateway

        assertTrue(AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        assertEquals(UpdateGatesFinishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, s.post("devmanagement/get_all_gateway_in_account", "{}").getAsJsonArray("devList").size());
        assertEquals(uuid, s.post("devmanagement/get_home_detail_list", "{}").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("floorList").get(0).getAsJsonObject().getAsJsonArray("roomList").get(0).getAsJsonObject()
                .get("deviceUuid").getAsString());
    }

    /** Waits for the current step's list to fill, taps its first row and waits for the next step. */
    private static void tapFirst(UpdateGatewaysActivity a, String nextTag) throws Exception {
        // the rows show the view model's list at once; a row is taken from the step's own list, read after its reload
        assertTrue(AppRun.waitFor(() -> list(a, R.id.select_rlv) != null && list(a, R.id.select_rlv).getChildCount() > 0
                && loaded(a.getSupportFragmentManager().findFragmentById(R.id.update_gateway_container)), 5000));
        tap(list(a, R.id.select_rlv));
        assertTrue(nextTag, AppRun.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(nextTag) != null
                && a.getSupportFragmentManager().findFragmentByTag(nextTag).isResumed(), 5000));
    }

    private static boolean loaded(Object step) {
        for (java.lang.reflect.Field field : step.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                if (java.util.List.class.equals(field.getType()) && field.get(step) == null) return false;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    private static RecyclerView list(UpdateGatewaysActivity a, int id) {
        android.support.v4.app.Fragment top = a.getSupportFragmentManager().findFragmentById(R.id.update_gateway_container);
        return top == null || top.getView() == null ? null : (RecyclerView) top.getView().findViewById(id);
    }

    /** A finger tap on the list's first row. */
    private static void tap(RecyclerView list) {
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
