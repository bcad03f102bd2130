package com.fenrorel.phonecn.inf;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows or masks a password field and sets the eye icon beside it.
 */
public interface PasswordDisplayInterface {
    void passwordDisplay(ImageView img, EditText editText, boolean isVisible);
}
