/*
 * dispatchTouchEvent watches each gesture before the children see it. It records the down point,
 * measures each move against it, and fires the listener once when the drag goes far enough upward.
 * The event always continues to super, so children receive it unchanged.
 */
package com.norbetra.play.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports an upward drag over it (once per gesture) while still passing every
 * touch on to its children, so horizontal swipes keep reaching them.
 */
public class MoveFrameLayout extends FrameLayout {

    /**
     * The platform distance a finger may move before a touch counts as a drag, so small jitters
     * never report.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mReported;
    private OnMoveEventListener mOnMoveEventListener;

    public MoveFrameLayout(Context context) {
        this(context, null);
    }

    public MoveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Reset on each down, so every new gesture can report once more.
                mReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // upward and more vertical than horizontal
                if (!mReported && -dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mReported = true;
                    if (mOnMoveEventListener != null) {
                        mOnMoveEventListener.onMoveEvent();
                    }
                }
                break;
            default:
                break;
        }
        // The result comes from the children and FrameLayout, since this view never consumes
        // events itself.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnMoveEventListener(OnMoveEventListener listener) {
        mOnMoveEventListener = listener;
    }

    public interface OnMoveEventListener {
        void onMoveEvent();
    }
}
