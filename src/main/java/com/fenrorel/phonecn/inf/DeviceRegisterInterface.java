/*
 * Contract for starting device registration; it takes no arguments and returns nothing.
 */
package com.fenrorel.phonecn.inf;

public interface DeviceRegisterInterface {
	public void registerDevice();
}
