/*
 * Describes one firmware package with nineteen fields: strings for product, versions, URL,
 * descriptions, checksum and credentials, two ints, two booleans and an untyped Object. It only
 * stores values; nothing computes a checksum, compares versions or fetches the URL. Strings and
 * the Object start null, the ints 0 and the booleans false.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class FirmwareInfo {

    private String product;
    private String swVersion;
    private String releaseTime;
    /**
     * Separate from fullPackage below: setIsFullPackage and setFullPackage write different fields,
     * so setting one leaves the other as it was, and readers must choose isIsFullPackage or
     * isFullPackage deliberately.
     */
    private boolean isFullPackage;
    private String firmwareUrl;
    private String cnDescription;
    private String hwVersion;
    private String protocol;
    private String password;
    /**
     * Declared as Object, so any type can be stored and a reader must check or cast it.
     */
    private Object feature;
    /**
     * A primitive int, so an unset size reads 0, not null, and values above 2147483647 cannot be
     * held.
     */
    private int size;
    /**
     * Stored beside swVersion with no comparison between them; both strings are kept as given.
     */
    private String oldSwVersion;
    private String enDescription;
    private String protocolVersion;
    private int id;
    private boolean fullPackage;
    /**
     * Only the given string; no hash is computed or checked here.
     */
    private String md5Code;
    private String entity;
    private String username;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * Reads the isFullPackage field, not fullPackage; isFullPackage() further down returns the
     * other one.
     */
    public boolean isIsFullPackage() {
        return isFullPackage;
    }

    public void setIsFullPackage(boolean isFullPackage) {
        this.isFullPackage = isFullPackage;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }

    public String getCnDescription() {
        return cnDescription;
    }

    public void setCnDescription(String cnDescription) {
        this.cnDescription = cnDescription;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getFeature() {
        return feature;
    }

    public void setFeature(Object feature) {
        this.feature = feature;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getOldSwVersion() {
        return oldSwVersion;
    }

    public void setOldSwVersion(String oldSwVersion) {
        this.oldSwVersion = oldSwVersion;
    }

    public String getEnDescription() {
        return enDescription;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Returns 0 for an instance whose id was never set, which cannot be told apart from an
     * explicit id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFullPackage() {
        return fullPackage;
    }

    public void setFullPackage(boolean fullPackage) {
        this.fullPackage = fullPackage;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
