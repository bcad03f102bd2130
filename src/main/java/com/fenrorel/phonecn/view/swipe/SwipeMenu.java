package com.fenrorel.phonecn.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped left, in the order added (that order is the index
 * given to the click listener).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private final int viewType;

    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getViewType() {
        return viewType;
    }
}
