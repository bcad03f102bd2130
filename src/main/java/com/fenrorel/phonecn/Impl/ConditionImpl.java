/*
 * Saves a ConditionInfo only when IQDatabaseImpl reports no condition with its ID, returning
 * save()'s result, or false when the ID already exists.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.impl.IQDatabaseImpl;

/**
 * 创建Condition的实现类
 */

public class ConditionImpl {

    public boolean createCondition(ConditionInfo conditionInfo) {
        if (!IQDatabaseImpl.checkConditionExist(conditionInfo.getConditionID())){
            return conditionInfo.save();
        }
       return false ;
    }

}
