/*
 * Drives the app as a signed-in user who opens a push notification. Each test calls
 * SignedIn.withHome, then builds an intent for MyMessageActivity with a title and a JSON summary.
 * It runs that activity and follows it to the main page with SignedIn.followToMainPage. Then it
 * checks the unread badge and the dialog behind the notification button. dialogText is the shared
 * lookup that the waits poll: it gives null until a NotificationDialog fragment has a view holding
 * the text.
 */
package com.fenrorel.phonecn.mainpage.notify;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.receiver.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    /** A push notification opened by the user starts the app; the main page counts it and lists it. */
    @Test
    public void listsAPushedNotification() throws Exception {
        SignedIn.withHome();
        // The summary extra is a JSON string. Its msgName is the line expected in the dialog under
        // the title, and the other fields are fixed values for this kind of push.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class)
                .putExtra("title", "Alarm")
                .putExtra("summary", "{\"msgName\":\"Front door opened\",\"msgType\":\"2\",\"pushType\":\"2\","
                        + "\"accountRank\":\"1\",\"accountId\":\"1\",\"taskId\":\"t1\"}");
        // setup() takes MyMessageActivity through its lifecycle. followToMainPage then returns the
        // ContentActivity that the push leads to.
        ContentActivity page = SignedIn.followToMainPage(
                Robolectric.buildActivity(MyMessageActivity.class, push).setup().get());
        TextView badge = page.findViewById(R.id.notification_number_show);
        // The badge is polled for up to 3000 ms rather than read at once, since it becomes visible
        // only after the page has taken in the pushed notification.
        assertTrue(AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE, 3000));
        // Exactly one notification was pushed, so the count must read "1", not merely be
        // non-empty.
        assertEquals("1", badge.getText().toString());

        page.findViewById(R.id.notification_btn).performClick();
        // The title is awaited first because the dialog fragment has no view until it is shown.
        // After that, the message line can be checked without a wait.
        assertTrue(AppRun.waitFor(() -> dialogText(page, "Alarm") != null, 3000));
        assertNotNull(dialogText(page, "Front door opened"));
    }

    /**
     * Only the first NotificationDialog that already has a view is searched. It returns null while
     * no such fragment exists, and also when the text is not under that fragment's view.
     */
    static View dialogText(ContentActivity page, String text) {
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationDialog && f.getView() != null) return AppRun.findText(f.getView(), text);
        }
        return null;
    }

    /** A pushed title that mixes plain text with escaped characters opens the app and is listed whole. */
    @Test
    public void listsAPushedTitleWithEscapedCharacters() throws Exception {
        SignedIn.withHome();
        // The backslash itself is escaped in this literal, so the title extra carries the
        // six-character escape sequences as plain text between the words "Door" and "alarm".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class)
                .putExtra("title", "Door \\u95e8\\u5f00 alarm")
                .putExtra("summary", "{\"msgName\":\"Front door opened\",\"msgType\":\"2\",\"pushType\":\"2\","
                        + "\"accountRank\":\"1\",\"accountId\":\"1\",\"taskId\":\"t1\"}");
        ContentActivity page = SignedIn.followToMainPage(
                Robolectric.buildActivity(MyMessageActivity.class, push).setup().get());
        page.findViewById(R.id.notification_btn).performClick();
        // Here Java turns the escapes into the characters themselves. The dialog must therefore
        // show the title unescaped and whole, with the plain words around the escapes kept.
        assertTrue(AppRun.waitFor(() -> dialogText(page, "Door \u95e8\u5f00 alarm") != null, 3000));
    }
}
