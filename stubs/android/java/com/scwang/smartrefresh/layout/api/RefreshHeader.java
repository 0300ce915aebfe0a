// Stand-in for SmartRefreshLayout 1.1.x RefreshHeader: a view the layout treats as its header.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
