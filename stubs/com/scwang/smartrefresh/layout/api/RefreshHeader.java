// A small replacement for the SmartRefreshLayout library's RefreshHeader: the view shown above the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
