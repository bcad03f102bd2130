/*
 * First step of the setup flow: lets the user pick one of their homes or create one. The result
 * either leaves setup for the main screen or continues to floor creation. The home list arrives as
 * fragment data and is parsed in initUI. A null or empty list switches the screen into a
 * name-entry mode, recorded in isEmpty, which also shows the log-out button. Chosen and created
 * homes are written to the shared GatewaysViewModel and to the stored home records before
 * navigation. Both the done button and the add-home dialog create a home through clickAddHome.
 */
package com.fenrorel.phonecn.init.oob;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.AccountManageUtil;
import com.fenrorel.phonecn.dialog.AddHomeDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CreateHomeFragmentV2 extends OOBCreateBaseFragment implements View.OnClickListener, AddHomeDialog.OnClickAddHomeListener {

    public static final String BS_TAG = "CreateHomeFragmentV2";

    private RecyclerView recyclerView;
    private OOBCreateSelectAdapter adapter;
    private List<HomeInfo> homeInfoList;
    private GatewaysViewModel gatewaysViewModel;
    /**
     * Set once in initUI from whether any home was passed in. clickAddHome uses it to choose
     * between moving on to floor setup and refreshing the list.
     */
    private boolean isEmpty = false;

    public static CreateHomeFragmentV2 newInstance() {
        return new CreateHomeFragmentV2();
    }

    public static CreateHomeFragmentV2 newInstance(List<HomeInfo> homeInfoList) {
        CreateHomeFragmentV2 setupHomeFragmentV2 = newInstance();
        setupHomeFragmentV2.setData(homeInfoList);
        return setupHomeFragmentV2;
    }

    @Override
    protected void initUI() {
        getBtnDone().setOnClickListener(this);
        getBtnAccount().setOnClickListener(this);
        getAddNewLayout().setOnClickListener(this);
        gatewaysViewModel = getGatewaysViewModel();
        // The stored data is parsed as JSON into HomeInfo objects. A null or empty result takes
        // the create-home branch below.
        homeInfoList = JsonUtils.fromJsonToList(getData(), HomeInfo.class);
        if (homeInfoList != null && !homeInfoList.isEmpty()) {
            isEmpty = false;
            setTitleBarTitle(R.string.select_a_home);
            setTitleDesc(getString(R.string.select_a_home_title), getString(R.string.select_a_home_desc));
            setTvAddText(R.string.create_a_home);
            getBtnAccount().setVisibility(View.INVISIBLE);
            recyclerView = getRecyclerView();
            adapter = getAdapter();
            adapter.setTag(BS_TAG);
            // The list is also put on the view model, which notifyChanged later replaces. The
            // adapter is given the view model, not the list itself.
            gatewaysViewModel.setHomeInfoList(homeInfoList);
            adapter.setGatewaysViewModel(gatewaysViewModel);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Picking a home makes it current in the view model and in the stored home
                    // data before the branch below.
                    HomeInfo homeInfo = homeInfoList.get(position);
                    gatewaysViewModel.setCurrentHome(homeInfo);
                    OobUtils.updateHomeInfoDO(homeInfo);
                    // A home accepted by OobUtils.hasBound ends setup: the desktop is flagged for
                    // refresh and ContentActivity replaces this activity. Any other home continues
                    // to floor setup.
                    if (OobUtils.hasBound(homeInfo)) {
                        RefreshDeskTopUtils.notifyDeTopDataNeedChange(getActivity());
                        ActivityIntent.startActivityAndFinish(getActivity(), ContentActivity.class);
                    } else {
                        CreateFloorFragmentV2 setupFloorsFragmentV2 = CreateFloorFragmentV2.newInstance(homeInfo);
                        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, setupFloorsFragmentV2, CreateFloorFragmentV2.BS_TAG);
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        } else {
            isEmpty = true;
            setTitleBarTitle(R.string.create_a_home);
            setTitleDesc(getString(R.string.create_a_home_title), getString(R.string.create_a_home_desc));
            setEtIconAndHint(R.drawable.global_home_icon, R.string.create_home);
            // Log-out is offered only in create mode; select mode hides the button.
            getBtnAccount().setVisibility(View.VISIBLE);
        }
        setPhAndVisibilityByData(R.drawable.oob_new_home_ph, isEmpty);
        // Always true here, whereas the floor screen passes isEmpty.
        interceptBackButton(true);
    }

    /**
     * Called only on the non-empty path, where adapter exists. It replaces both the local list
     * used by item clicks and the view model's list, then redraws.
     */
    private void notifyChanged(List<HomeInfo> homeInfoList) {
        this.homeInfoList = homeInfoList;
        gatewaysViewModel.setHomeInfoList(homeInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                String name = getEditName();
                if (TextUtils.isEmpty(name)) {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                } else {
                    clickAddHome(name);
                }
                break;
            case R.id.add_new_layout:
                AddHomeDialog addHomeDialog = new AddHomeDialog();
                addHomeDialog.setOnClickAddHomeListener(this);
                addHomeDialog.show(getFragmentManager(), null);
                break;
            case R.id.tv_oob_account:
                // Logs out, clears local data and opens StartActivity. Control then falls into
                // default, which only breaks.
                AccountManageUtil.logoutAndClearData(mActivity, StartActivity.class);
            default:
                break;
        }
    }

    @Override
    public void clickAddHome(String name) {
        HomeInfo homeInfo = new HomeInfo();
        // The home belongs to the logged-in account and active is set to 1. No home id is set
        // here; the created home comes back in onCustomNext.
        homeInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        homeInfo.setName(name);
        homeInfo.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi()
                .createHome(homeInfo)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(getActivity()))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HomeInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HomeInfo homeInfo) {
                        super.onCustomNext(homeInfo);
                        if (isEmpty) {
                            // Clears the stored selection first, then saves a copy of the new home
                            // marked as selected, so the new home becomes the selected one
                            // locally.
                            HomeInfoDOImpl.resetSelect();
                            HomeInfoDO homeInfoDO = JsonUtils.copyPropertises(homeInfo, HomeInfoDO.class);
                            homeInfoDO.setSelect(true);
                            HomeInfoDOImpl.updateHomeInfoDO(homeInfoDO);
                            // The stored record is saved even if the fragment was detached in the
                            // meantime. Only the view-model update and the navigation require it
                            // to be attached.
                            if (isAdded()) {
                                gatewaysViewModel.setCurrentHome(homeInfo);
                                CreateFloorFragmentV2 setupFloorsFragmentV2 = CreateFloorFragmentV2.newInstance(homeInfo);
                                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, setupFloorsFragmentV2, CreateFloorFragmentV2.BS_TAG);
                            }
                        } else {
                            // When homes are already listed, the new home reaches the list by
                            // reloading all homes through UpdateGatewaysUtil.
                            UpdateGatewaysUtil.getHomeInfoList(homeInfoList -> notifyChanged(homeInfoList));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        showError(e, R.string.add_failed);
                    }
                });
    }
}
