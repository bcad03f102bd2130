/*
 * Pairs two package-visible ints, mSID and mRDT_ID, each -1 until set.
 */
package com.fenrorel.P2P;

public class CommItem {
    int mSID = -1;
    int mRDT_ID = -1;
}
