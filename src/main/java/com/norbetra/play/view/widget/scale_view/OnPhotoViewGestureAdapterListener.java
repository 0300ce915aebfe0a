/*
 * Empty implementations of every gesture callback, so a listener can extend this and override only
 * the events it needs.
 */
package com.norbetra.play.view.widget.scale_view;

import android.graphics.RectF;

public class OnPhotoViewGestureAdapterListener implements OnPhotoViewGestureListener {

    @Override
    public void onScaleChanged(float scaleFactor, float focusX, float focusY) {

    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onMatrixChanged(RectF rect) {

    }
}
