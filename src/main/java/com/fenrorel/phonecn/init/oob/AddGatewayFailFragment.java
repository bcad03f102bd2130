/*
 * Shows the recovery screen after adding a gateway fails, with a list of troubleshooting prompts
 * and actions to retry, re-add, open tutorials or check the network. The network mode passed to
 * newInstance is read back in onViewCreated and chooses the prompt set in initData: wired steps
 * for "USE_LINE", Wi-Fi steps for anything else. Retry asks the gateway API whether the stored
 * gateway serial is already in the system for the logged-in account and selected home, and goes to
 * the desktop on success. The adapter calls back into onCheckNet, whose result toggles the
 * check-network header.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.AuidHomeIdSnForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.utils.AddGateWayPrompt;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AddGatewayFailFragment extends OOBBaseFragment implements View.OnClickListener, AddFailedPromptAdapter.OnCheckNetListener {

    public static final String BS_TAG = "AddGatewayFailFragment";
    /**
     * Host activity, set by the cast in onAttach and used for title bar and navigation calls.
     */
    private BaseOOBActivity activity;
    private RecyclerView recyclerView;
    private TextView tvReAdd;
    private TextView tvRetry;
    private TextView tvTutorial;
    /**
     * Header bar above the prompt list; it is hidden once a network check succeeds and shown again
     * when one fails.
     */
    private ConstraintLayout check_network_layout;
    private List<AddGateWayPrompt> promptList;
    private AddFailedPromptAdapter promptAdapter;
    /**
     * Network mode for the prompt set; the "" default is replaced by getData() in onViewCreated,
     * which may yield null.
     */
    private String chooseNetInModel = "";

    public static AddGatewayFailFragment newInstance() {
        return new AddGatewayFailFragment();
    }

    /**
     * Stores the network mode through setData so onViewCreated can read it back with getData().
     */
    public static AddGatewayFailFragment newInstance(String netModel) {
        AddGatewayFailFragment failFragment = AddGatewayFailFragment.newInstance();
        failFragment.setData(netModel);
        return failFragment;
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity,R.layout.fragment_add_gateway_fail,null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseOOBActivity throws ClassCastException here.
        activity = (BaseOOBActivity) context;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.hideBack();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        // Registers an empty back handler, so no back action is run from this screen.
        activity.interceptBackButton(() -> {
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chooseNetInModel = getData();
        recyclerView = view.findViewById(R.id.recyclerView);
        tvReAdd = view.findViewById(R.id.re_add_gateway);
        tvRetry = view.findViewById(R.id.add_gateway_retry);
        tvTutorial = view.findViewById(R.id.add_gateway_tutorial);
        check_network_layout= view.findViewById(R.id.check_network_layout);
        tvReAdd.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        tvTutorial.setOnClickListener(this);
        check_network_layout.setOnClickListener(this);
        // Raises the header above its siblings in the parent's draw order so the RecyclerView does
        // not cover it.
        check_network_layout.bringToFront();

        promptList = new ArrayList<>();
        promptAdapter = new AddFailedPromptAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(promptAdapter);
        // The adapter reports network-check taps through onCheckNet below.
        promptAdapter.setOnCheckNetListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        promptList.clear();
        // Constant-first equals, so a null mode takes the Wi-Fi branch: "USE_LINE" gives 5
        // prompts, any other value 7.
        if ("USE_LINE".equals(chooseNetInModel)) {
            promptList.add(AddGateWayPrompt.CHECK_CABLE);
            promptList.add(AddGateWayPrompt.CHECK_SIGNAL_LINE);
            promptList.add(AddGateWayPrompt.CHECK_ROUTER);
            promptList.add(AddGateWayPrompt.CHECK_GATEWAY);
            promptList.add(AddGateWayPrompt.CHECK_GATEWAY_GREEN);
        } else {
            promptList.add(AddGateWayPrompt.CHECK_WIFI);
            promptList.add(AddGateWayPrompt.CHECK_PWD);
            promptList.add(AddGateWayPrompt.CHECK_NET);
            promptList.add(AddGateWayPrompt.CHECK_SIGNAL);
            promptList.add(AddGateWayPrompt.CHECK_ROUTER);
            promptList.add(AddGateWayPrompt.CHECK_GATEWAY);
            promptList.add(AddGateWayPrompt.CHECK_GATEWAY_GREEN);
        }
        promptAdapter.setPromptList(promptList);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_add_gateway:
                OobUtils.toReAddGateway(activity);
                break;
            case R.id.add_gateway_retry:
                // Builds the lookup form from the logged-in account id, the selected home id and
                // the gateway serial saved in shared preferences.
                AuidHomeIdSnForm auid = new AuidHomeIdSnForm();
                String sn = UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN","gateway_sn");
                auid.setAuid(AccountDOImpl.getLoginAccountAuid());
                auid.setHomeId(HomeInfoDOImpl.getSelectHomeId());
                auid.setSn(sn);
                // Responses pass through the code filter, are subscribed on IO and delivered on
                // the main thread.
                RetrofitUtil.getInstance().createGatewayApi().checkDeviceWhetherInSystem(auid)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult>() {
                            @Override
                            public void onCustomSubscribe(Disposable d) {
                                super.onCustomSubscribe(d);
                                // Ties the request to this fragment's lifetime so it is disposed
                                // on destroy.
                                addDisposableUtilDestroy(d);
                            }

                            @Override
                            public void onCustomNext(HttpResult value) {
                                super.onCustomNext(value);
                                OobUtils.addGateWaySuccessToDeskTop(activity);
                            }

                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                // Only toasts while attached, because getString needs a host
                                // context.
                                if(isAdded()) {
                                    OomiToast.showOomiToast(getString(R.string.add_gateway_fail));
                                }
                            }
                        });
                break;

            case R.id.add_gateway_tutorial:
                AddGateWayVideoTutorialFragment fragment  = AddGateWayVideoTutorialFragment.newInstance();
                // Both tutorial screens are added on top in the shared layout_content container
                // under fixed tags.
                FragmentUtil.addFragment(getFragmentManager(),R.id.layout_content,fragment,"AddGateWayVideoTutorialFragment");
                break;
            case  R.id.check_network_layout:
                CheckNetworkTutorialFragment checkNetworkTutorialFragment = CheckNetworkTutorialFragment.newInstance();
                FragmentUtil.addFragment(getFragmentManager(),R.id.layout_content,checkNetworkTutorialFragment,"CheckNetworkTutorialFragment");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckNet() {
        // The progress dialog is hidden in the callback, whichever result comes back.
        showDialog();
        // Checks that the saved server address is reachable; the callback gets true or false.
        NetworkUtils.asynCheckNetwork(UtilsSharedPreferences.getServerAddress(activity), result -> {
            hideDialog();
            isShowHeaderLayout(result);
            // A failed check gives no toast; the visible header is its only sign.
            if(result && isAdded()) {
                OomiToast.showOomiToast(getString(R.string.network_status_true));
            }
        });
    }

    /**
     * Maps the check result to visibility: true hides the header with GONE, false shows it.
     */
    private void isShowHeaderLayout(boolean isNetWorkOk) {
        if(isNetWorkOk) {
            check_network_layout.setVisibility(View.GONE);
        } else {
            check_network_layout.setVisibility(View.VISIBLE);
        }
    }


}
