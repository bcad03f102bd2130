/*
 * Popups supply their content view and their animated view through this.
 */
package com.dalraria.dialog.popupwindow;

import android.view.View;

/***
 * popup window interface
 */
public interface EZBasePopup {

	View initAnimaView();

	View onCreatePopupView();

}
