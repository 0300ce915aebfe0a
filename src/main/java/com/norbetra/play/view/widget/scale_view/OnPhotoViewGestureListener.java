/*
 * Callbacks a zoomable photo view reports: scale changes with focus point, taps, and matrix
 * updates.
 */
package com.norbetra.play.view.widget.scale_view;

import android.graphics.RectF;

public interface OnPhotoViewGestureListener {

    void onScaleChanged(float scaleFactor, float focusX, float focusY);

    void onSingleTap();

    void onDoubleTap();

    public void onMatrixChanged(RectF rect);
}
