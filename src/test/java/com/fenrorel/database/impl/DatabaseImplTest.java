/*
 * Exercises the database helpers against a LitePal store under Robolectric. Each test writes rows
 * through the static Impl methods, and sometimes saves entities directly with save(). It then
 * reads them back through those helpers or straight through DataSupport.where queries. Each test
 * uses its own serials and its own resource, room, scene and operation IDs. The IQ tests feed
 * saveIQActionDetils a JSON reply whose nested lists hold operations and their actions, then check
 * the OperateInfo and OperateObjectResetInfo rows it leaves.
 */
package com.fenrorel.database.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.OperateObjectResetInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.SceneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import litepal.crud.DataSupport;

@RunWith(RobolectricTestRunner.class)
public class DatabaseImplTest {

    /**
     * Builds an unsaved DeviceInfo with only the four fields the tests key on; any argument may be
     * null, as the unknown-serial case shows.
     */
    private static DeviceInfo device(String sn, String uuid, String name, String roomID) {
        DeviceInfo d = new DeviceInfo();
        d.setSerialNumber(sn);
        d.setDeviceUUID(uuid);
        d.setDeviceName(name);
        d.setRoomID(roomID);
        return d;
    }

    /** A device stored twice under one serial stays one row with the newer name; unknown serials change nothing. */
    @Test
    public void deviceIsUpsertedBySerial() {
        // Two writes under serial SN-T1 with different names: the checks below need one row
        // carrying the second name, so the call must match on serialNumber rather than insert
        // again.
        DeviceInfoImpl.updataDeviceInfo(device("SN-T1", "U-T1", "Lamp", "1"));
        DeviceInfoImpl.updataDeviceInfo(device("SN-T1", "U-T1", "Desk lamp", "1"));
        List<DeviceInfo> rows = DataSupport.where("serialNumber=?", "SN-T1").find(DeviceInfo.class);
        assertEquals(1, rows.size());
        assertEquals("Desk lamp", rows.get(0).getDeviceName());
        // The UUID lookup must find the serial from that same row.
        assertEquals("SN-T1", DeviceInfoImpl.getDeviceSnByUUID("U-T1"));
        // A serial with no stored row: the update must report 0 rows and the online lookup must
        // return null, so nothing was inserted.
        assertEquals(0, DeviceInfoImpl.updateDeviceOnline(device("SN-NONE", null, null, null)));
        assertNull(DeviceInfoImpl.getDeviceOnline("SN-NONE"));
    }

    /** A resource property without proName is dropped; a keyed one replaces the stored proName-less row and is then updated in place. */
    @Test
    public void resourcePropertyKeyedByResIdAndProName() {
        DeviceAndResourceInfo loose = new DeviceAndResourceInfo();
        loose.setResID("R-T1");
        loose.setResTypeID("2");
        // Saved directly, bypassing the helper, so a proName-less row for R-T1 exists before the
        // keyed writes.
        loose.save();
        CellPhoneDeviceImpl.modifyDeviceAndRes(loose);  // no proName: not written again
        DeviceAndResourceInfo on = new DeviceAndResourceInfo();
        on.setResID("R-T1");
        on.setResTypeID("2");
        on.setProName("switch");
        on.setValue("1");
        // First keyed write: the single-row check at the end requires this to replace the stored
        // proName-less row rather than add a second one.
        CellPhoneDeviceImpl.modifyDeviceAndRes(on);
        // Leaves resTypeID unset: the final check that resTypeID is still 2 shows the in-place
        // update keeps fields this object does not carry.
        DeviceAndResourceInfo off = new DeviceAndResourceInfo();
        off.setResID("R-T1");
        off.setProName("switch");
        off.setValue("0");
        CellPhoneDeviceImpl.modifyDeviceAndRes(off);
        List<DeviceAndResourceInfo> rows = DataSupport.where("resID=?", "R-T1").find(DeviceAndResourceInfo.class);
        assertEquals(1, rows.size());
        assertEquals("0", rows.get(0).getValue());
        assertEquals("2", rows.get(0).getResTypeID());
    }

    /** A room rename reaches only the devices in that room; deleting the room removes its row. */
    @Test
    public void roomRenameAndDelete() {
        RoomInfo room = new RoomInfo();
        room.setRoomID("RM-T1");
        room.setRoomName("Den");
        // The same RoomInfo is written twice: the later size check of 1 requires the second call
        // to rename the RM-T1 row, not add one.
        CellPhoneDeviceImpl.modifyCellPhoneRoomInfo(room);
        room.setRoomName("Study");
        CellPhoneDeviceImpl.modifyCellPhoneRoomInfo(room);
        DeviceInfoImpl.updataDeviceInfo(device("SN-T2", "U-T2", "Fan", "RM-T1"));
        // A device in another room, which must keep a null room name after the rename.
        DeviceInfoImpl.updataDeviceInfo(device("SN-T3", "U-T3", "Tv", "RM-T9"));
        // The return value counts the devices whose room name changed: only SN-T2 is in RM-T1, so
        // 1.
        assertEquals(1, CellPhoneDeviceImpl.modifyDeviceRoomName(room));
        assertEquals("Study", RoomInfoImpl.getRoomInfo("RM-T1").get(0).getRoomName());
        assertEquals(1, RoomInfoImpl.getRoomInfo("RM-T1").size());
        assertNull(DataSupport.where("serialNumber=?", "SN-T3").find(DeviceInfo.class).get(0).getRoomName());
        RoomInfoImpl.deleteRoomInfo("RM-T1");
        // After deleteRoomInfo, the existence check for RM-T1 must be false.
        assertFalse(CellPhoneDeviceImpl.checkSystemInfoExistForRoom("RM-T1"));
    }

    /** Deleting a scene hides it from the active list; the real delete removes it with its actions; a removed group frees its scenes to group "1". */
    @Test
    public void sceneSoftDeleteRealDeleteAndGroupRemoval() {
        SceneInfo scene = new SceneInfo();
        scene.setSceneID("SC-T1");
        scene.setSceneGroupID("G-T1");
        // ModifyScene stores the scene; operation OP-T1 and its object OB-T1 are then saved
        // directly, linked through sceneId and operateID, so the real delete has rows to cascade
        // to.
        SceneDatabaseImpl.ModifyScene(scene);
        OperateInfo op = new OperateInfo();
        op.setOperateId("OP-T1");
        op.setSceneId("SC-T1");
        op.save();
        OperateObjectInfo obj = new OperateObjectInfo();
        obj.setOperateID("OP-T1");
        obj.setOperateObjectID("OB-T1");
        obj.save();

        // Removing group G-T1 must move its scene to group "1" rather than delete it.
        SceneDatabaseImpl.deleteSceneGroupInfo("G-T1");
        assertEquals("1", SceneDatabaseImpl.getSceneInfo("SC-T1").getSceneGroupID());

        // After this delete the scene must be gone from getActiveSceneInfo, yet checkSceneExist
        // must still find its row.
        SceneDatabaseImpl.deleteSceneInfo("SC-T1");
        for (SceneInfo s : SceneDatabaseImpl.getActiveSceneInfo()) {
            assertFalse("SC-T1".equals(s.getSceneID()));
        }
        assertTrue(SceneDatabaseImpl.checkSceneExist("SC-T1"));

        // realDeleteSceneInfo must remove the scene row, its OperateInfo and that operation's
        // objects, as the three checks below test.
        SceneDatabaseImpl.realDeleteSceneInfo("SC-T1");
        assertNull(SceneDatabaseImpl.getSceneInfo("SC-T1"));
        assertFalse(SceneDatabaseImpl.checkOperateExist("OP-T1"));
        assertTrue(SceneDatabaseImpl.getOperateObjectInfoByOperateID("OP-T1").isEmpty());
    }

    /** A soft-deleted scene that is restored shows in the active list again. */
    @Test
    public void softDeletedSceneIsRestored() {
        SceneInfo scene = new SceneInfo();
        scene.setSceneID("SC-T2");
        scene.setSceneGroupID("1");
        SceneDatabaseImpl.ModifyScene(scene);
        SceneDatabaseImpl.deleteSceneInfo("SC-T2");
        // resumeSceneInfo is given false here; the test checks only that the scene is among the
        // active ones again.
        SceneDatabaseImpl.resumeSceneInfo("SC-T2", false);
        boolean active = false;
        for (SceneInfo s : SceneDatabaseImpl.getActiveSceneInfo()) {
            // Becomes true if any active scene has ID SC-T2.
            active |= "SC-T2".equals(s.getSceneID());
        }
        assertTrue(active);
    }

    /** An IQ action whose property object is empty is still stored with its operation, and its reset row is empty. */
    @Test
    public void iqActionWithEmptyPropertyIsStored() {
        // The reply has IQ id 77, one operation OP-Q1 for device SN-Q1, and one action whose
        // actionContent is a JSON string holding an empty property object, escaped twice because
        // it sits inside a JSON string inside a Java string.
        IQDatabaseImpl.saveIQActionDetils("{\"id\":77,\"isActive\":\"true\",\"list\":[{\"deviceUUID\":\"U-Q1\","
                + "\"serialNumber\":\"SN-Q1\",\"operationID\":\"OP-Q1\",\"order\":1,\"isActive\":\"true\","
                + "\"list\":[{\"actionName\":\"switch\",\"actionObjectID\":\"OB-Q1\",\"actionContent\":\"{\\\"property\\\":{}}\","
                + "\"operationID\":\"OP-Q1\",\"order\":1,\"isActive\":\"true\"}]}]}");
        // The IQ id, sent as the number 77 in the JSON, is matched as the string "77" in the IQID
        // column.
        assertEquals(1, DataSupport.where("IQID=? and operateId=?", "77", "OP-Q1").find(OperateInfo.class).size());
        List<OperateObjectResetInfo> reset = DataSupport.where("operateID=?", "OP-Q1").find(OperateObjectResetInfo.class);
        assertEquals(1, reset.size());
        // The reset row must keep the action content text exactly as sent.
        assertEquals("{\"property\":{}}", reset.get(0).getOperateContent());
    }

    /** An IQ action reply that lacks its list leaves the IQ's stored operations in place. */
    @Test
    public void iqActionReplyWithoutListKeepsOperations() {
        // The first reply stores operation OP-Q2 under IQ 78 with a status property.
        IQDatabaseImpl.saveIQActionDetils("{\"id\":78,\"isActive\":\"true\",\"list\":[{\"deviceUUID\":\"U-Q2\","
                + "\"serialNumber\":\"SN-Q2\",\"operationID\":\"OP-Q2\",\"order\":1,\"isActive\":\"true\","
                + "\"list\":[{\"actionName\":\"switch\",\"actionObjectID\":\"OB-Q2\",\"actionContent\":\"{\\\"property\\\":{\\\"status\\\":\\\"true\\\"}}\","
                + "\"operationID\":\"OP-Q2\",\"order\":1,\"isActive\":\"true\"}]}]}");
        // The second reply for the same id has no list key at all.
        IQDatabaseImpl.saveIQActionDetils("{\"id\":78,\"isActive\":\"true\"}");
        assertEquals(1, DataSupport.where("IQID=? and operateId=?", "78", "OP-Q2").find(OperateInfo.class).size());
    }
}
