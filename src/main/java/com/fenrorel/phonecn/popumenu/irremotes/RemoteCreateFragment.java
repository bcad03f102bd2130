/*
 * Lets the user name a new IR remote built from an already chosen device and widget template, then
 * creates it on the gateway and opens the remote editor page. onAttach takes the host activity's
 * right title-bar button, initTitleBar turns it into "next", and the name field's watcher shows or
 * hides it as the text changes. setSelectDev must be called before the view is created, because
 * onViewCreated and createRemote both read the selected item without a null check. Creation sends
 * a create request, then has the retry handler query the creation status while a progress dialog
 * is shown.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.irremotes.CreateIRWidgetForm;
import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.listener.OnNoFastClickListener;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.fenrorel.phonecn.utils.FTTextUtil;
import com.fenrorel.phonecn.utils.ImageUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.apache.cordova.ftbasicfunction.DestinationActivity;

public class RemoteCreateFragment extends RemoteBaseFragment {
    public static final String BS_TAG = "RemoteCreateFragment";

    private Map<String, Pair<Integer, Integer>> viewsDimen = new HashMap<>();

    private TextView tv_next;
    private EditText editText_name_remote;
    private BaseSettingItemActivity activity;
    private DialogUtils dialogUtils;

    public static RemoteCreateFragment newInstance() {
        return new RemoteCreateFragment();
    }

    /**
     * Holds the chosen device, its floor and room, and the widget template. Creation later adds
     * the controller info returned by the gateway.
     */
    private IRRemoteItemInfo irRemoteItemInfo;
    public void setSelectDev(IRRemoteItemInfo irRemoteItemInfo) {
        this.irRemoteItemInfo = irRemoteItemInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseSettingItemActivity; any other host throws
        // ClassCastException here.
        activity = (BaseSettingItemActivity) context;
        // This is the activity's single right button. RemoteDeviceFragment's initTitleBar also
        // sets its text, visibility and click listener, so each screen must configure it again
        // when it shows.
        tv_next = activity.getRightButton();
        dialogUtils = DialogUtils.getInstance();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tv_next.setText(getString(R.string.next));
        // Stays hidden unless the name already holds non-blank text; the name watcher updates it.
        tv_next.setVisibility(editText_name_remote == null || editText_name_remote.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
        tv_next.setOnClickListener(new OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                createRemote();
            }
        });
    }

    /**
     * Collects ids from the logged-in account, the selected home and the selected item into one
     * form. The same form is used for both the create request and the status request.
     */
    private void createRemote() {
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        // Only the device's first resource is used. A device with an empty resource list throws
        // IndexOutOfBoundsException here.
        String resId = irRemoteItemInfo.getDeviceInfo().getResList().get(0).getResId();
        String remoteName = editText_name_remote.getText().toString().trim();
        // Concatenated as text, so widget id "tv01" at millisecond 123 gives "tv01123", which
        // varies the id between attempts.
        String templateId =  irRemoteItemInfo.getWidgetConfigInfo().getWidgetId() + System.currentTimeMillis();
        String devModel = irRemoteItemInfo.getDeviceInfo().getModel();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
        String devUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
        String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();

        CreateIRWidgetForm createIRWidgetForm = new CreateIRWidgetForm();
        createIRWidgetForm.setDevResId(resId);
        createIRWidgetForm.setName(remoteName);
        createIRWidgetForm.setTemplateId(templateId);
        createIRWidgetForm.setAuid(auid);
        createIRWidgetForm.setDevModel(devModel);
        createIRWidgetForm.setHomeId(homeId);
        createIRWidgetForm.setFloorId(floorId);
        createIRWidgetForm.setDevUUId(devUUId);
        createIRWidgetForm.setRoomId(roomId);

        Observable<HttpResult> createIRWidget = RetrofitUtil.getInstance().createGatewayApi().createIRWidget(createIRWidgetForm);
        // Both requests are built from the same form object. The retry handler decides when each
        // one is subscribed.
        Observable<HttpResult<IRControllerInfo>> irCreateStatus = RetrofitUtil.getInstance().createGatewayApi().getIrCreateStatus(createIRWidgetForm);

        // Runs create first, then the status query after a 1000 ms delay, with up to 4 retries and
        // "5002" as the retry code.
        RxBaseDaleyRetryHandlerV2 rxBaseRetryHandlerV2 = RxBaseDaleyRetryHandlerV2.newInstance();
        rxBaseRetryHandlerV2.setFirstAction(createIRWidget);
        rxBaseRetryHandlerV2.setSecondAction(irCreateStatus);
        rxBaseRetryHandlerV2.setSecondDelay(1000);
        rxBaseRetryHandlerV2.setSecondRetryTimes(4);
        rxBaseRetryHandlerV2.setRetryCode("5002");
        // Hides the progress dialog on the handler's final step, whether the outcome is a result
        // or an error.
        rxBaseRetryHandlerV2.setDoFinally(()->{
            dialogUtils.hideOomiDialog();
        });
        rxBaseRetryHandlerV2.setResultObserver(new DefaultGlobalObserver<HttpResult<IRControllerInfo>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                // The progress dialog is capped at 30 seconds. The subscription is registered with
                // addDisposableUtilDestroy so it is tied to this fragment's lifetime.
                dialogUtils.showOomiDialogWithTime(getActivity(), 30 * 1000);
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(HttpResult<IRControllerInfo> value) {
                // The returned controller is stored on the item before it is published and before
                // the editor URL is built from that same item.
                irRemoteItemInfo.setIrControllerInfo(value.getData());
                FTP2PApi.setSelectIR(irRemoteItemInfo);
                // Unwinds the back stack to the fragment tagged "RemoteListFragment" before the
                // editor page opens.
                FragmentUtil.clearTop(getFragmentManager(), "RemoteListFragment");
                DestinationActivity.openFullHTMLPage(getActivity(), UrlConfig.getEditRemoteWidgetUrl(irRemoteItemInfo));
            }

            @Override
            public void onCustomError(Throwable e) {
                showError(e, R.string.ir_create_failure);
            }
        });
    }

    private void showUpdateGatewayHint() {
        String title = getString(R.string.desc_attention);
        String content = getString(R.string.oc_gateway_need_to_update);
        CommonDialogDelegate.showOneOptionNoAction(getFragmentManager(), title, content);
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_remotes_name_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText_name_remote = (EditText) view.findViewById(R.id.editText_name_remote);
        editText_name_remote.addTextChangedListener(textWatcher);
        editText_name_remote.setEnabled(true);
        ImageView ivWidgetTem = view.findViewById(R.id.iv_widget_tem);
        WidgetConfigInfo widgetConfigInfo = irRemoteItemInfo.getWidgetConfigInfo();
        // Posting delays the load until the view has been laid out, so the fixed-width,
        // auto-height image load runs against a measured view.
        ivWidgetTem.post(()->{
            ImageUtil.showImageSpecWidthAutoHeight(getActivity(), widgetConfigInfo.getWidgetPreviewUrl(), ivWidgetTem, R.mipmap.fail_load_img);
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Filters the name as it is typed and keeps the next button's visibility in step with it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Replaces the text with its FTTextUtil.matchesName form and moves the cursor to the
            // end. setText fires this callback again, and that nested pass stops once the text
            // comes back unchanged.
            String str = editText_name_remote.getText().toString();
            String edStr = FTTextUtil.matchesName(str);
            if(!str.equals(edStr)) {
                editText_name_remote.setText(edStr);
                editText_name_remote.setSelection(edStr.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses INVISIBLE here, while initTitleBar uses GONE, so a button hidden by typing
            // keeps its space in the title bar.
            if (editText_name_remote.getText().toString().trim().isEmpty()) {
                tv_next.setVisibility(View.INVISIBLE);
            } else {
                tv_next.setVisibility(View.VISIBLE);
            }
        }

    };
}
