/*
 * Mutable holder that pairs the old and current firmware versions of one product with an auid. The
 * single constructor takes all four values, and setters may replace any of them. Versions are
 * neither compared nor parsed anywhere in this class.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class CurrentFirmwareRequest {
    /**
     * 用户auid
     */
    private String auid;

    /**
     * 产品型号（为了结构清晰，例如网关需要与传感器分开，要写gateway，不能写f1）
     */
    private String product;

    /**
     * 旧固件版本
     */
    private String oldSwVersion;

    /**
     * 当前最新固件版本
     */
    private String currentSwVersion;

    /**
     * Argument order is auid, product, old, current. Swapping the two String versions still
     * compiles without warning.
     */
    public CurrentFirmwareRequest(String auid, String product, String oldSwVersion, String currentSwVersion) {
        this.auid = auid;
        this.product = product;
        this.oldSwVersion = oldSwVersion;
        this.currentSwVersion = currentSwVersion;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getOldSwVersion() {
        return oldSwVersion;
    }

    public void setOldSwVersion(String oldSwVersion) {
        this.oldSwVersion = oldSwVersion;
    }

    public String getCurrentSwVersion() {
        return currentSwVersion;
    }

    public void setCurrentSwVersion(String currentSwVersion) {
        this.currentSwVersion = currentSwVersion;
    }
}
