/*
 * Checks the crash path end to end. Each test installs a recording default handler, makes
 * CrashCollector take over through initListener, throws from a fresh thread and waits for
 * RecordingTransport to see the mail. The collector hands each crash on to the handler that was in
 * place before it, which here fills passedOn. Reports go under the app's files/log directory,
 * which must be gone after a successful send. EmailInfo is set per test and cleared in restore,
 * and AppRun.waitFor polls with a timeout instead of checking once.
 */
package com.fenrorel.email;

import android.app.Application;

import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.phonecn.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** An uncaught crash is collected by the Application's CrashCollector and mailed as a report (SendMail). */
@RunWith(RobolectricTestRunner.class)
public class CrashMailTest {
    /**
     * Crashes the collector hands on; a CopyOnWriteArrayList because the handler runs on the
     * crashing thread while the test thread reads.
     */
    private final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
    /**
     * The handler found at setup, put back in restore so later tests see the app's own collector
     * again.
     */
    private Thread.UncaughtExceptionHandler before;
    private Application app;
    private File logDir;

    @Before
    public void crashHandlerOfTheApp() {
        app = RuntimeEnvironment.getApplication();
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Application start-up must already have made the CrashCollector singleton the default
        // handler and stored it in MyPhoneApp.crashCollector.
        assertSame(CrashCollector.getInstance(), before);
        assertSame(before, MyPhoneApp.crashCollector);
        // the handler that was there before the app's: the collector hands each crash on to it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // Called after the recording handler is set, so that handler is the one the collector
        // passes crashes on to.
        CrashCollector.getInstance().initListener(app);
        // The collector's report directory; its absence later shows that sent reports were
        // deleted.
        logDir = new File(app.getFilesDir(), "log");
        // The transport's lists are static, so they are emptied before each test.
        RecordingTransport.SENT.clear();
        RecordingTransport.FAILED.clear();
    }

    @After
    public void restore() {
        // Clearing the mail settings keeps one test's addresses from reaching the next test.
        CrashCollector.getInstance().setEmailInfo(null);
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /**
     * Throws on a new thread so the exception reaches the default handler rather than JUnit; join
     * waits until that thread, and the handler running on it, has finished.
     */
    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void crashIsMailedAsReport() throws Exception {
        CrashCollector.getInstance().setEmailInfo(new EmailInfo("app@example.com", "secret", "dev@example.com"));
        crash("boom in the test");
        // The collector must still hand the crash on to the previous handler.
        assertEquals("boom in the test", passedOn.get(0).getMessage());
        assertTrue(AppRun.waitFor(() -> RecordingTransport.SENT.size() == 1, 10000));

        Message mail = RecordingTransport.SENT.get(0);
        // The third EmailInfo argument becomes the To address and the first the From address.
        assertEquals("dev@example.com", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(mail.getFrom()[0].toString().contains("<app@example.com>"));
        assertTrue(mail.getSubject(), mail.getSubject().contains(app.getPackageName()));
        String body = (String) mail.getContent();
        assertTrue(body, body.contains("java.lang.IllegalStateException: boom in the test"));
        assertTrue(body, body.contains("Android_crash_"));
        // the reports that went out are removed
        assertTrue(AppRun.waitFor(() -> !logDir.exists(), 5000));
    }

    /** The report names the phone's model, not its board. */
    @Test
    public void reportNamesThePhoneModel() throws Exception {
        ShadowBuild.setModel("Pixel 8");
        CrashCollector.getInstance().setEmailInfo(new EmailInfo("app@example.com", "secret", "dev@example.com"));
        crash("crash on this phone");
        assertTrue(AppRun.waitFor(() -> RecordingTransport.SENT.size() == 1, 10000));
        String body = (String) RecordingTransport.SENT.get(0).getContent();
        // The model line ends with a newline, so this check pins the whole value.
        assertTrue(body, body.contains("手机型号:Pixel 8\n"));
        assertTrue(AppRun.waitFor(() -> !logDir.exists(), 5000));
    }

    /** A report that could not be mailed stays and goes out with the next one. */
    @Test
    public void unsentReportGoesWithTheNext() throws Exception {
        // The unreachable.example recipient makes RecordingTransport throw, so the report must
        // stay in the log directory.
        CrashCollector.getInstance().setEmailInfo(new EmailInfo("app@example.com", "secret", "dev@unreachable.example"));
        crash("first crash");
        assertTrue(AppRun.waitFor(() -> RecordingTransport.FAILED.size() == 1, 10000));
        assertEquals(1, logDir.listFiles().length);

        // the reports are named by the second they happen in: the next crash comes a second later
        String first = logDir.list()[0];
        // Uses the reports' own time format to wait until the current second no longer appears in
        // the first report's name.
        DateFormat second = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        assertTrue(AppRun.waitFor(() -> !first.contains(second.format(new Date())), 2000));
        CrashCollector.getInstance().setEmailInfo(new EmailInfo("app@example.com", "secret", "dev@example.com"));
        crash("second crash");
        assertTrue(AppRun.waitFor(() -> RecordingTransport.SENT.size() == 1, 10000));
        String body = (String) RecordingTransport.SENT.get(0).getContent();
        // The single mail sent must carry both reports: the kept first one and the new one.
        assertTrue(body, body.contains("first crash") && body.contains("second crash"));
        assertTrue(AppRun.waitFor(() -> !logDir.exists(), 5000));
        assertFalse(passedOn.isEmpty());
    }
}
