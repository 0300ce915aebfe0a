// Stand-in for SmartRefreshLayout 1.1.x ClassicsFooter: a RelativeLayout with one centred text line.
// It can be a layout root (inflated and passed to setRefreshFooter); XML children are kept.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A footer whose only content is a text line set to one of two fixed English strings by the
 * no-more-data flag, while the library's ClassicsFooter changes its text through the loading
 * states and shows an arrow and a progress image.
 */
public class ClassicsFooter extends RelativeLayout implements RefreshFooter {

    private static final String TEXT_LOADING = "Loading...";
    private static final String TEXT_NOTHING = "No more data";

    private final TextView mTitleText;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setPadding(0, padding, 0, padding);
        mTitleText.setText(TEXT_LOADING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lp);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? TEXT_NOTHING : TEXT_LOADING);
        return true;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }
}
