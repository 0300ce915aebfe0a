// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView): an ImageView that fits its
// image to the view, zooms by pinch (scale 1 to 3), pans when zoomed, and reports taps, scale steps
// and the displayed image rect. A tap also runs the View's OnClickListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    private OnViewTapListener mViewTapListener;
    private OnScaleChangedListener mScaleChangeListener;
    private OnMatrixChangedListener mMatrixChangeListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return onPan(distanceX, distanceY);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                onPinch(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        updateBaseMatrix();
    }

    // ---- listeners ----

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        mScaleChangeListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    // ---- scale ----

    /** The zoom on top of the fitted image: 1 when not zoomed. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    /** Sets the zoom around the view centre at once (animate is accepted, not animated). */
    public void setScale(float scale, boolean animate) {
        float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        mSuppMatrix.setScale(clamped, clamped, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    /** The image bounds as drawn, in view coordinates, or null without a sized image. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return new RectF(mDisplayRect);
    }

    // ---- image and size ----

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the zoom is drawn through the image matrix.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Fits the image centred in the view and clears the zoom. */
    private void updateBaseMatrix() {
        if (mBaseMatrix == null) {
            return; // called from the ImageView constructor, before the fields exist
        }
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            float scale = Math.min((float) vw / dw, (float) vh / dh);
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    /** Keeps the image over the view (or centred when smaller), draws it, reports the rect. */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = boundDelta(rect.left, rect.right, getWidth());
            float dy = boundDelta(rect.top, rect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                mSuppMatrix.postTranslate(dx, dy);
                mDrawMatrix.set(mBaseMatrix);
                mDrawMatrix.postConcat(mSuppMatrix);
                rect = getDisplayRect();
            }
        }
        setImageMatrix(mDrawMatrix);
        if (rect != null && mMatrixChangeListener != null) {
            mMatrixChangeListener.onMatrixChanged(rect);
        }
    }

    private static float boundDelta(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both see every event: a second finger cancels the tap in the gesture detector.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** A single tap: the click listener, then the view-tap listener. */
    protected void onTap(float x, float y) {
        if (hasOnClickListeners()) {
            performClick();
        }
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(this, x, y);
        }
    }

    private void onPinch(float factor, float focusX, float focusY) {
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return;
        }
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        mSuppMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
        if (mScaleChangeListener != null) {
            mScaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    /** Pans a zoomed image; the parent (a pager) keeps the gesture once an edge is reached. */
    private boolean onPan(float distanceX, float distanceY) {
        ViewParent parent = getParent();
        if (mScaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
            return false;
        }
        RectF before = getDisplayRect();
        mSuppMatrix.postTranslate(-distanceX, -distanceY);
        applyMatrix();
        RectF after = getDisplayRect();
        boolean moved = before == null || after == null || before.left != after.left;
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(moved);
        }
        return true;
    }
}
