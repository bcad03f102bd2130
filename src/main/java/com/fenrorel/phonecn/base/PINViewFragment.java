/*
 * Base fragment for a PIN input screen. It inflates the shared PIN layout, finds the title,
 * content and PIN fields, and focuses the PIN field. Subclasses set the texts in initTextDisplay
 * and act on a complete PIN in enteredPINEvent.
 */
package com.fenrorel.phonecn.base;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.alimuzaffar.lib.pin.PinEntryEditText;

public abstract class PINViewFragment extends BaseFragment implements PinEntryEditText.OnPinEnteredListener
{
    protected TextView pinTitle;
    protected TextView pinContent;
    protected PinEntryEditText oomiPIN;

    @Override
    protected View initView()
    {
        View view = View.inflate(mActivity, R.layout.fragment_pin_view_layout, null);
        pinTitle = view.findViewById(R.id.oomi_pin_title);
        pinContent = view.findViewById(R.id.oomi_pin_content);
        oomiPIN = view.findViewById(R.id.input_oomi_security_pin_code);

        // This fragment becomes the entry listener, so a complete PIN calls onPinEntered, which
        // calls enteredPINEvent.
        oomiPIN.setOnPinEnteredListener(this);
        oomiPIN.requestFocus();
        oomiPIN.setSelected(true);

        // Runs after the three views are found, so subclasses can set their text.
        initTextDisplay();

        return view;
    }

    @Override
    public void onPinEntered(CharSequence str)
    {
        enteredPINEvent();
    }

    protected abstract void initTextDisplay();

    protected abstract void enteredPINEvent();
}
