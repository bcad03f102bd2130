/*
 * Declares no fields of its own and only inherits DataSupport's storage methods.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DeviceDescribe extends DataSupport {
}
