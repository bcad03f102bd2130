/*
 * Signs in through a WebView. Login info with a URL and a redirect URI is fetched from
 * TuyaDataUtils, and the URL is loaded. The WebViewClient watches each navigation. When a URL
 * contains the redirect URI and "code", it splits the query, shows a loading animation and sends
 * the first three parameter values to getTuyaToken. After a token succeeds, the devices without a
 * room decide whether TuyaAddDeviceActivity or SetNewDeviceActivity opens next, and this screen
 * finishes. One error code gets its own dialog, and every other error shows a generic message. The
 * fetched login bean is shared between the fetch callback and the URL check.
 */
package com.fenrorel.phonecn.tuya;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TuyaLoginInfoBean;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.fenrorel.phonecn.tuya.data.TuyaDataUtils;
import com.fenrorel.phonecn.tuya.data.TuyaRequestCallBack;
import com.fenrorel.phonecn.tuya.dialog.TuyaNoticeDialog;
import com.fenrorel.phonecn.utils.ActivityManager;

import java.util.List;

public class TuyaLoginActivity extends BaseActivity {
    
    private WebView mWebView;
    private ImageView mLoadingIv;
    private View mLoadingView;
    /**
     * Assigned in getLoginInfo just before loadUrl, so it is already set when
     * shouldOverrideUrlLoading reads its redirect URI.
     */
    private TuyaLoginInfoBean mTuyaLoginInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        setContentView(R.layout.activity_tuya_login);
        findViewById(R.id.device_join_oomi_page_back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.webView);
        mLoadingView = findViewById(R.id.loagingView);
        mLoadingIv = findViewById(R.id.loadingIv);
        // The WebView is set up before login info is requested, so the client is in place before
        // any URL loads.
        initWebView();
        getLoginInfo();
    }

    private void getLoginInfo(){
        TuyaDataUtils.getInstance().getTuyaLoginInfo(new TuyaRequestCallBack<TuyaLoginInfoBean>(true,TuyaLoginActivity.this) {
            @Override
            public void onSuccess(TuyaLoginInfoBean tuyaLoginInfoBean) {
                // A null bean or an empty URL leaves the WebView blank and shows no message.
                if (tuyaLoginInfoBean != null){
                    mTuyaLoginInfoBean = tuyaLoginInfoBean;
                    String url = tuyaLoginInfoBean.getLoginUrl();
                    if (!TextUtils.isEmpty(url)){
                        mWebView.loadUrl(url);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                showError(e,R.string.data_parsing_error);
            }
        });
    }

    private void initWebView(){
        final WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        // Cached content is used whenever it exists, even if stale, and the network is used only
        // when nothing is cached.
        mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mSettings.setAllowFileAccess(true);

        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view,url);
                // This is a plain substring match, so the redirect URI and the literal "code" may
                // appear anywhere in the URL.
                if (url.contains(mTuyaLoginInfoBean.getRedirectUri()) && url.contains("code")) {
                    String[] params = getParams(url);
                    // With fewer than three query parameters, the URL is left for the WebView to
                    // load normally and no token request is made.
                    if (params == null || params.length < 3) {
                        return false;
                    }
                    mWebView.setVisibility(View.INVISIBLE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    // The cast needs the loading image in the layout to hold an AnimationDrawable.
                    final AnimationDrawable animationDrawable = (AnimationDrawable)mLoadingIv.getDrawable();
                    animationDrawable.start();
                    getTuyaToken(params);
                }
                // False is returned on every path, so the WebView loads the redirect URL itself
                // even after the token request has started.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start shows the shared progress dialog, and each page finish hides it.
                DialogUtils.getInstance().showOomiDialog(TuyaLoginActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.getInstance().hideOomiDialog();
            }
        });
    }

    /**
     * The query after the first "?" is split on "&". For example, "cb?code=a&state=b&x=c" gives
     * ["code=a","state=b","x=c"]. A URL with no "?", or a query with a single parameter and no
     * "&", gives null.
     */
    private String[] getParams(String url){
        String[] datas;
        String[] retrunStr = null;
        if (url.contains("?")){
            datas = url.split("\\?");
            if (datas[1].contains("&")){
                retrunStr = datas[1].split("&");
            }
        }
        return retrunStr;
    }

    private void getTuyaToken(String[] params){
        // The value after "=" is taken from each of the first three parameters, in query order.
        // Keys are not checked, so "code=a" simply yields "a" as the first argument.
        TuyaDataUtils.getInstance().getTuyaToken(params[0].split("=")[1],
                params[1].split("=")[1],params[2].split("=")[1],new TuyaRequestCallBack<String>(true,TuyaLoginActivity.this) {
                    @Override
                    public void onSuccess(String s) {
                        updateRoomDevices();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof OomiHttpCodeException){
                            String code = ((OomiHttpCodeException) e).getCode();
                            // Only this server code gets the dedicated dialog. Any other code, and
                            // any other exception type, shows the generic parsing error.
                            if ("4397".equals(code)){
                                showHasBindAccountDialog();
                            } else {
                                showError(e,R.string.data_parsing_error);
                            }
                        } else {
                            showError(e,R.string.data_parsing_error);
                        }
                    }
                });
    }

    private void showHasBindAccountDialog(){
        if (isFinishing()){
            return;
        }
        TuyaNoticeDialog tuyaNoticeDialog = new TuyaNoticeDialog(this);
        tuyaNoticeDialog.setTitle(getString(R.string.tuya_login_title)).setDesc(getString(R.string.tuya_login_desc))
                .setOk(getString(R.string.tuya_login_ok)).setOnTuyaNoticeClickListener(new TuyaNoticeDialog.OnTuyaNoticeClickListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        // Ok finishes the activity directly. Finishing takes the dialog's window
                        // down with it, so no explicit dismiss is needed.
                        finish();
                    }
                }).show();
    }

    /**
     * 更新数据
     */
    private void updateRoomDevices(){
        TuyaDataUtils.getInstance().getNoRoomDevices(new TuyaRequestCallBack<List<DeviceInfo>>(true,TuyaLoginActivity.this) {
            @Override
            public void onSuccess(List<DeviceInfo> devices) {
                // With no devices the flow goes on to TuyaAddDeviceActivity. Otherwise the devices
                // go to SetNewDeviceActivity.
                if (devices == null || devices.size() <= 0){
                    startActivity(new Intent(TuyaLoginActivity.this,TuyaAddDeviceActivity.class));
                } else {
                    SetNewDeviceActivity.startWithArgment(TuyaLoginActivity.this,devices);
                }
                // Finish runs on both branches, so going back does not return to the login page.
                finish();
            }
        });
    }
}
