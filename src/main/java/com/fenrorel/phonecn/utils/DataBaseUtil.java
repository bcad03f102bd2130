/*
 * Finds, for one device, the scenes and automations whose stored operations name its serial
 * number, and returns them with all scene entries first and then all automation entries.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.phonecn.bean.SceneOrIQInfo;

import litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Look-ups in the local database.
 */
public class DataBaseUtil {

    /**
     * The scenes and automations (IQ) whose actions use the device, each once.
     */
    public static List<SceneOrIQInfo> getSceneOrIqInfoList(BaseDevice device) {
        List<SceneOrIQInfo> result = new ArrayList<>();
        if (device == null || device.getSn() == null) {
            return result;
        }
        // LitePal query on the operation table, with the serial number bound as a parameter so
        // only exact matches come back.
        List<OperateInfo> operates = DataSupport.where("serialnumber = ?", device.getSn()).find(OperateInfo.class);
        // Linked hash sets drop repeated ids but keep first-seen order, so a scene used by three
        // operations gives one entry.
        Set<String> sceneIds = new LinkedHashSet<>();
        Set<String> iqIds = new LinkedHashSet<>();
        if (operates != null) {
            for (OperateInfo operate : operates) {
                // Null and empty ids are skipped; one operation may carry a scene id, an IQ id,
                // both or neither.
                if (operate.getSceneId() != null && !operate.getSceneId().isEmpty()) {
                    sceneIds.add(operate.getSceneId());
                }
                if (operate.getIQID() != null && !operate.getIQID().isEmpty()) {
                    iqIds.add(operate.getIQID());
                }
            }
        }
        for (String id : sceneIds) {
            result.add(new SceneOrIQInfo(id, SceneOrIQInfo.TYPE_SCENE));
        }
        for (String id : iqIds) {
            result.add(new SceneOrIQInfo(id, SceneOrIQInfo.TYPE_IQ));
        }
        return result;
    }
}
