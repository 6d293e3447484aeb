// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
// (called when the user pulls up at the end of the content, or the list scrolls to its end).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
