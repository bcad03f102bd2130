/*
 * Shows the gateway's Wi-Fi name. It lets the user copy the gateway's password to the clipboard
 * and open the system Wi-Fi settings, and it adds five connection hints to a list one at a time.
 * The BaseCube passed through newInstance(BaseCube) supplies both the SSID and the password, and
 * onViewCreated sets up nothing more without it. When the user comes back, onRestart waits 1.5
 * seconds and compares the connected SSID with the gateway's. On a match it adds
 * AddGatewayUseWiFiProcessFragment; otherwise a dialog or a toast asks the user to join the
 * gateway network.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.init.oob.utils.AddGateWayPrompt;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.StringUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.wifi.FTWifiHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 复制Gateway热点
 */
public class CopyGatewayApFragment extends OOBBaseFragment {

    public static final String BS_TAG = "CopyGatewayApFragment";
    private BaseOOBActivity activity;
    /**
     * Backing list for the hint adapter. It starts empty and initPromptData adds one step per
     * tick, so an item's adapter position equals its step index.
     */
    private List<AddGateWayPrompt> connectProcesspPromptList = new ArrayList<>();
    private ConnectGatewayApProcessPromptAdapter connectProcessPromptAdapter;
    private RecyclerView rl_connect_gateway_ap;
    private BaseCube baseCube;
    /**
     * Created on first need and then reused, so later returns to this screen show the same dialog
     * instead of stacking new ones. onDestroyView dismisses it.
     */
    private OomiTwoOptionsDialog wifiHintDialogFor9 = null;

    public static CopyGatewayApFragment newInstance() {
        return new CopyGatewayApFragment();
    }

    /**
     * Stores the BaseCube as fragment data. onViewCreated and onRestart read it back with getData;
     * when it is null they skip their setup or their navigation.
     */
    public static CopyGatewayApFragment newInstance(BaseCube baseCube) {
        CopyGatewayApFragment copyGatewayApFragment = newInstance();
        copyGatewayApFragment.setData(baseCube);
        return copyGatewayApFragment;
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_copy_gateway_ap, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseOOBActivity, because any other context throws ClassCastException
        // here. The cast reference is used for system services, the title bar, string formatting
        // and the Wi-Fi helper.
        this.activity = (BaseOOBActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取BaseCube数据
        baseCube = getData(BaseCube.class);
        TextView tv_ssid = view.findViewById(R.id.tv_ssid);
        TextView tv_copy_ap = view.findViewById(R.id.tv_copy_ap);
        // The views are looked up before this check. Without a BaseCube, the SSID text, the copy
        // button and the hint list are all left unset.
        if (null == baseCube)
            return;
        //wifiSSID
        String wifiSSID = this.baseCube.getWifiSSID();
        tv_ssid.setText(StringUtils.getColorString(activity, R.string.gateway_ap_ssid_des, Color.WHITE, wifiSSID));
        tv_copy_ap.setOnClickListener(view1 -> {
            // Copies the password, not the SSID, and then sends the user to the system Wi-Fi
            // settings. Coming back from there is what triggers onRestart.
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The first argument is only the clip's label; the copied text is the Wi-Fi password
            // from the BaseCube.
            ClipData clipData = ClipData.newPlainText("flag", baseCube.getWifiPassword());
            clipboardManager.setPrimaryClip(clipData);
            //复制完成后跳转到wifi设置界面
            OobUtils.toWiFiSetPage(getActivity());
        });
        rl_connect_gateway_ap = view.findViewById(R.id.rl_connect_gateway_ap);
        rl_connect_gateway_ap.setLayoutManager(new LinearLayoutManager(activity));
        connectProcessPromptAdapter = new ConnectGatewayApProcessPromptAdapter(activity);
        // The adapter holds this same list instance, so the adds in initPromptData only need
        // notifyDataSetChanged and no new setPromptList call.
        connectProcessPromptAdapter.setPromptList(connectProcesspPromptList);
        connectProcessPromptAdapter.setSSID(wifiSSID);
        rl_connect_gateway_ap.setAdapter(connectProcessPromptAdapter);
        // Started last, so the adapter and the RecyclerView already exist when the first tick
        // arrives at time zero.
        initPromptData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.showBack();
        setTitleBarTitle(R.string.add_gateway);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs the SSID check 1500 ms after the restart, on the thread that created the Handler.
        // The isAdded guard covers the fragment being removed during that wait.
        new Handler().postDelayed(() -> {
            if (!isAdded()) {
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "界面被杀掉");
                return;
            }
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "==============1");
            FTWifiHelper instance = FTWifiHelper.getInstance(activity);
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "SSID1 : " + instance.getConnectedSSID());
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "Build.VERSION.SDK_INT :" + Build.VERSION.SDK_INT);
            //如果当前连上了指定wifi就进入下一步
            if (null != this.baseCube && baseCube.getWifiSSID().equals(instance.getConnectedSSID())) {
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "==============2");
                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, AddGatewayUseWiFiProcessFragment.newInstance(this.baseCube), "AddGatewayUseWiFiProcessFragment");
            } else {
                // VERSION_CODES.O is API 26, so the dialog path runs on API 27 and above. API 26
                // and lower only get a toast.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    showWifiDialogFor9();
                } else {
                    OomiToast.showOomiToast(getString(R.string.need_gateway_wifi));
                }
            }
        }, 1500L);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FTLogUtil.getInstance().d("KingSwim:onDestroy11");
        // Dismisses only while the dialog is attached, so a dialog that was never shown or is
        // already closed is left alone.
        if (wifiHintDialogFor9 != null && wifiHintDialogFor9.isAdded()) {
            FTLogUtil.getInstance().d("KingSwim:onDestroy22");
            wifiHintDialogFor9.dismiss();
        }
    }

    /**
     * The right button moves on to AddGatewayUseWiFiProcessFragment even though the connected SSID
     * did not match, which lets the user continue anyway.
     */
    private void showWifiDialogFor9() {
        if (wifiHintDialogFor9 == null) {
            wifiHintDialogFor9 = new OomiTwoOptionsDialog();
            wifiHintDialogFor9.setViewData(getString(R.string.change_wifi_for_9),
                    String.format(getString(R.string.change_wifi_des_for_9), baseCube.getWifiSSID()));
            wifiHintDialogFor9.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content,
                            AddGatewayUseWiFiProcessFragment.newInstance(baseCube), "AddGatewayUseWiFiProcessFragment");
                }
            });
        }
        // The isVisible check avoids calling show a second time while the dialog is already on
        // screen after another restart.
        if (!wifiHintDialogFor9.isVisible())
            wifiHintDialogFor9.show(getFragmentManager(), null);
    }

    /**
     * 每两秒依次显示一个连接步骤，共五步
     */
    protected void initPromptData() {
        // interval(0, 2 s) emits 0 at once and then one value every 2 seconds. take(5) stops after
        // 0 to 4, so the fifth hint appears at 8 seconds and the stream completes.
        Observable.interval(0, 2, TimeUnit.SECONDS)
                .take(5)
                .map((Long aLong) -> Integer.parseInt(aLong + ""))
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<Integer>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(Integer integer) {
                        super.onCustomNext(integer);
                        // Ticks can still arrive after the fragment is detached. Returning here
                        // keeps the list and the RecyclerView untouched in that case.
                        if (!isAdded())
                            return;
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "第几步" + integer);
                        switch (integer) {
                            case 0:
                                connectProcesspPromptList.add(AddGateWayPrompt.CONNECT_GATEWAY_AP_STEP_1);
                                break;
                            case 1:
                                connectProcesspPromptList.add(AddGateWayPrompt.CONNECT_GATEWAY_AP_STEP_2);
                                break;
                            case 2:
                                connectProcesspPromptList.add(AddGateWayPrompt.CONNECT_GATEWAY_AP_STEP_3);
                                break;
                            case 3:
                                connectProcesspPromptList.add(AddGateWayPrompt.CONNECT_GATEWAY_AP_STEP_4);
                                break;
                            case 4:
                                connectProcesspPromptList.add(AddGateWayPrompt.CONNECT_GATEWAY_AP_STEP_5);
                                break;
                            default:
                                break;
                        }
                        connectProcessPromptAdapter.notifyDataSetChanged();
                        // Each tick adds exactly one item, so the tick value is also the index of
                        // the newest item. For example, tick 3 adds step 4 at position 3 and
                        // scrolls to it.
                        rl_connect_gateway_ap.scrollToPosition(integer);
                    }
                });
    }
}
