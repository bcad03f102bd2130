package com.fenrorel.phonecn.view;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel WheelView instance
     * @param itemIndex index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
