/*
 * An empty class with no fields or methods and no DataSupport base.
 */
package com.fenrorel.database.entities;

public class DeviceAndBTMAC {
}
