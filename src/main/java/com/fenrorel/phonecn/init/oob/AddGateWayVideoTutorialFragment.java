/*
 * Onboarding step that shows the video tutorial for adding a gateway, with a button that hands the
 * host activity to OobUtils.toReAddGateway. The title bar shows back and hides the right button.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;

public class AddGateWayVideoTutorialFragment extends OOBBaseFragment {
    public static final String BS_TAG = "AddGateWayVideoTutorialFragment";
    private BaseOOBActivity activity;
    private TextView btnDone;

    public static AddGateWayVideoTutorialFragment newInstance() {
        return new AddGateWayVideoTutorialFragment();
    }

    @Override
    protected View initView() {
        // Uses the activity stored in onAttach, which the fragment lifecycle runs before any view
        // is created.
        return View.inflate(activity, R.layout.fragment_video_add_gateway, null);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseOOBActivity) context;
        // The right button belongs to the host's title bar and is taken at attach time so that
        // initTitleBar can hide it later.
        btnDone = activity.getRightButton();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.re_add_gateway).setOnClickListener(v -> {
            // The host activity, not the fragment, is passed on, so the re-add step works at the
            // activity level.
            OobUtils.toReAddGateway(activity);
        });
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
        btnDone.setVisibility(View.GONE);
    }
}
