package com.dalraria.dialog.popupwindow;

/**
 * Hooks a popup uses around dismissal.
 */
interface EZPopupController {

	/**
	 * to callback before dismiss
	 */
	boolean onBeforeDismiss();

	/**
	 * cancel animation now
	 */
	boolean callDismissAtOnce();

}
