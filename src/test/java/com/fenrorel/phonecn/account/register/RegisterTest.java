package com.fenrorel.phonecn.account.register;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.CloudAccounts;
import com.fenrorel.phonecn.account.UserHelpActivity;
import com.fenrorel.phonecn.fragment.EmailVerifyCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Create an account from the sign-in screen, by e-mail or by phone, with the code the cloud sends. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Fails the test at this step if the button is not enabled for the current input.
     */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).isClickable());
        a.findViewById(id).performClick();
    }

    /**
     * Matches only the app's custom toast layout, whose text view is oomi_toast_content, showing
     * that string resource.
     */
    private static boolean toast(Activity a, int text) throws InterruptedException {
        return AppRun.waitFor(() -> ShadowToast.showedCustomToast(a.getString(text), R.id.oomi_toast_content), 10000);
    }

    /** Types the code as a user does, one digit after another (the button wakes up on the sixth). */
    private static void typeCode(Activity a, String code) {
        // Sets five digits, then appends the rest, so the text watcher sees a short and then a
        // full code; for 123456 it sees 12345, then 123456. A code shorter than five characters
        // throws here.
        EditText field = a.findViewById(R.id.input_reset_email_et);
        field.setText(code.substring(0, 5));
        field.append(code.substring(5));
    }

    private static String askEmailCode(Activity help, String email) throws Exception {
        ((EditText) help.findViewById(R.id.input_reset_email_et)).setText(email);
        ((CheckBox) help.findViewById(R.id.checkBox)).setChecked(true);
        return CloudAccounts.code(() -> {
            click(help, R.id.btn_user_sign_up);
            assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.textView_resend_email) != null, 10000));
        });
    }

    /**
     * Fills both password fields; a test passes unequal values to reach the mismatch check.
     */
    private static void setPasswords(Activity a, int field, int again, String pw, String pwAgain) {
        ((EditText) a.findViewById(field)).setText(pw);
        ((EditText) a.findViewById(again)).setText(pwAgain);
    }

    @Test
    public void registerByEmail() throws Exception {
        AppRun.standIns();
        Activity help = CloudAccounts.openHelp(true, true);
        assertTrue(help instanceof UserHelpActivity);
        String email = CloudAccounts.newEmail();
        String code = askEmailCode(help, email);

        typeCode(help, code);
        // The same button that asked for the code now submits it; the password fields appear only
        // once the cloud accepts it.
        click(help, R.id.btn_user_sign_up);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_new_password_email) != null, 10000));
        setPasswords(help, R.id.input_new_password_email, R.id.input_new_password_again_email, "abc123", "abc123");
        click(help, R.id.oomi_reset_pw_email_btn);
        // Success is expected as a toast followed by the help screen finishing.
        assertTrue(toast(help, R.string.register_success));
        assertTrue(help.isFinishing());
        // A 1000 answer to a real sign-in shows the account exists with this password.
        assertEquals("1000", CloudAccounts.loginCode(email, "abc123"));
    }

    /** The e-mail code pasted whole into the empty field wakes the button as typing does. */
    @Test
    public void pastedEmailCodeIsTaken() throws Exception {
        AppRun.standIns();
        Activity help = CloudAccounts.openHelp(true, true);
        String email = CloudAccounts.newEmail();
        String code = askEmailCode(help, email);

        ((EditText) help.findViewById(R.id.input_reset_email_et)).setText(code);
        // The code was set whole, not in two steps as typeCode does, yet the button must still be
        // clickable and lead on.
        click(help, R.id.btn_user_sign_up);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_new_password_email) != null, 10000));
    }

    @Test
    public void registerByPhone() throws Exception {
        AppRun.standIns();
        Activity help = CloudAccounts.openHelp(true, false);
        String phone = CloudAccounts.newPhone();
        ((EditText) help.findViewById(R.id.input_phone_number_register)).setText(phone);
        ((CheckBox) help.findViewById(R.id.checkBox)).setChecked(true);
        // The phone step confirms the send with a toast, not a new view, so the capture waits for
        // that toast.
        String code = CloudAccounts.code(() -> {
            click(help, R.id.phone_send_msg_btn);
            assertTrue(toast(help, R.string.message_sent));
        });
        ((EditText) help.findViewById(R.id.input_phone_code_register)).setText(code);
        // This button first submits the code; once the password fields show, the same button
        // submits the passwords.
        click(help, R.id.register_phone_btn);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_password_phone_register) != null, 10000));
        setPasswords(help, R.id.input_password_phone_register, R.id.input_phone_register_confirm_password, "abc123", "abc123");
        click(help, R.id.register_phone_btn);
        assertTrue(toast(help, R.string.register_success));
        assertEquals("1000", CloudAccounts.loginCode(phone, "abc123"));
    }

    /** A used e-mail, a wrong code, unequal passwords and a weak password each stop the sign-up. */
    @Test
    public void usedEmailWrongCodeAndBadPasswordsAreRefused() throws Exception {
        AppRun.standIns();
        String used = CloudAccounts.newEmail();
        // Registered beforehand, so the sign-up below uses an address already taken.
        CloudAccounts.register(used, "abc123");
        Activity help = CloudAccounts.openHelp(true, true);
        ((EditText) help.findViewById(R.id.input_reset_email_et)).setText(used);
        ((CheckBox) help.findViewById(R.id.checkBox)).setChecked(true);
        // Not through askEmailCode: the cloud refuses the used address, so the code step and its
        // resend link are expected never to appear.
        click(help, R.id.btn_user_sign_up);
        assertTrue(toast(help, R.string.email_already_used));
        assertNull(help.findViewById(R.id.textView_resend_email));

        String email = CloudAccounts.newEmail();
        String code = askEmailCode(help, email);
        // Rotates the code by one digit and appends 9, or 0 when the first digit is 9. The result
        // always differs from the code, for example 123456 becomes 234569 and 999999 becomes
        // 999990.
        typeCode(help, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        click(help, R.id.btn_user_sign_up);
        assertTrue(toast(help, R.string.incorrect_code));
        assertNull(help.findViewById(R.id.input_new_password_email));

        // The right code is still taken after a wrong attempt on the same step.
        typeCode(help, code);
        click(help, R.id.btn_user_sign_up);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.input_new_password_email) != null, 10000));
        setPasswords(help, R.id.input_new_password_email, R.id.input_new_password_again_email, "abc123", "abc124");
        click(help, R.id.oomi_reset_pw_email_btn);
        assertTrue(toast(help, R.string.passwords_not_match));
        // abcdef has no digit and is expected to be refused as weak; no toast is checked for it.
        setPasswords(help, R.id.input_new_password_email, R.id.input_new_password_again_email, "abcdef", "abcdef");
        click(help, R.id.oomi_reset_pw_email_btn);
        // Nothing becomes true, so this just runs the looper and background work for a second
        // before checking that the screen stayed open.
        AppRun.waitFor(() -> false, 1000);
        assertFalse(help.isFinishing());
        // The sign-up never finished, so signing in with this address is expected to give 2004,
        // not 1000.
        assertEquals("2004", CloudAccounts.loginCode(email, "abcdef"));
    }

    /** The older e-mail code step takes its spinner away once the cloud has answered the sign-up. */
    @Test
    public void olderCodeStepHidesItsSpinnerOnTheAnswer() throws Exception {
        AppRun.standIns();
        UserHelpActivity help = (UserHelpActivity) CloudAccounts.openHelp(true, true);
        // Puts the older EmailVerifyCodeFragment into the help screen by hand, with a fresh
        // address and matching passwords it would send.
        EmailVerifyCodeFragment step = new EmailVerifyCodeFragment();
        step.setEmailAddress(CloudAccounts.newEmail());
        step.setPwContent("abc123");
        step.setConfirmPwContent("abc123");
        help.replaceFragment(R.id.add_user_help_fragment, step);
        assertTrue(AppRun.waitFor(() -> help.findViewById(R.id.register_verify_code_email_btn) != null, 3000));
        ((EditText) help.findViewById(R.id.input_register_verification_code)).setText("123456");
        help.findViewById(R.id.register_verify_code_email_btn).performClick();
        // Runs the click's pending fragment transaction at once, so the spinner expected under tag
        // "0" can be found now.
        help.getFragmentManager().executePendingTransactions();
        assertNotNull(help.getFragmentManager().findFragmentByTag("0"));
        // The spinner must be gone once the answer arrives, within 10 s.
        assertTrue(AppRun.waitFor(() -> help.getFragmentManager().findFragmentByTag("0") == null, 10000));
    }
}
