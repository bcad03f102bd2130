/*
 * Clears an EditText by setting empty text; a null field is ignored and nothing happens.
 */
package com.fenrorel.phonecn.account.login;

import android.widget.EditText;

public class OomiCancelInteractorImpl implements OomiCancelInteractor {
    @Override
    public void cancelEditText(EditText editText) {
        if (editText!= null){
            editText.setText("");
        }
    }
}
