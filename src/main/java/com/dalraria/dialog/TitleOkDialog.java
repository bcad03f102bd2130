/*
 * Shows a one-button notice dialog. initView inflates the shared verification layout, finds its
 * views and sends both button clicks to this class. It then calls initData, which hides the left
 * button, the separator and the input field, and fills in the title, content and OK label. Set
 * title and content before the view is built, because initData reads them only once.
 */
package com.dalraria.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;

public class TitleOkDialog extends EZBaseDialog implements View.OnClickListener {


	private String title;
	private String content;
	private TextView dialogTitle;
	private TextView dialogContent;
	private TextView dialogLeftBtn;
	private TextView dialogRightBtn;
	private View view_block;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private EditText editText;

	@Override
	protected View initView() {
		View inflate = View.inflate(getActivity(), R.layout.ez_dialog_verification_layout,
				null);

		dialogTitle = (TextView) inflate.findViewById(R.id.alert_dialog_title);
		dialogContent = (TextView) inflate.findViewById(R.id.alert_dialog_describe);
		editText = (EditText) inflate.findViewById(R.id.ez_Verification);
		dialogLeftBtn = (TextView) inflate.findViewById(R.id.alert_dialog_left_btn);
		view_block = inflate.findViewById(R.id.view_block);
		dialogLeftBtn.setOnClickListener(this);
		dialogRightBtn = (TextView) inflate.findViewById(R.id.alert_dialog_right_btn);
		dialogRightBtn.setOnClickListener(this);
		// initData runs last because it uses every view found above, so the dialog is fully set up
		// before it is returned.
		initData();
		return inflate;
	}



	private void initData() {
		this.view_block.setVisibility(View.INVISIBLE);
		this.dialogLeftBtn.setVisibility(View.GONE);
		// A null title is hidden with INVISIBLE rather than GONE, so its space stays in the
		// layout.
		if(this.title!=null){
			this.dialogTitle.setText(title);
		}else{
			this.dialogTitle.setVisibility(View.INVISIBLE);
		}
		this.dialogContent.setText(content);
		this.dialogRightBtn.setText(getString(R.string.ez_ok));
		editText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog, whichever button it came from.
		dismiss();
	}
}
