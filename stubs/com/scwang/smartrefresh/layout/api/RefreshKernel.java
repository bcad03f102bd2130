// A small replacement for the SmartRefreshLayout library's RefreshKernel: what a header or footer may ask of the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** Paints the area the header (or footer) opens with this colour. */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
