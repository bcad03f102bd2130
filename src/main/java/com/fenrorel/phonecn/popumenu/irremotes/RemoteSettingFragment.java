/*
 * Shows the settings screen for one IR remote in itemInfo and lets the user rename it, edit its
 * buttons, delete it or toggle whether it is hidden from the control page. initData asks the
 * gateway which menu rows apply to this remote and makes the matching rows visible by their
 * 1-based proId. Row taps open a rename dialog, a full HTML editor page or a delete dialog, and
 * those dialogs report back through updataName and deleteRemoteSucceed. The switch writes the new
 * hidden flag into the shared IRControllerInfo at once, sends it to the server, and rolls both the
 * flag and the switch back if the request fails.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.IRControllerInfoForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.kyleduo.switchbutton.SwitchButton;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ftbasicfunction.DestinationActivity;

public class RemoteSettingFragment extends RemoteBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RemoteRenameDialog.UpdataNameListener, RemoteDeleteDialog.DeleteRemoteSucceedListener {
    public final static String BS_TAG = "RemoteSettingFragment";

    /**
     * The remote being configured, set from outside and passed as the same object to both dialogs;
     * the switch handler changes its IRControllerInfo hidden flag in place.
     */
    private IRRemoteItemInfo itemInfo;
    private TextView textView_name;
    private SwitchButton sw_controlHidden;

    /**
     * Menu rows indexed by server proId minus one, filled only in onViewCreated; the server
     * response only ever sets rows to VISIBLE, and nothing in this class hides them.
     */
    private List<RelativeLayout> layouts = new ArrayList<>();

    public static RemoteSettingFragment newInstance() {
        return new RemoteSettingFragment();
    }

    /**
     * Has to be called before the view is created, because onViewCreated and initData read
     * itemInfo and its nested infos without a null check.
     */
    public void setWidgetInfo(IRRemoteItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_remote_setting, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout change_name = view.findViewById(R.id.layout_changeName);
        change_name.setOnClickListener(this);

        RelativeLayout layout_set_button = view.findViewById(R.id.layout_setButton);
        layout_set_button.setOnClickListener(this);

        RelativeLayout layout_delete = view.findViewById(R.id.layout_delete);
        layout_delete.setOnClickListener(this);

        // The display row gets no click listener here; its switch handles input through
        // onCheckedChanged instead.
        RelativeLayout layout_display = view.findViewById(R.id.layout_display);

        // Order matches the menu proId (1-based) returned by the server
        layouts.add(change_name);
        layouts.add(layout_set_button);
        layouts.add(layout_display);
        layouts.add(layout_delete);

        textView_name = view.findViewById(R.id.textView_name);
        sw_controlHidden = view.findViewById(R.id.toControlPageBtn);
        boolean isHidden = itemInfo.getIrControllerInfo().isHidden();
        // The switch means "shown on the control page", so its checked state is the inverse of
        // hidden; it is set before the listener is attached so the initial value does not send an
        // update to the server.
        sw_controlHidden.setChecked(!isHidden);
        sw_controlHidden.setOnCheckedChangeListener(this);

        showRemoteName();

    }

    @Override
    protected void initData() {
        super.initData();
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        String resId = itemInfo.getIrControllerInfo().getResId();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = itemInfo.getFloorInfo().getFloorId();
        String devUuId = itemInfo.getDeviceInfo().getDeviceUuid();
        String roomId = itemInfo.getRoomInfo().getRoomId();
        // The form identifies the remote by account, resource id, home, floor, device and room;
        // the switch handler builds the same form plus the hidden flag.
        IRControllerInfoForm form = new IRControllerInfoForm();
        form.setAuid(auid);
        form.setResId(resId);
        form.setHomeId(homeId);
        form.setFloorId(floorId);
        form.setDevUUId(devUuId);
        form.setRoomId(roomId);
        RetrofitUtil.getInstance().createGatewayApi()
                .getIrSettingMenu(form)
                .map(new OomiHttpFilterDataFunction<AllConfigInfoInPart>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // The subscription is handed to the base class's disposable tracking, as
                        // every request in this class does.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> allConfigInfoInPartHttpResult) {
                        super.onCustomNext(allConfigInfoInPartHttpResult);
                        AllConfigInfoInPart<?> data = allConfigInfoInPartHttpResult.getData();
                        for (UIPartConfigDetailInfo configInfo : data.getConfigList()) {
                            // proId is 1-based, so proId 1 shows the rename row at index 0 and
                            // proId 4 shows the delete row at index 3; proId 5 would give index 4,
                            // which the size check skips.
                            int pid = configInfo.getProId() - 1;
                            if (pid < layouts.size())
                                layouts.get(pid).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Any failure of the menu request is shown with the data parsing error
                        // text.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_changeName:
                final RemoteRenameDialog remoteRenameDialog = new RemoteRenameDialog();
                remoteRenameDialog.setUpdataNameListener(this);
                remoteRenameDialog.setWidgetInfo(itemInfo);
                // The current name goes in as the dialog's prefilled value, with grey and orange
                // colour resources for its styling.
                remoteRenameDialog.setDialogStyle(
                        getString(R.string.rename_remote),
                        getString(R.string.give_remote_name),
                        itemInfo.getIrControllerInfo().getName(),
                        R.color.oomi_normal_deep_grey,
                        R.color.oomi_normal_orange);
                remoteRenameDialog.show(getFragmentManager(), null);
                break;
            case R.id.layout_setButton:
                // Opens a full HTML page at the edit URL that UrlConfig builds from this item.
                startDestinationActivity();
                break;
            case R.id.layout_delete:
                final RemoteDeleteDialog remoteDeleteDialog = new RemoteDeleteDialog();
                remoteDeleteDialog.setDeleteRemoteSucceedListener(this);
                remoteDeleteDialog.setWidgetInfo(itemInfo);
                remoteDeleteDialog.show(getFragmentManager(), null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final IRControllerInfo irControllerInfo = itemInfo.getIrControllerInfo();
        switch (buttonView.getId()) {
            case R.id.toControlPageBtn:
                FTLogUtil.getInstance().d("onCheckedChanged=" + isChecked);

                // The local model is updated before the request so the form carries the new value,
                // e.g. turning the switch on gives isChecked true and hidden false.
                irControllerInfo.setHidden(!isChecked);
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String resId = irControllerInfo.getResId();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = itemInfo.getFloorInfo().getFloorId();
                String devUuId = itemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = itemInfo.getRoomInfo().getRoomId();
                IRControllerInfoForm form = new IRControllerInfoForm();
                form.setAuid(auid);
                form.setResId(resId);
                form.setHidden(irControllerInfo.getHidden());
                form.setHomeId(homeId);
                form.setFloorId(floorId);
                form.setDevUUId(devUuId);
                form.setRoomId(roomId);
                RetrofitUtil.getInstance().createGatewayApi()
                        .updateIrWidget(form)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult>() {
                            @Override
                            public void onCustomSubscribe(Disposable d) {
                                super.onCustomSubscribe(d);
                                addDisposableUtilDestroy(d);
                            }

                            @Override
                            public void onCustomComplete() {
                                super.onCustomComplete();
                                // The desktop is told to refresh only after the server accepts the
                                // change.
                                RefreshDeskTopUtils.notifyDeTopDataNeedChange(getActivity());
                            }

                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                // Revert the switch without triggering this listener again
                                sw_controlHidden.setOnCheckedChangeListener(null);
                                // After the earlier update, hidden equals the opposite of what the
                                // user chose, so setChecked(isHidden()) restores the old switch
                                // state: a user turning it on left hidden false, and the switch
                                // goes back to off.
                                sw_controlHidden.setChecked(irControllerInfo.isHidden());
                                // Flips the model back as well, e.g. hidden false becomes true
                                // again, so model and switch agree with the state the server still
                                // has.
                                irControllerInfo.setHidden(!irControllerInfo.isHidden());
                                // Reattached only after the revert so later user toggles send
                                // requests again.
                                sw_controlHidden.setOnCheckedChangeListener(RemoteSettingFragment.this);

                            }
                        });
                break;
            default:
                break;
        }
    }

    private void showRemoteName() {
        textView_name.setText(itemInfo.getIrControllerInfo().getName());
    }

    private void startDestinationActivity() {
        DestinationActivity.openFullHTMLPage(getActivity(), UrlConfig.getEditRemoteWidgetUrl(itemInfo));
    }

    @Override
    public void updataName() {
        // Called by the rename dialog; re-reads the name from itemInfo's controller info into the
        // label.
        showRemoteName();
    }

    @Override
    public void deleteRemoteSucceed() {
        // Called by the delete dialog on success; clears the back stack down to the fragment
        // tagged RemoteListFragment, since this remote no longer exists.
        FragmentUtil.clearTop(getFragmentManager(), "RemoteListFragment");

    }
}
