/*
 * Runs one device pairing session and shows its progress as a growing list of step rows. onCreate
 * starts a 120-second countdown and requests a link token. The token starts network linking, and a
 * successful start begins polling for newly added devices. Every callback reports through mHandler
 * as a message code that comes back to handleMsg. handleMsg appends rows, ends the session on
 * timeout or polling failure, or opens SetNewDeviceActivity when devices are found. The three
 * subscriptions are stored in fields so handleMsg and onDestroy can dispose them.
 */
package com.fenrorel.phonecn.tuya;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.fenrorel.phonecn.tuya.adapter.TuyaPairDeviceAdapter;
import com.fenrorel.phonecn.tuya.bean.TuyaPairDeviceBean;
import com.fenrorel.phonecn.tuya.data.TuyaDataUtils;
import com.fenrorel.phonecn.tuya.data.TuyaDeviceLinkUtils;
import com.fenrorel.phonecn.tuya.data.TuyaMsgHandler;
import com.fenrorel.phonecn.tuya.data.TuyaRequestCallBack;
import com.fenrorel.phonecn.tuya.event.TuyaEvent;
import com.fenrorel.phonecn.utils.ActivityManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TuyaPairDeviceActivity extends BaseActivity implements TuyaMsgHandler.OnHandlerMsgListener {
    private static final String TAG = "TuyaPairDeviceActivity";

    private RecyclerView mRecyclerView;
    private TuyaPairDeviceAdapter mAdapter;

    /**
     * Intent extra keys that TuyaWifiConfigActivity uses to pass the network name and password
     * into this screen.
     */
    public static final String SSID = "SSID";
    public static final String PWD = "PWD";

    /**
     * Message codes sent through mHandler.sendMsg and dispatched in handleMsg; UPDATE_STEP carries
     * a TuyaPairDeviceBean to append as a row.
     */
    private static final int UPDATE_STEP = 0;
    private static final int TIME_OVER = 1;//倒计时结束
    private static final int LINK_OVER = 2;//入网结束
    private static final int GET_TUYA_DEVICE_SUCCESS = 3;//获取设备成功
    private static final int GET_TUYA_DEVICE_FAILURE = 4;//获取设备失败
    private static final int START_LOADING = 5;//开始加载
    private static final int FINISH_LOADING = 6;//加载结束

    private String mSSID;
    private String mPwd;
    /**
     * Set in the token callback and read later by startToGetTuyaAddDevice, so polling asks about
     * devices added under the same token that started linking.
     */
    private String mDeviceToken;

    /**
     * Holds every step row in arrival order; the whole list is handed to the adapter again on each
     * addition.
     */
    private List<TuyaPairDeviceBean> mData = new ArrayList<>();

    /**
     * Non-null while the countdown subscription is held; the token callback refuses tokens once
     * stopTimmer has cleared it.
     */
    private Disposable mTimmer;
    /**
     * Held so stopTuyaLink can dispose linking and also tell TuyaDeviceLinkUtils to stop.
     */
    private Disposable mTuyaLink;
    /**
     * Polling subscription; disposed on success, failure, timeout and destroy.
     */
    private Disposable mGetTuyaAddDevices;

    /**
     * Its click listener finishes the screen only while isCloseBackKey is false, so it does
     * nothing until handleMsg calls openBackkey.
     */
    private RadioButton mBack;

    /**
     * Created in onCreate and set to null in onDestroy, which is the condition the token callback
     * checks before going on.
     */
    private TuyaMsgHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        mSSID = getIntent().getStringExtra(TuyaPairDeviceActivity.SSID);
        mPwd = getIntent().getStringExtra(TuyaPairDeviceActivity.PWD);
        // This activity registers as the handler's listener, so every sendMsg call in this class
        // ends up in handleMsg.
        if (mHandler == null) {
            mHandler = new TuyaMsgHandler(this);
            mHandler.setHandlerMessageListener(this);
        }
        setContentView(R.layout.activity_pair_tuya_device);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive only through setData.
        mAdapter = new TuyaPairDeviceAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Back stays closed for the whole session and is reopened only in handleMsg after a
        // timeout or a polling failure.
        closeBackKey();
        mBack = findViewById(R.id.device_join_oomi_page_back);
        mBack.setOnClickListener(view -> {
            if (!isCloseBackKey) {
                finish();
            }
        });
        // The countdown starts before the token request, so the 120-second limit covers the token
        // step as well.
        startTimer();
        getTuyaLinkInfo();
    }

    /**
     * 计时120s,设置超时提示
     */
    private void startTimer() {
        FTLogUtil.getInstance().i("LinkData", "入网计时开始");
        // Only an emission of 0 counts as the end of the countdown. It queues the failure row
        // before TIME_OVER, so the row is appended ahead of the teardown.
        TuyaDeviceLinkUtils.getInstance().timer(120L)
                .subscribe(new DefaultGlobalObserver<Long>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        mTimmer = d;
                    }

                    @Override
                    public void onCustomNext(Long time) {
                        if (time == 0) {
                            FTLogUtil.getInstance().i("LinkData", "入网计时结束");
                            mHandler.sendMsg(UPDATE_STEP, getStepFourFailure());
                            mHandler.sendMsg(TIME_OVER, null);
                            mHandler.sendMsg(FINISH_LOADING, null);
                        }
                    }
                });
    }

    /**
     * 获取token
     */
    private void getTuyaLinkInfo() {
        // onBegin adds the first row; onSuccess adds the second row and then starts linking with
        // the token.
        TuyaDataUtils.getInstance().getTuyaLinkDeviceInfo(1000L, new TuyaRequestCallBack<String>() {
            @Override
            public void onBegin() {
                mHandler.sendMsg(UPDATE_STEP, getStepOne());
                FTLogUtil.getInstance().i("LinkData", "开始入网,获取token");
            }

            @Override
            public void onSuccess(String token) {
                // A token that arrives after destroy or after the countdown ended is ignored.
                if (mHandler == null || mTimmer == null) {
                    return;
                }
                mDeviceToken = token;
                mHandler.sendMsg(UPDATE_STEP, getStepTwo());
                startTuyaLink(token);
            }
        });
    }

    /**
     * 开始入网
     */
    private void startTuyaLink(String token) {
        // Linking starts on an io thread and its result is observed on the main thread; true adds
        // step three and begins polling, while false sends LINK_OVER.
        TuyaDeviceLinkUtils.getInstance().start(mSSID, mPwd, token, 1000L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultGlobalObserver<Boolean>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        mTuyaLink = d;
                    }

                    @Override
                    public void onCustomNext(Boolean startSucess) {
                        if (startSucess) {
                            mHandler.sendMsg(UPDATE_STEP, getStepThree());
                            startToGetTuyaAddDevice();
                        } else {
                            mHandler.sendMsg(LINK_OVER, null);
                        }
                    }
                });

    }

    /**
     * 轮询获取新添加的涂鸦设备
     */
    private void startToGetTuyaAddDevice() {
        FTLogUtil.getInstance().i("LinkData", "开始轮询设备");
        // Each emission is one polling result; a non-empty list counts as success, and a null or
        // empty list or an error counts as failure.
        TuyaDeviceLinkUtils.getInstance().getTuyaAddDevices(5000l, 24, mDeviceToken, new DefaultGlobalObserver<HttpResult<List<DeviceInfo>>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                // START_LOADING is sent as soon as polling is subscribed, and the disposable is
                // kept so the stop helpers can cancel it.
                mHandler.sendMsg(START_LOADING, null);
                mGetTuyaAddDevices = d;
            }

            @Override
            public void onCustomNext(HttpResult<List<DeviceInfo>> httpResult) {
                List<DeviceInfo> results = httpResult.getData();
                if (results != null && results.size() > 0) {
                    FTLogUtil.getInstance().i("LinkData", "轮询发现设备");
                    mHandler.sendMsg(UPDATE_STEP, getStepFourSuccess());

                    // The device list travels as the message object, which handleMsg casts back
                    // and hands to SetNewDeviceActivity.
                    mHandler.sendMsg(GET_TUYA_DEVICE_SUCCESS, results, 1000);
                } else {
                    FTLogUtil.getInstance().i("LinkData", "轮询未发现设备");
                    // The failure code is sent before the failure row here, so the teardown in
                    // handleMsg comes ahead of the row being appended.
                    mHandler.sendMsg(GET_TUYA_DEVICE_FAILURE, null);
                    mHandler.sendMsg(UPDATE_STEP, getStepFourFailure());
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                // An error ends the session the same way as an empty result.
                mHandler.sendMsg(GET_TUYA_DEVICE_FAILURE, null);
                mHandler.sendMsg(UPDATE_STEP, getStepFourFailure());
            }

            @Override
            public void onCustomComplete() {
                mHandler.sendMsg(FINISH_LOADING, null);
            }
        });
    }

    /**
     * Rows are only appended, never replaced; a full run shows step one, step two, step three,
     * then either the success or the failure version of step four.
     */
    private void setData(TuyaPairDeviceBean data) {
        mData.add(data);
        mAdapter.notifyData(mData);
    }


    @Override
    public void handleMsg(int what, Object obj) {
        switch (what) {
            case TIME_OVER:
            case GET_TUYA_DEVICE_FAILURE:
                stopTimmer();
                stopTuyaLink();
                stopGetTuyaDevices();
                mBack.setVisibility(View.VISIBLE);
                openBackkey();
                break;
            case GET_TUYA_DEVICE_SUCCESS:
                SetNewDeviceActivity.startWithArgment(this, (List<DeviceInfo>) obj);
                stopGetTuyaDevices();
                stopTimmer();
                stopTuyaLink();
                EventBus.getDefault().post(new TuyaEvent("exit"));
                finish();
                break;
            case UPDATE_STEP:
                setData((TuyaPairDeviceBean) obj);
                break;
        }
    }

    /**
     * Each stop helper checks for null and then clears its field, so the second call from
     * handleMsg or onDestroy does nothing.
     */
    private void stopTimmer() {
        if (mTimmer != null) {
            mTimmer.dispose();
            mTimmer = null;
        }
    }

    /**
     * TuyaDeviceLinkUtils.stop runs only while a link subscription is still held, so a session
     * that never reached linking skips it.
     */
    private void stopTuyaLink() {
        //停止入网
        if (mTuyaLink != null) {
            mTuyaLink.dispose();
            mTuyaLink = null;
            TuyaDeviceLinkUtils.getInstance().stop();
        }
    }

    private void stopGetTuyaDevices() {
        if (mGetTuyaAddDevices != null) {
            mGetTuyaAddDevices.dispose();
            mGetTuyaAddDevices = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is released and nulled first, so a token that arrives after this point is
        // dropped by the null check in onSuccess.
        if (mHandler != null) {
            mHandler.removeHandler();
            mHandler = null;
        }
        stopTimmer();
        stopTuyaLink();
        stopGetTuyaDevices();
    }

    /**
     * Step rows are built from string resources; step four has a success and a failure variant.
     */
    private TuyaPairDeviceBean getStepOne() {
        return getTuyaPairDeviceBean(getString(R.string.tuya_pair_device_step1_title),
                getString(R.string.tuya_pair_device_step1_desc));
    }

    private TuyaPairDeviceBean getStepTwo() {
        return getTuyaPairDeviceBean(getString(R.string.tuya_pair_device_step2_title),
                getString(R.string.tuya_pair_device_step2_desc));
    }

    private TuyaPairDeviceBean getStepThree() {
        return getTuyaPairDeviceBean(getString(R.string.tuya_pair_device_step3_title),
                getString(R.string.tuya_pair_device_step3_desc));
    }

    private TuyaPairDeviceBean getStepFourSuccess() {
        return getTuyaPairDeviceBean(getString(R.string.tuya_pair_device_step4_1_title),
                getString(R.string.tuya_pair_device_step4_1_desc));
    }

    private TuyaPairDeviceBean getStepFourFailure() {
        return getTuyaPairDeviceBean(getString(R.string.tuya_pair_device_step4_2_title),
                getString(R.string.tuya_pair_device_step4_2_desc));
    }

    private TuyaPairDeviceBean getTuyaPairDeviceBean(String step, String desc) {
        TuyaPairDeviceBean bean = new TuyaPairDeviceBean();
        bean.setStep(step);
        bean.setDesc(desc);
        return bean;
    }
}
