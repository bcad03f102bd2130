package com.fenrorel.phonecn.bean;

/**
 * A row of a menu list: icon and name.
 */
public class MenuBean {
    private int iconID;
    private String menuName;

    public MenuBean(int iconID, String menuName) {
        this.iconID = iconID;
        this.menuName = menuName;
    }

    public int getIconID() {
        return iconID;
    }

    public String getMenuName() {
        return menuName;
    }
}
