// Stand-in for PhotoView 2.x OnMatrixChangedListener: the displayed image rect changed.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
