/*
 * Shows the home's settings menu as a vertical list whose entries come from a server config call,
 * and opens a settings activity when an entry is tapped. On a fresh start, onActivityCreated
 * requests the config for the selected home and the logged-in account. After recreation, the list
 * saved by SettingsFragmentAutoSaveState is rendered instead, so no new request is made. The
 * adapter turns each entry's proId into a title and an icon from two resource arrays, and hides
 * rows whose resources are missing. The view must exist before rendering, because rendering writes
 * into the adapter built in onViewCreated.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.about.AboutNewActivity;
import com.fenrorel.phonecn.popumenu.setting.account.AccountActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.GatewayAdministrationActivity;
import com.fenrorel.phonecn.popumenu.setting.home.activity.ManageHomeActivity;
import com.fenrorel.phonecn.popumenu.setting.language.LanguageActivity;
import com.fenrorel.phonecn.popumenu.setting.unit.UnitActivity;
import com.fenrorel.phonecn.rx.RxUtil;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SettingsFragment extends BaseSettingFragment{
    public static final String BS_TAG = "Settings";
    /**
     * Gates the restore step in onActivityCreated; saving runs regardless of this flag.
     */
    private static boolean __prototype_z_enable_save_state = true;
    private RecyclerView rvSettings;

    private SettingAdapter settingsAdapter;

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @AutoRestore
    List<UIPartConfigDetailInfo> configs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.activity_settings, null);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvSettings = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSettings.setLayoutManager(layoutManager);
        // A new adapter, with freshly obtained resource arrays, is built each time the view is
        // created, matching the recycle in onDestroyView.
        settingsAdapter = new SettingAdapter(getContext(),R.layout.item_mean_setting);
        rvSettings.setAdapter(settingsAdapter);
        settingsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            UIPartConfigDetailInfo item = settingsAdapter.getItem(position);
            if (item!=null){
                navigateConfigItem(item);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restoring before super.onActivityCreated means configs is already set when the branch
        // below checks it.
        if (__prototype_z_enable_save_state && savedInstanceState != null) {
            SettingsFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
        // Example: after a rotation with a loaded list, configs is non-null and is rendered at
        // once; if the list had never loaded, it restores as null and the request is sent again.
        if (savedInstanceState != null && configs != null) {
            renderSettingItem();
        } else {
            initConfigData();
        }
    }

    private void navigateConfigItem(UIPartConfigDetailInfo item) {
        // proIds 1, 2, 3, 4, 8 and 9 open the account, gateway, unit, language, about and
        // manage-home screens; any other id does nothing.
        switch (item.getProId()){
            case 1:
                Intent intent=new Intent(getContext(), AccountActivity.class);
                startActivity(intent);
                break;
            case 2:
                Intent i2=new Intent(getContext(), GatewayAdministrationActivity.class);
                startActivity(i2);
                break;
            case 9:
                Intent i6=new Intent(getContext(), ManageHomeActivity.class);
                startActivity(i6);
                break;
            case 3:
                Intent i3=new Intent(getContext(), UnitActivity.class);
                startActivity(i3);
                break;
            case 4:
                Intent i4=new Intent(getContext(), LanguageActivity.class);
                startActivity(i4);
                break;
            case 8:
                Intent i5=new Intent(getContext(), AboutNewActivity.class);
                startActivity(i5);
                break;
        }
    }

    private void initConfigData() {
        BaseHomeRequest baseRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeId(),
                AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getHomeMenuSettingsUiDetailConfig(baseRequest)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideLoading)
                .subscribe(new GlobalObserver<AllConfigInfoInPart>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Hands the subscription to the base fragment's disposable handling.
                        addDisposableUtilDestroy(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart value) {
                        // The list is stored before rendering so it can be saved and reused if the
                        // fragment is recreated.
                        configs = value.getConfigList();
                        renderSettingItem();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        SettingsFragment.this.showError(e);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (settingsAdapter != null) {
            // The arrays are released together with the view they served; the next onViewCreated
            // obtains new ones.
            settingsAdapter.iconArray.recycle();
            settingsAdapter.titleArray.recycle();
        }
    }

    private void renderSettingItem() {
        // Nothing is drawn until configs arrives, so an unloaded list leaves the adapter empty.
        if (configs!=null) {
            settingsAdapter.setNewData(configs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // configs is written as JSON by the helper class and read back in onActivityCreated.
        SettingsFragmentAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    public static class SettingAdapter extends BaseQuickAdapter<UIPartConfigDetailInfo, BaseViewHolder> {
        /**
         * Obtained once per adapter and recycled by the fragment in onDestroyView, so they must
         * not be read after that.
         */
        private TypedArray iconArray;
        private TypedArray titleArray;

        public SettingAdapter(Context context, @LayoutRes int layoutResId) {
            super(layoutResId);
            iconArray= context.getResources().obtainTypedArray(R.array.menu_setting_item_icon_new);
            titleArray=context.getResources().obtainTypedArray(R.array.setting_items);
        }
        @Override
        protected void convert(BaseViewHolder helper, UIPartConfigDetailInfo item) {
            // Titles are indexed by proId and icons by proId minus one; for example, proId 3 reads
            // title index 3 and icon index 2. A zero resource id at either index hides the row.
            if (ResourceValidator.isValid(titleArray, item.getProId()) &&
                    ResourceValidator.isValid(iconArray, item.getProId() - 1)) {
                helper.itemView.setVisibility(View.VISIBLE);
                helper.setText(R.id.setting_item_name, titleArray.getResourceId(item.getProId(), 0));
                helper.setImageResource(R.id.setting_item_icon, iconArray.getResourceId(item.getProId() - 1, 0));
                // The divider is hidden only on the last row; with 5 items, position 4 gives 4 + 1
                // == 5.
                helper.setVisible(R.id.setting_item_line,
                        (getItemCount() == helper.getAdapterPosition() + 1) ? false : true);
            } else {
                // The row stays in the adapter and in getItemCount; only its view is hidden.
                helper.itemView.setVisibility(View.GONE);
            }
        }
    }
}
