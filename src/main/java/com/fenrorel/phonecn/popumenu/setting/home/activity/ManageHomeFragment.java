/*
 * Shows the account's homes from the activity-scoped HomeListModel as the list page of
 * ManageHomeActivity. Edit opens the edit page, add opens an AddHomeDialog whose name goes into a
 * create request, and tapping a home stores it on the activity and opens the settings page. A
 * successful create appends the new home to the model's list and republishes it, and the list
 * observer turns that into an adapter refresh.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.AddHomeDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.HandleBackInterface;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ManageHomeFragment  extends BaseFragment implements View.OnClickListener, AddHomeDialog.OnClickAddHomeListener,
        ManageHomeAdapter.OnItemClickListener, HandleBackInterface {

    private HomeListModel homeListModel;
    private ManageHomeAdapter manageHomeAdapter;

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_manage_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if(getActivity() != null){
            // Scoped to the activity, so this is the same model, holding the same list, that
            // ManageHomeActivity loaded.
            homeListModel = ViewModelProviders.of(getActivity()).get(HomeListModel.class);
        }

        manageHomeAdapter = new ManageHomeAdapter();
        // Seeds the adapter with the list already in the model; a null value gives zero rows until
        // the observer fires.
        manageHomeAdapter.setHomeInfoList(homeListModel.getHomeList().getValue());
        manageHomeAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(manageHomeAdapter);

        // Observed with the fragment as owner; each change re-reads the model and redraws every
        // row.
        homeListModel.getHomeList().observe(this, homeInfoList -> {
            manageHomeAdapter.setHomeInfoList(homeListModel.getHomeList().getValue());
            manageHomeAdapter.notifyDataSetChanged();
        });

        ((ManageHomeActivity)mActivity).setTitleBar(this,getString(R.string.home_management),true,true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Other pages install their own listeners and icons in the shared title bar, so this page
        // reclaims it each time it is shown again.
        if(!hidden){
            ((ManageHomeActivity)mActivity).setTitleBar(this,getString(R.string.home_management),true,true);
        }
    }

    @Override
    public void onClick(View v) {
        // This fragment listens on all three title-bar controls, so the clicked view's id selects
        // the action.
        switch(v.getId()){
            case R.id.btn_back:
                mActivity.finish();
                break;
            case R.id.img_edit:
                ((ManageHomeActivity)mActivity).showEditHomeFragment();
                break;
            case R.id.img_add:
                AddHomeDialog addHomeDialog = new AddHomeDialog();
                addHomeDialog.setOnClickAddHomeListener(this);
                addHomeDialog.show(((ManageHomeActivity)mActivity).getSupportFragmentManager(),null);
                break;

        }
    }

    @Override
    public void clickAddHome(String name) {
        DialogUtils.getInstance().showOomiDialog(mActivity);
        HomeInfo homeInfo = new HomeInfo();
        homeInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
        // New homes are created with active set to 1.
        homeInfo.setActive(1);
        homeInfo.setName(name);
        RetrofitUtil.getInstance().createGatewayApi().createHome(homeInfo)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<HomeInfo>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<HomeInfo>>(){
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<HomeInfo> homeInfoData) {
                        // The list is changed in place and then set back, because setValue is what
                        // makes observers, including this fragment's adapter, redraw; if no list
                        // has been loaded yet, the created home is not added locally.
                        List<HomeInfo> list = homeListModel.getHomeList().getValue();
                        if(list!= null){
                            list.add(homeInfoData.getData());
                            homeListModel.getHomeList().setValue(list);
                        }

                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }
                });

    }

    @Override
    public void onItemClick(HomeInfo homeInfo) {
        ((ManageHomeActivity)mActivity).selectHomeInfo = homeInfo;
        ((ManageHomeActivity)mActivity).showSettingHomeFragment();
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the whole activity instead of stepping back through pages, and returns true to
        // report the press as handled.
        mActivity.finish();
        return true;
    }
}
