// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.RefreshKernel
// (the handle a header or footer gets in onInitialized to drive its SmartRefreshLayout).
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);

    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    RefreshKernel animSpinner(int endSpinner);
}
