/*
 * Holds string keys grouped by purpose: HTTP header names first, then device, gateway, room, IQ,
 * server reply, file pull and device reset keys. Header values are capitalised, such as "Auid" and
 * "Guid", while the data keys auid and guid are lowercase. The two groups are therefore not
 * interchangeable wherever keys are matched case-sensitively.
 */
package com.fenrorel.ftnetworklibrary.constant;

public interface MapKey {
    /*=================================Head Key========================================*/
    String Authorization = "Authorization";
    String RefreshToken = "RefreshToken";
    String auidHead = "Auid";
    /**
     * This is the only hyphenated key, and unlike the other header names its value is all
     * lowercase.
     */
    String messageId = "message-id";
    String guidHead = "Guid";
    String languageHead = "Language";

    /*===============================Device Data Key=====================================*/
    String deviceGroupId = "deviceGroupId";
    String deviceUuid = "deviceUuid";

    String guid = "guid";
    String auid = "auid";
    String userName = "userName";
    String password = "password";

    /*=================================Gateway Key=======================================*/
    String hidden = "hidden";
    String ip = "ip";
    String port = "port";

    /*==================================Room Key======================================*/
    String floorId = "floorId";
    String roomId = "roomId";

    /*===================================Iq Key========================================*/
    String sceneId = "sceneId";
    String iqId = "iqId";
    String iqGroupId ="iqGroupId";
    String sceneGroupId = "sceneGroupId";
    String homeId = "homeId";

    /*=================================Servers Key=====================================*/

    String dataKey = "data";
    /**
     * dataKey, codeKey and noteKey name the three reply fields "data", "code" and "note".
     */
    String codeKey = "code";
    String noteKey = "note";

    /*=================================Pull File Key===================================*/

    String currentSwVersion= "currentSwVersion";
    String oldSwVersion= "oldSwVersion";
    String product= "product";
    String sn = "sn";
    String model = "model";

    /*================================Device Reset Status==============================*/
    String devResetStatus = "devResetStatus";
    String devUuid = "devUuid";

    /**
     * Unlike the camel-case keys above, these two have uppercase values identical to their field
     * names.
     */
    String DESKTOP_DEVICES_RESOUCE = "DESKTOP_DEVICES_RESOUCE";

    String DEVICE_RESOURCE = "DEVICE_RESOURCE";
}
