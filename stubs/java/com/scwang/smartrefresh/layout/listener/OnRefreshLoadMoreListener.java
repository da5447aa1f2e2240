// Stand-in for the unserved SmartRefreshLayout v1 (com.scwang.smartrefresh): only what this app uses,
// delegating to the served v2 kernel (com.scwang.smart.refresh.layout).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
