/*
 * Contract for building home device data asynchronously. The listener gets either a map of untyped
 * lists or a bare failure call. Two string keys are also defined, one for device data and one for
 * room data.
 */
package com.fenrorel.phonecn.inf;

import java.util.List;
import java.util.Map;

public interface HomeDeviceDataInterface {
	public static interface CreateHomeDeviceDataListener {
		void createDataSucceed(Map<String, List> homeDevicesmMap);

		void createDataFailed();
	}

	void createHomeDeviceData(CreateHomeDeviceDataListener listener);

	public static final String HOME_DEVICE_DATA_KEY = "com.fenrorel.phone.inf.device_data";

	public static final String HOME_ROOM_DATA_KEY = "com.fenrorel.phone.inf.room_data";
}
