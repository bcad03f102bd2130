package com.fenrorel.phonecn.account;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.init.oob.OOBActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in on the sign-in screen against the cloud stand-in; sign out again. */
@RunWith(RobolectricTestRunner.class)
public class OomiLoginActivityTest {

    /**
     * Builds a fresh sign-in screen, fills name, password and the remember box, and taps sign in;
     * the result comes later, so callers must wait for it.
     */
    private static OomiLoginActivity typeAndSignIn(String name, String password, boolean remember) throws Exception {
        OomiLoginActivity login = Robolectric.buildActivity(OomiLoginActivity.class).setup().get();
        // the screen asks for its permissions first
        while (shadowOf(login).getNextStartedActivity() != null) ;
        ((EditText) login.findViewById(R.id.input_username_et)).setText(name);
        ((EditText) login.findViewById(R.id.input_password_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.isSavePassword_Cb)).setChecked(remember);
        // The test fails here if the filled form leaves the sign-in button unclickable.
        assertTrue(login.findViewById(R.id.btn_user_login).isClickable());
        // Resets FastClickUtils' last click, so a tap soon after another test's tap is not dropped
        // as a double tap.
        AppRun.newClickWindow();
        login.findViewById(R.id.btn_user_login).performClick();
        return login;
    }

    /** A new account (no home yet) signs in and lands in the home set-up; "change account" there signs out. */
    @Test
    public void signInThenSignOut() throws Exception {
        AppRun.standIns();
        String email = CloudAccounts.newEmail();
        // Registers through the app's AccountApi with the MD5 password the register screens send,
        // so the screen's sign-in below matches it.
        CloudAccounts.register(email, "abc123");

        OomiLoginActivity login = typeAndSignIn(email, "abc123", true);
        // A new account has no home yet, so the screen is expected to open the home set-up; 10 s
        // leaves time for the asynchronous sign-in.
        Activity oob = AppRun.waitNext(login, 10000);
        assertTrue(String.valueOf(oob), oob instanceof OOBActivityV2);
        assertTrue(AccountDOImpl.isLogin());
        assertEquals(email, AccountDOImpl.getLoginAccount().getLoginName());

        String token = AccountDOImpl.getLoginAccount().getAccountAccessToken();
        // Code 1000 shows the token works before sign-out, so the 2101 below is caused by the
        // sign-out.
        assertEquals("1000", CloudAccounts.answer(token, "v3/devmanagement/get_home_list", "{}").get("code").getAsString());

        oob.findViewById(R.id.tv_oob_account).performClick();
        Activity start = AppRun.waitNext(oob, 10000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        assertFalse(AccountDOImpl.isLogin());
        // Signing out must close the set-up screen, not leave it under StartActivity.
        assertTrue(oob.isFinishing());
        // the cloud was told: the old token is no longer taken
        assertEquals("2101", CloudAccounts.answer(token, "v3/devmanagement/get_home_list", "{}").get("code").getAsString());
        // the sign-in screen offers the remembered account and password again
        login = Robolectric.buildActivity(OomiLoginActivity.class).setup().get();
        // Remember was ticked in typeAndSignIn, so name and password are expected prefilled even
        // after signing out.
        assertEquals(email, ((EditText) login.findViewById(R.id.input_username_et)).getText().toString());
        assertEquals("abc123", ((EditText) login.findViewById(R.id.input_password_et)).getText().toString());
    }

    /** A wrong password and an unknown account are refused with their messages; nobody is signed in. */
    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
        AppRun.standIns();
        String email = CloudAccounts.newEmail();
        CloudAccounts.register(email, "abc123");

        // abc124 differs from the registered abc123 by one character, which gives the
        // wrong-password case.
        OomiLoginActivity login = typeAndSignIn(email, "abc124", false);
        String wrong = login.getString(R.string.incorrect_username_or_password);
        assertTrue(AppRun.waitFor(() -> ShadowToast.showedCustomToast(wrong, R.id.oomi_toast_content), 10000));
        // A fresh random e-mail has never been registered, which gives the unknown-account case.
        login = typeAndSignIn(CloudAccounts.newEmail(), "abc123", false);
        String unknown = login.getString(R.string.account_not_exist);
        assertTrue(AppRun.waitFor(() -> ShadowToast.showedCustomToast(unknown, R.id.oomi_toast_content), 10000));

        // Neither refusal may open another screen or leave an account signed in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AccountDOImpl.isLogin());
    }
}
