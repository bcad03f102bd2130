package com.fenrorel.phonecn.view;

/**
 * Interface for listener will be informed about starting/finishing scrolling of wheel
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel wheel view whose scrolling is started
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel wheel view whose scrolling is finished
     */
    void onScrollingFinished(WheelView wheel);
}
