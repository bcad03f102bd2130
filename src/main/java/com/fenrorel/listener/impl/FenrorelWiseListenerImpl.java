/*
 * Forwards the detected WISE device data string unchanged to FTNotificationMessageImpl as a
 * broadcast.
 */
package com.fenrorel.listener.impl;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.listener.FenrorelWiseListener;

public class FenrorelWiseListenerImpl implements FenrorelWiseListener
{
    @Override
    public void receiveWiseDevises( String wiseData )
    {
        /*通知检测到WISE设备*/
        FTNotificationMessageImpl.notifyWiseDevicesDetected( wiseData );
    }
}
