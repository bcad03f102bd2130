/*
 * Robolectric tests that make security and gateway events through a signed-in session, then open
 * the history screen from the main menu and check the messages listed for one category. Each test
 * creates its events first, taps a category button, and waits for the list before reading the
 * rows' titles through the adapter. The helpers waitForList and title are shared by all three
 * tests. The last test recreates the screen and checks that the same messages come back.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.popumenu.setting.SignedIn;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** History and messages: the account's messages by category, opened in their detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Arming and disarming leave messages: History → Security lists them newest first and opens one. */
    @Test
    public void securityMessagesListedAndOpened() throws Exception {
        SignedIn s = SignedIn.create();
        // Arming and then disarming leaves two security messages, with the disarm message newest,
        // so it is expected at position 0.
        s.call("iq/open_security", "{\"homeId\":\"" + s.homeId + "\",\"type\":\"ARMAWAY\"}");
        s.call("iq/close_security", "{\"homeId\":\"" + s.homeId + "\"}");
        Activity history = ScenesTest.fromMainMenu(R.id.menu_history_btn, NotifyMsgActivity.class);
        history.findViewById(R.id.history_security).performClick();
        ListView list = waitForList(history, 2);
        assertEquals("Alarm disarmed", title(list, 0));
        assertEquals("Alarm armed", title(list, 1));

        // Position 1 is the older "Alarm armed" message, so the detail screen must show that
        // message's title and content.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = AppRun.waitNext(history, 5000);
        assertTrue(detail instanceof NoticeDetialActivity);
        assertEquals("Alarm armed", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The alarm of your home was armed.", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    /** A door that the home's gateway senses opening: History → Devices lists the gateway's message, not the alarm's. */
    @Test
    public void gatewayMessagesListedByCategory() throws Exception {
        SignedIn s = SignedIn.create();
        // The alarm is armed before the door opens, so a security message may also exist; the
        // Devices category must still hold exactly one row.
        s.call("iq/open_security", "{\"homeId\":\"" + s.homeId + "\",\"type\":\"ARMAWAY\"}");
        String sn = AppRun.gateway().pairDevice("FT112", "Back Door", "magnet01");
        AppRun.gateway().sensed(sn, "status", new JsonPrimitive(true));
        Activity history = ScenesTest.fromMainMenu(R.id.menu_history_btn, NotifyMsgActivity.class);
        history.findViewById(R.id.history_devices).performClick();
        ListView list = waitForList(history, 1);
        // The count is checked exactly because waitForList only waits for a minimum number of
        // rows.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Back Door", title(list, 0));
    }

    private static ListView waitForList(Activity activity, int count) throws Exception {
        ListView[] list = new ListView[1];
        // The lambda writes into a one-element array because it can only capture effectively final
        // locals. The count is a lower bound, so extra rows still pass.
        assertTrue(AppRun.waitFor(() -> (list[0] = activity.findViewById(R.id.lv_history)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() >= count, 5000));
        return list[0];
    }

    private static String title(ListView list, int position) {
        // The row is built fresh from the adapter with no recycled view, so this works for
        // positions that are not laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.notify_title))
                .getText().toString();
    }

    /** The history screen is recreated (turned) while a category's messages show: they show again. */
    @Test
    public void messagesScreenRecreated() throws Exception {
        SignedIn s = SignedIn.create();
        s.call("iq/open_security", "{\"homeId\":\"" + s.homeId + "\",\"type\":\"ARMAWAY\"}");
        s.call("iq/close_security", "{\"homeId\":\"" + s.homeId + "\"}");
        Activity main = org.robolectric.Robolectric.buildActivity(com.fenrorel.phonecn.mainpage.ContentActivity.class).setup().get();
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ; // it asks for its permissions first
        AppRun.newClickWindow();
        main.findViewById(R.id.title_btn_menu).performClick();
        android.view.View button = ScenesTest.popup(R.id.menu_history_btn);
        assertTrue(AppRun.waitFor(() -> button.getVisibility() == android.view.View.VISIBLE, 5000));
        button.performClick();
        org.robolectric.android.controller.ActivityController<NotifyMsgActivity> history = ScenesTest.open(main, NotifyMsgActivity.class);
        history.get().findViewById(R.id.history_security).performClick();
        waitForList(history.get(), 2);
        // After recreate, history.get() returns the new activity instance, so the list is looked
        // up again below rather than reused.
        history.recreate();
        // The condition is never true, so this only lets 300 ms pass while the recreated screen
        // reloads.
        AppRun.waitFor(() -> false, 300);
        assertEquals("Alarm disarmed", title(waitForList(history.get(), 2), 0));
    }
}
