/*
 * Shows the logged-in account's homes in a list and lets the user add, rename or delete them
 * through dialogs. onCreate binds the adapter to homeInfoList and calls getHomeDetailList, which
 * fetches the homes for the account's auid and hands the result to the adapter. The dialogs call
 * back into this activity. When an add, rename or delete request returns a success code, the whole
 * list is reloaded with getHomeDetailList rather than edited locally. Each request's Disposable is
 * passed to addDisposableUtilDestroy from BaseActivity.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeleteHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.ManageHomeAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddHomeDialog;
import com.fenrorel.phonecn.dialog.DeleteHomeDialog;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.RenameHomeDialog;
import com.fenrorel.phonecn.rx.RxUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class ManageHomeActivity extends BaseActivity implements View.OnClickListener, ManageHomeAdapter.OnClickListener, RenameHomeDialog.OnClickRenameListener, AddHomeDialog.OnClickAddHomeListener, DeleteHomeDialog.OnClickDeleteHomeListener {

    private ListView listView_home;
    /**
     * Starts empty rather than null so the adapter can be bound before the first fetch;
     * getHomeDetailList may replace it with a new list object.
     */
    private List<HomeInfo> homeInfoList = new ArrayList<>();
    private ManageHomeAdapter manageHomeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_home);
        findViewById(R.id.settings_back).setOnClickListener(this);
        findViewById(R.id.setting_add_device_btn).setOnClickListener(this);
        listView_home = (ListView) findViewById(R.id.listView_home);
        manageHomeAdapter = new ManageHomeAdapter(this);
        // The adapter gets the still-empty list here, so the screen shows no rows until the
        // request in getHomeDetailList answers.
        manageHomeAdapter.setHomeInfoList(homeInfoList);
        manageHomeAdapter.setOnClickListener(this);
        listView_home.setAdapter(manageHomeAdapter);
        getHomeDetailList();
    }

    private void getHomeDetailList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        GatewayApiUtil.getHomeDetailListWithGateway(map, new CustomObserver<List<HomeInfo>>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(HttpResult<List<HomeInfo>> listHttpResult) {
                // Any code other than Code.OPERATE_SUCCESS leaves the current list and adapter
                // untouched.
                if (Code.OPERATE_SUCCESS.equals(listHttpResult.getCode())) {
                    Gson gson = new Gson();
                    // An empty result is detected by its string form. When the data prints as
                    // "[]", the existing list is cleared in place. Otherwise the data is written
                    // back to JSON and parsed with a TypeToken, so each element is built as a
                    // HomeInfo.
                    if (!"[]".equals(listHttpResult.getData().toString())) {
                        Type type = new TypeToken<List<HomeInfo>>() {
                        }.getType();
                        // This assigns a new list object, so the adapter keeps the old one until
                        // setHomeInfoList below is called.
                        homeInfoList = gson.fromJson(gson.toJson(listHttpResult.getData()), type);
                    } else {
                        if (homeInfoList != null) {
                            homeInfoList.clear();
                        }
                    }
                    // Passing the list again is needed after the reassignment above;
                    // notifyDataSetChanged then redraws the ListView.
                    manageHomeAdapter.setHomeInfoList(homeInfoList);
                    manageHomeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomComplete() {
            }

            // Network errors are dropped, so a failed load leaves whatever the list last showed.
            @Override
            public void onCustomError(Throwable throwable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                //返回上一页面
                finish();
                break;
            case R.id.setting_add_device_btn:
                //打开添加弹出框
                AddHomeDialog addHomeDialog = new AddHomeDialog();
                // This activity is the listener, so the name entered in the dialog arrives in
                // clickAddHome.
                addHomeDialog.setOnClickAddHomeListener(this);
                addHomeDialog.show(getSupportFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickEdit(HomeInfo homeInfo) {
        //打开编辑弹出框
        RenameHomeDialog renameHomeDialog = new RenameHomeDialog();
        // The chosen home is handed to the dialog; clickRename later sends the homeId and name of
        // the HomeInfo it receives as they are.
        renameHomeDialog.setHomeInfo(homeInfo);
        renameHomeDialog.setOnClickRenameListener(this);
        renameHomeDialog.show(getSupportFragmentManager(), null);

    }

    @Override
    public void onClickDelete(HomeInfo homeInfo) {
        //打开删除弹出框
        DeleteHomeDialog deleteHomeDialog = new DeleteHomeDialog();
        deleteHomeDialog.setHomeInfo(homeInfo);
        // ClickDeleteHome is this dialog's listener method and sends the delete request for the
        // home it receives.
        deleteHomeDialog.setOnClickDeleteHomeListener(this);
        deleteHomeDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClickMark(HomeInfo homeInfo) {
    }

    @Override
    public void clickRename(HomeInfo homeInfo) {
        ChangeHomeInfo changeHomeInfo = new ChangeHomeInfo();
        // The update carries only active 1, the account's auid, and the homeId and name from the
        // passed HomeInfo.
        changeHomeInfo.setActive(1);
        changeHomeInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        changeHomeInfo.setHomeId(homeInfo.getHomeId());
        changeHomeInfo.setName(homeInfo.getName());
        GatewayApiUtil.updateHomeInfo(changeHomeInfo, new CustomObserver<HttpResult>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(HttpResult httpResult) {
                if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                    // On success the full list is fetched again so the row shows the server's
                    // current name; other codes and errors change nothing.
                    getHomeDetailList();
                }
            }

            @Override
            public void onCustomComplete() {
            }

            @Override
            public void onCustomError(Throwable throwable) {
            }
        });
    }

    /**
     * 添加家
     *
     * @param addName
     */
    @Override
    public void clickAddHome(String addName) {
        HomeInfo homeInfo = new HomeInfo();
        homeInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        homeInfo.setActive(1);
        homeInfo.setName(addName);
        // Unlike rename and delete, creation calls the gateway API from RetrofitUtil directly and
        // applies RxUtil.ioToMain itself. The new home has only auid, active 1 and the given name
        // set.
        RetrofitUtil.getInstance().createGatewayApi().createHome(homeInfo).compose(RxUtil.ioToMain()).subscribe(new GlobalObserver<HttpResult<HomeInfo>>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(HttpResult<HomeInfo> objectHttpResult) {
                if (Code.OPERATE_SUCCESS.equals(objectHttpResult.getCode())) {
                    // The created HomeInfo in the response is not read; the list is reloaded
                    // instead.
                    getHomeDetailList();
                }
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomError(Throwable throwable) {

            }
        });
    }

    @Override
    public void ClickDeleteHome(HomeInfo homeInfo) {
        DeleteHomeInfo deleteHomeInfo = new DeleteHomeInfo();
        deleteHomeInfo.setHomeId(homeInfo.getHomeId());
        deleteHomeInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        deleteHomeInfo.setActive(1);
        GatewayApiUtil.deleteHome(deleteHomeInfo, new GlobalObserver<HttpResult>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(HttpResult httpResult) {
                if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                    getHomeDetailList();
                } else if ("4002".equals(httpResult.code)) {
                    ModelDialogTitleOk dialog = new ModelDialogTitleOkInstance();
                    dialog.setTitle(getString(R.string.move_floor_first));
                    dialog.setContent(getString(R.string.move_floor_first_des));
                    dialog.setCenter();
                    dialog.show(getFragmentManager(), null);
                }
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomError(Throwable throwable) {

            }
        });
    }

    @Override
    protected void reInitView() {

    }
}
