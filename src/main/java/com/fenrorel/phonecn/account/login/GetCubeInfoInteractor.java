/*
 * Contract for fetching cube info from a URL with a request body, reporting success or failure.
 */
package com.fenrorel.phonecn.account.login;

public interface GetCubeInfoInteractor {
  void getCubeInfo(String url, String data,OnGetGetCubeInfoListener getGetCubeInfoListener);
  interface OnGetGetCubeInfoListener{
    void getCubeInfoSucceed();
    void getCubeInfoFailed();

  }
}
