/*
 * LitePal-persisted record (a DataSupport subclass) describing one camera device, with string
 * fields for identity, connection, credentials and a JSON "structures" blob. EZTPDDevInfoImpl
 * looks rows up by the SN column, saves new ones and rewrites the structures JSON in place. Every
 * field except SN and manu is a String, including the online and isEncrypt flags.
 */
package com.fenrorel.third.entities;

import litepal.crud.DataSupport;

/**
 * EZTPD Device Model for Camera
 */
public class EZTPDDevInfo extends DataSupport {

    private String SN; //序列号
    private String deviceId;
    private String channel;
    private String image;
    /**
     * Stored as text; the constructor defaults it to "true".
     */
    private String online;
    private String swVersion;
    private String model;
    private String modelName;
    private String name;
    private String token;
    private String tokenTime;
    private String user;
    private String password;
    private String isEncrypt;
    /**
     * The only non-String field; it defaults to 0.
     */
    private Integer manu;
    private String uniqueId;
    private String ipAddress;
    /**
     * Expected to hold a JSON object string. updateEZTPDDevInfo parses it to rewrite "channel",
     * and starts a new object from the empty default.
     */
    private String structures;
    private String roomId;

    /**
     * Every field except SN starts non-null, mostly as "". updateEZTPDDevInfo depends on this,
     * because it calls isEmpty() on structures to choose between a fresh JSONObject and parsing
     * the stored text.
     */
    public EZTPDDevInfo() {
        this.deviceId = "";
        this.channel = "";
        this.image = "";
        this.online = "true";
        this.swVersion = "";
        this.model = "";
        this.modelName = "";
        this.name = "";
        this.token = "";
        this.tokenTime = "";
        this.user = "";
        this.password = "";
        this.isEncrypt = "";
        this.manu = 0;
        this.uniqueId = "";
        this.ipAddress = "";
        this.structures = "";
        this.roomId = "";
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * SN is the key EZTPDDevInfoImpl uses to find, upsert and update rows; it stays null until
     * set, and lookups then match no row.
     */
    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenTime(String tokenTime) {
        this.tokenTime = tokenTime;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String Password) {
        this.password = Password;
    }

    public void setIsEncrypt(String isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Passing null or text that is not a JSON object makes a later updateEZTPDDevInfo fail inside
     * its try block, so the channel is not written.
     */
    public void setStructures(String structures) {
        this.structures = structures;
    }

    public String getSN() {
        return this.SN;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getImage() {
        return this.image;
    }

    public String getOnline() {
        return this.online;
    }

    public String getSwVersion() {
        return this.swVersion;
    }

    public String getModel() {
        return this.model;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getName() {
        return this.name;
    }

    public String getToken() {
        return this.token;
    }

    public String getTokenTime() {
        return this.tokenTime;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }

    public String getIsEncrypt() {
        return this.isEncrypt;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getStructures() {
        return this.structures;
    }

    public void setManu(Integer manu){
        this.manu = manu;
    }
    public Integer getManu(){
        return this.manu;
    }
}
