package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Sign-in by e-mail, phone or user name.
 */
public class LoginFormV2 implements Serializable {
}
