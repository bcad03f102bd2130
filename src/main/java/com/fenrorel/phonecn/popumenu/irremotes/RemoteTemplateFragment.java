/*
 * Lists the widget templates available for the device in irRemoteItemInfo and opens
 * RemoteCreateFragment for the one tapped. initData builds a request from the logged-in account,
 * the selected home and the item's floor, device and room, and RemoteDataConverUtil turns the
 * response into IRRemoteItemInfo entries. Those entries replace the contents of widgetsList, the
 * same list instance the WidgetTemplateAdapter receives in onViewCreated, so notifyDataSetChanged
 * is enough to show them.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.irremotes.IRGetWidgetListForm;
import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RemoteTemplateFragment extends RemoteBaseFragment implements AdapterView.OnItemClickListener {
    public final static String BS_TAG = "RemoteTemplateFragment";

    ListView lv_widget;
    private IRRemoteItemInfo irRemoteItemInfo;
    private WidgetTemplateAdapter widgetAdapter;
    /**
     * Shared with the adapter as its backing list, so it is only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<IRRemoteItemInfo> widgetsList = new ArrayList<>();

    public static RemoteTemplateFragment newInstance() {
        return new RemoteTemplateFragment();
    }

    /**
     * Has to be called before initData runs; if it is not, initData returns early, no request is
     * sent and the list stays empty.
     */
    public void setSelectDev(IRRemoteItemInfo itemInfo) {
        this.irRemoteItemInfo = itemInfo;
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_remote_template, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_widget = view.findViewById(R.id.lv_widget);
        widgetAdapter = new WidgetTemplateAdapter(widgetsList);
        lv_widget.setAdapter(widgetAdapter);
        lv_widget.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (irRemoteItemInfo == null)
            return;
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        // The resource types to ask for are derived from the selected device's info rather than
        // stored on the item.
        List<String> resTypeList = RemoteDataConverUtil.getResTypeList(irRemoteItemInfo.getDeviceInfo());
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
        String devUuId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
        String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
        IRGetWidgetListForm form = new IRGetWidgetListForm();
        form.setAuid(auid);
        form.setResTypeList(resTypeList);
        form.setHomeId(homeId);
        form.setFloorId(floorId);
        form.setDevUUId(devUuId);
        form.setRoomId(roomId);
        RetrofitUtil.getInstance().createGatewayApi()
                .getIRDeviceWidgetList(form)
                .map(new OomiHttpFilterDataFunction<List<WidgetConfigInfo>>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<WidgetConfigInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<WidgetConfigInfo>> widgetGetWidgetListByHomeIdHttpResult) {
                        super.onCustomNext(widgetGetWidgetListByHomeIdHttpResult);
                        List<WidgetConfigInfo> list = widgetGetWidgetListByHomeIdHttpResult.getData();
                        // Each template entry is built by RemoteDataConverUtil from the server
                        // config together with the selected item.
                        List<IRRemoteItemInfo> result = RemoteDataConverUtil.getIRDeviceTemplateInfos(list, irRemoteItemInfo);
                        widgetsList.clear();
                        widgetsList.addAll(result);
                        widgetAdapter.notifyDataSetChanged();
                        // Posted so the 10-pixel scroll runs after the ListView has processed the
                        // data change.
                        lv_widget.post(new Runnable() {
                            @Override
                            public void run() {
                                lv_widget.scrollListBy(10);
                            }
                        });
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // When the fragment is no longer attached, getString would throw, so the
                        // error toast is skipped.
                        if (!isAdded()) {
                            return;
                        }
                        OomiToast.showOomiToast(getString(R.string.unknown_error));
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rapid repeat taps are ignored so the create fragment is not added more than once.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // The click position indexes widgetsList directly because the adapter is backed by that
        // list and the ListView has no headers added here.
        IRRemoteItemInfo tpeDeviceWidgetInfo = widgetsList.get(i);
        RemoteCreateFragment remoteCreateFragment = RemoteCreateFragment.newInstance();
        remoteCreateFragment.setSelectDev(tpeDeviceWidgetInfo);
        // The create screen is added on top in layout_content under the tag RemoteCreateFragment,
        // so this list stays underneath it.
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, remoteCreateFragment, "RemoteCreateFragment");
    }
}
