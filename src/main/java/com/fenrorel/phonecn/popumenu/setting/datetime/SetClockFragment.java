/*
 * Shows two clock-source choices, "phone" and "manually", as text views that send their clicks to
 * this fragment. It also holds an OnManuallyClick callback that the host activity supplies.
 */
package com.fenrorel.phonecn.popumenu.setting.datetime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;

public class SetClockFragment extends BaseFragment implements View.OnClickListener{
    private TextView txPhone;
    private TextView txManually;
    /**
     * Supplied by setOnManuallyClick; DateTimeActivity passes itself.
     */
    private OnManuallyClick onManuallyClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_set_clock, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        txPhone = (TextView) view.findViewById(R.id.setting_clock_phone);
        txManually = (TextView) view.findViewById(R.id.setting_clock_manually);

        txPhone.setOnClickListener(this);
        txManually.setOnClickListener(this);

    }

    @Override
    protected View initView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_clock_phone:
                break;
            case R.id.setting_clock_manually:
                break;
        }
    }

    /**
     * Implemented by the host activity, which receives the clicked view.
     */
    public interface OnManuallyClick{
        void onClick(View view);
    }

    public void setOnManuallyClick(OnManuallyClick onManuallyClick) {
        this.onManuallyClick = onManuallyClick;
    }
}
