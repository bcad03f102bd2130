/*
 * Device-settings page with a two-item wheel for a siren trigger setting. The caller supplies the
 * serial number and a stored database bean before the view is created; onViewCreated copies that
 * bean into a link-level bean and positions the wheel from its status. Each wheel change sends an
 * update request through the gateway API, shows a loading dialog while the request runs and
 * reports errors through showError.
 */
package com.fenrorel.phonecn.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrorel.ftnetworklibrary.request.model.UpdateTriggerStatusRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.linklevel.entities.TriggerSirenBean;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.fragment.DeviceSettingsFragment;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.view.ArrayWheelAdapter;
import com.fenrorel.phonecn.view.OnWheelChangedListener;
import com.fenrorel.phonecn.view.WheelView;

import io.reactivex.disposables.Disposable;

public class TriggerSirensFragment extends BaseFragment implements OnWheelChangedListener, DeviceSettingsActivity.OnDeviceSettingsButtonListener {
    /**
     * Field initializers run before the fragment is attached, so getActivity returns null here;
     * onAttach assigns the real activity.
     */
    Activity dsActivity = getActivity();
    private WheelView wheelview;
    private TriggerSirenBean linkInfo;
    private String deviceSN;
    private com.fenrorel.database.entities.TriggerSirenBean triggerSirenBean;

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * Must be set before onViewCreated; when it is null, the wheel keeps its default position and
     * linkInfo stays a fresh bean.
     */
    public void setTriggerSirenBean(com.fenrorel.database.entities.TriggerSirenBean triggerSirenBean) {
        this.triggerSirenBean = triggerSirenBean;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dsActivity = getActivity();
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_trigger_siren, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wheelview = (WheelView) view.findViewById(R.id.wheelView);
        // Index 0 is the first text and index 1 the second; the status mapping below relies on
        // this order.
        String[] items = new String[]{getString(R.string.watersensor_dialog_yes), getString(R.string.watersensor_dialog_np)};
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), items);
        arrayWheelAdapter.setCurrentItemInterface(wheelview);
        wheelview.setViewAdapter(arrayWheelAdapter);
        wheelview.setShadowColor(0, 0, 0);
        wheelview.setVisibleItems(3);


        linkInfo = new TriggerSirenBean();
        if (triggerSirenBean != null) {
            linkInfo.setSerialNumber(triggerSirenBean.getSerialNumber());
            linkInfo.setStatus(triggerSirenBean.getStatus());
            linkInfo.setSuperIQID(triggerSirenBean.getSuperIQID());
            linkInfo.setSuperIQType(triggerSirenBean.getSuperIQType());
            // A status of exactly "true" selects index 0, and any other string selects 1; calling
            // equals here requires the stored status to be non-null.
            if (triggerSirenBean.getStatus().equals("true")){
                wheelview.setCurrentItem(0);
            }else {
                wheelview.setCurrentItem(1);
            }
        }
        // Registered after the initial position is set, so that setup step happens before this
        // fragment listens for changes.
        wheelview.addChangingListener(this);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        UpdateTriggerStatusRequest triggerStatusRequest = new UpdateTriggerStatusRequest();
        // The response passes through a no-data function into a Completable and then through
        // RxUtil's io-to-main transformer; the dialog appears on subscribe and doFinally hides it
        // after completion, error or disposal.
        RetrofitUtil.getInstance().createGatewayApi()
                .updateTriggerSirenStatus(triggerStatusRequest)
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable())
                .doOnSubscribe(disposable -> {
                    // Uses dsActivity, which onAttach has set by the time a wheel change can
                    // occur.
                    DialogUtils.getInstance().showOomiDialog(dsActivity);
                })
                .doFinally(() -> {
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onActionError(Throwable e) {
                        // Only errors are acted on; start and completion need no extra work here.
                        showError(e);
                    }

                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onActionComplete() {

                    }
                });

    }

    @Override
    public void clickSettingButton(View view) {
        // Reacts only to the back-button id sent from the settings activity.
        int btnId = view.getId();
        if (btnId == R.id.device_setting_detail_back) {

            DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        }
    }


}
