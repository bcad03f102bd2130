/*
 * Robolectric tests for the server-address screen, which opens after repeated taps on the sign-in
 * logo. The first test starts a local HttpServer that records every request path and answers each
 * one with the same success JSON. It enters that server's URL and checks that the preference, the
 * Retrofit base URL, the start screen's requests and an UploadFileUtil upload all use it.
 * Afterwards it restores Retrofit's base URL. The second test checks that two malformed addresses
 * each give a toast and change nothing.
 */
package com.fenrorel.phonecn.activity;

import android.app.Activity;
import android.widget.EditText;

import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.network.UploadFileUtil;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.util.UtilsSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hidden server-address screen points the Retrofit client and the old OkHttp utilities at another server. */
@RunWith(RobolectricTestRunner.class)
public class ModifyServerAddressTest {

    /** Taps the logo of the sign-in screen until the server-address screen opens. */
    private static Activity openFromSignIn() throws Exception {
        OomiLoginActivity login = Robolectric.buildActivity(OomiLoginActivity.class).setup().get();
        while (shadowOf(login).getNextStartedActivity() != null) ;
        // Seventeen taps on the logo, after which the server-address screen is expected to open.
        for (int i = 0; i < 17; i++) login.findViewById(R.id.oomi_ico).performClick();
        Activity screen = AppRun.next(login);
        // The message shows which activity opened instead, or "null" if none did.
        assertTrue(String.valueOf(screen), screen instanceof ModifyServerAddress);
        return screen;
    }

    @Test
    public void newAddressIsUsedByRetrofitAndOkHttp() throws Exception {
        AppRun.standIns();
        // Kept so that the finally block can point Retrofit back at this address.
        String cloud = UtilsSharedPreferences.getServerAddress(RuntimeEnvironment.getApplication());
        // another server: answers every request and notes its path
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Every path gets the same reply carrying code "1000".
            byte[] reply = "{\"code\":\"1000\",\"note\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        other.start();
        // Ends in "/"; the second test shows that an address without the closing slash is refused.
        String url = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        try {
            Activity screen = openFromSignIn();
            ((EditText) screen.findViewById(R.id.et_address)).setText(url);
            screen.findViewById(R.id.btn_set_address).performClick();
            assertEquals(url, UtilsSharedPreferences.getServerAddress(screen));
            assertEquals(url, RetrofitUtil.getInstance().getBaseUrl());

            // the start screen that opens registers the phone with the new server
            Activity start = AppRun.next(screen);
            assertTrue(String.valueOf(start), start instanceof StartActivity);
            // Any request path under /v3/ counts as the start screen reaching the new server.
            assertTrue(AppRun.waitFor(() -> paths.stream().anyMatch(p -> p.startsWith("/v3/")), 10000));

            // the old OkHttp upload reads the same setting
            File log = new File(screen.getFilesDir(), "upload.log");
            // A small file with content, so the upload has something to send.
            try (FileOutputStream out = new FileOutputStream(log)) {
                out.write("log".getBytes(StandardCharsets.UTF_8));
            }
            new UploadFileUtil().upLoadFile(log, "log", "guid-1", -1, null, null, -1, "2");
            assertTrue(AppRun.waitFor(() -> paths.contains("/file/upload"), 10000));
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit the local address;
            // stop(0) closes the server at once.
            RetrofitUtil.getInstance().changeBaseUrl(cloud);
            other.stop(0);
        }
    }

    /** An address without the closing "/" or with next to nothing typed is not taken. */
    @Test
    public void incompleteAddressesAreRefused() throws Exception {
        AppRun.standIns();
        String before = UtilsSharedPreferences.getServerAddress(RuntimeEnvironment.getApplication());
        Activity screen = openFromSignIn();
        // The first entry lacks the closing "/"; the second is next to nothing.
        for (String typed : new String[]{"http://127.0.0.1:1", "http:/"}) {
            ((EditText) screen.findViewById(R.id.et_address)).setText(typed);
            screen.findViewById(R.id.btn_set_address).performClick();
        }
        // One toast for each refused entry.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(before, UtilsSharedPreferences.getServerAddress(screen));
        assertEquals(before, RetrofitUtil.getInstance().getBaseUrl());
        // A refused address opens no new screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
