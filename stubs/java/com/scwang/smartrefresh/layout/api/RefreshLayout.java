// Stand-in for the unserved SmartRefreshLayout v1 (com.scwang.smartrefresh): only what this app uses,
// delegating to the served v2 kernel (com.scwang.smart.refresh.layout).
package com.scwang.smartrefresh.layout.api;

/** The v1 name of the v2 refresh layout interface. */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
