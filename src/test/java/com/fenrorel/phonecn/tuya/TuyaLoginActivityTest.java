package com.fenrorel.phonecn.tuya;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.tuya.dialog.TuyaNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tuya: Add > Device asks an account with no Tuya account to sign in to one; signing in on its page binds the
 * account and goes on to adding devices; a Tuya account bound to another account is refused. */
@RunWith(RobolectricTestRunner.class)
public class TuyaLoginActivityTest {

    @Test
    public void signsInAndGoesOnToAddDevices() throws Exception {
        SignedInHome.create();
        Activity login = tuyaLogin();
        backFromPage(login, signIn(login, UUID.randomUUID().toString().substring(0, 8), "pw"));
        assertTrue(AppRun.waitNext(login, 5000) instanceof TuyaAddDeviceActivity);  // the home has no Tuya devices yet
    }

    @Test
    public void tuyaAccountBoundToAnotherAccountIsRefused() throws Exception {
        String user = UUID.randomUUID().toString().substring(0, 8);
        SignedInHome.create();
        Activity first = tuyaLogin();
        backFromPage(first, signIn(first, user, "pw"));
        assertTrue(AppRun.waitNext(first, 5000) instanceof TuyaAddDeviceActivity);

        SignedInHome.create();                                     // another app account, the same Tuya account
        Activity second = tuyaLogin();
        backFromPage(second, signIn(second, user, "pw"));
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TuyaNoticeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppRun.findText(notice, second.getString(R.string.tuya_login_desc)));
        notice.findViewById(R.id.rightBtn).performClick();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** Add > Device > Tuya asks an account with no Tuya account to sign in to one; OK opens the sign-in screen. */
    static Activity tuyaLogin() throws Exception {
        Activity join = SignedInHome.addDevice(R.string.tuya_device);
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TuyaNoticeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Activity login = AppRun.waitNext(join, 3000);
        assertTrue(login instanceof TuyaLoginActivity);
        return login;
    }

    /** The page sends the browser back to the app's redirect address. */
    static void backFromPage(Activity login, String back) {
        WebView page = login.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
    }

    /** Fills the Tuya page that the screen loaded; where the page sends the browser back to, or null if refused. */
    static String signIn(Activity login, String user, String password) throws Exception {
        WebView page = login.findViewById(R.id.webView);
        assertTrue(AppRun.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 5000));
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
    }

    /** A page that sends the browser back with only a code leaves the sign-in page on screen; the full answer still signs in. */
    @Test
    public void backWithOnlyACodeKeepsTheSignInPage() throws Exception {
        SignedInHome.create();
        Activity login = tuyaLogin();
        String back = signIn(login, UUID.randomUUID().toString().substring(0, 8), "pw");
        backFromPage(login, back.substring(0, back.indexOf('&')));
        assertTrue(!login.isFinishing() && login.findViewById(R.id.webView).getVisibility() == View.VISIBLE);
        backFromPage(login, back);
        assertTrue(AppRun.waitNext(login, 5000) instanceof TuyaAddDeviceActivity);
    }
}
