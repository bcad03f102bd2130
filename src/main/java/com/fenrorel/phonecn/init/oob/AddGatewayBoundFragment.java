/*
 * Shows the screen for a gateway already bound to another account. It hides the back button,
 * swallows back presses, and lists three fixed step prompts through AddFailedPromptAdapter. A
 * re-add action hands control to OobUtils.toReAddGateway. onViewCreated builds the views and
 * adapter, and initData fills the prompts, so initData relies on onViewCreated having run first.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.utils.AddGateWayPrompt;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGatewayBoundFragment extends OOBBaseFragment implements View.OnClickListener {

    public static final String BS_TAG = "AddGatewayBoundFragment";
    /**
     * Set in onAttach by casting the host context, so the host must be a BaseOOBActivity.
     */
    private BaseOOBActivity activity;
    private TextView tvReAdd;
    private RecyclerView recyclerView;
    private List<AddGateWayPrompt> promptList;
    private AddFailedPromptAdapter promptAdapter;

    public static AddGatewayBoundFragment newInstance() {
        return new AddGatewayBoundFragment();
    }

    @Override
    protected View initView() {
        // Inflates with the base class's mActivity, while title-bar and click handling use the
        // activity field set in onAttach.
        return View.inflate(mActivity, R.layout.fragment_add_gateway_bound, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseOOBActivity) context;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        //隐藏返回按钮
        activity.hideBack();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.interceptBackButton(() -> {
            //拦截返回键,不做处理
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvReAdd = (TextView) view.findViewById(R.id.re_add_gateway);
        tvReAdd.setOnClickListener(this);
        promptList = new ArrayList<>();
        promptAdapter = new AddFailedPromptAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(promptAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Clearing first keeps a second initData call from repeating the three steps.
        promptList.clear();
        promptList.add(AddGateWayPrompt.STEP_ONE);
        promptList.add(AddGateWayPrompt.STEP_TWO);
        promptList.add(AddGateWayPrompt.STEP_THREE);
        promptAdapter.setPromptList(promptList);
    }

    @Override
    public void onClick(View view) {
        // Only the re-add view is handled; clicks from other views fall through to the empty
        // default.
        switch (view.getId()) {
            //重新添加
            case R.id.re_add_gateway:
                OobUtils.toReAddGateway(activity);
                break;
            default:
                break;
        }
    }
}
