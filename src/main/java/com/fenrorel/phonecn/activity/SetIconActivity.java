/*
 * Shows a three-column grid of icons read from the scene_icon array. The position passed in the
 * "image" extra is preselected. Tapping an icon records its position and moves the highlight.
 * Tapping the outside area returns the last tapped position as the "image" extra and slides the
 * screen away.
 */
package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.EditWidgetIconAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.NonOomiDeviceTypeBean;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SetIconActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    public static int REQUEST_CODE_IMAGE = 0x01;

    /**
     * Sent with every result this screen returns through the outside view.
     */
    public static int RESULT_CODE_IMAGE = 0x01;
    /**
     * Stays -1 unless an icon is tapped here, so a caller that only preselected an icon gets -1
     * back when the user taps nothing.
     */
    private int selectIcon = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in from the bottom; it is paired with slide_to_bottom when the screen closes.
        overridePendingTransition(R.anim.slide_from_bottom, 0);
        setContentView(R.layout.activity_set_icon);
        findViewById(R.id.view_out_side).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        EditWidgetIconAdapter mAdapter = new EditWidgetIconAdapter(this);
        List<NonOomiDeviceTypeBean> deviceTypeBeans = new ArrayList<>();
        TypedArray iconStyle = this.getResources().obtainTypedArray(R.array.scene_icon);
        for(int i = 0 ;i<iconStyle.length();i++){ // 选择图标
            NonOomiDeviceTypeBean typeBean = new NonOomiDeviceTypeBean();
            // Stores the drawable resource id, or 0 if the entry is not a resource.
            typeBean.deviceIcon = iconStyle.getResourceId(i, 0);
            deviceTypeBeans.add(typeBean);
        }
        // The TypedArray must not be read after recycle, so the ids are copied into beans first.
        iconStyle.recycle();
        String image = getIntent().getStringExtra("image");
        // The extra is a position written as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (image != null) {
            mAdapter.setSelectPosition(Integer.parseInt(image));
        }
        mAdapter.setData(deviceTypeBeans);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            selectIcon = position;
            mAdapter.setSelectPosition(position);
            // Redraws the whole list so the old highlight clears and the new one appears.
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_out_side) {
            Intent dataIntent = new Intent();
            // Sent as an int, even though the incoming "image" extra is read as a string.
            dataIntent.putExtra("image", selectIcon);
            setResult(RESULT_CODE_IMAGE, dataIntent);
            finish();
            overridePendingTransition(0, R.anim.slide_to_bottom);
        }
    }
}
