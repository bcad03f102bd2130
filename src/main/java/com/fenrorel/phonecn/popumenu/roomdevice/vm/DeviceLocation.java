/*
 * Serializable floor-and-room address: the ids identify a location in lookups and the names are
 * for display; toString prints all four fields in quotes.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.vm;

import java.io.Serializable;

public class DeviceLocation implements Serializable {
     /**
      * The empty-string defaults are overwritten by the constructor, so the ids are whatever
      * callers pass, null included.
      */
     public String floorId ="";
     public String roomId ="";
     public String floorName ;
     public String roomName ;

     public DeviceLocation(String floorId, String roomId, String floorName, String roomName) {
          this.floorId = floorId;
          this.roomId = roomId;
          this.floorName = floorName;
          this.roomName = roomName;
     }

     @Override
     public String toString() {
          return "DeviceLocation{" +
                  "floorId='" + floorId + '\'' +
                  ", roomId='" + roomId + '\'' +
                  ", floorName='" + floorName + '\'' +
                  ", roomName='" + roomName + '\'' +
                  '}';
     }
}
