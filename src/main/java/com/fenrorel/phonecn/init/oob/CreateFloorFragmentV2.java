/*
 * Floor step of the setup flow for one home. It lets the user pick an existing floor of that home
 * or create a new one, then opens CreateRoomFragmentV2 for the chosen floor. The HomeInfo comes
 * from newInstance(HomeInfo), and its floor list sets the mode once in initUI: a selectable list
 * when floors exist, or a name field when none do, recorded in isEmpty. The done button and the
 * add-floor dialog both end in clickAddFloor, which sends the new floor with the create-gateway
 * API. The chosen floor is stored on the shared GatewaysViewModel before moving on.
 */
package com.fenrorel.phonecn.init.oob;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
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
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.StringUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CreateFloorFragmentV2 extends OOBCreateBaseFragment implements View.OnClickListener, AddFloorDialog.OnClickAddFloorListener {

    public static final String BS_TAG = "SetupFloorsFragmentV2";

    private RecyclerView recyclerView;
    private OOBCreateSelectAdapter adapter;
    private List<FloorInfo> floorList;
    private HomeInfo homeInfo;
    private GatewaysViewModel gatewaysViewModel;
    /**
     * True when the home had no floors at initUI time. Nothing resets it after floors are created,
     * so clickAddFloor keeps the same mode for the life of this fragment.
     */
    private boolean isEmpty = false;

    public static CreateFloorFragmentV2 newInstance() {
        return new CreateFloorFragmentV2();
    }

    public static CreateFloorFragmentV2 newInstance(HomeInfo homeInfo) {
        CreateFloorFragmentV2 setupFloorsFragmentV2 = newInstance();
        setupFloorsFragmentV2.setData(homeInfo);
        return setupFloorsFragmentV2;
    }

    @Override
    protected void initUI() {
        // Requires that newInstance(HomeInfo) was used, because the home is read here without a
        // null check.
        homeInfo = getData(HomeInfo.class);
        floorList = homeInfo.getFloorList();
        gatewaysViewModel = getGatewaysViewModel();
        getBtnDone().setOnClickListener(this);
        getAddNewLayout().setOnClickListener(this);
        getBtnAccount().setVisibility(View.INVISIBLE);
        // The home name is shortened by StringUtils.cutString with a limit of 10 before it goes
        // into the HTML description strings.
        String cutString = StringUtils.cutString(homeInfo.getName(), 10);
        if (floorList != null && !floorList.isEmpty()) {
            isEmpty = false;
            setTitleBarTitle(R.string.select_a_floor);
            setTitleDesc(getString(R.string.select_floor), Html.fromHtml(getString(R.string.select_a_floor_desc, cutString)));
            setTvAddText(R.string.create_a_floor);
            recyclerView = getRecyclerView();
            // The list, adapter and touch listener are set up only in this branch, so recyclerView
            // and adapter stay null when the home has no floors.
            adapter = getAdapter();
            adapter.setTag(BS_TAG);
            adapter.setGatewaysViewModel(gatewaysViewModel);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Indexes floorList by adapter position, so floorList must be the list the
                    // adapter shows. notifyChanged refreshes the two together.
                    FloorInfo floorInfo = floorList.get(position);
                    gatewaysViewModel.setCurrentFloor(floorInfo);
                    CreateRoomFragmentV2 setupRoomFragmentV2 = CreateRoomFragmentV2.newInstance(floorInfo);
                    FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, setupRoomFragmentV2, "SetupRoomFragmentV2");
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        } else {
            isEmpty = true;
            setTitleBarTitle(R.string.create_a_floor);
            setTitleDesc(getString(R.string.set_up_floors), Html.fromHtml(getString(R.string.set_up_floors_des, cutString)));
            setEtIconAndHint(R.drawable.global_floor_icon, R.string.create_floor);
        }
        setPhAndVisibilityByData(R.drawable.oob_new_floor_ph, isEmpty);
        //选择楼层页面允许返回到设置home页面
        interceptBackButton(isEmpty);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // This is the entry-field path used when no floors exist. An empty name is
                // rejected before any request is made.
                String name = getEditName();
                if (TextUtils.isEmpty(name)) {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                } else {
                    clickAddFloor(name);
                }
                break;
            case R.id.add_new_layout:
                // The dialog calls back into clickAddFloor through the OnClickAddFloorListener
                // this class implements, so both ways of creating a floor share one request.
                AddFloorDialog addFloorDialog = new AddFloorDialog();
                addFloorDialog.setOnClickAddFloorListener(this);
                addFloorDialog.show(getFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Called only when isEmpty is false, the branch in which adapter was created. It updates the
     * view model's home list, then reads the floors back from its current home, so the positions
     * used by the item click match the redrawn adapter.
     */
    private void notifyChanged(List<HomeInfo> homeInfoList) {
        UpdateGatewaysUtil.updateCurrentHomeInfoList(gatewaysViewModel, homeInfoList);
        floorList = gatewaysViewModel.getCurrentHome().getFloorList();
        adapter.notifyDataSetChanged();
    }

    /**
     * dialog add信息处理
     *
     * @param name
     */
    @Override
    public void clickAddFloor(String name) {
        // The floor is tied to the logged-in account's auid and to this home's id, and active is
        // set to 1.
        AccountDO loginAccount = AccountDOImpl.getLoginAccount();
        FloorInfo floorInfo = new FloorInfo();
        floorInfo.setAuid(loginAccount.getAuid());
        floorInfo.setHomeId(homeInfo.getHomeId());
        floorInfo.setName(name);
        floorInfo.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi()
                .createFloor(floorInfo)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(getActivity()))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<FloorInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(FloorInfo floorInfo) {
                        super.onCustomNext(floorInfo);
                        // For the first floor of an empty home, the list is skipped and room
                        // creation opens with the floor the response returned. Otherwise all homes
                        // are reloaded so the new floor shows up in the list.
                        if (isEmpty) {
                            gatewaysViewModel.setCurrentFloor(floorInfo);
                            CreateRoomFragmentV2 createRoomFragmentV2 = CreateRoomFragmentV2.newInstance(floorInfo);
                            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, createRoomFragmentV2, "SetupRoomFragmentV2");
                        } else {
                            UpdateGatewaysUtil.getHomeInfoList(homeInfoList -> notifyChanged(homeInfoList));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Reports the error with add_failed as the message resource and leaves the
                        // screen as it was.
                        showError(e, R.string.add_failed);
                    }
                });
    }
}
