/*
 * Drives the settings screens under Robolectric for an account that SignedIn.create() stores and
 * signs in, checking both what the screens show and what the cloud then holds. Most tests reach
 * their screen through fromSettings, which opens Settings from the main page's menu via
 * ScenesTest.fromMainMenu, waits for the row's title, clicks that row and returns the activity it
 * starts; openChangePassword builds on it. Results are read from Robolectric shadows: started
 * intents, the latest dialog and the latest toast through toastText. The password tests also check
 * the cloud side through login, which posts a sign-in and returns the cloud's code.
 * publishWithPackage and downloadsTheOffer are public static helpers for the app-update flow.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.network.UpdateApkUtil;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.activity.AboutActivity;
import com.fenrorel.phonecn.activity.TermsActivity;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.history.NotifyMsgActivity;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.popumenu.setting.account.AccountActivity;
import com.fenrorel.phonecn.popumenu.setting.datetime.DateTimeActivity;
import com.fenrorel.phonecn.update.UpdateAvailableDialog;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cloud.CloudStandIn;
import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: account, password and sign-out, language, units. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The main page's menu shows the home's items and opens settings, history and remotes. */
    @Test
    public void menuOpensSettingsHistoryAndRemotes() throws Exception {
        // The account and its selected home are stored before the main page is built.
        SignedIn.create();
        Activity host = Robolectric.buildActivity(ContentActivity.class).setup().get();
        while (shadowOf(host).getNextStartedActivity() != null) ; // it asks for its permissions first
        // items and screens are parallel arrays: the menu item at index i must start screens[i],
        // e.g. index 1, the history item, must start NotifyMsgActivity.
        int[] items = {R.id.menu_settings_btn, R.id.menu_history_btn, R.id.menu_remotes_btn};
        Class<?>[] screens = {SettingsActivity.class, NotifyMsgActivity.class, RemoteActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each pass opens a new click window and reopens the menu from the title button before
            // looking up the item in the popup.
            AppRun.newClickWindow();
            host.findViewById(R.id.title_btn_menu).performClick();
            View item = ScenesTest.popup(items[i]);
            // The item is clicked only once the popup shows it, waiting up to 5 s.
            assertTrue(AppRun.waitFor(() -> item.getVisibility() == View.VISIBLE, 5000));
            item.performClick();
            // getNextStartedActivity consumes the intent, so each pass checks only the activity
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Settings → Account → Change password: the cloud takes the new password, the old one no more. */
    @Test
    public void changePasswordFromSettings() throws Exception {
        SignedIn s = SignedIn.create();
        Activity password = openChangePassword();
        // fill types the old password, which is SignedIn.PASSWORD ("abc12345"), the new one twice,
        // and taps Done.
        fill(password, "abc12345", "xyz98765");
        // The change is checked on the cloud itself: the sign-in is retried for up to 5 s until
        // the new password gives code 1000.
        assertTrue(AppRun.waitFor(() -> "1000".equals(login(s, "xyz98765")), 5000));
        // Once the new password works, the old one must give 2006.
        assertEquals("2006", login(s, SignedIn.PASSWORD));
        // the app asks to sign in again: the sign-in screen takes the new password
        android.app.Fragment again = password.getFragmentManager().findFragmentByTag("ACTION_REFRESH_TOKEN_EXPIRED");
        again.getView().findViewById(R.id.bt_ok).performClick();
        // waitNext waits up to 3 s for the activity started from the password screen.
        Activity login = AppRun.waitNext(password, 3000);
        assertTrue(String.valueOf(login), login instanceof OomiLoginActivity);
        while (shadowOf(login).getNextStartedActivity() != null) ;
        ((EditText) login.findViewById(R.id.input_username_et)).setText(s.email);
        ((EditText) login.findViewById(R.id.input_password_et)).setText("xyz98765");
        // A new click window is opened before the sign-in tap.
        AppRun.newClickWindow();
        login.findViewById(R.id.btn_user_login).performClick();
        // The sign-in round trip gets up to 10 s.
        Activity next = AppRun.waitNext(login, 10000);
        // The account must be signed in again and the app must have moved on to OOBActivityV2.
        assertTrue(String.valueOf(next), AccountDOImpl.isLogin() && next instanceof com.fenrorel.phonecn.init.oob.OOBActivityV2);
    }

    /** A wrong old password is refused with the app's message and changes nothing. */
    @Test
    public void wrongOldPasswordRefused() throws Exception {
        SignedIn s = SignedIn.create();
        Activity password = openChangePassword();
        // The new password and its confirmation match, so the request reaches the cloud, which
        // refuses it; the test waits up to 5 s for the password_error toast.
        fill(password, "wrong999", "xyz98765");
        assertTrue(AppRun.waitFor(() -> password.getString(R.string.password_error).equals(toastText()), 5000));
        // The original password still gives 1000, so the refused request left the account
        // unchanged.
        assertEquals("1000", login(s, SignedIn.PASSWORD));
        // new and confirmation that differ never reach the cloud
        fill(password, SignedIn.PASSWORD, "xyz98765", "xyz98766");
        // The toast is read straight after fill's 300 ms pause, with no polling.
        assertEquals(password.getString(R.string.passwords_not_match), toastText());
        // Checked again so that the mismatched attempt is shown to leave the cloud's password as
        // it was.
        assertEquals("1000", login(s, SignedIn.PASSWORD));
    }

    /** Sign out on the account page: the account is no longer signed in and the start screen opens. */
    @Test
    public void signOut() throws Exception {
        SignedIn.create();
        // The row titled popu_setting_account opens the account page.
        Activity account = fromSettings(R.string.popu_setting_account);
        account.findViewById(R.id.account_logout).performClick();
        // Sign-out must start StartActivity within 5 s.
        Activity start = AppRun.waitNext(account, 5000);
        assertTrue(start instanceof StartActivity);
        assertFalse(AccountDOImpl.isLogin());
    }

    /** Language: picking simplified Chinese reopens the main page, and screens then show Chinese texts. */
    @Test
    public void languageSwitchChangesTexts() throws Exception {
        SignedIn.create();
        Activity language = fromSettings(R.string.menu_language_item_text);
        ((android.widget.RadioGroup) language.findViewById(R.id.radioGroupLanguage)).check(R.id.radioZH);
        // Checking radioZH makes the language screen start ContentActivity.
        assertEquals(ContentActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // A new settings screen is opened after the switch, and its texts are matched literally.
        Activity settings = ScenesTest.fromMainMenu(R.id.menu_settings_btn, SettingsActivity.class);
        // Both the account row and the about row must show their Chinese titles within 5 s.
        assertTrue(AppRun.waitFor(() -> shows(settings, "账户") && shows(settings, "关于"), 5000));
        ((android.widget.RadioGroup) fromSettings(R.string.menu_language_item_text)
                .findViewById(R.id.radioGroupLanguage)).check(R.id.radioEn);
        // After radioEn is checked, a new settings screen must show "Account" again.
        Activity english = ScenesTest.fromMainMenu(R.id.menu_settings_btn, SettingsActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(english, "Account"), 5000));
    }

    /** Units: the home's units as the cloud keeps them. */
    @Test
    public void unitsOfTheHome() throws Exception {
        SignedIn.create();
        Activity units = fromSettings(R.string.popu_setting_units);
        // On failure the message lists every text the units screen shows, as built by texts.
        assertTrue(texts(units.getWindow().getDecorView()), AppRun.waitFor(
                () -> shows(units, "Temperature unit") && shows(units, "°C") && shows(units, "kg"), 5000));
    }

    /** Date and time, which nothing opens yet: it opens, and its page's time, date and time-zone choices are there. */
    @Test
    public void dateTimeOpens() throws Exception {
        // Built directly from Robolectric with no account; only the presence of click listeners on
        // the three rows is checked, not what they do.
        Activity dateTime = Robolectric.buildActivity(DateTimeActivity.class).setup().get();
        for (int id : new int[]{R.id.clock_set_time, R.id.clock_set_date, R.id.clock_set_time_zone})
            assertTrue(dateTime.findViewById(id).hasOnClickListeners());
    }

    /** About: the app's version, and the terms open from it. */
    @Test
    public void aboutShowsVersionAndTerms() throws Exception {
        SignedIn.create();
        Activity about = fromSettings(R.string.popu_setting_about);
        TextView version = about.findViewById(R.id.about_app_version);
        // The version text must begin with about_version_text; the failure message shows the text
        // actually found.
        assertTrue(version.getText().toString(), version.getText().toString().startsWith(about.getString(R.string.about_version_text)));
        about.findViewById(R.id.about_terms).performClick();
        assertEquals(TermsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** About > check for update: the newest on the current version; a newer one, once published, is offered and downloaded. */
    @Test
    public void aboutChecksForUpdate() throws Exception {
        // The CloudStandIn object is kept so that the test can publish a newer app version.
        CloudStandIn cloud = AppRun.standIns();
        SignedIn.create();
        Activity about = fromSettings(R.string.popu_setting_about);
        about.findViewById(R.id.about_check_update).performClick();
        // With no newer version published, the first check must end in the about_newest_version
        // toast.
        assertTrue(AppRun.waitFor(() -> about.getString(R.string.about_newest_version).equals(toastText()), 5000));
        // "V1.4.2" is published as a non-forced version; the package bytes are kept to compare
        // with the download.
        byte[] apk = publishWithPackage(cloud, "V1.4.2", false);
        try {
            // A new click window is opened before the same button is tapped again.
            AppRun.newClickWindow();
            about.findViewById(R.id.about_check_update).performClick();
            downloadsTheOffer(about, apk);
        } finally {
            // Publishing null in the finally block undoes the published version even when an
            // assertion fails.
            cloud.publishAppVersion(null, false, null);
        }
    }

    /** The older about page offers a newer app even when the server answers the gateway's check with a failure code. */
    @Test
    public void olderAboutOffersTheAppWhenTheGatewayCheckFails() throws Exception {
        AppRun.standIns();
        // The current server address is saved so that the finally block can restore it.
        String cloud = UtilsSharedPreferences.getServerAddress(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the address is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A path ending in ota/app/check gets code 1 with swVersion "V99.0"; any other path
            // gets code 500, the failure the gateway check sees. Every reply has HTTP status 200,
            // so the failure is carried only by the body's code.
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("ota/app/check")
                    ? "{\"code\":1,\"data\":{\"swVersion\":\"V99.0\"}}" : "{\"code\":500}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        UtilsSharedPreferences.setServerAddress(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The gateway's component info is stored as a JSON string inside JSON inside a Java
        // string, hence the layered escapes; it lists one module, product "cube" at curVersion
        // "1.0".
        UtilsSharedPreferences.setCubeAllComponentsInfo("{\"value\":\"{\\\"moduleList\\\":[{\\\"product\\\":\\\"cube\\\",\\\"curVersion\\\":\\\"1.0\\\"}]}\"}");
        try {
            FragmentActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.sendBroadcast(new Intent("ACTION_CUBE_ALL_COMPONENTS_INFO")); // the gateway's modules arrived
            // The offer counts as made once an UpdateAvailableDialog is among the activity's
            // support fragments, waiting up to 5 s.
            assertTrue(AppRun.waitFor(() -> about.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof UpdateAvailableDialog), 5000));
        } finally {
            // The address and the server are restored and stopped even when the assertion fails.
            UtilsSharedPreferences.setServerAddress(RuntimeEnvironment.getApplication(), cloud);
            server.stop(0);
        }
    }

    /** Publishes the version with a package file of its own; the file's bytes. */
    public static byte[] publishWithPackage(CloudStandIn cloud, String version, boolean forced) throws Exception {
        // A temporary file with the prefix "app-" plus the version; deleteOnExit removes it when
        // the JVM ends.
        File apk = File.createTempFile("app-" + version, ".apk");
        apk.deleteOnExit();
        // The content is "package of " plus the version in UTF-8, so each published version has
        // its own distinct bytes.
        byte[] bytes = ("package of " + version).getBytes(StandardCharsets.UTF_8);
        Files.write(apk.toPath(), bytes);
        cloud.publishAppVersion(version, forced, apk.getPath());
        return bytes;
    }

    /** The about screen offers the newer version: its Download hands the system's download manager the package's URL
     *  with an Authorization header, with which a GET gets the package (without it: refused). */
    public static void downloadsTheOffer(Activity about, byte[] apk) throws Exception {
        // Waits up to 5 s for the latest dialog to contain the about_latest_version text.
        String offer = about.getString(R.string.about_latest_version);
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offer) != null, 5000));
        // The right button of the offer is its Download.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        // Reflection reads the private mDownloadManager of the UpdateApkUtil singleton, so the
        // shadow queried below is that of the very manager that received the request.
        Field manager = UpdateApkUtil.class.getDeclaredField("mDownloadManager"); // the one the app asked the system for
        manager.setAccessible(true);
        DownloadManager.Request request = shadowOf((DownloadManager) manager.get(UpdateApkUtil.getInstance()))
                .getRequest(UtilsSharedPreferences.getDownID());
        assertNotNull(request);
        String auth = null;
        // If several Authorization headers were set, the last one is kept.
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            if ("Authorization".equals(header.first)) auth = header.second.trim(); // Base64.DEFAULT ends it with a line break
        }
        assertNotNull(auth);
        // A GET to the request's URI with the header must return exactly the published bytes; the
        // stream is read one byte at a time until read returns -1.
        HttpURLConnection get = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        get.setRequestProperty("Authorization", auth);
        try (InputStream in = get.getInputStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) got.write(b);
            assertArrayEquals(apk, got.toByteArray());
        }
        // A second connection without the header must be answered with 401.
        assertEquals(401, ((HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection()).getResponseCode());
    }

    private static boolean shows(Activity a, String text) {
        // True when AppRun.findText finds the text anywhere under the activity's decor view.
        return AppRun.findText(a.getWindow().getDecorView(), text) != null;
    }

    /** Main page, menu, Settings, and the row of that title; the screen it opens. */
    public static Activity fromSettings(int title) throws Exception {
        Activity settings = ScenesTest.fromMainMenu(R.id.menu_settings_btn, SettingsActivity.class);
        String text = settings.getString(title);
        // The row's title may appear later, so the wait lasts up to 5 s before clicking.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), text) != null, 5000));
        clickRow(settings, text);
        // Returns the activity the row started within 3 s.
        return AppRun.waitNext(settings, 3000);
    }

    static Activity openChangePassword() throws Exception {
        Activity account = fromSettings(R.string.popu_setting_account);
        assertTrue(account instanceof AccountActivity);
        String change = account.getString(R.string.popu_account_change_password);
        // The account page's rows are a list; the test waits up to 5 s until it has any.
        AdapterView<?> rows = account.findViewById(R.id.lv_account);
        assertTrue(texts(account.getWindow().getDecorView()), AppRun.waitFor(() -> rows.getCount() > 0, 5000));
        // clickItem finds the change-password row by its text and clicks it.
        clickItem(rows, change);
        // The result of this wait is not asserted: a missing field surfaces later in fill.
        AppRun.waitFor(() -> account.findViewById(R.id.old_password) != null
                && account.findViewById(R.id.old_password).isShown(), 3000);
        // The same AccountActivity is returned, because the password form is looked up inside it.
        return account;
    }

    private static void fill(Activity a, String old, String neu) throws Exception {
        // The confirmation is set to the new password.
        fill(a, old, neu, neu);
    }

    private static void fill(Activity a, String old, String neu, String confirm) throws Exception {
        ((EditText) a.findViewById(R.id.old_password)).setText(old);
        ((EditText) a.findViewById(R.id.new_password)).setText(neu);
        ((EditText) a.findViewById(R.id.confirm_password)).setText(confirm);
        a.findViewById(R.id.btn_done).performClick();
        // A condition that is never true makes waitFor run its full 300 ms: a fixed pause for the
        // app to react to Done before the caller checks.
        AppRun.waitFor(() -> false, 300);
    }

    /** Clicks the list row that shows the text, as a finger on it would. */
    public static void clickRow(Activity activity, String text) {
        View view = AppRun.findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        // Walks up from the text view until its parent is an AdapterView or a RecyclerView, i.e.
        // up to the row itself.
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // performItemClick passes the row's position and id, as a tap on an AdapterView row
            // does.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            // A RecyclerView row is clicked through its own click listener.
            view.performClick();
        }
    }

    /** Clicks the row of a list whose view shows the text (scrolled to, as a finger would). */
    public static void clickItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built anew with getView(i, null, list), so rows not on screen are
            // searched too.
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.findText(row, text) != null) {
                // Only the first matching row is clicked.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reached only when no row shows the text.
        throw new AssertionError("no row shows " + text);
    }

    /** The texts a screen shows, for failure messages. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        // Only TextViews that are shown are included, each followed by " | ".
        if (view instanceof TextView && view.isShown()) b.append(((TextView) view).getText()).append(" | ");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                // Children are visited depth-first, so texts appear in layout order.
                b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The text of the last toast the app showed, or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when there is no toast or the toast has no custom view.
        if (toast == null || toast.getView() == null) return null;
        // The text is read from the app's own toast layout, oomi_toast_content.
        TextView text = toast.getView().findViewById(R.id.oomi_toast_content);
        return text == null ? null : text.getText().toString();
    }

    /** The cloud's code for a sign-in with the password ("1000" signed in, "2006" wrong password). */
    private static String login(SignedIn s, String password) {
        com.google.gson.JsonObject r;
        try {
            // The password is sent as its MD5, as the app sends it.
            r = s.call("account/login", "{\"loginname\":\"" + s.email + "\",\"password\":\""
                    + Md5Util.getMD5Str(password) + "\"}");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that login can be called from inside a waitFor
            // condition.
            throw new IllegalStateException(e);
        }
        // call returns the reply's data or the reply itself; a result without "code" counts as a
        // successful sign-in, "1000".
        return r.has("code") ? r.get("code").getAsString() : "1000";
    }
}
