/*
 * Text watcher for a name field. After each change it replaces the text with what
 * FTTextUtil.matchesName returns, shows the clear icon only while text remains, and cuts text
 * longer than the limit with a toast. setEditText must be called before any change is delivered;
 * setImg_clear and setLimit are optional.
 */
package com.fenrorel.phonecn.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;
import com.dalraria.ui.OomiToast;

public class NameTextWatcher implements TextWatcher {
    /**
     * -1 means no limit; only positive values are enforced.
     */
    private int limitNum = -1;
    private EditText editText;
    private ImageView img_clear;

    public void setLimit(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setImg_clear(ImageView img_clear) {
        this.img_clear = img_clear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the editor's full current text rather than the callback arguments.
        String strOld = editText.getText().toString();
        String str = FTTextUtil.matchesName(strOld);
        if (!strOld.equals(str)) {
            editText.setText(str);
            // set cursor
            editText.setSelection(str.length());
        }

        if (null != img_clear) {
            if (str.length() == 0) {
                img_clear.setVisibility(View.INVISIBLE);
            } else {
                img_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tmp = editText.getText().toString();
        int length = tmp.length();
        // Example: with a limit of 10 and 12 characters typed, the text becomes the first 10
        // characters and the cursor sits at 10.
        if (limitNum > 0 && length > limitNum) {
            editText.setText(tmp.substring(0, limitNum));
            editText.setSelection(limitNum);
            OomiToast.showOomiToast(editText.getContext().getString(R.string.hint_name_too_long));
        }
    }
}
