/*
 * Switches an EditText between masked and plain text and swaps the matching icon on an ImageView.
 * When isVisible is true, the field is masked with PasswordTransformationMethod and the hide icon
 * is shown; otherwise the characters show plainly. Both branches then place the cursor after the
 * last character.
 */
package com.fenrorel.phonecn.Impl;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.inf.PasswordDisplayInterface;

public class PasswordDisplayImpl implements PasswordDisplayInterface {
    @Override
    public void passwordDisplay(ImageView img, EditText editText, boolean isVisible) {
        img.setImageResource(isVisible ? R.mipmap.switch_password_hide_ico : R.mipmap.switch_password_visual_ico);
        if (isVisible) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        }
    }
}
