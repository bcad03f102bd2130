/*
 * Treats an index as usable only when the array holds a non-zero resource id there.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.content.res.TypedArray;

public class ResourceValidator {
    public static boolean isValid(TypedArray array, int index) {
        return array != null && array.getResourceId(index, 0) != 0;
    }
}
