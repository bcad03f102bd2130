/*
 * Saves a trigger only when no stored trigger has its id, and returns whether the save happened; a
 * duplicate id returns false.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.database.entities.TriggerInfo;
import com.fenrorel.database.impl.IQDatabaseImpl;

public class TriggerImpl {

    public boolean createTrigger(TriggerInfo info) {
        boolean ret = false;
        if (!IQDatabaseImpl.checkTriggerExist(info.getTriggerID())) {
            ret = info.save();
        }
        return ret;
    }
}
