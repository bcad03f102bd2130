/*
 * Popup menu of seven buttons that open app screens, with each button's visibility driven by a
 * menu configuration for the selected home. The constructor collects the buttons in a fixed order
 * and hides them, then getUISetting loads the configuration: a copy cached in SharedPreferences is
 * rendered at once while a fresh copy is fetched in the background to refresh the cache; without a
 * cache the network result is awaited and rendered. Each configured entry's proId picks a button
 * by position, and a failure or timeout shows every button. Clicks start the matching activity and
 * dismiss the popup.
 */
package com.fenrorel.phonecn.popumenu;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.NoHandleObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.automation.AutomationsActivity;
import com.fenrorel.phonecn.popumenu.history.NotifyMsgActivity;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.ScenesActivity;
import com.fenrorel.phonecn.popumenu.setting.SettingsActivity;
import com.fenrorel.phonecn.popup.BasePopupWindow;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MenuPopup extends BasePopupWindow implements View.OnClickListener {
    public final static String TAG = "MenuPopup";

    private TextView tv_menu_device;
    private TextView tv_menu_scene;
    private TextView tv_menu_iq;
    private TextView tv_menu_remote;
    private TextView tv_menu_history;
    private TextView tv_menu_setting;

    /**
     * Order matters: the button at index i is revealed by proId i + 1, so proId 1 is the device
     * button and proId 7 the tutorials button; reordering or inserting ids changes which button a
     * proId shows.
     */
    private int[] menu_btn_ids = new int[]{
            R.id.menu_device_btn,
            R.id.menu_scenes_btn,
            R.id.menu_automation_btn,
            R.id.menu_remotes_btn,
            R.id.menu_history_btn,
            R.id.menu_settings_btn,
            R.id.menu_tutorials_btn
    };

    private List<View> views = new ArrayList<>();

    private Activity activity;

    public MenuPopup(Activity activity) {
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        //动态显示
        if (views.isEmpty()) {
            for (int id : menu_btn_ids) {
                // Each id must exist in the popup layout, since the found view is used directly.
                View view = findViewById(id);
                view.setOnClickListener(this);
                view.setVisibility(View.INVISIBLE);
                views.add(view);
            }
        }

        tv_menu_device = (TextView) findViewById(R.id.tv_menu_device);
        tv_menu_scene = (TextView) findViewById(R.id.tv_menu_scene);
        tv_menu_iq = (TextView) findViewById(R.id.tv_menu_iq);
        tv_menu_remote = (TextView) findViewById(R.id.tv_menu_remote);
        tv_menu_history = (TextView) findViewById(R.id.tv_menu_history);
        tv_menu_setting = (TextView) findViewById(R.id.tv_menu_setting);
        getUISetting();
    }

    //获取UI的配置情况
    private void getUISetting() {
        // The request uses the currently selected home and the logged-in account, so both must be
        // available when the popup is constructed.
        BaseHomeRequest request = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId(), AccountDOImpl.getLoginAccount().getAuid());
        // A cached configuration decides the path: with one, the cached copy is emitted at once
        // and a separate io subscription only refreshes the cache without touching the UI; without
        // one, the network stream itself is rendered.
        Observable.just(getMenu() != null)
                .flatMap(new Function<Boolean, ObservableSource<HttpResult<AllConfigInfoInPart>>>() {
                    @Override
                    public ObservableSource<HttpResult<AllConfigInfoInPart>> apply(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            getSaveSettingUIObs(request).subscribeOn(Schedulers.io())
                                    .subscribe(new NoHandleObserver());
                            return Observable.just(getMenu());
                        } else {
                            return getSaveSettingUIObs(request);
                        }
                    }
                })
                .timeout(3, TimeUnit.SECONDS)
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> o) {
                        super.onCustomNext(o);
                        renderSettingUI(o);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        FTLogUtil.getInstance().d(TAG, "显示所有View~~~~" + e.toString());
                        showAllMenu();
                    }
                });
    }

    /**
     * Builds the gateway request for the menu configuration, passes it through
     * OomiHttpFilterDataFunction, then writes each result to the cache before handing it on, so
     * every successful fetch replaces the stored copy.
     */
    private Observable<HttpResult<AllConfigInfoInPart>> getSaveSettingUIObs(BaseHomeRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi()
                .getMenuDetailConfigByHomeId(request)
                .map(new OomiHttpFilterDataFunction<>())
                .map(new Function<HttpResult<AllConfigInfoInPart>, HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public HttpResult<AllConfigInfoInPart> apply(@NonNull HttpResult<AllConfigInfoInPart> allConfigInfoInPartHttpResult) throws Exception {
                        saveMenu(allConfigInfoInPartHttpResult);
                        return allConfigInfoInPartHttpResult;
                    }
                });
    }

    private void renderSettingUI(HttpResult<AllConfigInfoInPart> o) {
        AllConfigInfoInPart<?> data = o.getData();
        for (UIPartConfigDetailInfo info : data.getConfigList()) {
            // proId is 1-based: proId 3 gives index 2, the automation button. Indexes past the
            // list are ignored, and this only turns buttons on, so any button not listed stays
            // invisible from the constructor.
            int id = info.getProId() - 1;
            if (id < views.size()) {
                views.get(id).setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAllMenu() {
        FTLogUtil.getInstance().d(TAG, "显示所有View~~~~");

        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }

    }

    public static final String MENU_FILE = "GETMENUDETAILCONFIGBYHOMEID_FILE";
    private static final String MENU_KEY = "GETMENUDETAILCONFIGBYHOMEID_KEY";

    /**
     * The whole HttpResult is stored as JSON under a fixed file and key that do not include the
     * home id, so the cache holds whichever home was fetched last.
     */
    private void saveMenu(HttpResult<AllConfigInfoInPart> allConfigInfoInPartHttpResult) {
        String s = JsonUtils.toJson(allConfigInfoInPartHttpResult);
        FTLogUtil.getInstance().d(TAG, "保存数据~~~~= " + s);
        UtilsSharedPreferences.saveSharedPreferences(MENU_FILE, MENU_KEY, s);
    }

    /**
     * Returns null when nothing is stored, which sends getUISetting down the network path.
     */
    private HttpResult<AllConfigInfoInPart> getMenu() {
        String s = UtilsSharedPreferences.getSharedPreferences(MENU_FILE, MENU_KEY);
        FTLogUtil.getInstance().d(TAG, "获取数据~~~~= " + s);

        if (!TextUtils.isEmpty(s)) {
            return JsonUtils.fromJson(s, new TypeToken<HttpResult<AllConfigInfoInPart>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Scales from 0 to 1 on both axes around the view's top-left corner, combined with the
        // default fade.
        set.addAnimation(getScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    public Animator initShowAnimator() {
        return null;
    }


    @Override
    public void showPopupWindow(View anchorView) {
        // Offsets are negative popup width horizontally and negative one tenth of the anchor
        // height vertically, by integer division; an anchor 125 px tall gives an offset of -12.
        setOffsetX(-getWidth());
        setOffsetY(-anchorView.getHeight() / 10);
        super.showPopupWindow(anchorView);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.menu_popup_layout);
    }

    @Override
    public View initAnimView() {
        return getPopupWindowView().findViewById(R.id.menu_popup_container);
    }

    @Override
    public void onClick(View v) {
        // Some cases dismiss and return while others break to the shared dismiss below, so the
        // popup closes once either way; the tutorials button has no case and only dismisses.
        switch (v.getId()) {
            case R.id.menu_device_btn:
                ActivityIntent.startActivity(activity, RoomDeviceActivity.class);
                break;
            case R.id.menu_scenes_btn:
                ActivityIntent.startActivity(activity, ScenesActivity.class);
                dismiss();
                return;
            case R.id.menu_automation_btn:
                ActivityIntent.startActivity(activity, AutomationsActivity.class);
                break;
            case R.id.menu_remotes_btn:
                ActivityIntent.startActivity(activity, RemoteActivity.class);
                dismiss();
                return;
            case R.id.menu_history_btn:
                ActivityIntent.startActivity(activity, NotifyMsgActivity.class);
                break;
            case R.id.menu_settings_btn:
                navigateSettingPageTest();
                dismiss();
                return;
        }
        dismiss();
    }

    //Intent方式，传递参数
    private void navigateSettingPageTest() {
        // Opens settings with the extra "EXTRA_FROM_CONTENTACTIVITY" set to
        // "ACTION_MESSAGE_SETTINGS".
        ActivityIntent.startActivity(activity, SettingsActivity.class, "EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_SETTINGS");
    }

    /**
     * Passes the configuration list as JSON in the "ui" extra and starts settings from the popup's
     * context.
     */
    private void startSetting(List<UIPartConfigDetailInfo> list) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("ui", JsonUtils.toJson(list));
        getContext().startActivity(intent);
    }


    @Override
    public void onDismiss() {

    }

    /**
     * Sets the six labels found in the constructor; the tutorials button has no label here.
     */
    public void setTitleText(String device, String scene, String iq, String remote, String history, String setting) {
        tv_menu_device.setText(device);
        tv_menu_scene.setText(scene);
        tv_menu_iq.setText(iq);
        tv_menu_remote.setText(remote);
        tv_menu_history.setText(history);
        tv_menu_setting.setText(setting);
    }
}
