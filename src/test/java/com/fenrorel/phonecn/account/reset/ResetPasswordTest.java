package com.fenrorel.phonecn.account.reset;

import android.app.Activity;
import android.widget.EditText;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.CloudAccounts;
import com.fenrorel.phonecn.account.UserHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password from the sign-in screen with the code the cloud sends (e-mail or phone). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * Asserting clickability first makes a button the screen has not yet made clickable fail the
     * test here, rather than being clicked anyway.
     */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).isClickable());
        a.findViewById(id).performClick();
    }

    /**
     * Polls for up to 10000 ms for a custom toast whose R.id.oomi_toast_content view shows the
     * given string resource, and returns the poll's result for the caller to assert.
     */
    private static boolean toast(Activity a, int text) throws InterruptedException {
        return AppRun.waitFor(() -> ShadowToast.showedCustomToast(a.getString(text), R.id.oomi_toast_content), 10000);
    }

    /** Types the code one digit after another (the button wakes up on the sixth). */
    private static void typeCode(Activity a, String code) {
        EditText field = a.findViewById(R.id.editText);
        // The code goes in as two text changes, for example "123456" as "12345" and then "6". The
        // move to six digits therefore arrives as an append. The code needs at least five
        // characters, or substring throws.
        field.setText(code.substring(0, 5));
        field.append(code.substring(5));
    }

    private static String askCode(Activity help, String email) throws Exception {
        ((EditText) help.findViewById(R.id.input_reset_email_et)).setText(email);
        // The lambda clicks send and then waits for the code field R.id.editText to appear.
        // askCode returns the code CloudAccounts.code captured during that lambda.
        return CloudAccounts.code(() -> {
            click(help, R.id.btn_user_sign_up);
            assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.editText) != null, 10000));
        });
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        AppRun.standIns();
        String email = CloudAccounts.newEmail();
        CloudAccounts.register(email, "abc123");
        // The second argument is true in every e-mail test here and false in the phone test.
        Activity help = CloudAccounts.openHelp(false, true);
        assertTrue(help instanceof UserHelpActivity);
        typeCode(help, askCode(help, email));
        click(help, R.id.reset_register_verify_code_email_btn);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_new_password_email) != null, 10000));
        ((EditText) help.findViewById(R.id.input_new_password_email)).setText("new456");
        ((EditText) help.findViewById(R.id.input_new_password_again_email)).setText("new456");
        click(help, R.id.oomi_reset_pw_email_btn);
        assertTrue(toast(help, R.string.resetpassword_success));
        // Besides the success toast, the help screen must already be finishing.
        assertTrue(help.isFinishing());
        assertEquals("1000", CloudAccounts.loginCode(email, "new456"));
        // After the reset, the old password no longer signs in.
        assertEquals("2006", CloudAccounts.loginCode(email, "abc123"));
    }

    /** The e-mail code pasted whole into the empty field wakes the verify button as typing does. */
    @Test
    public void pastedEmailCodeIsTaken() throws Exception {
        AppRun.standIns();
        String email = CloudAccounts.newEmail();
        CloudAccounts.register(email, "abc123");
        Activity help = CloudAccounts.openHelp(false, true);
        String code = askCode(help, email);
        ((EditText) help.findViewById(R.id.editText)).setText(code);
        click(help, R.id.reset_register_verify_code_email_btn);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_new_password_email) != null, 10000));
    }

    /** An address typed with a trailing space: the code sent to it still opens the new-password step. */
    @Test
    public void resetPasswordByEmailTypedWithSpace() throws Exception {
        AppRun.standIns();
        String email = CloudAccounts.newEmail();
        CloudAccounts.register(email, "abc123");
        Activity help = CloudAccounts.openHelp(false, true);
        // The code is asked for with the address plus a trailing space, but the account was
        // registered without it.
        typeCode(help, askCode(help, email + " "));
        click(help, R.id.reset_register_verify_code_email_btn);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_new_password_email) != null, 10000));
    }

    @Test
    public void resetPasswordByPhone() throws Exception {
        AppRun.standIns();
        String phone = CloudAccounts.newPhone();
        CloudAccounts.registerPhone(phone, "abc123");
        Activity help = CloudAccounts.openHelp(false, false);
        ((EditText) help.findViewById(R.id.input_phone_number_register)).setText(phone);
        // For the phone, the capture ends on the message_sent toast, because no new field appears.
        String code = CloudAccounts.code(() -> {
            click(help, R.id.phone_send_msg_btn);
            assertTrue(toast(help, R.string.message_sent));
        });
        ((EditText) help.findViewById(R.id.input_phone_code_register)).setText(code);
        click(help, R.id.register_phone_btn);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_password_phone_register) != null, 10000));
        ((EditText) help.findViewById(R.id.input_password_phone_register)).setText("new456");
        ((EditText) help.findViewById(R.id.input_phone_register_confirm_password)).setText("new456");
        // The same button is clicked a second time: first it checked the code, now it submits the
        // new password.
        click(help, R.id.register_phone_btn);
        assertTrue(toast(help, R.string.resetpassword_success));
        assertEquals("1000", CloudAccounts.loginCode(phone, "new456"));
    }

    /** No code goes to an unknown address, and a wrong code does not open the new-password step. */
    @Test
    public void unknownAccountAndWrongCodeAreRefused() throws Exception {
        AppRun.standIns();
        Activity help = CloudAccounts.openHelp(false, true);
        ((EditText) help.findViewById(R.id.input_reset_email_et)).setText(CloudAccounts.newEmail());
        click(help, R.id.btn_user_sign_up);
        assertTrue(toast(help, R.string.account_not_exist));
        // The refused request never brings up the code field.
        assertNull(help.findViewById(R.id.editText));

        String email = CloudAccounts.newEmail();
        CloudAccounts.register(email, "abc123");
        // The same help screen is reused after the refusal.
        String code = askCode(help, email);
        // Drops the first digit and appends '9', or '0' if the first digit is '9'. For example,
        // "123456" becomes "234569". The result can only equal the code if every digit matched the
        // first one, and the appended digit differs from it, so the typed code is always wrong.
        typeCode(help, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        click(help, R.id.reset_register_verify_code_email_btn);
        assertTrue(toast(help, R.string.incorrect_code));
        assertNull(help.findViewById(R.id.input_new_password_email));
        // The refused code leaves the old password working.
        assertEquals("1000", CloudAccounts.loginCode(email, "abc123"));
    }
}
