package com.fenrorel.phonecn.popup;

/** PopupWindow controller function */
interface PopupController {

    /** Before the pop-up window is closed */
    boolean onBeforeDismiss();

    /** Whether to close the pop-up window immediately */
    boolean callDismissAtOnce();
}
