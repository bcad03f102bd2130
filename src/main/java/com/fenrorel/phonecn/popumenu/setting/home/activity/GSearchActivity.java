/*
 * Offers place suggestions as the user types and returns the picked place to the map screen. Each
 * text change sends a new asynchronous AMap input-tips query. Its callback refills tipArrayList,
 * the same list the adapter reads, and refreshes the list view. Tapping a row sets result code
 * 1000 with the place's name, address, coordinates and the typed text, then closes the screen.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sollatec.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class GSearchActivity extends BaseActivity implements TextWatcher,Inputtips.InputtipsListener,AdapterView.OnItemClickListener {
    private Button btCancel;
    private EditText etSearch;
    private ListView listViewSearch;
    private GSearchAdapter gSearchAdapter;
    private ArrayList<Tip> tipArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.oomi_background_grey);
        }
        setContentView(R.layout.home_activity_gsearch);
        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);
        btCancel = findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewSearch = findViewById(R.id.listViewSearch);


        // tipArrayList is handed to the adapter as it is, so filling or clearing it here changes
        // what the list shows once notifyDataSetChanged runs.
        tipArrayList = new ArrayList<>();
        gSearchAdapter = new GSearchAdapter(tipArrayList,this);
        listViewSearch.setAdapter(gSearchAdapter);
        listViewSearch.setOnItemClickListener(this);
        String searchContent = getIntent().getStringExtra("SEARCH_CONTENT");
        // Setting the text fires onTextChanged, so a search passed in is queried again at once. An
        // absent extra leaves the field blank and sends nothing.
        etSearch.setText(searchContent);
    }

    @Override
    protected void reInitView() {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String newText = charSequence.toString().trim();
        // Blank or whitespace-only text sends no query and leaves the current suggestions as they
        // are.
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            // A new asynchronous query is sent on every text change. No city limit is passed
            // as the second argument.
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            Inputtips inputTips = new Inputtips(GSearchActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success the list is replaced with the new tips. On any other code it is emptied, so a
        // failed query shows no rows.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            tipArrayList.clear();
            tipArrayList.addAll(tipList);

        } else {
            gSearchAdapter.clearDate();
        }
        gSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Result code 1000 is the value GLoactionMapActivity checks. The address is the district
        // followed by the address, so district "A" and address "B" give "AB". If anything here
        // throws, for example a tip with no point, setResult is skipped and the screen still
        // closes with no result set.
        try {
            Tip tip = (Tip) gSearchAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("RCODE_TITLE", tip.getName());
            intent.putExtra("RCODE_ADDRESS", tip.getDistrict() + tip.getAddress());
            intent.putExtra("RCODE_LAT", tip.getPoint().getLatitude());
            intent.putExtra("RCODE_LONG", tip.getPoint().getLongitude());
            intent.putExtra("SEARCH_CONTENT", etSearch.getText().toString());
            setResult(1000, intent);
        } catch (Exception e) { }
        finish();
    }
}
