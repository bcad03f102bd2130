/*
 * Handles the replies to room and device requests: each callback parses a JSON string, reads its
 * "result" flag or "value" payload, writes rooms, devices and resources into the local database
 * through the static database helpers, and reports outcomes with broadcasts. The short callbacks
 * only relay the result flag or store one room, while the list callbacks walk nested arrays and
 * save each entry. getAllRoomDeviceListCallback is the full sync: it snapshots local rooms and
 * devices before writing, saves what the server sent, deletes local rows the server no longer
 * lists, then broadcasts that loading finished whether or not the reply parsed. JSON errors are
 * caught inside each callback.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.bean.CellPhoneDeviceInfo;
import com.fenrorel.bean.CellPhoneRoomInfo;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.CellPhoneDeviceImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.database.impl.RoomInfoImpl;
import com.fenrorel.listener.FenrorelRoomControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, so every callback works only from its message and from the static
 * database and messaging helpers.
 */
public class FenrorelRoomControlListenerImpl implements FenrorelRoomControlListener
{
    /**
     * Log tag for the delete and list callbacks; it is public and not final, so other code can
     * reassign it.
     */
    public static String TAG = "Fenrorel_RoomControlListenerImpl";

    private static void Printlog(String tag, String message)
    {
        FTLogUtil.getInstance().d(tag, message);
    }

    /**
     * Stores a room only when "result" is true; "value" is itself a JSON string holding "id" and
     * "name", so it is parsed a second time. The room is written to the database before the create
     * broadcast, which carries the raw value text. A missing key or bad JSON is caught, so nothing
     * is stored or broadcast, but the message is still logged.
     */
    @Override
    public void createRoomCallback(String message)
    {
        try
        {
            JSONObject messageObj = new JSONObject(message);
            if (messageObj.getBoolean("result"))
            {
                JSONObject value = new JSONObject(messageObj.getString("value"));
                RoomGroupInfo roomgroup = new RoomGroupInfo();
                roomgroup.setId(value.getString("id"));
                roomgroup.setName(value.getString("name"));
                DeviceDatabaseImpl.createRoom(roomgroup);
                FTNotificationMessageImpl.sendRSICreateBroadcast("Room", messageObj.getString("value"), true);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        FTLogUtil.getInstance().d("MODIFY_ROOM_NAME", "add  room modify : " + message);
    }

    /**
     * Forwards only the boolean "result" to the room-rename broadcast and writes nothing locally.
     * If the message is not JSON or lacks "result", no broadcast is sent at all, so listeners get
     * no failure event in that case.
     */
    @Override
    public void modifyRoomNameCallback(String message)
    {
        try
        {
            JSONObject messageObj = new JSONObject(message);
            FTNotificationMessageImpl.sendRoomRenameBroadcast(messageObj.getBoolean("result"));

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        FTLogUtil.getInstance().d("MODIFY_ROOM_NAME", "modify room name : " + message);
    }

    /**
     * Same pattern as the room rename: the "result" flag goes to the device-rename broadcast, and
     * a parse failure sends nothing.
     */
    @Override
    public void modifyDeviceNameCallback(String message)
    {
        try
        {
            JSONObject messageObj = new JSONObject(message);
            FTNotificationMessageImpl.sendDeviceRenameBroadcast(messageObj.getBoolean("result"));

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        FTLogUtil.getInstance().d("MODIFY_ROOM_NAME", "modify device name : " + message);
    }

    /**
     * Relays the "result" flag of a device-to-room move to its broadcast; the local device row is
     * not changed here.
     */
    @Override
    public void modifyDeviceRoomCallback(String message)
    {
        try
        {
            JSONObject messageObj = new JSONObject(message);
            FTNotificationMessageImpl.sendDeviceChangeRoomBroadcast(messageObj.getBoolean("result"));

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        FTLogUtil.getInstance().d("MODIFY_ROOM_NAME", "change room : " + message);
    }

    @Override
    public void deleteRoomCallback(String message)
    {

        // Stays empty when "result" is false or parsing fails, so the log line at the end then
        // prints an empty string.
        String roomId = "";
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.getBoolean("result"))
            {
                roomId = jsonObject.getString("value");
                // The delete broadcast is sent before the row is removed; if deleteRoom throws,
                // the broadcast has already gone out.
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("Room", roomId, true);
                DeviceDatabaseImpl.deleteRoom(roomId);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        FTLogUtil.getInstance().d(TAG, roomId);
    }

    /**
     * Here "value" is a JSON array in string form, one object per room. For each room the callback
     * marks it active, sends a device-list request for that room, then saves its id and name
     * locally. An exception on any entry ends the loop, so rooms before it are kept and later ones
     * are skipped.
     */
    @Override
    public void getRoomListCallback(String message)
    {
        String address = "";
        JSONArray list;

        try
        {
            JSONObject itemObj = new JSONObject(message);
            address = itemObj.getString("value");

            Gson gson = new Gson();
            list = new JSONArray(address);

            for (int i = 0; i < list.length(); i++)
            {
                RoomInfo cellPhoneRoomInfoList = new RoomInfo();

                JSONObject jsonObject = list.getJSONObject(i);
                CellPhoneRoomInfo gatewayRoomInfo = gson.fromJson(jsonObject.toString(), CellPhoneRoomInfo.class);
                gatewayRoomInfo.setIsActive("true");
                // The request body is the room re-serialized by Gson, so it includes the isActive
                // value set on the line above; those two lines must stay in this order.
                FTP2PCMD.getDeviceListByRoomInfo(gson.toJson(gatewayRoomInfo));

                // Concatenating with "" turns the id into the string form RoomInfo stores, so 7
                // becomes "7".
                cellPhoneRoomInfoList.setRoomID(gatewayRoomInfo.getId() + "");
                cellPhoneRoomInfoList.setRoomName(gatewayRoomInfo.getName());

                CellPhoneDeviceImpl.modifyCellPhoneRoomInfo(cellPhoneRoomInfoList);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        FTLogUtil.getInstance().d(TAG, "GET_ROOM_LIST" + message);

    }

    /**
     * Here "value" is a JSON object string with a "list" of devices and a numeric "roomId"; every
     * device in the list is stored under that one room. Each device is saved first, then one
     * DeviceAndResourceInfo per resource, tied to it by UUID and serial number. A failure on one
     * device ends the loop for the devices after it.
     */
    @Override
    public void getRoomDeviceListCallback(String message)
    {
        {
            JSONObject itemObj;
            String address = "";
            JSONArray list;
            try
            {
                itemObj = new JSONObject(message);
                address = itemObj.getString("value");
                JSONObject valueJsonObj = new JSONObject(address);

                list = valueJsonObj.getJSONArray("list");
                // getInt fails when "roomId" is missing or not a number, which aborts the whole
                // reply before any device is stored.
                int roomId = valueJsonObj.getInt("roomId");

                Gson gson = new Gson();

                for (int i = 0; i < list.length(); i++)
                {
                    DeviceInfo cellPhoneDeviceInfoList = new DeviceInfo();
                    JSONObject jsonObject = list.getJSONObject(i);
                    CellPhoneDeviceInfo gatewayDeviceInfo = gson.fromJson(jsonObject.toString(), CellPhoneDeviceInfo.class);

                    cellPhoneDeviceInfoList.setRoomID(roomId + "");
                    cellPhoneDeviceInfoList.setDeviceName(gatewayDeviceInfo.getName());
                    cellPhoneDeviceInfoList.setDeviceUUID(gatewayDeviceInfo.getUuid());
                    cellPhoneDeviceInfoList.setSerialNumber(gatewayDeviceInfo.getSn());
                    cellPhoneDeviceInfoList.setResourceType(gatewayDeviceInfo.getResType());
                    cellPhoneDeviceInfoList.setModel(gatewayDeviceInfo.getModel());

                    //DeviceInfoList
                    CellPhoneDeviceImpl.modifyCellPhoneDevice(cellPhoneDeviceInfoList);
                    //CellPhoneResourceInfo
                    List<CellPhoneDeviceInfo.PhoneResInfo> resInfoList = gatewayDeviceInfo.getResList();
                    // A device without a resList stores no resources, and the loop moves on to
                    // the next device in this reply.
                    for (int j = 0; resInfoList != null && j < resInfoList.size(); j++)
                    {
                        DeviceAndResourceInfo cellPhoneResourceInfo = new DeviceAndResourceInfo();
                        cellPhoneResourceInfo.setDeviceUUID(gatewayDeviceInfo.getUuid());
                        cellPhoneResourceInfo.setResID(resInfoList.get(j).getResID());
                        cellPhoneResourceInfo.setResTypeID(resInfoList.get(j).getResTypeID());
                        cellPhoneResourceInfo.setDeviceSN(gatewayDeviceInfo.getSn());

                        //CellPhoneResourceInfoList
                        CellPhoneDeviceImpl.modifyDeviceAndRes(cellPhoneResourceInfo);
                    }
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            FTLogUtil.getInstance().d(TAG, "GET_ROOM_DEVICE_LIST" + message);
        }

    }

    /**
     * Each room in the array carries "roomId", "roomName" and "devList"; each device carries a
     * "resList" whose entries carry a "statusList". The nested try blocks make a broken room or
     * device skip only the rest of itself, while the outer one guards the top-level parse and the
     * two delete passes.
     */
    @Override
    public void getAllRoomDeviceListCallback(String message)
    {
        FTLogUtil.getInstance().e("RiverFox", "getAllRoomDeviceListCallback--------data=" + message);
        // Both snapshots are taken before any write, so the delete passes below compare the server
        // data against the rows as they were when the reply arrived.
        List<RoomInfo> allRoomList = RoomInfoImpl.getAllRoomInfo();
        List<DeviceInfo> localDeviceList = DeviceDatabaseImpl.getAllDevices();
        List<DeviceInfo> serverdeviceInfoList = new ArrayList<DeviceInfo>();
        List<RoomInfo> serverroomInfoList = new ArrayList<RoomInfo>();

        try
        {
            JSONObject itemObj;
            JSONArray serverroomList;
            JSONArray serverdeviceList;
            String address = "";
            JSONObject roomjson;
            JSONObject devicejson;
            JSONObject resourcejson;

            itemObj = new JSONObject(message);
            address = itemObj.getString("value");

            serverroomList = new JSONArray(address);

            for (int t = 0; t < serverroomList.length(); t++)
            {                               //RoomList
                try
                {
                    roomjson = serverroomList.getJSONObject(t);
                    RoomInfo cellPhoneRoomInfoList = new RoomInfo();
                    cellPhoneRoomInfoList.setRoomID(roomjson.getString("roomId") + "");
                    cellPhoneRoomInfoList.setRoomName(roomjson.getString("roomName"));
                    // The array index becomes the order, so rooms keep the server's ordering: the
                    // first room gets 0, the second 1.
                    cellPhoneRoomInfoList.setOrderID(t);

                    // The room is saved and added to the server list before its devices are read,
                    // so a room whose device data is broken is still stored and counted as
                    // present.
                    CellPhoneDeviceImpl.modifyCellPhoneRoomInfo(cellPhoneRoomInfoList);
                    serverroomInfoList.add(cellPhoneRoomInfoList);

                    //DeviceList
                    serverdeviceList = roomjson.getJSONArray("devList");

                    if (null != serverdeviceList)//DeviceList
                    {
                        for (int temp1 = 0; temp1 < serverdeviceList.length(); temp1++)
                        {
                            try
                            {
                                devicejson = serverdeviceList.getJSONObject(temp1);

                                DeviceInfo cellPhoneDeviceInfo = new DeviceInfo();
                                // isNull is true both for a missing key and for a JSON null, so
                                // optional fields are only set when a real value is present.
                                if (!devicejson.isNull("image"))
                                    cellPhoneDeviceInfo.setImgId(devicejson.getString("image"));
                                cellPhoneDeviceInfo.setModel(devicejson.getString("model"));

                                // Such devices are neither saved nor added to the server list; the
                                // local delete pass below also skips FT102 rows, so they are not
                                // removed by this sync.
                                if (devicejson.getString("model").equals("FT102"))
                                {
                                    continue;
                                }

                                cellPhoneDeviceInfo.setDeviceName(devicejson.getString("name"));
                                cellPhoneDeviceInfo.setDeviceUUID(devicejson.getString("uuid"));
                                cellPhoneDeviceInfo.setSerialNumber(devicejson.getString("sn"));
                                cellPhoneDeviceInfo.setResourceType(devicejson.getString("resType"));
                                if (!devicejson.isNull("online"))
                                    cellPhoneDeviceInfo.setOnline(devicejson.getString("online"));
                                cellPhoneDeviceInfo.setRoomID(roomjson.getString("roomId") + "");
                                cellPhoneDeviceInfo.setRoomName(cellPhoneRoomInfoList.getRoomName());
                                if (!devicejson.isNull("isSleep"))
                                    cellPhoneDeviceInfo.setIsSleep(devicejson.getString("isSleep"));
                                if (!devicejson.isNull("pushable"))
                                    cellPhoneDeviceInfo.setPushable(devicejson.getString("pushable"));
                                // The device joins the server list before the database write, so
                                // it counts as present for the delete pass even if a later step
                                // for it fails.
                                serverdeviceInfoList.add(cellPhoneDeviceInfo);

                                CellPhoneDeviceImpl.modifyCellPhoneDevice(cellPhoneDeviceInfo);

                                //ResourceList
                                JSONArray resourcelist = devicejson.getJSONArray("resList");
                                if (null != resourcelist)
                                    for (int temp2 = 0; temp2 < resourcelist.length(); temp2++)
                                    {
                                        resourcejson = resourcelist.getJSONObject(temp2);

                                        //保存室友resTypeID如下的resource
                                        String resTypeId = null;
                                        if (!resourcejson.isNull("resTypeID"))
                                        {
                                            resTypeId = resourcejson.getString("resTypeID");
                                        }
                                        // Only these four resource types become ResourceInfo rows;
                                        // the status values below are saved for every resource
                                        // type.
                                        if (resTypeId != null && (resTypeId.equals("multibinsw01") || resTypeId.equals("multisiren01")
                                                || resTypeId.equals("siren01")
                                                || resTypeId.equals("voice01")))
                                        {
                                            ResourceInfo cellPhoneResourceInfo = new ResourceInfo();
                                            cellPhoneResourceInfo.setResTypeID(resourcejson.getString("resTypeID"));
                                            cellPhoneResourceInfo.setDeviceUUID(cellPhoneDeviceInfo.getDeviceUUID());
                                            cellPhoneResourceInfo.setSn(cellPhoneDeviceInfo.getSerialNumber());

                                            //服务器返回的数据中没有roomID时, 赋予默认值"1"
                                            if (!resourcejson.isNull("roomID"))
                                                cellPhoneResourceInfo.setRoomID(resourcejson.getString("roomID"));
                                            else if (resourcejson.isNull("roomID"))
                                                cellPhoneResourceInfo.setRoomID("1");
                                            if (!resourcejson.isNull("resName"))
                                                cellPhoneResourceInfo.setResName(resourcejson.getString("resName"));
                                            if (!resourcejson.isNull("resID"))
                                                cellPhoneResourceInfo.setResID(resourcejson.getString("resID"));
                                            if (!resourcejson.isNull("imageURL"))
                                                cellPhoneResourceInfo.setImageURL(resourcejson.getString("imageURL"));
                                            if (!resourcejson.isNull("image"))
                                                cellPhoneResourceInfo.setImage(resourcejson.getString("image"));

                                            // A resource without a "resID" is not saved, so the
                                            // default room id above never creates a row by itself.
                                            if (cellPhoneResourceInfo.getResID() != null)
                                            {
                                                ResourceInfoImpl.modifyResourceInfo(cellPhoneResourceInfo);
                                            }
                                        }
                                        // "statusList" is read for every resource; a missing one
                                        // throws and skips the remaining resources of this device.
                                        JSONArray statuslist = resourcejson.getJSONArray("statusList");
                                        if (null != statuslist)
                                            for (int temp3 = 0; temp3 < statuslist.length(); temp3++)
                                            {
                                                JSONObject statusjson = statuslist.getJSONObject(temp3);
                                                DeviceAndResourceInfo cellPhoneDeviceAndResourceInfo = new DeviceAndResourceInfo();
                                                cellPhoneDeviceAndResourceInfo.setResID(resourcejson.isNull("resID") ? null : resourcejson.getString("resID"));
                                                cellPhoneDeviceAndResourceInfo.setResTypeID(resTypeId);
                                                cellPhoneDeviceAndResourceInfo.setDeviceUUID(devicejson.getString("uuid"));
                                                cellPhoneDeviceAndResourceInfo.setDeviceSN(devicejson.getString("sn"));

                                                cellPhoneDeviceAndResourceInfo.setProName(statusjson.getString("proName"));
                                                if (!statusjson.isNull("value"))
                                                {
                                                    // The stored value is a one-key JSON object: proName
                                                    // "onoff" with value "1" becomes {"onoff":"1"}.
                                                    // JSONObject.quote escapes the value, while proName
                                                    // is inserted as it is.
                                                    cellPhoneDeviceAndResourceInfo.setValue("{\"" + statusjson.getString("proName") + "\":" + JSONObject.quote(statusjson.getString("value")) + "}");
                                                } else
                                                {
                                                    // A null value yields an empty string, such as
                                                    // {"onoff":""}, so each status still gets a row.
                                                    String value = "{\"" + statusjson.getString("proName") + "\":\"\"}";
                                                    cellPhoneDeviceAndResourceInfo.setValue(value);

                                                }
                                                CellPhoneDeviceImpl.modifyDeviceAndRes(cellPhoneDeviceAndResourceInfo);
                                            }
                                    }
                            } catch (Exception e)
                            {
                                // a broken device entry only skips the rest of that device
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // a broken room entry only skips the rest of that room
                }
            }

            {
                //delete rooms the server no longer reports
                for (int t = 0; t < allRoomList.size(); t++)
                {
                    // A local room is deleted only when the scan reaches the last server room
                    // without a match. With local rooms 1, 2, 3 and server rooms 1, 3, room 2
                    // misses at index 0 and at index 1, the last, so it is deleted. When the
                    // server sent no rooms, the inner loop never runs and nothing is deleted.
                    for (int temp1 = 0; temp1 < serverroomInfoList.size(); temp1++)
                    {
                        if (allRoomList.get(t).getRoomID().equals(serverroomInfoList.get(temp1).getRoomID())
                        )
                        {
                            break;
                        } else
                        {
                            if (temp1 == serverroomInfoList.size() - 1)
                            {
                                RoomInfoImpl.deleteRoomInfo(allRoomList.get(t).getRoomID());
                            }
                        }
                    }

                }
            }
            {
                List<DeviceInfo> difDeviceInfoList = new ArrayList<DeviceInfo>();
                // Same scan for devices, matched by serial number; an empty server device list
                // deletes nothing.
                for (int t = 0; t < localDeviceList.size(); t++)
                {
                    //数据库中保存的如果是子网关不用管
                    if (localDeviceList.get(t).getModel().contains("FT102"))
                    {
                        continue;
                    }
                    for (int temp1 = 0; temp1 < serverdeviceInfoList.size(); temp1++)
                    {
                        // Matching by serial number means a device that only changed room on the
                        // server still matches and is kept.
                        if (localDeviceList.get(t).getSerialNumber().equals(serverdeviceInfoList.get(temp1).getSerialNumber())
                        )
                        {
                            break;
                        } else
                        {
                            if (temp1 == serverdeviceInfoList.size() - 1)
                            {
                                //If offline device exists, the offline device the application will auto delete.
                                difDeviceInfoList.add(localDeviceList.get(t));
                                DeviceDatabaseImpl.deleteDevice(localDeviceList.get(t).getSerialNumber());
                            }
                        }
                    }

                }
            }

        } catch (Exception e)
        {
            // unreadable data: local rooms and devices are left as they are
        }

        //收到设备列表广播
        List<DeviceInfo> mSQLiteDeviceList = DataSupport.findAll(DeviceInfo.class);
        // This reads the database after the sync, so it reflects what was just written and
        // deleted. The ACTION_WITH_OUT_CUBE broadcast goes out when there are no devices, or when
        // none has a model containing FT101 or FT136.
        if (mSQLiteDeviceList == null || mSQLiteDeviceList.isEmpty())
        {
            Intent intent = new Intent("ACTION_WITH_OUT_CUBE");
            FTManagers.context.sendBroadcast(intent);
        } else
        {
            for (int i = 0; i < mSQLiteDeviceList.size(); i++)
            {
                // The first matching device breaks out; only reaching the last index without a
                // match sends the broadcast, so it is sent at most once.
                if (mSQLiteDeviceList.get(i).getModel().contains("FT101")
                        || mSQLiteDeviceList.get(i).getModel().contains("FT136"))
                {
                    break;
                }
                if (i == mSQLiteDeviceList.size() - 1)
                {
                    Intent intent = new Intent("ACTION_WITH_OUT_CUBE");
                    FTManagers.context.sendBroadcast(intent);
                }
            }
        }

        //数据请求结束
        Intent intent = new Intent("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING");
        // The finished-loading broadcast, with an empty extra, is sent both after a successful
        // sync and after a caught parse failure.
        intent.putExtra("EXTRA_ROOM_DEVICEINFO_FINISHED_LOADING", "");
        FTManagers.context.sendBroadcast(intent);

        // The message is logged in three pieces so each line holds about a third. For a length of
        // 10 the pieces are 0–3, 3–6 and 6–10; the last piece takes the remainder, and no bound
        // passes the length.
        if (message != null && message.length() > 0)
        {
            FTLogUtil.getInstance().d(TAG, "GET_ALL_ROOM_DEVICE_LIST :  " + message
                    .substring(0, message.length() / 3));
            FTLogUtil.getInstance().d(TAG, "GET_ALL_ROOM_DEVICE_LIST :  " + message
                    .substring(message.length() / 3, (message.length() / 3) * 2));
            FTLogUtil.getInstance().d(TAG, "GET_ALL_ROOM_DEVICE_LIST :  " + message
                    .substring((message.length() / 3) * 2, message.length()));
        }
    }

}
