package com.fenrorel.phonecn.utils;

/**
 * Marker for classes that share the app's constants.
 */
public interface Constants {
}
