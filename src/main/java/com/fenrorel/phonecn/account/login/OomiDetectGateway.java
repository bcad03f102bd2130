/*
 * Contract for asking the server whether the account has gateways. The listener gets one serial
 * (first variant), a Client list (V2), a none-found signal, or a failure.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.phonecn.bean.Client;

import java.util.List;

public interface OomiDetectGateway {

    void detectGateway(String url, String data, OnDetectGatewayListener onDetectGatewayListener);
    void detectGatewayV2(String url, String data, OnDetectGatewayListener onDetectGatewayListener);

    interface OnDetectGatewayListener{
        void detectedExistCube(String cubeSn);
        void detectedExistCube(List<Client> clientList);
        void detectedNotExistCube();
        void detectGatewayFailed();
    }
}
