/*
 * Declares the hooks a popup supplies: its content view and its animated view.
 */
package com.fenrorel.phonecn.popup;

import android.view.View;

public interface BasePopup {
    View onCreatePopupView();
    View initAnimView();
}
