/*
 * Shows an update message with two buttons in a dialog that cannot be cancelled. Text set through
 * setContent is copied into the view once in onCreateView. Both buttons report to one listener,
 * which tells them apart by the view's ID. setHideButton and showButton toggle the button row and
 * its divider.
 */
package com.fenrorel.phonecn.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
	private View no;
	private View yes;
	/**
	 * Defaults to empty so setText gets a non-null value when setContent was never called.
	 */
	private String content = "";
	private TextView contentTextView;

	private View bt_ly;
	private View v_di;

	private OnClickButtonListener mClickButtonListener;

	public void setOnClickButtonListener(OnClickButtonListener clickButtonListener) {
		this.mClickButtonListener = clickButtonListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_update, null);
		// Removes the title bar and makes the window background transparent so only the layout
		// shows.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back press and outside taps do not close it; only the listener can.
		setCancelable(false);

		contentTextView = (TextView) view.findViewById(R.id.tvUpdata);
		contentTextView.setText(content);

		bt_ly =  view.findViewById(R.id.bt_ly);
		v_di =  view.findViewById(R.id.v_di);
		no = view.findViewById(R.id.tvNo);
		yes = view.findViewById(R.id.tvYes);
		no.setOnClickListener(this);
		yes.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a listener a click does nothing, and since the dialog cannot be cancelled it
		// then stays on screen.
		if (null != mClickButtonListener) {
			mClickButtonListener.clickButton(v);
		}
	}

	public interface OnClickButtonListener {
		void clickButton(View v);
	}

	/**
	 * Only takes effect if called before onCreateView.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Works only after onCreateView, because bt_ly and v_di are null before that.
	 */
	public void setHideButton() {
		bt_ly.setVisibility(View.GONE);
		v_di.setVisibility(View.GONE);
	}

	public void showButton() {
		bt_ly.setVisibility(View.VISIBLE);
		v_di.setVisibility(View.VISIBLE);
	}
}
