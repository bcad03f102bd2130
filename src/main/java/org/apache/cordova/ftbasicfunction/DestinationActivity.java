/*
 * Full-screen Cordova activity that loads a URL taken from its launching intent. It first passes
 * that URL through SuperHtmlCustomWidgetFg.getTransformURL. It tints a translucent status bar and
 * pushes the WebView down by the status bar height. While alive it is registered both with
 * ActivityManager and with MqttUtils for events, and onDestroy undoes both. MQTT events go through
 * DestinationController, and IR learn results are sent on as device status messages. Page load
 * errors either show a configured error page, with a fixed fragment and the current language
 * added, or a native error dialog.
 */
package org.apache.cordova.ftbasicfunction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.DestinationController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenrorel.util.UtilsSharedPreferences;
import com.sollatec.library.R;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DestinationActivity extends CordovaActivity {
    /**
     * Intent extra key shared by openFullHTMLPage, which writes the URL, and onCreate, which reads
     * it.
     */
    private static final String FULL_SCREEN_URL = "myurl";

    private String TAG = DestinationActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and tinting are only applied from KitKat on. Older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            systemBarTintManager.setStatusBarTintResource(R.color.oomi_light_grey);
        }
        // init creates appView, so it must run before loadUrl and marginTop, which both use the
        // WebView.
        super.init();
        ActivityManager.addActivity(this);

        String url = SuperHtmlCustomWidgetFg.getTransformURL(getIntent().getStringExtra(FULL_SCREEN_URL));

        loadUrl(url);
        FTLogUtil.getInstance().d(TAG, url);
        marginTop();
        // Registration here is paired with unregisterEvent in onDestroy, so events stop once the
        // activity is destroyed.
        MqttUtils.getInstance().registerEvent(this);
    }

    //避免状态栏与webview重叠
    private void marginTop(){
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // Looks up the platform status_bar_height dimension. A resource id of 0 means not found,
        // and then a fixed 80 pixel top margin is used instead.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            linearParams.setMargins(0,getResources().getDimensionPixelSize(resId),0,0);
        }else{
            linearParams.setMargins(0,80,0,0);
        }
        // The params match parent in both directions, so only the top margin shifts the WebView
        // below the translucent status bar.
        appView.getView().setLayoutParams(linearParams);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the page in a new task. The url is stored under
     * FULL_SCREEN_URL for onCreate to read.
     */
    public static void openFullHTMLPage(Activity activity, String url) {
        ComponentName componentName = new ComponentName(activity,DestinationActivity.class);
        final Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FULL_SCREEN_URL,url);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        MqttUtils.getInstance().unregisterEvent(this);
        ActivityManager.removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent message) {
        DestinationController controller = new DestinationController(message);
        controller.parser(null,result -> {
            if(result.getToDoAction() == 1){
                FTNotificationMessageImpl.sendDeviceStatusMsg("irLearn",result.getArg1(),result.getArg2(),"true");
            }
        });
    }

    /**
     * 设置透明状态栏
     *
     * @param on 开启
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        FTLogUtil.getInstance().d(TAG, "onReceivedError==================");
        final String errorUrl = getErrorUrl();

        // If errorUrl specified, then load it
        if ((errorUrl != null) && (!failingUrl.equals(errorUrl)) && (appView != null)) {
            // Load URL on UI thread
            runOnUiThread(new Runnable() {
                public void run() {
                    appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
        // Otherwise use default error handling
        else {
            // A host lookup failure sets exit to false, so the runnable does nothing: the WebView
            // stays visible and no dialog is shown. Any other error code hides the WebView and
            // shows the dialog.
            final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
            final DestinationActivity me = this;
            runOnUiThread(new Runnable() {
                public void run() {

                    if (exit) {
                        appView.getView().setVisibility(View.GONE);
                        me.displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }

    private String getErrorUrl() {
        String errorUrl;

        errorUrl = preferences.getString("errorUrl", null);
        // No error page configured
        if (errorUrl == null) {
            return null;
        }
        // Adds a fixed fragment of widget parameters, such as relationID=18 and isLearn=1, and
        // ends it with the stored language.
        errorUrl = errorUrl + "#widgetId=&deviceUuid=&positionId=&background=4&resourceList=&relationName=defalut&relationID=18&model=&isTemplate=0&isMonitor=0&isLearn=1&online=1&roomName=&roomId=&deviceName=&iconId=&language=" + UtilsSharedPreferences.getLanguage();

        return errorUrl;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on when the key is released: the activity finishes and the event is
        // consumed, so the WebView never sees it. Other keys are logged and passed on.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            finish();
            return true;
        }

        FTLogUtil.getInstance().d(TAG, "dispatchKeyEvent:" + event.getKeyCode());
        FTLogUtil.getInstance().d(TAG, "dispatchKeyEvent:" + appView.getUrl());
        return super.dispatchKeyEvent(event);

    }
}
