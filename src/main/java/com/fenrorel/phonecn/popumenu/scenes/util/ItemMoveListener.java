/*
 * Callback for moving an item between two positions, returning a boolean result.
 */
package com.fenrorel.phonecn.popumenu.scenes.util;

public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

}
