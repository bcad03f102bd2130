/*
 * Mutable holder for one widget entry: id, name, order, type list and preview URL. Unlike the
 * forms, its constructor starts every String as empty and order at -1, so a new instance returns
 * no null until a setter stores one.
 */
package com.fenrorel.ftnetworklibrary.irremotes;

public class WidgetConfigInfo {
    private String widgetId;
    private String widgetName;
    /**
     * -1 marks an order never set; setOrder accepts any int, negatives included.
     */
    private int order;
    /**
     * A single String, not a collection; any splitting into parts is left to the reader.
     */
    private String resTypeList;
    private String widgetPreviewUrl;

    public WidgetConfigInfo() {
        this.widgetId = "";
        this.widgetName = "";
        this.order = -1;
        this.resTypeList = "";
        this.widgetPreviewUrl = "";
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getResTypeList() {
        return resTypeList;
    }

    public void setResTypeList(String resTypeList) {
        this.resTypeList = resTypeList;
    }

    public String getWidgetPreviewUrl() {
        return widgetPreviewUrl;
    }

    public void setWidgetPreviewUrl(String widgetPreviewUrl) {
        this.widgetPreviewUrl = widgetPreviewUrl;
    }
}
