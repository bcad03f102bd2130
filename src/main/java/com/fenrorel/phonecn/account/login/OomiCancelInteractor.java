/*
 * Contract for clearing the text of an input field.
 */
package com.fenrorel.phonecn.account.login;

import android.widget.EditText;

public interface OomiCancelInteractor {
    void cancelEditText(EditText editText);
}
