/*
 * Shows a one-button notice that the intercom is busy, built from the updata_popuwindow layout.
 */
package com.fenrorel.phonecn.activity.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class IntercomBusyDialog extends BaseDialog implements View.OnClickListener {


	private TextView tvCancel, tvYes, tvTitle, tvDescribe;

	private final String TAG = this.getClass().getName();

	private boolean isCanRecord = false;

	@Override
	protected View initView() {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.updata_popuwindow, null);
		tvCancel = (TextView) view.findViewById(R.id.bt_cancel);
		// The layout's cancel button is hidden, so OK is the only button.
		tvCancel.setVisibility(View.GONE);
		tvYes = (TextView) view.findViewById(R.id.bt_yes);
		tvYes.setText(getContext().getString(R.string.oomi_dialog_ok));
		tvYes.setOnClickListener(this);

		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(getContext().getString(R.string.intercom_busy));

		tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
		tvDescribe.setText(getContext().getString(R.string.intercom_busy_discribe));
       // The block view in the shared layout is hidden as well.
       view.findViewById(R.id.blockView).setVisibility(View.GONE);
		// Not cancelable, so the dialog stays open until OK is tapped and onClick dismisses it.
		setCancelable(false);
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	public void setTvTitle(boolean isRecord) {

		isCanRecord = isRecord;
	}

	@Override
	public void onClick(View v) {
		// Only bt_yes gets this listener, so the OK button is the only view handled here.
		switch (v.getId()) {
			case R.id.bt_yes:
				dismiss();
				break;

		}

	}
}
