/*
 * Declares the contract for supplying request headers and stored user info, accepting updated user
 * info, and signalling that the user must log in again.
 */
package com.fenrorel.ftnetworklibrary.bridgeinterface;

import java.util.Map;

public interface IHttpHeadersBridge {

    Map<String, String> getHeaders();

    Map<String, String> getUserInfo();

    void updateUserInfo(Map<String, String> userInfo);

    void needToReLogin();

}
