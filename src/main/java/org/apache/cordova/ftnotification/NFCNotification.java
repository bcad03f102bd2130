/*
 * Declares an empty class with no members.
 */
package org.apache.cordova.ftnotification;

public class NFCNotification {
}
