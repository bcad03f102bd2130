/*
 * Room record holding an ID and a name that can be passed between Android components through a
 * Parcel. The two strings are written and read in the same order, roomId then roomName.
 */
package com.dalraria.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Room model class
 */
public class EZRoomBean implements Parcelable {
    /**
     * Room ID.
     */
    private String roomId;

    /**
     * Room name.
     */
    private String roomName;

    public EZRoomBean() {

    }

    public EZRoomBean(String roomId, String roomName) {
        setRoomId(roomId);
        setRoomName(roomName);
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them; swapping either side
     * would put the name into roomId.
     */
    protected EZRoomBean(Parcel in) {
        roomId = in.readString();
        roomName = in.readString();
    }

    /**
     * Parcelable requires this static field, which the system uses to rebuild single instances and
     * arrays.
     */
    public static final Creator<EZRoomBean> CREATOR = new Creator<EZRoomBean>() {
        @Override
        public EZRoomBean createFromParcel(Parcel in) {
            return new EZRoomBean(in);
        }

        @Override
        public EZRoomBean[] newArray(int size) {
            return new EZRoomBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomName);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
