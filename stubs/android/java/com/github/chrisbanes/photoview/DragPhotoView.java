// Stand-in for the app's DragPhotoView (a PhotoView subclass kept in PhotoView's package; not part
// of PhotoView). Over a black backing, an unzoomed image can be dragged vertically: it shrinks and
// the backing fades. A release past a sixth of the height calls the exit listener, otherwise the
// image springs back. performExitAnimation moves the image into a screen rect, then finishes the
// activity with no transition.
package com.github.chrisbanes.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Drag offsets, a shrink factor and the backing alpha are fields that onDraw applies around
 * PhotoView's own drawing, so the drag, the spring-back and the exit animation all work by
 * changing those fields and invalidating. A drag starts only for one pointer at minimum zoom, once
 * vertical travel passes the touch slop and exceeds horizontal travel. For example, on an 800 px
 * tall view a 200 px drag gives a scale of 0.875 and an alpha of 191, and releasing it there
 * passes the 133 px exit threshold. Once an exit has begun, every touch is swallowed.
 */
public class DragPhotoView extends PhotoView {

    /** Length of the exit animation, in ms; also passed to the exit listener. */
    public static final int EXIT_DURATION = 300;

    public interface OnDragListener {
        void onDrag(DragPhotoView view, float xOffset, float yOffset);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float x, float y, float w, float h, int duration);
    }

    private final Paint mBackPaint = new Paint();
    private final int mTouchSlop;
    private OnDragListener mDragListener;
    private OnExitListener mExitListener;
    private int mBackgroundAlpha = 255;
    private float mTranslateX;
    private float mTranslateY;
    private float mDragScale = 1f;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mExiting;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackPaint.setColor(Color.BLACK);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    /** Alpha 0-255 of the black backing drawn behind the image. */
    public void setBackgroundAlpha(int alpha) {
        mBackgroundAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    public int getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBackPaint.setAlpha(mBackgroundAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackPaint);
        canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mDragScale, mDragScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    // ---- drag ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mExiting) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && event.getPointerCount() == 1 && getScale() <= getMinScale()
                        && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // The zoom and tap detectors drop this gesture.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    dragTo(dx, dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    onDragReleased();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    resetDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void dragTo(float dx, float dy) {
        float fraction = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
        mTranslateX = dx;
        mTranslateY = dy;
        mDragScale = 1f - fraction * 0.5f;
        mBackgroundAlpha = (int) (255 * (1f - fraction));
        invalidate();
        if (mDragListener != null) {
            mDragListener.onDrag(this, dx, dy);
        }
    }

    private void onDragReleased() {
        if (mExitListener == null || Math.abs(mTranslateY) <= getHeight() / 6f) {
            resetDrag();
            return;
        }
        RectF rect = getScreenImageRect();
        if (rect == null) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        mExitListener.onExit(this, rect.left, rect.top, rect.width(), rect.height(), EXIT_DURATION);
        // If the listener neither exits nor finishes the activity, the image springs back.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = findActivity();
                if (!mExiting && (activity == null || !activity.isFinishing())) {
                    resetDrag();
                }
            }
        });
    }

    private void resetDrag() {
        mTranslateX = 0;
        mTranslateY = 0;
        mDragScale = 1f;
        mBackgroundAlpha = 255;
        invalidate();
    }

    // ---- exit ----

    /**
     * Moves and scales the image into the screen rect (x, y, w, h) while the backing fades out,
     * over EXIT_DURATION ms; then finishes the activity with no transition.
     */
    public void performExitAnimation(final Activity activity, float x, float y, float w, float h) {
        mExiting = true;
        RectF from = getScreenImageRect();
        if (from == null || from.width() <= 0) {
            finishActivity(activity);
            return;
        }
        final float startX = mTranslateX;
        final float startY = mTranslateY;
        final float startScale = mDragScale;
        final int startAlpha = mBackgroundAlpha;
        final float endScale = startScale * (w / from.width());
        final float endX = startX + (x + w / 2f - from.centerX());
        final float endY = startY + (y + h / 2f - from.centerY());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(EXIT_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mTranslateX = startX + (endX - startX) * f;
                mTranslateY = startY + (endY - startY) * f;
                mDragScale = startScale + (endScale - startScale) * f;
                mBackgroundAlpha = (int) (startAlpha * (1f - f));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishActivity(activity);
            }
        });
        animator.start();
    }

    private static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** The image as drawn now (drag applied), in screen coordinates. */
    private RectF getScreenImageRect() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        return new RectF(
                location[0] + cx + (rect.left - cx) * mDragScale + mTranslateX,
                location[1] + cy + (rect.top - cy) * mDragScale + mTranslateY,
                location[0] + cx + (rect.right - cx) * mDragScale + mTranslateX,
                location[1] + cy + (rect.bottom - cy) * mDragScale + mTranslateY);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
