/*
 * Mutable public-field record of one drag gesture: source type, dragged view, delete/add/copy
 * flags, first indices per side, an attached object and point; all fields start at Java defaults.
 */
package com.fenrorel.phonecn.bean;

import android.graphics.Point;
import android.view.View;

public class DragInfo {
    public static final int FROM_LEFT = 0;
    public static final int FROM_RIGHT = 1;

    /**
     * drag view source
     */
    public int type;
    public View view;

    /**
     * Clear insertion
     */
    public boolean isDelete;
    public boolean isAdd;
    /**
     * Whether to copy an insertion.
     */
    public boolean isCopy;

    public int leftFirstIndex;
    public int rightFirstIndex;
    public Object mObject;
    public Point mPoint;

    public boolean isIQToScene;

    public DragInfo() {
    }
}
