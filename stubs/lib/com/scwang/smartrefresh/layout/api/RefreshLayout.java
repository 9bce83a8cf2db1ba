// Stands in for SmartRefreshLayout 1.x RefreshLayout (the type the listeners receive).
package com.scwang.smartrefresh.layout.api;

/**
 * Declares nothing in this stub, while the library's RefreshLayout declares finishRefresh,
 * finishLoadMore and more.
 */
public interface RefreshLayout {
}
