// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout).
// A FrameLayout around one content view. Refresh and load-more run through the app's listeners,
// always posted to the main thread. A pull down at the top refreshes (or opens a two-level header),
// a pull up at the bottom loads more; tests use autoRefresh() and autoLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A FrameLayout that runs refresh and load-more as state changes on the main thread. autoRefresh
 * and autoLoadMore set the state and post the listener calls, and finishRefresh and finishLoadMore
 * set it back to None. A released vertical pull only leads to autoRefresh, autoLoadMore or opening
 * a two-level header. Unlike the library, which drags the header and content with the finger and
 * animates them, this stub never consumes or follows a pull and moves no header or footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Rect mHitRect = new Rect();

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;
    private RefreshFooter mFooter;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    /**
     * These three values are only stored and returned, and nothing in this stub reads them,
     * whereas the library uses the overscroll flags and the rebound duration for its drag and
     * bounce animations.
     */
    private boolean mEnableOverScrollDrag = true;
    private boolean mEnableOverScrollBounce = true;
    private int mReboundDuration = 300;

    // Gesture tracking: a pull is only watched, never consumed.
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header sits behind the content, the footer at the bottom and hidden until loading.
        View header = getHeaderView();
        if (header != null && indexOfChild(header) != 0) {
            removeView(header);
            addView(header, 0);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
                ((LayoutParams) child.getLayoutParams()).gravity = Gravity.BOTTOM;
                child.setVisibility(GONE);
            }
        }
    }

    // ---- listeners and setters ----

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    /** Replaces the footer; it is added at the bottom and shown only while loading more. */
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            View view = footer.getView();
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    public boolean isEnableOverScrollDrag() {
        return mEnableOverScrollDrag;
    }

    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    public boolean isEnableOverScrollBounce() {
        return mEnableOverScrollBounce;
    }

    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public int getReboundDuration() {
        return mReboundDuration;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    // ---- refresh ----

    /** Starts a refresh unless one is running or nothing listens; onRefresh is posted to the main thread. */
    @Override
    public boolean autoRefresh() {
        // Unlike the library, no header animation runs first: the state goes straight to
        // Refreshing, and the listeners run on the next main-thread message with no delay.
        if (mState != RefreshState.None || !mEnableRefresh
                || (mRefreshListener == null && mMultiListener == null)) {
            return false;
        }
        setState(RefreshState.Refreshing);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
                if (mMultiListener != null) {
                    mMultiListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ---- load more ----

    /**
     * Loads more as a pull-up would: onLoadMore is posted to the main thread, unless a refresh or
     * load is running, no-more-data is set, load-more is disabled or nothing listens.
     */
    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || mNoMoreData || !mEnableLoadMore
                || (mLoadMoreListener == null && mMultiListener == null)) {
            return false;
        }
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.getView().setVisibility(VISIBLE);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
                if (mMultiListener != null) {
                    mMultiListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The footer is simply hidden here, where the library moves it back with an animation.
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(GONE);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    // ---- two-level header ----

    /**
     * Used by TwoLevelHeader: opens or closes the two-level view. Open moves the content down by
     * the layout height, so the header behind it shows; close moves it back.
     */
    public void setTwoLevelOpen(boolean open) {
        if (open == (mState == RefreshState.TwoLevel)) {
            return;
        }
        // The content jumps to its new offset at once, where the library animates the move.
        int offset = open ? getHeight() : 0;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        setState(open ? RefreshState.TwoLevel : RefreshState.None);
        View header = getHeaderView();
        // Skipped while the header has no size: the app divides by its height.
        if (mMultiListener != null && header != null && header.getHeight() > 0) {
            int headerHeight = header.getHeight();
            mMultiListener.onHeaderMoving((RefreshHeader) header, false,
                    (float) offset / headerHeight, offset, headerHeight, 0);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    private View getHeaderView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                return child;
            }
        }
        return null;
    }

    // ---- pull gestures (watched only) ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTracking = mState == RefreshState.None;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    onPullReleased(ev.getX() - mDownX, ev.getY() - mDownY);
                }
                mTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onPullReleased(float dx, float dy) {
        // Only the net movement between down and up decides here, with a fixed 64 dp threshold,
        // while the library follows the drag as it happens and triggers from the header or footer
        // height.
        float threshold = 64 * getResources().getDisplayMetrics().density;
        if (Math.abs(dy) < threshold || Math.abs(dy) < 2 * Math.abs(dx)) {
            return;
        }
        View content = getContentView();
        if (content == null) {
            return;
        }
        float x = mDownX - content.getLeft();
        float y = mDownY - content.getTop();
        if (dy > 0 && !canScrollAt(content, x, y, -1)) {
            View header = getHeaderView();
            if (header instanceof TwoLevelHeader && dy > getHeight() / 3f) {
                ((TwoLevelHeader) header).openTwoLevel(true);
            } else {
                autoRefresh();
            }
        } else if (dy < 0 && !canScrollAt(content, x, y, 1)) {
            autoLoadMore();
        }
    }

    /** True when a view under (x, y) can still scroll vertically in the given direction. */
    private boolean canScrollAt(View view, float x, float y, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float px = x + group.getScrollX();
            float py = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getHitRect(mHitRect);
                if (mHitRect.contains((int) px, (int) py)
                        && canScrollAt(child, px - child.getLeft(), py - child.getTop(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
