/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrorel.database.impl;

public class widgetAndDeviceDatabaseImpl {}
