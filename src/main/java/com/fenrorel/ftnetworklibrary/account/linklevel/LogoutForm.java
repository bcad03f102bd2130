package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Sign-out; the account comes from the request headers.
 */
public class LogoutForm implements Serializable {
}
