/*
 * Widget row with height, width, template flag and exclusive type, all as text. Only the first
 * three have setters, and no field has a getter here.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class WidgetInfo extends DataSupport {
    private String height;
    private String width;
    private String isTemplate;
    private String exclusiveType;

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setIsTemplate(String isTemplate) {
        this.isTemplate = isTemplate;
    }
}
