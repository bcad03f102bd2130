/*
 * Declares an enum with no constants, so it has no values.
 */
package com.fenrorel.nfc.model.info;

public enum BaseDeviceEnum {
	;
}
