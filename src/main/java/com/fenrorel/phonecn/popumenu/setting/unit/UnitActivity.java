/*
 * Shows the unit settings for the selected home as a read-only list. On create it wires the back
 * button to finish, sets up the RecyclerView and starts one gateway request keyed by home id and
 * account id. A loading dialog is shown while the request runs. A successful reply is turned into
 * UnitMessage rows that are handed to a UnitAdapter together with the setting_units title array.
 * That TypedArray is obtained before the request and recycled in onDestroy.
 */
package com.fenrorel.phonecn.popumenu.setting.unit;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.UnitMessage;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rlvUnit;
    private RadioButton back;

    private UnitAdapter unitAdapter;
    public static final String TAG = UnitActivity.class.getSimpleName();
    /**
     * One row is appended per config entry, and the adapter is given this same list reference
     * rather than a copy.
     */
    private List<UnitMessage> unitList = new ArrayList<>();
    private TypedArray titleArray;

    private final static String TEMP = "temperature";
    private final static String STATUS = "1";
    private final static int UNIT_TYPE_CHANGE = 1;
    /**
     * Matches UnitAdapter's stable row type; every row built in initListView uses it, so each row
     * gets the name-and-status layout.
     */
    private final static int UNIT_TYPE_STABLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);


        ActivityManager.addActivity(this);
        initView();
    }

    @Override
    protected void reInitView() {

    }

    private void initView(){
        back = findViewById(R.id.radioButton_back);
        back.setOnClickListener(this);

        rlvUnit = findViewById(R.id.rlv_unit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvUnit.setLayoutManager(layoutManager);
        initData();
    }

    private void initData() {
        // The array is obtained before the request so it already exists when initListView passes
        // it to the adapter; the adapter reads row titles from it by position.
        titleArray = getResources().obtainTypedArray(R.array.setting_units);
        // The request is scoped to the currently selected home and to the logged-in account's id.
        BaseHomeRequest baseHomeRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId(), AccountDOImpl.getLoginAccount().getAuid());

        // The dialog is shown on subscribe, and doFinally hides it after either success or error.
        // A reply goes to initListView, and a failure is passed to the activity's showError.
        RetrofitUtil.getInstance().createGatewayApi()
                .getUnitDetail(baseHomeRequest)
                .map(new OomiHttpConvertFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(UnitActivity.this))
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<AllConfigInfoInPart>() {
                    @Override
                    public void onCustomNext(AllConfigInfoInPart allConfigInfoInPart) {
                        initListView(allConfigInfoInPart);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        UnitActivity.this.showError(t);
                    }
                });
    }

    private void initListView(AllConfigInfoInPart<?> allConfigInfoInPart) {

        // A null reply leaves the list without an adapter, so nothing is drawn.
        if (allConfigInfoInPart == null) {
            return;
        }
        UnitMessage unitMessage;
        for (UIPartConfigDetailInfo info : allConfigInfoInPart.getConfigList()) {
            unitMessage = new UnitMessage();
            // The formatted proName is stored on the row, but the adapter shows titles from
            // titleArray instead of this value.
            unitMessage.setUnitName(charProcessing(info.getProName()));
            // Each entry must carry a config value with a status value; the status text is what
            // the row displays.
            String status = info.getConfigValue().getStatusValue().getStatus();
            unitMessage.setType(UNIT_TYPE_STABLE);
            unitMessage.setUnitStatus(status);
            unitList.add(unitMessage);
        }
        unitAdapter = new UnitAdapter(this, titleArray);
        unitAdapter.setUnitMessageList(unitList);
        rlvUnit.setAdapter(unitAdapter);

    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleArray != null) {
            titleArray.recycle();
            titleArray = null;
        }
    }

    /**
     * Turns a camel-case name into spaced words with a capital first letter. For example,
     * "temperatureUnit" becomes "temperature Unit" and then "Temperature Unit". If the input
     * starts with a capital, the split adds a leading space, so the first character becomes a
     * space. Null or empty input returns "".
     */
    public String charProcessing(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String splitString = splitString(str);
        String firstUpper = splitString.substring(0, 1).toUpperCase();
        String remainingLower = splitString.substring(1);
        return firstUpper.concat(remainingLower);
    }

    public String splitString(String str) {
        // "$0" is the matched capital, so a space is put before every capital letter A to Z.
        return str.replaceAll("[A-Z]", " $0");

    }
}
