/*
 * Shows the network-check tutorial layout under the "add gateway" title with the back button
 * visible, hiding the activity's check-network layout and right button while it is shown.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class CheckNetworkTutorialFragment extends OOBBaseFragment
{
    public static final String BS_TAG = CheckNetworkTutorialFragment.class.getSimpleName();
    private BaseOOBActivity activity;

    private TextView btnDone;

    public static CheckNetworkTutorialFragment newInstance()
    {
        return new CheckNetworkTutorialFragment();
    }

    @Override
    protected View initView()
    {
        // Relies on activity having been set in onAttach.
        return View.inflate(activity, R.layout.fragment_check_network_tutorial, null);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a BaseOOBActivity, or the cast throws; the right button is cached here
        // for initTitleBar.
        activity = (BaseOOBActivity) context;
        btnDone = activity.getRightButton();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
        View layout = activity.findViewById(R.id.check_network_layout);
        // The check-network layout may be absent from the host's layout, so it is hidden only if
        // found.
        if (layout != null)
        {
            layout.setVisibility(View.GONE);
        }
        btnDone.setVisibility(View.GONE);
    }


}
