/*
 * Holds the string key for home list information; interface fields are implicitly static and
 * final.
 */
package com.fenrorel.phonecn.utils;

public interface SerializableName {
    String allInfoInHomeList="allInfoInHomeList";
}
