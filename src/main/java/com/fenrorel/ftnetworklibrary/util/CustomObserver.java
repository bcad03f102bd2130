package com.fenrorel.ftnetworklibrary.util;

/**
 * Observer of whole HttpResult replies (as handed out by GatewayApiUtil), with empty hooks.
 */
public abstract class CustomObserver<T> extends DefaultHttpResultObserver<T> {
}
