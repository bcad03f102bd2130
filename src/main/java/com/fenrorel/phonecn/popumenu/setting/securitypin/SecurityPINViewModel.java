/*
 * Declares a ViewModel subclass with no fields or methods of its own.
 */
package com.fenrorel.phonecn.popumenu.setting.securitypin;

import android.arch.lifecycle.ViewModel;

public class SecurityPINViewModel extends ViewModel {
}
