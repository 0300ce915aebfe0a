// Stand-in for SmartRefreshLayout 1.1.x OnTwoLevelListener: called when the two-level view opens.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface OnTwoLevelListener {

    /** Returns true to let the two-level view open. */
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
