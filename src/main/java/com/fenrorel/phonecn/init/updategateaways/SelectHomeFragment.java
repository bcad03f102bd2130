/*
 * First selection step of the flow, built on UpdateGatewayBaseFragment. It loads the account's
 * homes into the shared GatewaysViewModel and shows them through UpdateGatewaysSelectAdapter.
 * Tapping a home stores it as the current home and pushes SelectFloorFragment. Creating a home
 * posts it to the server and then reloads the full list through the same notifyChanged path.
 * Whether the back control is shown depends on what sits at the bottom of the fragment back stack.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.AddHomeDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SelectHomeFragment extends UpdateGatewayBaseFragment
        implements View.OnClickListener, AddHomeDialog.OnClickAddHomeListener {

    public static final String TAG = "HOME";
    private UpdateGatewaysSelectAdapter gatewaysAdapter;
    private RecyclerView recyclerView;
    /**
     * Cached from the view model in refreshUI and indexed by item clicks, so positions must match
     * what the adapter shows.
     */
    private List<HomeInfo> homeInfoList;
    private GatewaysViewModel gatewaysViewModel;
    private UpdateGatewaysActivity ugActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ugActivity = getUgActivity();
        gatewaysViewModel = getGatewaysViewModel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gatewaysAdapter = new UpdateGatewaysSelectAdapter(ugActivity, TAG);
        recyclerView.setLayoutManager(new LinearLayoutManager(ugActivity));
        gatewaysAdapter.setGatewaysViewModel(gatewaysViewModel);
        recyclerView.setAdapter(gatewaysAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                ugActivity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The current home must be stored before the floor step is pushed, because
                // SelectFloorFragment reads it in initUI.
                gatewaysViewModel.setCurrentHome(homeInfoList.get(position));
                ugActivity.addFragment(new SelectFloorFragment(), SelectFloorFragment.TAG);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        UpdateGatewaysUtil.getHomeInfoList(list -> notifyChanged(list));
    }

    @Override
    protected void initUI() {
        // The home name is hidden here because no home has been chosen yet at this level.
        isShowHomeName(false);
        setAddNewText(R.string.create_a_home);
        getAddNew().setOnClickListener(this);
        // recyclerView is assigned here and used in onViewCreated, so initUI must have run by
        // then.
        recyclerView = getRecyclerView();
        changeBackBtnStatus();
    }

    /**
     * Unlike the floor step, the raw home list goes straight into the view model; the adapter is
     * then notified, and refreshUI reads the list back.
     */
    private void notifyChanged(List<HomeInfo> homeInfoList) {
        gatewaysViewModel.setHomeInfoList(homeInfoList);
        gatewaysAdapter.notifyDataSetChanged();
        refreshUI();
    }

    @Override
    protected void refreshUI() {
        homeInfoList = gatewaysViewModel.getHomeInfoList();
        // A null or empty list shows the create-a-home prompt with a placeholder image; otherwise
        // the select prompt is shown and the image is hidden.
        if (homeInfoList == null || homeInfoList.size() == 0) {
            setTitleDesc(R.string.create_a_home_title, R.string.create_home_desc);
            setImage(R.drawable.update_gateway_home_ph);
            isShowImage(true);
        } else {
            setTitleDesc(R.string.select_your_home, R.string.select_home_desc);
            isShowImage(false);
        }
    }

    @Override
    public void onClick(View v) {
        AddHomeDialog addHomeDialog = new AddHomeDialog();
        addHomeDialog.setOnClickAddHomeListener(this);
        addHomeDialog.show(getFragmentManager(), null);
    }

    @Override
    public void clickAddHome(String homeName) {
        // The request carries only the account auid, the typed name and active set to 1.
        HomeInfo homeInfo = new HomeInfo();
        homeInfo.setAuid(gatewaysViewModel.getAuid());
        homeInfo.setName(homeName);
        homeInfo.setActive(1);
        // The loading dialog appears on subscribe, and doFinally hides it after success, error or
        // disposal.
        RetrofitUtil.getInstance().createGatewayApi().createHome(homeInfo)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(ugActivity))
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
                        // The created home is not added locally; the list is reloaded from the
                        // server and passed through notifyChanged.
                        UpdateGatewaysUtil.getHomeInfoList(list -> notifyChanged(list));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Any failure in creating the home shows the add_failed message.
                        showError(e, R.string.add_failed);
                    }
                });
    }

    /**
     * Shows the back control only when the stack holds more than one entry and the bottom entry is
     * not named "HOME". For example, a stack of QUICK_CONNECT then HOME gives count 2 with bottom
     * QUICK_CONNECT, so back is shown; a stack holding only HOME gives count 1, so back is hidden.
     */
    public void changeBackBtnStatus() {
        int entryCount = getFragmentManager().getBackStackEntryCount();
        // Entry 0 is read before the count is checked, so at least one back-stack entry must exist
        // when this runs.
        String entryName = getFragmentManager().getBackStackEntryAt(0).getName();
        if (entryCount > 1 && !entryName.equals(TAG)) {
            ugActivity.showBack();
        } else {
            ugActivity.hideBack();
        }
    }
}
