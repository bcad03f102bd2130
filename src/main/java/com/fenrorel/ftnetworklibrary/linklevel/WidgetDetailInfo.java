package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One widget of an IR controller and the page that shows it.
 */
public class WidgetDetailInfo implements Serializable {
    private String widgetId;
    private String widgetUrl;

    public String getWidgetId() {
        return widgetId;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }
}
