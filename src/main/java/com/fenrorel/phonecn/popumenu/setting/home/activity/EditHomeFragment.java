/*
 * Shows the homes held in an activity-scoped HomeListModel and lets the user rename or delete one.
 * A row click in EditHomeAdapter opens a rename or delete dialog, and that dialog calls back into
 * clickRename or ClickDeleteHome, which send the request to the gateway. On success the shared
 * list is patched and set again, so every observer, including this fragment's own adapter,
 * redraws. A loading dialog is shown before each request and hidden in doFinally whether the
 * request succeeds or fails, and each subscription is handed to addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeleteHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DeleteHomeDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.RenameHomeDialog;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class EditHomeFragment extends BaseFragment implements View.OnClickListener, EditHomeAdapter.OnClickListener, RenameHomeDialog.OnClickRenameListener, DeleteHomeDialog.OnClickDeleteHomeListener {
    private EditHomeAdapter editHomeAdapter;
    private HomeListModel homeListModel;

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_edit_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.listView_home);
        if (getActivity() != null) {
            // Scoping the model to the activity gives this fragment the same HomeListModel
            // instance as the other fragments of ManageHomeActivity, so edits made here show up
            // there.
            homeListModel = ViewModelProviders.of(getActivity()).get(HomeListModel.class);
        }
        editHomeAdapter = new EditHomeAdapter(mActivity);
        // The adapter is seeded with the current value first, so rows appear even before the
        // observer below delivers anything.
        editHomeAdapter.setHomeInfoList(homeListModel.getHomeList().getValue());
        editHomeAdapter.setOnClickListener(this);
        listView.setAdapter(editHomeAdapter);
        // The fragment is the lifecycle owner here, so updates reach the adapter only while the
        // fragment is at least started; each one re-reads the model value and redraws the whole
        // list.
        homeListModel.getHomeList().observe(this, homeList -> {
            editHomeAdapter.setHomeInfoList(homeListModel.getHomeList().getValue());
            editHomeAdapter.notifyDataSetChanged();
        });
        ((ManageHomeActivity) mActivity).setTitleBar(this, getString(R.string.edit), false, false);
    }

    /**
     * Fragments switched by hide and show do not run onViewCreated again, so the title bar is
     * restored here each time this fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((ManageHomeActivity) mActivity).setTitleBar(this, getString(R.string.edit), false, false);

        }
    }

    @Override
    public void onClickMark(HomeInfo homeInfo) {

    }

    @Override
    public void onClickEdit(HomeInfo homeInfo) {
        RenameHomeDialog renameHomeDialog = new RenameHomeDialog();
        renameHomeDialog.setHomeInfo(homeInfo);
        renameHomeDialog.setOnClickRenameListener(this);
        renameHomeDialog.show(((ManageHomeActivity) mActivity).getSupportFragmentManager(), null);
    }

    @Override
    public void onClickDelete(HomeInfo homeInfo) {
        DeleteHomeDialog deleteHomeDialog = new DeleteHomeDialog();
        deleteHomeDialog.setHomeInfo(homeInfo);
        deleteHomeDialog.setOnClickDeleteHomeListener(this);
        deleteHomeDialog.show(((ManageHomeActivity) mActivity).getSupportFragmentManager(), null);
    }

    @Override
    public void clickRename(HomeInfo homeInfo) {
        DialogUtils.getInstance().showOomiDialog(mActivity);
        ChangeHomeInfo changeHomeInfo = new ChangeHomeInfo();
        changeHomeInfo.setActive(1);
        changeHomeInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
        changeHomeInfo.setHomeId(homeInfo.getHomeId());
        changeHomeInfo.setName(homeInfo.getName());
        RetrofitUtil.getInstance().createGatewayApi().updateHomeInfo(changeHomeInfo).compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>()).doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<HomeInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<HomeInfo> httpResult) {
                        List<HomeInfo> homeInfoList = homeListModel.getHomeList().getValue();
                        if (homeInfoList != null) {
                            for (int i = 0; i < homeInfoList.size(); i++) {
                                if (homeInfoList.get(i).getHomeId().equals(changeHomeInfo.getHomeId())) {
                                    homeInfoList.get(i).setName(changeHomeInfo.getName());
                                    break;
                                }
                            }
                            // The entry was changed in place, so setting the same list again is
                            // what notifies observers.
                            homeListModel.setHomeList(homeInfoList);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }
                });
    }

    @Override
    public void ClickDeleteHome(HomeInfo homeInfo) {
        DialogUtils.getInstance().showOomiDialog(mActivity);
        DeleteHomeInfo deleteHomeInfo = new DeleteHomeInfo();
        deleteHomeInfo.setHomeId(homeInfo.getHomeId());
        deleteHomeInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
        deleteHomeInfo.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi().deleteHome(deleteHomeInfo).compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>()).doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> httpResult) {
                        List<HomeInfo> homeInfoList = homeListModel.getHomeList().getValue();
                        if (homeInfoList != null) {
                            for (int i = 0; i < homeInfoList.size(); i++) {
                                if (homeInfoList.get(i).getHomeId().equals(deleteHomeInfo.getHomeId())) {
                                    homeInfoList.remove(i);
                                    // Breaking right after remove stops the loop before the
                                    // shifted indices are read again.
                                    break;
                                }
                            }
                            homeListModel.setHomeList(homeInfoList);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // The base handler runs first, and after it either a specific dialog or a
                        // generic "operation failed" message is shown.
                        super.onCustomError(e);
                        if (e instanceof OomiHttpCodeException) {
                            switch (((OomiHttpCodeException) e).getCode()) {
                                // the home still has floors; they have to be moved first
                                case "4002":
                                    ModelDialogTitleOk dialogTitleOk = new ModelDialogTitleOkInstance();
                                    dialogTitleOk.setTitle(getString(R.string.move_floor_first));
                                    dialogTitleOk.setContent(getString(R.string.move_floor_first_des));
                                    dialogTitleOk.setCenter();
                                    // This dialog is shown through the framework fragment manager,
                                    // while the rename and delete dialogs use the support manager.
                                    dialogTitleOk.show(mActivity.getFragmentManager(), null);
                                    break;
                                default:
                                    showError(e, R.string.operation_failure);
                                    break;
                            }
                        } else {
                            // Errors that carry no HTTP code, such as network failures, get the
                            // generic failure message.
                            showError(e, R.string.operation_failure);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button swaps the activity back to its manage-home fragment instead of
            // finishing it.
            case R.id.btn_back:
                ((ManageHomeActivity) mActivity).showManageHomeFragment();
                break;
        }
    }
}
