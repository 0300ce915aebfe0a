// Stand-in for SmartRefreshLayout 1.1.x RefreshFooter: a view the layout shows while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** Told by the layout whenever its no-more-data flag changes. */
    boolean setNoMoreData(boolean noMoreData);
}
