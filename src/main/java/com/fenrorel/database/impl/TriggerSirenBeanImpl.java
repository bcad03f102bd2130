/*
 * Static LitePal helpers for TriggerSirenBean rows keyed by serialNumber: an upsert that updates
 * the rows with the bean's serial number or saves a new one, a lookup returning the first match or
 * null, and the existence check that the upsert calls first.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.TriggerSirenBean;

import java.util.List;

import litepal.crud.DataSupport;

public class TriggerSirenBeanImpl {

    public static synchronized void updateTriggerSirenBean( TriggerSirenBean triggerSirenBean){
        if (checkTriggerSirenBeanExist(triggerSirenBean.getSerialNumber())){
            // Every existing row with this serial number is overwritten from the bean, so
            // duplicate rows are all updated alike.
            triggerSirenBean.updateAll("serialNumber=?", "" + triggerSirenBean.getSerialNumber());
        }else {
            triggerSirenBean.save();
        }
    }

    public static TriggerSirenBean getTriggerSirenBean(String serialNumber){
        List<TriggerSirenBean> triggerSirenBeanList = DataSupport.where(" serialNumber=? ", serialNumber).find(TriggerSirenBean.class);
        if (triggerSirenBeanList!=null&&triggerSirenBeanList.size()>0){
            return triggerSirenBeanList.get(0);
        }
        return null;
    }

    //查询trigger信息是否存在
    public static boolean checkTriggerSirenBeanExist(String serialNumber) {
        boolean result = false;
        List<TriggerSirenBean> triggerSirenBeanList = DataSupport.where(" serialNumber=? ", serialNumber).find(TriggerSirenBean.class);
        if (triggerSirenBeanList!=null&& triggerSirenBeanList.size()>0) {
            result = true;
        }
        return result;
    }
}
