// Stand-in for SmartRefreshLayout 1.1.x TwoLevelHeader: the "second floor" header behind the content.
// Declare it as a child of SmartRefreshLayout in XML; opening it moves the content out of the way.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class TwoLevelHeader extends RelativeLayout implements RefreshHeader {

    private OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context) {
        super(context);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        mTwoLevelListener = listener;
        return this;
    }

    /**
     * Opens the two-level view at once (no animation), calling the listener first when asked to;
     * a listener that returns false keeps it closed. Does nothing outside a SmartRefreshLayout.
     */
    public TwoLevelHeader openTwoLevel(boolean withOnTwoLevelListener) {
        SmartRefreshLayout layout = findLayout();
        if (layout == null) {
            return this;
        }
        if (withOnTwoLevelListener && mTwoLevelListener != null
                && !mTwoLevelListener.onTwoLevel(layout)) {
            return this;
        }
        layout.setTwoLevelOpen(true);
        return this;
    }

    /** Closes the two-level view; the layout leaves the TwoLevel state. */
    public TwoLevelHeader finishTwoLevel() {
        SmartRefreshLayout layout = findLayout();
        if (layout != null) {
            layout.setTwoLevelOpen(false);
        }
        return this;
    }

    private SmartRefreshLayout findLayout() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof SmartRefreshLayout)) {
            parent = parent.getParent();
        }
        return (SmartRefreshLayout) parent;
    }
}
