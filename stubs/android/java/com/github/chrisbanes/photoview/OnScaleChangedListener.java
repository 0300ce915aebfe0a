// Stand-in for PhotoView 2.x OnScaleChangedListener: a pinch step changed the zoom.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
