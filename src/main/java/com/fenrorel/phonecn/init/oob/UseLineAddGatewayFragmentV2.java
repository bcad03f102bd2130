/*
 * Shows the wired setup instructions. The title bar's Next button moves to the camera step, and it
 * passes the wired mode on as USE_LINE.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class UseLineAddGatewayFragmentV2 extends OOBBaseFragment {
    public static final String BS_TAG = UseLineAddGatewayFragmentV2.class.getSimpleName();
    /**
     * Sent to OpenCameraFragment to tell it that the wired path was chosen.
     */
    private static final String USE_LINE = "USE_LINE";

    private BaseOOBActivity activity;
    private TextView btnDone;

    public static UseLineAddGatewayFragmentV2 newInstance() {
        return new UseLineAddGatewayFragmentV2();
    }

    @Override
    protected View initView() {
        return View.inflate(activity, R.layout.fragment_use_line_add_gateway, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseOOBActivity) context;
        // Takes the host's right title-bar button, which initTitleBar then labels and wires;
        // onAttach must therefore have run first.
        btnDone = activity.getRightButton();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View tv_use_line_continue = view.findViewById(R.id.tv_use_line_continue);
        tv_use_line_continue.setOnClickListener(v -> {
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        showNextHighlight(getString(R.string.next));
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
        btnDone.setOnClickListener(v -> {
            // Adds the camera step into the host's content container under the tag
            // "OpenCameraFragment".
            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, OpenCameraFragment.newInstance(USE_LINE), "OpenCameraFragment");
        });
    }

}
