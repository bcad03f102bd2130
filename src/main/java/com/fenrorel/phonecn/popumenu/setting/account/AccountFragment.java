/*
 * Shows the logged-in account. On initData it asks the gateway for the account detail of the
 * selected home. The entry with proId 1 fills the name and avatar header, and the remaining
 * entries, minus the first and last, are listed through AccountAdapter. Clicking the last listed
 * row opens the password page, the logout button logs out and clears data before going to
 * StartActivity, and the title bar's back button finishes the activity. The typed array of row
 * titles is recycled when the view is destroyed.
 */
package com.fenrorel.phonecn.popumenu.setting.account;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.AccountManageUtil;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @Description: 账户
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tvUserName;
    private ImageView imgIcon;
    private ListView lvAccount;
    /**
     * Holds the same list object that reFreshUI trims and the adapter displays, so after trimming
     * its size equals the adapter's row count.
     */
    private List<UIPartConfigDetailInfo> configList;
    private TypedArray titleArray;

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_account, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvUserName = (TextView) view.findViewById(R.id.account_user_name);
        imgIcon = (ImageView) view.findViewById(R.id.account_user_icon);
        lvAccount = (ListView) view.findViewById(R.id.lv_account);
        Button accountLogout = (Button) view.findViewById(R.id.account_logout);
        // The fragment is the listener both for logout here and, through setTitleBar just below,
        // for the title bar's back button, which is why onClick checks both ids.
        accountLogout.setOnClickListener(this);
        ((AccountActivity) mActivity).setTitleBar(this, getString(R.string.menu_account_item_text));
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the title and back listener each time this page becomes visible, because the
        // title bar belongs to the activity and setTitleBar replaces both.
        if (!hidden) {
            ((AccountActivity) mActivity).setTitleBar(this, getString(R.string.menu_account_item_text));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.account_logout) {
            AccountManageUtil.logoutAndClearData(mActivity, StartActivity.class);
        } else if (view.getId() == R.id.radioButton_back) {
            mActivity.finish();
        }
    }

    /**
     * @Description: 获取数据
     */
    private void getData() {
        // The request is built from the currently selected home id and the logged-in account's
        // auid.
        BaseHomeRequest baseHomeRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeId(), AccountDOImpl.getLoginAccountAuid());
        Observable<AllConfigInfoInPart> allConfigInfo = RetrofitUtil.getInstance().createGatewayApi()
                .getAccountDetail(baseHomeRequest)
                .map(new OomiHttpConvertFunction<>());
        // The loading dialog opens on subscribe and closes in doFinally after success, error or
        // disposal.
        allConfigInfo.compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<AllConfigInfoInPart>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart value) {
                        // configList keeps the server list, which reFreshUI then alters in place.
                        configList = value.getConfigList();
                        reFreshUI(configList);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }
                });
    }

    /**
     * @param uiPartConfigDetailInfoList
     * @Description: 刷新UI
     */
    private void reFreshUI(List<UIPartConfigDetailInfo> uiPartConfigDetailInfoList) {
        if (uiPartConfigDetailInfoList == null || uiPartConfigDetailInfoList.isEmpty()) {
            return;
        }
        // Every entry with proId 1 sets the header. The avatar URL comes from that entry's link
        // detail, and the default account icon shows while Glide loads it.
        for (UIPartConfigDetailInfo up : uiPartConfigDetailInfoList) {
            if (1 == up.getProId()) {
                tvUserName.setText(up.getConfigValue().getStatusValue().getStatus());
                String url = up.getConfigValue().getLinkDetail().getUrl();

                Glide.with(mActivity).load(url)
                        .placeholder(R.mipmap.oomi_login_account_icon)
                        .centerCrop()
                        .into(imgIcon);
            }
        }
        /*列表中不显示第一项和最后一项*/
        uiPartConfigDetailInfoList.remove(0);
        // Removing index 0 and then the new last index drops the original first and last entries.
        // For 8 entries, the original items 1 to 6 remain as adapter positions 0 to 5.
        uiPartConfigDetailInfoList.remove(uiPartConfigDetailInfoList.size() - 1);
        // A new TypedArray is obtained here and released in onDestroyView; AccountAdapter reads
        // titles from it, so it must stay open while the list is shown.
        titleArray = getResources().obtainTypedArray(R.array.account_items);
        AccountAdapter accountAdapter = new AccountAdapter(mActivity, titleArray);
        accountAdapter.setDetailInfoList(uiPartConfigDetailInfoList);
        lvAccount.setAdapter(accountAdapter);
        lvAccount.setOnItemClickListener(this);
    }

    /**
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because configList was trimmed, its last index is the last visible row. With 6 rows,
        // position 5 opens the password page and the other rows do nothing.
        if (position == configList.size() - 1) {
            ((AccountActivity) mActivity).showUpdatePasswordFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any data arrived, when no array was
        // obtained; setting the field to null prevents a second recycle.
        if (titleArray != null) {
            titleArray.recycle();
            titleArray = null;
        }
    }
}
