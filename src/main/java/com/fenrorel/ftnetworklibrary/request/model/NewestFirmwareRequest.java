/*
 * Mutable holder of a product, model, current firmware version and auid, plus an optional feature
 * string. The two constructors differ only in feature: the four-argument form leaves it null, and
 * the five-argument form sets it. setFeature can add or change it afterwards. @NonNull on product
 * is a tooling hint, not a runtime check.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import android.support.annotation.NonNull;

public class NewestFirmwareRequest {
    /**
     * 产品型号（为了结构清晰，例如网关需要与传感器分开，要写gateway，不能写f1）
     */
    private String product;

    /**
     * 具体型号（子产品型号，比如f1-ir，f1-dt等等）
     */
    private String model;

    /**
     * 当前固件版本
     */
    private String currentSwVersion;

    /**
     * 用户auid
     */
    private String auid;

    /**
     * 固件特点（y1等）
     */
    private String feature;

    /**
     * Example: new NewestFirmwareRequest(p, m, v, a) gives getFeature() == null, while the
     * five-argument call with f gives f.
     */
    public NewestFirmwareRequest(@NonNull String product, String model, String currentSwVersion, String auid) {
        this.product = product;
        this.model = model;
        this.currentSwVersion = currentSwVersion;
        this.auid = auid;
    }

    /**
     * Assigns the same four fields as the shorter constructor, then feature. Keep the two
     * constructors in step when fields change.
     */
    public NewestFirmwareRequest(@NonNull String product, String model, String currentSwVersion, String auid, String feature) {
        this.product = product;
        this.model = model;
        this.currentSwVersion = currentSwVersion;
        this.auid = auid;
        this.feature = feature;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCurrentSwVersion() {
        return currentSwVersion;
    }

    public void setCurrentSwVersion(String currentSwVersion) {
        this.currentSwVersion = currentSwVersion;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
