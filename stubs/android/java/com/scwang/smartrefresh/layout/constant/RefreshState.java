// Stand-in for SmartRefreshLayout 1.1.x RefreshState: only the states this stand-in passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    Loading,
    TwoLevel
}
