package com.fenrorel.phonecn.init.updategateaways;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateGatewaysActivityTest {

    /** Update the gateways: two gateways of the account in no home are placed in a home's rooms, one after the other, at sign-in. */
    @Test
    public void placesGatewaysWithoutHomeInARoom() throws Exception {
        SignedIn s = SignedIn.withRoom();
        s.post("devmanagement/create_room", "{\"floorId\":\"" + s.floorId + "\",\"name\":\"Den\"}");
        for (String sn : new String[]{"OLD", "NEW"})
            s.post("devmanagement/add_gateway", "{\"deviceName\":\"Old cube\",\"sn\":\"" + sn + s.roomId.substring(0, 6) + "\"}");
        UpdateGatewaysActivity a = (UpdateGatewaysActivity) SignedIn.start(); // the start hands the gateways without home on

        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_gateway_set).performClick();
        tapRow(a, SelectFloorFragment.TAG, 0);   // the home
        tapRow(a, SelectRoomFragment.TAG, 0);    // its floor
        tapRow(a, SelectGatewayFragment.TAG, 0); // a room
        for (int left = 2; left > 0; left--) {
            int rows = left;
            assertTrue(AppRun.waitFor(() -> list(a, R.id.select_gateway_rlv) != null
                    && list(a, R.id.select_gateway_rlv).getChildCount() == rows, 5000));
            tap(list(a, R.id.select_gateway_rlv), 0);  // a gateway
            if (left == 1) break;
            // the next one starts from the quick choice, on the floor just used
            assertTrue(AppRun.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(QuickConnectFragment.TAG) != null
                    && a.getSupportFragmentManager().findFragmentByTag(QuickConnectFragment.TAG).isResumed(), 5000));
            View quick = a.getSupportFragmentManager().findFragmentByTag(QuickConnectFragment.TAG).getView();
            assertEquals("Home F1", ((android.widget.TextView) quick.findViewById(R.id.quick_connect_room_floor)).getText().toString());
            ((View) AppRun.findText(quick, a.getString(R.string.select_a_room)).getParent()).performClick();
            tapRow(a, SelectGatewayFragment.TAG, 1); // the room without gateway
        }

        assertTrue(AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        assertEquals(UpdateGatesFinishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, s.post("devmanagement/get_all_gateway_in_account", "{}").getAsJsonArray("devList").size()); // the room has both
    }

    /** Waits for the current step's list to fill, taps a row and waits for the next step. */
    private static void tapRow(UpdateGatewaysActivity a, String nextTag, int row) throws Exception {
        // the rows show the view model's list at once; a row is taken from the step's own list, read after its reload
        assertTrue(AppRun.waitFor(() -> list(a, R.id.select_rlv) != null && list(a, R.id.select_rlv).getChildCount() > row
                && loaded(a.getSupportFragmentManager().findFragmentById(R.id.update_gateway_container)), 5000));
        tap(list(a, R.id.select_rlv), row);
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

    /** A finger tap on a row of the list. */
    private static void tap(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
