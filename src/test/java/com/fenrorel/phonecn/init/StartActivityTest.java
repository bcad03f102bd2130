/*
 * Robolectric tests that drive StartActivity to each outcome the start can reach. The outcomes are
 * the start screen followed by sign-in, the guide on a first start, home set-up or the main page
 * for a signed-in user, an exit dialog when no server answers, and a finished start when the
 * server refuses. NAME_ASCENDING runs the tests in name order, start1 through start5. Each test
 * calls AppRun.standIns first. Tests 4 and 5 point RetrofitUtil at a local address and, in
 * finally, set it back to the address read from UtilsSharedPreferences, so later tests use the
 * usual server.
 */
package com.fenrorel.phonecn.init;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.CloudAccounts;
import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.activity.OomiGuideActivity;
import com.fenrorel.phonecn.init.oob.OOBActivityV2;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.util.UtilsSharedPreferences;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program starts (the Application of the manifest, then StartActivity) and picks the next screen. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartActivityTest {

    /** The program starts: the start screen with its texts while it checks in with the cloud, then sign-in. */
    @Test
    public void start1WelcomeScreenThenSignIn() throws Exception {
        // Checks that Robolectric built the manifest's Application class, MyPhoneApplication,
        // before any activity runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyPhoneApplication);
        AppRun.standIns();
        // The enter status is saved as false here; start2 leaves it unsaved and reaches the guide
        // instead of sign-in.
        UtilsSharedPreferences.saveEnterStatus(false);
        assertFalse(AccountDOImpl.isLogin());
        // Robolectric's setup() drives the activity through create, start and resume, so the start
        // screen is laid out and its cloud check has begun.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View screen = start.getWindow().getDecorView();
        assertNotNull(AppRun.findText(screen, start.getString(R.string.app_name)));
        assertNotNull(AppRun.findText(screen, start.getString(R.string.start_welcome)));

        // Waits up to 10000 ms for the activity the start opens. A null result becomes a null
        // class, so the assertion reports a mismatch instead of throwing NullPointerException.
        Activity next = AppRun.waitNext(start, 10000);
        assertEquals(OomiLoginActivity.class, next == null ? null : next.getClass());
        // The start screen finishes itself once it has handed off.
        assertTrue(start.isFinishing());
    }

    /** The first start opens the guide, whose button leads to sign-in; later starts skip the guide. */
    @Test
    public void start2FirstStartOpensGuide() throws Exception {
        AppRun.standIns();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity guide = AppRun.waitNext(start, 10000);
        // String.valueOf(guide) is the failure message, so a wrong or null screen is named in the
        // report.
        assertTrue(String.valueOf(guide), guide instanceof OomiGuideActivity);
        assertTrue(start.isFinishing());
        // Opening the guide does not by itself change the saved enter status.
        assertFalse(UtilsSharedPreferences.getEnterStatus());
        // The login button may not be in the guide's layout right away, so the test polls up to
        // 2000 ms before clicking it.
        assertTrue(AppRun.waitFor(() -> guide.findViewById(R.id.oomi_splash_btn_user_login) != null, 2000));
        guide.findViewById(R.id.oomi_splash_btn_user_login).performClick();
        assertTrue(AppRun.next(guide) instanceof OomiLoginActivity);
    }

    /**
     * A later start of a signed-in user: without a home with a bound room the home set-up opens; once the
     * selected home has a room with a gateway, the main page.
     */
    @Test
    public void start3SignedInOpensHomeSetUpOrMainPage() throws Exception {
        AppRun.standIns();
        UtilsSharedPreferences.saveEnterStatus(false);
        // A new address each run keeps register from colliding with an account that already
        // exists.
        String email = CloudAccounts.newEmail();
        CloudAccounts.register(email, "abc123");
        CloudAccounts.signIn(email, "abc123");
        // With the account signed in but owning no home, the start opens OOBActivityV2.
        assertEquals(OOBActivityV2.class.getName(), nextScreen());

        // Home, floor and room are created in a chain, each from the id the previous call
        // returned.
        String homeId = CloudAccounts.call("v3/devmanagement/create_home", "{\"name\":\"Home\",\"active\":1}")
                .get("homeId").getAsString();
        String floorId = CloudAccounts.call("v3/devmanagement/create_floor",
                "{\"homeId\":\"" + homeId + "\",\"name\":\"Floor\",\"active\":1}").get("floorId").getAsString();
        String roomId = CloudAccounts.call("v3/devmanagement/create_room",
                "{\"floorId\":\"" + floorId + "\",\"name\":\"Living\",\"active\":1}").get("roomId").getAsString();
        // The serial is "GW" plus the first 6 characters of roomId, for example "a1b2c3d4…" gives
        // "GWa1b2c3". A roomId shorter than 6 characters would make substring throw.
        CloudAccounts.call("v3/devmanagement/add_gateway",
                "{\"roomId\":\"" + roomId + "\",\"deviceName\":\"Cube\",\"sn\":\"GW" + roomId.substring(0, 6) + "\"}");
        // Marks the new home as selected in the local database, the state the start reads before
        // it chooses the main page.
        HomeInfoDO home = new HomeInfoDO();
        home.setHomeId(homeId);
        home.setName("Home");
        home.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(home);
        assertEquals(ContentActivity.class.getName(), nextScreen());
        assertEquals(homeId, HomeInfoDOImpl.getSelectHomeId());
    }

    /** With the server out of reach the start shows the network error (OK leaves the app) and goes nowhere. */
    @Test
    public void start4NoServerShowsNetworkError() throws Exception {
        AppRun.standIns();
        // The saved server address is kept so the finally block can restore it.
        String cloud = UtilsSharedPreferences.getServerAddress(RuntimeEnvironment.getApplication());
        int closed;
        // Port 0 makes the OS pick a free port. The socket closes at the end of the try block,
        // leaving a port with nothing listening, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        RetrofitUtil.getInstance().changeBaseUrl("http://127.0.0.1:" + closed + "/");
        try {
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // ExitDialog is looked up through the framework fragment manager, not the support one.
            // The test polls for it up to 10000 ms.
            assertTrue(AppRun.waitFor(() -> start.getFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof StartActivity.ExitDialog), 10000));
            // The start neither opens another screen nor finishes; it stays on the dialog.
            assertNull(shadowOf(start).getNextStartedActivity());
            assertFalse(start.isFinishing());
        } finally {
            RetrofitUtil.getInstance().changeBaseUrl(cloud);
        }
    }

    /** A server that answers but refuses the phone's registration ends the start instead of leaving it on a blank screen. */
    @Test
    public void start5RefusedRegistrationEndsTheStart() throws Exception {
        AppRun.standIns();
        UtilsSharedPreferences.saveEnterStatus(false);
        String cloud = UtilsSharedPreferences.getServerAddress(RuntimeEnvironment.getApplication());
        // Binding to port 0 picks a free port, and a backlog of 0 leaves the queue length to the
        // system default.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path returns HTTP 200. The refusal is carried only in the JSON body's code,
        // "4001".
        refusing.createContext("/", exchange -> {
            byte[] reply = "{\"code\":\"4001\",\"note\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent in the headers. Closing the body stream completes the
            // exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        refusing.start();
        RetrofitUtil.getInstance().changeBaseUrl("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        try {
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // The start must finish within 20000 ms without opening any other screen.
            assertTrue(AppRun.waitFor(start::isFinishing, 20000));
            assertNull(shadowOf(start).getNextStartedActivity());
        } finally {
            RetrofitUtil.getInstance().changeBaseUrl(cloud);
            // stop(0) shuts the server down without waiting for open exchanges.
            refusing.stop(0);
        }
    }

    /** Starts the program's start screen and waits for the screen it opens; that screen's class name. */
    private static String nextScreen() throws Exception {
        // Each call builds a fresh StartActivity, so one test can check the choice before and
        // after changing the cloud or database state.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // one-element array. The result of waitFor is ignored; a timeout leaves the array null.
        AppRun.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null, 10000);
        // Returns null when nothing was started within 10000 ms.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }
}
