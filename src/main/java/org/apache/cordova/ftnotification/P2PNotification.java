/*
 * Declares a Cordova plugin subclass that adds no members of its own.
 */
package org.apache.cordova.ftnotification;

import org.apache.cordova.CordovaPlugin;

public class P2PNotification extends CordovaPlugin {
}
