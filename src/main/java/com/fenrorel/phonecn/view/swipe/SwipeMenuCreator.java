package com.fenrorel.phonecn.view.swipe;

/**
 * Fills the swipe menu of a row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
