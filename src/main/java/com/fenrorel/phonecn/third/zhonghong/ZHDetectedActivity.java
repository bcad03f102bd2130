/*
 * Starts adding a third-party device by one of four model strings carried in the incoming
 * DeviceAndRoomItemInfo. The model picks the description text, the illustration and whether the IP
 * field is shown. Tapping search builds a ThirdPartDeviceArgsRequest for that model from the
 * logged-in account, the selected home and the gateway, and sends a scan. A non-empty result is
 * bundled with the request and darii into a ZHViewModel and opens SearchResultActivity. Empty
 * results and error codes become one-button dialogs.
 */
package com.fenrorel.phonecn.third.zhonghong;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.ftnetworklibrary.request.model.ThirdPartDeviceArgsRequest;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.third.common.AddTpdRequestDelegate;
import com.fenrorel.phonecn.third.zhonghong.model.ZHViewModel;
import com.fenrorel.phonecn.utils.ActivityManager;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 入口页面 type:
 * ZH = "EXD_ZHVRV_01";
 * SBK = "EXD_AISPEAKER_01";
 * SONOS = "EXD_SONOS_01";
 * HOPE = "EXD_HOPE_01";
 */
public class ZHDetectedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Description text per model; three of the four models share the same string, and onCreate
     * reads this map with the current model.
     */
    private static HashMap<String, Integer> RES = new HashMap<>();
    /**
     * Only an initial value; initData overwrites it with the model of the incoming device.
     */
    private String model = "EXD_ZHVRV_01";
    /**
     * Models listed here get the IP entry area shown; only one model is listed.
     */
    private List<String> SHOW_IP = Arrays.asList("EXD_ZHVRV_01");

    static {
        RES.put("EXD_ZHVRV_01", R.string.ip_search_device_content);
        RES.put("EXD_AISPEAKER_01", R.string.sbk_device_content);
        RES.put("EXD_SONOS_01", R.string.sbk_device_content);
        RES.put("EXD_HOPE_01", R.string.sbk_device_content);
    }

    private TextView tvTitle;
    private EditText editText_ip;
    private TextView textView2;

    private DeviceAndRoomItemInfo darii;

    public static void start(Activity activity, DeviceAndRoomItemInfo darii) {
        ActivityIntent.startActivityWithData(activity, ZHDetectedActivity.class, darii);
    }

    /**
     * Must run after tvTitle is looked up, since it sets the title before reading the intent data.
     */
    private void initData() {
        tvTitle.setText(R.string.tdp_add_device);
        darii = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        model = darii.getDeviceInfo().getModel();
    }

    //[onCreate]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zh_device);
        // Registers this screen with ActivityManager, the same helper SearchResultActivity calls
        // finishActivity on after a successful add.
        ActivityManager.addActivity(this);
        tvTitle = findViewById(R.id.tv_title);
        editText_ip = findViewById(R.id.editText_ip);
        textView2 = findViewById(R.id.textView2);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // Called before the visibility, text and image lines below because those all branch on the
        // model it sets.
        initData();
        // INVISIBLE rather than GONE keeps the IP area's space in the layout for models without an
        // IP field.
        findViewById(R.id.rl_et_lay).setVisibility((SHOW_IP.contains(model)) ? View.VISIBLE : View.INVISIBLE);
        textView2.setText(RES.get(model).intValue());
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageResource(("EXD_ZHVRV_01".equals(model)) ? R.drawable.ic_add_zh_intro : R.mipmap.ic_add_music_intro);
    }
    //[onCreate]

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //[onStart]
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // [query device info]
    public void tryToScanDevice(ThirdPartDeviceArgsRequest request) {
        // Results go to SearchResultActivity together with the request, which that screen reuses
        // when the user searches again.
        AddTpdRequestDelegate.tryToScanThirdPartDevice(request)
                .doFinally(this::hideOomiLoading)
                .subscribe(new DefaultGlobalObserver<List<TPDDeviceInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<TPDDeviceInfo> tpdDeviceInfoList) {
                        if (tpdDeviceInfoList.isEmpty()) {
                            showZHNoFindHint();
                        } else {
                            ZHViewModel model = new ZHViewModel();
                            model.setRequest(request);
                            model.setTpdDevices(tpdDeviceInfoList);
                            model.setDarii(darii);
                            SearchResultActivity.start(ZHDetectedActivity.this, model);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (e instanceof OomiHttpCodeException) {
                            final String code = ((OomiHttpCodeException) e).getCode();
                            // Codes "4377" and "4379" are treated the same as an empty device
                            // list; "4375" shows the gateway update dialog; any other code or
                            // non-HTTP error shows the parsing error text.
                            switch (code) {
                                case "4375": // 网关版本过低，请升级网关
                                    showUpdateGatewayHint();
                                    break;
                                case "4377":
                                case "4379":
                                    showZHNoFindHint();
                                    break;
                                default:
                                    showError(e, R.string.data_parsing_error);
                                    break;
                            }
                        } else {
                            showError(e, R.string.data_parsing_error);
                        }
                    }
                });
    }
    // [query device info]

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_search:
                // The search tap dispatches on model; a model outside the four cases does nothing.
                switch (model) {
                    case "EXD_SONOS_01":
                        addSonos();
                        break;
                    case "EXD_AISPEAKER_01":
                        addSBK();
                        break;
                    case "EXD_HOPE_01":
                        addHope();
                        break;
                    case "EXD_ZHVRV_01":
                        addZh();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void addSonos() {
        ThirdPartDeviceArgsRequest request = new ThirdPartDeviceArgsRequest();
        request.setModel("EXD_SONOS_01");
        request.setAuid(AccountDOImpl.getLoginAccountAuid());
        request.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        // When darii has no gateway info the device UUID is sent as an empty string instead of
        // failing.
        request.setDeviceUuid((darii.getGatewayInfo() != null) ? darii.getGatewayInfo().getDeviceUuid() : "");
        request.setDeviceName(darii.getDeviceInfo().getDeviceName());
        tryToScanDevice(request);
    }

    private void addZh() {
        String ipString = editText_ip.getText().toString().trim();
        if (TextUtils.isEmpty(ipString) || !Pattern.matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\\.){3}(25[0-5]|2[0-4]\\d|[01]?\\d\\d?)$", ipString)) {
            showIpErrorHint();
        } else {
            ThirdPartDeviceArgsRequest request = new ThirdPartDeviceArgsRequest();
            request.setModel("EXD_ZHVRV_01");
            request.setAuid(AccountDOImpl.getLoginAccountAuid());
            request.setHomeId(HomeInfoDOImpl.getSelectHomeId());
            request.setDeviceUuid((darii.getGatewayInfo() != null) ? darii.getGatewayInfo().getDeviceUuid() : "");
            request.setDeviceName(darii.getDeviceInfo().getDeviceName());
            // Only this model's request carries an IP address.
            request.setIpAddress(ipString);
            tryToScanDevice(request);
        }
    }

    /**
     * Builds the same request fields as the other add methods, differing only in the model string.
     */
    private void addSBK() {
        ThirdPartDeviceArgsRequest request = new ThirdPartDeviceArgsRequest();
        request.setModel("EXD_AISPEAKER_01");
        request.setAuid(AccountDOImpl.getLoginAccountAuid());
        request.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        request.setDeviceUuid((darii.getGatewayInfo() != null) ? darii.getGatewayInfo().getDeviceUuid() : "");
        request.setDeviceName(darii.getDeviceInfo().getDeviceName());

        tryToScanDevice(request);
    }

    private void addHope() {
        ThirdPartDeviceArgsRequest request = new ThirdPartDeviceArgsRequest();
        request.setModel("EXD_HOPE_01");
        request.setAuid(AccountDOImpl.getLoginAccountAuid());
        request.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        request.setDeviceUuid((darii.getGatewayInfo() != null) ? darii.getGatewayInfo().getDeviceUuid() : "");
        request.setDeviceName(darii.getDeviceInfo().getDeviceName());
        tryToScanDevice(request);
    }

    private void showUpdateGatewayHint() {
        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                getString(R.string.desc_attention),
                getString(R.string.oc_gateway_need_to_update));
    }

    private void showIpErrorHint() {
        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                getString(R.string.ip_error_title),
                getString(R.string.ip_error_content));
    }

    private void showZHNoFindHint() {
        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                getString(R.string.no_find_zh_title),
                getString(("EXD_ZHVRV_01".equals(model)) ? R.string.no_find_zh_content : R.string.no_find_sbk_content));
    }
}
