// A small replacement for the SmartRefreshLayout library's SpinnerStyle: how a header or footer moves.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves with the content, above (header) or below (footer) it. */
    Translate
}
