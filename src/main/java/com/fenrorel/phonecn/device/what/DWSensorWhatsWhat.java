/*
 * Supplies no pages, so the base fragment attaches no pager or list adapter.
 */
package com.fenrorel.phonecn.device.what;

import android.util.SparseArray;

/**
 * windowSensor
 */

public class DWSensorWhatsWhat extends BaseWhatFragment {
    @Override
    protected SparseArray<WhatsWhatDate> setWhatsWhatDate() {
        return null;
    }
}
