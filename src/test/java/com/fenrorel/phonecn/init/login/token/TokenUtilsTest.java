/*
 * Tests TokenUtils.validateToken, which reports one of three outcomes through the callbacks set on
 * it. validate records whichever callback fires in an AtomicReference and polls up to 10000 ms for
 * it. One test stores a stale access token and expects the "success" outcome with a new token. The
 * other ends the session on the cloud first and expects the "token error" outcome with the login
 * cleared.
 */
package com.fenrorel.phonecn.init.login.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.LogoutForm;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.init.oob.SignedIn;
import com.fenrorel.util.UtilsSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TokenUtilsTest {

    private static String validate() throws Exception {
        UtilsSharedPreferences.putPhoneGuid("guid-of-this-phone"); // as client/register leaves it
        // An AtomicReference makes the value set by a callback visible to the polling test thread.
        // If no callback fires within 10000 ms, validate returns null.
        AtomicReference<String> outcome = new AtomicReference<>();
        TokenUtils t = TokenUtils.newInstance();
        t.setDoTokenSuccess(() -> outcome.set("success"));
        t.setDoTokenError(() -> outcome.set("token error"));
        t.setDoOtherError(() -> outcome.set("other error"));
        t.validateToken();
        AppRun.waitFor(() -> outcome.get() != null, 10000);
        return outcome.get();
    }

    /** At start a stale access token is refreshed with the refresh token and the account stays signed in. */
    @Test
    public void staleTokenIsRefreshedAtStart() throws Exception {
        SignedIn.account();
        AccountDO account = AccountDOImpl.getLoginAccount();
        // Overwrites only the access token in the local database, leaving the refresh token in
        // place for validateToken to use.
        account.setAccountAccessToken("stale");
        AccountDOImpl.updateAccountDO(account);
        assertEquals("success", validate());
        // A new access token, not "stale", must have been stored.
        assertNotEquals("stale", AccountDOImpl.getLoginAccount().getAccountAccessToken());
        assertTrue(AccountDOImpl.isLogin());
    }

    /** A refresh the cloud refuses (signed out elsewhere) ends in the token-error outcome with the login cleared. */
    @Test
    public void refusedRefreshClearsLogin() throws Exception {
        SignedIn.account();
        // blockingFirst waits for the logout reply, so validate runs only after the cloud has
        // ended the session.
        RetrofitUtil.getInstance().createAccountApi().logout(new LogoutForm()).blockingFirst();
        assertEquals("token error", validate());
        assertFalse(AccountDOImpl.isLogin());
    }
}
