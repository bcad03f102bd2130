/*
 * Lets an implementer react to back presses and report a boolean result.
 */
package com.fenrorel.phonecn.utils;

public interface HandleBackInterface {
    boolean onBackPressed();
}
