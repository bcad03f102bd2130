/*
 * Entry page of the add-gateway flow. Its continue button checks camera permission, asks for it
 * through a two-choice dialog if needed, then opens the QR scanner. The scanned text returns in
 * onActivityResult and is parsed by ReadCubeImpl, which calls back readSucceed or readFailed. On
 * success the gateway's serial, Bluetooth MAC and hotspot credentials are cached and the P2P
 * identity is set. An addGateway request is then sent, and after the server accepts it the chosen
 * connection mode picks the wired progress page or the hotspot page.
 */
package com.fenrorel.phonecn.init.oob;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.AddGatewayInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.Impl.ReadCubeImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.zxing.QrCodeActivity;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

public class OpenCameraFragment extends OOBBaseFragment implements View.OnClickListener, ReadCubeInterface.OnReadCubeInfoListener {

    /**
     * Request code for the camera permission; onRequestPermissionsResult opens the scanner only
     * for this code.
     */
    private static final int CAMERA_REQUEST = 110;
    public static final String BS_TAG = "OpenCameraFragment";

    public static OpenCameraFragment newInstance() {
        return new OpenCameraFragment();
    }

    /**
     * The connection mode travels through setData and is read back in onViewCreated.
     */
    public static OpenCameraFragment newInstance(String chooseNetInModel) {
        OpenCameraFragment fragment = newInstance();
        fragment.setData(chooseNetInModel);
        return fragment;
    }

    /**
     * Stays empty unless a mode is given; any value other than "USE_LINE" leads to the hotspot
     * page after the request succeeds.
     */
    private String chooseNetInModel = "";

    private BaseOOBActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (BaseOOBActivity) context;
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_open_camera, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here so the mode is known before any scan result arrives.
        chooseNetInModel = getData();
        view.findViewById(R.id.open_camera_continue).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
    }

    private void toQr() {
        Intent intent = new Intent(mActivity, QrCodeActivity.class);
        // Request code 1 must match the check in onActivityResult, or the scan result is ignored.
        intent.putExtra("DATA_KEY_FROM_ADD", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void readSucceed(BaseCube data) {

        // Cached first so the serial, MAC, hotspot credentials and P2P identity are in place
        // before the request starts.
        saveQRData(data);

        //请求服务器添加网关
        addGateway(data);
    }

    /**
     * 缓存网关 SN BTMAC
     *
     * @param data
     */
    private void saveQRData(BaseCube data) {
        UtilsSharedPreferences.putString(FTManagers.context, "cube_sn", data.getCubeSN());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_btmac",
                data.getBtMac());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_ssid",
                data.getWifiSSID());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_pw",
                data.getWifiPassword());

        UtilsSharedPreferences.saveSharedPreferences("GATEWAY_NET_IN",
                "gateway_sn", data.getCubeSN());

        FTLinkManagers.setP2PID(data.getP2pID());
        // The P2P user is the MD5 of the serial, not the serial itself.
        FTLinkManagers.setP2PUser(Md5Util.getMD5(data.getCubeSN()));

    }


    // 添加网关，已有相同 sn 的网关时提示设备仍在添加中
    private void addGateway(BaseCube baseCube) {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始发送 addGateway命令");

        AddGatewayInfo addGatewayInfo = new AddGatewayInfo();
        addGatewayInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        addGatewayInfo.setSn(baseCube.getCubeSN());
        // 取出添加的网关相关内容
        addGatewayInfo.setDeviceName(UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN",
                "gateway_name"));
        addGatewayInfo.setRoomId(UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN",
                "gateway_roomId"));

        RetrofitUtil.getInstance().createGatewayApi()
                .addGateway(addGatewayInfo)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideDialog)
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showDialog();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult result) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "连接模式1:" +
                                chooseNetInModel + " isAdded(): " + isAdded());

                        // Navigating needs an attached fragment for getFragmentManager; if it was
                        // detached while the request ran, the result is only logged.
                        if (isAdded()) {
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "连接模式2:" +
                                    chooseNetInModel);
                            // The activity is given the mode before navigation, whichever page
                            // comes next.
                            activity.startTimingAddGatewayAfterQR(chooseNetInModel);

                            // 判断连接模式
                            if ("USE_LINE".equals(chooseNetInModel)) {
                                // 直接转到添加进度页
                                AddGatewayUseLineProcessFragment addGatewayUseLineProcessFragment =
                                        AddGatewayUseLineProcessFragment.newInstance(baseCube);
                                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content,
                                        addGatewayUseLineProcessFragment, "AddGatewayUseLineProcessFragment");

                            } else {
                                // 进入热点连接页
                                CopyGatewayApFragment copyGatewayApFragment = CopyGatewayApFragment.newInstance(baseCube);
                                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content,
                                        copyGatewayApFragment, "CopyGatewayApFragment");
                            }
                        } else {
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "连接模式3:" +
                                    chooseNetInModel);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "addGateway命令" + e.toString());

                        // Only coded server errors are examined; network or parsing failures fall
                        // to the generic failure message.
                        if (e instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) e).getCode();
                            switch (code) {
                                case "4353": // 已有相同 sn 的网关
                                    OomiToast.showOomiToast(getString(R.string.device_still_in_adding_status));
                                    break;

                                default:
                                    // Any server code other than the duplicate-serial one gets the
                                    // generic failure message.
                                    showError(e, R.string.operation_failure);
                                    break;

                            }
                        } else {
                            showError(e, R.string.operation_failure);
                        }

                    }
                });

    }

    @Override
    public void readFailed(String failed) {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", failed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scanner started by toQr is handled; a cancelled scan
        // does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            String qr = data.getStringExtra("codedContent");
            if (!TextUtils.isEmpty(qr)) {
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "QR  readSucceed");
                ReadCubeInterface impl = new ReadCubeImpl();
                // The parser reports back through this fragment's readSucceed or readFailed.
                impl.getCubeInfo(qr, this);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        //判断权限
        if ((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED) {
            //扫描二维码
            toQr();
        } else {
            //弹出提示框
            OomiTwoOptionsDialog dialog = new OomiTwoOptionsDialog();
            dialog.setViewData(getString(R.string.camere_permisson_title),
                    getString(R.string.camere_permisson_desc),
                    getString(R.string.disagree),
                    getString(R.string.agree));
            dialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    //申请权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
                }
            });
            if (!dialog.isVisible()) {
                dialog.show(getFragmentManager(), null);
            }
        }
    }

    // 权限申请
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only the camera is requested; a denial does
        // nothing, and tapping continue shows the dialog again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_REQUEST) {
                //扫描二维码
                toQr();
            }
        }
    }
}
