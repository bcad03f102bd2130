/*
 * Hosts the home-management screens as five fragments swapped in one container, with currentPage
 * recording which one is shown and selectHomeInfo holding the home picked from the list. On a
 * fresh start it fetches the account's home list into a HomeListModel that it shares with its
 * fragments, and it selects a page only once that list arrives. After recreation, if the model
 * still holds the list, it restores the page straight away. Each fragment calls setTitleBar to
 * take over the title, the back button and the edit and add icons, and calls the show methods to
 * move between pages.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.HandleBackUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageHomeActivity  extends BaseActivity implements View.OnClickListener{
    private FragmentManager fragmentManager;
    private Button btn_back;
    private TextView tv_title;
    private ImageView img_edit;
    private ImageView img_add;
    /**
     * Bundle keys under which currentPage and selectHomeInfo survive recreation.
     */
    private final String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";
    private final String SELECT_HOME_INFO = "SELECT_HOME_INFO";
    /**
     * Page numbers stored in currentPage; selectPage maps each one to a single show method.
     */
    private final int MANAGE = 1,EDIT = 2,SETTING = 3,HOME_AREA = 4,EDIT_HOME_AREA = 5;

    /**
     * Fragment tags; each show method looks its fragment up by tag so that a page is reused rather
     * than added twice.
     */
    public final String TAG_MANAGE = "TAG_MANAGE";
    public final String TAG_EDIT = "TAG_EDIT";
    public final String TAG_SETTING = "TAG_SETTING";
    public final String TAG_HOME_AREA = "TAG_HOME_AREA";
    public final String TAG_EDIT_HOME_AREA = "TAG_EDIT_HOME_AREA";


    private HomeListModel homeListModel;

    /**
     * Starts at MANAGE (1), so a fresh launch opens the home list.
     */
    public int currentPage = 1;

    /**
     * Home chosen on the list page; ManageHomeFragment sets it before it opens the settings page.
     */
    public HomeInfo selectHomeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_home);

        btn_back = findViewById(R.id.btn_back);
        // Until a fragment installs its own listener through setTitleBar, back goes to onClick and
        // finishes the activity.
        btn_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        img_edit = findViewById(R.id.img_edit);
        img_add = findViewById(R.id.img_add);


        // Scoped to the activity, so the same model instance is returned after a configuration
        // change and to each fragment that asks for it with this activity.
        homeListModel = ViewModelProviders.of(this).get(HomeListModel.class);

        // Restored before the page is chosen, so selectPage reopens the page that was shown; a
        // missing SELECT_HOME_INFO entry leaves selectHomeInfo null.
        if(savedInstanceState != null){
            currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
            selectHomeInfo = (HomeInfo) savedInstanceState.getSerializable(SELECT_HOME_INFO);
        }

        fragmentManager = this.getSupportFragmentManager();
        // An empty model means the list was never loaded, so the page is chosen only after the
        // request delivers; a retained list lets the page be shown at once.
        if(homeListModel.getHomeList().getValue() == null) {
            getHomeDetailList();
        }else{
            selectPage();
        }

    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_PAGE_KEY,currentPage);

        // Nothing is written when no home has been chosen, which matches the null that onCreate
        // reads back.
        if(selectHomeInfo != null){
            outState.putSerializable(SELECT_HOME_INFO,selectHomeInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to HandleBackUtil, and the default behaviour runs only when it
        // reports the press as unhandled.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Any value outside 1 to 5 shows no page.
     */
    private void selectPage(){
        if(currentPage == MANAGE){
            showManageHomeFragment();
        }else  if(currentPage == EDIT){
            showEditHomeFragment();
        }else  if(currentPage == SETTING){
            showSettingHomeFragment();
        }else  if(currentPage == HOME_AREA){
            showHomeAreaFragment();
        }else  if(currentPage == EDIT_HOME_AREA){
            showEditHomeAreaFragment();
        }
    }

    public void showManageHomeFragment(){
        // After recreation the fragment manager already holds the restored fragment under this
        // tag, so it is reused instead of stacking a second copy; currentPage is updated after the
        // switch so the next save records this page.
        ManageHomeFragment manageHomeFragment = (ManageHomeFragment) fragmentManager.findFragmentByTag(TAG_MANAGE);
        if (manageHomeFragment == null) {
            manageHomeFragment = new ManageHomeFragment();
        }
        FragmentUtil.showFragment(fragmentManager,R.id.fl_container,manageHomeFragment,TAG_MANAGE);
        currentPage = MANAGE;
    }

    public void showEditHomeFragment(){
        EditHomeFragment editHomeFragment = (EditHomeFragment) fragmentManager.findFragmentByTag(TAG_EDIT);
        if (editHomeFragment == null) {
            editHomeFragment = new EditHomeFragment();
        }
        FragmentUtil.showFragment(fragmentManager,R.id.fl_container,editHomeFragment,TAG_EDIT);
        currentPage = EDIT;
    }

    public void showSettingHomeFragment(){
        SettingHomeFragment settingHomeFragment = (SettingHomeFragment) fragmentManager.findFragmentByTag(TAG_SETTING);
        if (settingHomeFragment == null) {
            settingHomeFragment = new SettingHomeFragment();
        }
        FragmentUtil.showFragment(fragmentManager,R.id.fl_container,settingHomeFragment,TAG_SETTING);
        currentPage = SETTING;
    }

    public void showHomeAreaFragment(){
        HomeAreaFragment homeAreaFragment = (HomeAreaFragment) fragmentManager.findFragmentByTag(TAG_HOME_AREA);
        if (homeAreaFragment == null) {
            homeAreaFragment = new HomeAreaFragment();
        }
        FragmentUtil.showFragment(fragmentManager,R.id.fl_container,homeAreaFragment,TAG_HOME_AREA);
        currentPage = HOME_AREA;
    }

    public void showEditHomeAreaFragment(){
        EditHomeAreaFragment editHomeAreaFragment = (EditHomeAreaFragment) fragmentManager.findFragmentByTag(TAG_EDIT_HOME_AREA);
        if (editHomeAreaFragment == null) {
            editHomeAreaFragment = new EditHomeAreaFragment();
        }
        FragmentUtil.showFragment(fragmentManager,R.id.fl_container,editHomeAreaFragment,TAG_EDIT_HOME_AREA);
        currentPage = EDIT_HOME_AREA;
    }

    /**
     * The back button always gets the caller's listener; edit and add get it only when shown, and
     * when hidden they turn INVISIBLE, so they keep their space in the bar.
     */
    public void setTitleBar(View.OnClickListener onClickListener, String title, boolean isShowEdit, boolean isShowAdd){
        btn_back.setOnClickListener(onClickListener);

        tv_title.setText(title);
        if(isShowEdit){
            img_edit.setVisibility(View.VISIBLE);
            img_edit.setOnClickListener(onClickListener);
        }else{
            img_edit.setVisibility(View.INVISIBLE);
        }
        if(isShowAdd){
            img_add.setVisibility(View.VISIBLE);
            img_add.setOnClickListener(onClickListener);
        }else{
            img_add.setVisibility(View.INVISIBLE);
        }
    }


    public void getHomeDetailList(){
        // The loading dialog is hidden in doFinally, which runs on success, on error and on
        // disposal.
        DialogUtils.getInstance().showOomiDialog(this);
        Map<String,String> map = new HashMap<>();
        // The request is keyed only by the logged-in account's auid.
        map.put("auid", AccountDOImpl.getLoginAccountAuid());

        Observable observable = RetrofitUtil.getInstance().createGatewayApi().getHomeDetailListWithGatewayV2(map);
        observable.compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<HttpResult<List<HomeInfo>>>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<HomeInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }
                    @Override
                    public void onCustomNext(HttpResult<List<HomeInfo>> homeInfoData) {
                        // The icons are shown and the page is selected only on the first
                        // delivery, before the list is stored. Later reloads only update the
                        // model and leave the shown page and its title bar alone.
                        if(homeListModel.getHomeList().getValue() == null){
                            setVisibleBtn(View.VISIBLE);
                            selectPage();
                        }
                        homeListModel.setHomeList(homeInfoData.getData());
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // On a failed first load no page is selected by this path, and both icons
                        // are hidden.
                        showError(e);
                        setVisibleBtn(View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Reached only while the activity itself is the back button's listener, which lasts from
        // onCreate until a fragment calls setTitleBar.
        this.finish();
    }

    /**
     * Shows or hides edit and add together; it is used when the list first loads and when loading
     * fails.
     */
    private void setVisibleBtn(int visibleBtn){
        img_edit.setVisibility(visibleBtn);
        img_add.setVisibility(visibleBtn);
    }

}
