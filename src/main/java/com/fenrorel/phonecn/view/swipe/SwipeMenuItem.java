/*
 * Plain holder of one button's settings that the list view reads when it builds the button. No
 * value is checked here, so each is used exactly as set.
 */
package com.fenrorel.phonecn.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in px, icon and optional title.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * Used as the button's layout width in px and added into the row's menu width. If every item
     * keeps 0, the menu width is 0 and the row cannot be swiped.
     */
    private int width;
    /**
     * Drawable resource id; 0 means no icon view is added.
     */
    private int icon;
    /**
     * Null means no title view is made.
     */
    private String title;
    /**
     * Applied in sp units; 14 unless set.
     */
    private int titleSize = 14;
    /**
     * An ARGB color int that stays 0 unless set.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
