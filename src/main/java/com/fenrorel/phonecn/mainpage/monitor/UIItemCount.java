/*
 * Counts of status, environment and chart items, all starting at zero.
 */
package com.fenrorel.phonecn.mainpage.monitor;

public class UIItemCount {
    public int statusCount = 0;
    public int envCount = 0;
    public int chartCount = 0;
}
