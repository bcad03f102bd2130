/*
 * Write-only description of an IR device: where it sits by areaID, its type and model,
 * productorID, name, and template, resource and relation IDs. Every field is a String with its own
 * setter. No getter exists, so the values leave the object only through code that reads fields
 * directly.
 */
package com.fenrorel.entities.ir;

public class IRDevInfo {
    private String areaID;
    private String devType;
    private String devModel;
    private String productorID;
    private String name;
    private String templateID;
    private String devResID;
    private String relationID;

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setProductorID(String productorID) {
        this.productorID = productorID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public void setDevResID(String devResID) {
        this.devResID = devResID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }
}
