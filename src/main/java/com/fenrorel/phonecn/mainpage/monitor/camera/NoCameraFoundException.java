/*
 * Checked exception type that adds no fields, constructors or methods beyond those of Exception.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

public class NoCameraFoundException extends Exception {
}
