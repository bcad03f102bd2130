/*
 * Serializable record describing a firmware release for a device. It carries product, protocol and
 * hardware and software versions, a download url with an md5 checksum and a size, descriptions in
 * two languages, and a release time. It also has flags for a forced update and for a full versus
 * partial package. The fields are plain values with getter and setter pairs and no checks. The
 * primitive fields firmwareId, compel, isFullPackage and versionRank default to 0 or false rather
 * than null, so a missing value cannot be told apart from an explicit zero or false.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

public class NewestFirmwareInfo implements Serializable {

    private String enDescription;
    private String product;
    /**
     * username and password are ordinary non-transient fields, so Java serialization writes them
     * out along with everything else.
     */
    private String password;
    private String protocol;
    private int firmwareId;
    private boolean compel;
    private String entity;
    private String oldSwVersion;
    private String swVersion;
    /**
     * The getter is named isIsFullPackage, so a JavaBeans introspector strips the is prefix and
     * derives the property name isFullPackage, which matches this field.
     */
    private boolean isFullPackage;
    private String releaseTime;
    /**
     * md5Code and size are kept as strings, and nothing here computes or compares the checksum.
     * Any check of a file downloaded from firmwareUrl against md5Code happens outside this class.
     */
    private String md5Code;
    private String firmwareUrl;
    private String hwVersion;
    private String username;
    private String cnDescription;
    private String size;
    private String feature;
    private int versionRank;
    /**
     * protocolVersion, like swVersion, oldSwVersion and hwVersion, is free text, and no version
     * comparison is done here.
     */
    private String protocolVersion;
    /**
     * firmwareBinds uses a wildcard List<?>, so elements come back as Object and a reader must
     * cast them. The setter accepts a list of any element type.
     */
    private List<?> firmwareBinds;

    public String getEnDescription() {
        return enDescription;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(int firmwareId) {
        this.firmwareId = firmwareId;
    }

    public boolean isCompel() {
        return compel;
    }

    public void setCompel(boolean compel) {
        this.compel = compel;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getOldSwVersion() {
        return oldSwVersion;
    }

    public void setOldSwVersion(String oldSwVersion) {
        this.oldSwVersion = oldSwVersion;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public boolean isIsFullPackage() {
        return isFullPackage;
    }

    public void setIsFullPackage(boolean isFullPackage) {
        this.isFullPackage = isFullPackage;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCnDescription() {
        return cnDescription;
    }

    public void setCnDescription(String cnDescription) {
        this.cnDescription = cnDescription;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getVersionRank() {
        return versionRank;
    }

    public void setVersionRank(int versionRank) {
        this.versionRank = versionRank;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public List<?> getFirmwareBinds() {
        return firmwareBinds;
    }

    public void setFirmwareBinds(List<?> firmwareBinds) {
        this.firmwareBinds = firmwareBinds;
    }
}
