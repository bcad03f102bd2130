/*
 * Floor-picking step of the gateway update flow, built on UpdateGatewayBaseFragment. It reloads
 * the home list, passes it to UpdateGatewaysUtil.updateCurrentHomeInfoList, then reads the floors
 * back from the shared GatewaysViewModel for the adapter and header. Picking a floor stores it as
 * the current floor and pushes the room step. Creating a floor posts it to the server and, on
 * success, sends a fresh home list through the same refresh path. initUI must run before the code
 * that follows super.onViewCreated, because only initUI assigns recyclerView.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.popumenu.roomdevice.AddFloorDialog;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SelectFloorFragment extends UpdateGatewayBaseFragment
        implements View.OnClickListener, AddFloorDialog.OnClickAddFloorListener {
    public static final String TAG = "FLOOR";
    /**
     * Cached from the view model in refreshUI; item clicks index into it, so it must reflect the
     * same view model data the adapter shows for positions to line up.
     */
    private List<FloorInfo> floorInfoList;
    private RecyclerView recyclerView;
    private UpdateGatewaysSelectAdapter gatewaysAdapter;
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
        recyclerView.setLayoutManager(new LinearLayoutManager(ugActivity));
        // The TAG tells the shared select adapter to render floor rows.
        gatewaysAdapter = new UpdateGatewaysSelectAdapter(ugActivity, TAG);
        gatewaysAdapter.setGatewaysViewModel(gatewaysViewModel);
        recyclerView.setAdapter(gatewaysAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                ugActivity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The current floor is stored before the room fragment is pushed, so that step can
                // read it from the shared view model.
                gatewaysViewModel.setCurrentFloor(floorInfoList.get(position));
                ugActivity.addFragment(new SelectRoomFragment(), "ROOM");
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Floors are not fetched directly; the home list is reloaded and notifyChanged derives the
        // floor list through the view model.
        UpdateGatewaysUtil.getHomeInfoList(list -> notifyChanged(list));
    }

    @Override
    protected void initUI() {
        setAddNewText(R.string.create_a_floor);
        setHomeName(gatewaysViewModel.getCurrentHome().getName());
        getAddNew().setOnClickListener(this);
        recyclerView = getRecyclerView();
        // Makes the back control visible on this step.
        ugActivity.showBack();
    }

    /**
     * The order matters: the view model is updated first because the adapter reads from it, and
     * refreshUI then reads the derived floor list.
     */
    private void notifyChanged(List<HomeInfo> homeInfoList) {
        UpdateGatewaysUtil.updateCurrentHomeInfoList(gatewaysViewModel, homeInfoList);
        gatewaysAdapter.notifyDataSetChanged();
        refreshUI();
    }

    @Override
    protected void refreshUI() {
        floorInfoList = gatewaysViewModel.getFloorInfoList();
        // A null or empty floor list shows the create-a-floor prompt with a placeholder image;
        // otherwise the select prompt is shown, the image is hidden and the home name is
        // displayed.
        if (floorInfoList == null || floorInfoList.size() == 0) {
            setTitleDesc(R.string.create_a_floor_title, R.string.add_a_floor_desc);
            setImage(R.drawable.update_gateway_floor_ph);
            isShowImage(true);
        } else {
            setTitleDesc(R.string.select_floor, R.string.select_floor_desc);
            isShowImage(false);
            isShowHomeName(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, and this fragment receives the entered name through
        // clickAddFloor.
        AddFloorDialog addFloorDialog = new AddFloorDialog();
        addFloorDialog.setOnClickAddFloorListener(this);
        addFloorDialog.show(getFragmentManager(), null);
    }

    @Override
    public void clickAddFloor(String floorName) {
        // The request carries the account auid, the current home's id, the typed name and active
        // set to 1.
        FloorInfo floorInfo = new FloorInfo();
        floorInfo.setAuid(gatewaysViewModel.getAuid());
        floorInfo.setHomeId(gatewaysViewModel.getCurrentHome().getHomeId());
        floorInfo.setName(floorName);
        floorInfo.setActive(1);
        // The response is converted to a FloorInfo by OomiHttpConvertFunction; the loading dialog
        // appears on subscribe, and doFinally hides it after success, error or disposal.
        RetrofitUtil.getInstance().createGatewayApi().createFloor(floorInfo)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(ugActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<FloorInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Hands the subscription to the base fragment through
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(FloorInfo floorInfo) {
                        super.onCustomNext(floorInfo);
                        // The returned floor is not inserted locally; the whole home list is
                        // reloaded, so the new floor appears through notifyChanged.
                        UpdateGatewaysUtil.getHomeInfoList(list -> notifyChanged(list));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        showError(e, R.string.add_failed);
                    }
                });
    }
}
