/*
 * Obtains a device token through two chained requests. First an ApplyAuthenUtil GET goes to
 * applyAuthenUrl. If its JSON code is 1, a ConfirmAuthenUtil POST goes to confirmAuthentUrl,
 * sending the returned data string as supportAlg. If the second reply also has code 1, its
 * devToken goes to returnDevToken. Transport failures go to applyAuthenError or
 * confirmAuthenError, and any exception while parsing or reading either reply goes to
 * serverDataException. Both requests take their cookie from PhoneBasicInfoUtil.getPhoneCookie.
 */
package com.fenrorel.network;

import com.fenrorel.bean.ApplyAuthenInfo;
import com.fenrorel.bean.ConfirmAuthenInfo;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

public abstract class GetDevTokenUtil {
    public void getDevToken(String applyAuthenUrl, final String confirmAuthentUrl, final String uuid,
                            final String devType) {
        new ApplyAuthenUtil() {
            @Override
            public void onApplyAuthenError(Request request, Exception e) {
                applyAuthenError(request, e);
            }

            @Override
            public void onApplyAuthenResponse(String response) {
                try {
                    Gson gson = new Gson();
                    ApplyAuthenInfo gsonObj = gson.fromJson(response, ApplyAuthenInfo.class);
                    // Any code other than 1 ends the chain here, and none of the abstract hooks is
                    // called.
                    if (gsonObj.getCode() == 1) {
                        String str = gsonObj.getData().getData();

                        // This request is started only from inside the first callback, so it
                        // follows the first reply and never runs in parallel with it.
                        new ConfirmAuthenUtil() {
                            @Override
                            public void onConfirmAuthenError(Request request, Exception e) {
                                confirmAuthenError(request, e);
                            }

                            @Override
                            public void onConfirmAuthenResponse(String response) {
                                try {
                                    Gson gson = new Gson();
                                    ConfirmAuthenInfo gsonObj = gson.fromJson(response, ConfirmAuthenInfo.class);
                                    // As in the first step, a code other than 1 calls no hook, and
                                    // the caller receives neither a token nor an error.
                                    if (gsonObj.getCode() == 1) {
                                        String devToken = gsonObj.getData().getDevToken();
                                        returnDevToken(devToken);
                                    }
                                } catch (Exception e) {
                                    serverDataException();
                                }
                            }
                        }.confirmAuthen(confirmAuthentUrl, PhoneBasicInfoUtil.getPhoneCookie(), uuid, devType, str);
                    }
                } catch (Exception e) {
                    serverDataException();
                }
            }
        }.applyAuthen(applyAuthenUrl, PhoneBasicInfoUtil.getPhoneCookie());
    }

    public abstract void applyAuthenError(Request request, Exception e);

    public abstract void confirmAuthenError(Request request, Exception e);

    public abstract void serverDataException();

    public abstract void returnDevToken(String token);

}
