/*
 * Drives the token interceptor with a real signed-in account. Either the access token in the
 * stored login account is overwritten or the session is ended by logout. A home list request then
 * shows whether the interceptor recovered. A broadcast with action ACTION_REFRESH_TOKEN_EXPIRED,
 * read from Robolectric's record of the application's broadcasts, is the sign that the app was
 * told to sign in again.
 */
package com.fenrorel.ftnetworklibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.LogoutForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.phonecn.init.oob.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpTokenInterceptorTest {

    /**
     * One home list request through the shared Retrofit setup, blocking until the reply arrives;
     * its code tells whether the request succeeded.
     */
    private static HttpResult<Object> homeList() {
        return RetrofitUtil.getInstance().createGatewayApi().getHomeList(new HashMap<>()).blockingFirst();
    }

    /**
     * Overwrites only the access token of the login account, leaving its refresh token for the
     * interceptor to use.
     */
    private static void storeAccessToken(String access) {
        AccountDO account = AccountDOImpl.getLoginAccount();
        account.setAccountAccessToken(access);
        AccountDOImpl.updateAccountDO(account);
    }

    /**
     * True when any broadcast the application has sent so far carries the expiry action.
     */
    private static boolean expiredBroadcast() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("ACTION_REFRESH_TOKEN_EXPIRED".equals(i.getAction())) return true;
        }
        return false;
    }

    /** A 2101 reply makes the interceptor refresh with the stored refresh token, store the new token and retry the request. */
    @Test
    public void staleTokenIsRefreshedAndRequestRetried() throws Exception {
        SignedIn.withRoom();
        storeAccessToken("stale");
        // 1000 is the success code the retried request must return.
        assertEquals("1000", homeList().getCode());
        assertNotEquals("stale", AccountDOImpl.getLoginAccount().getAccountAccessToken());
        assertFalse(expiredBroadcast());
    }

    /** After the account was signed out elsewhere the refresh is refused: the reply stays 2101 and the app is told to sign in again. */
    @Test
    public void refusedRefreshBroadcastsExpiry() throws Exception {
        SignedIn.withRoom();
        RetrofitUtil.getInstance().createAccountApi().logout(new LogoutForm()).blockingFirst();
        // The refresh is refused here, so the caller sees the 2101 code itself.
        assertEquals("2101", homeList().getCode());
        assertTrue(expiredBroadcast());
    }
}
