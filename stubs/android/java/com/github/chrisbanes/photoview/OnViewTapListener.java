// Stand-in for PhotoView 2.x OnViewTapListener: a single tap anywhere on the view.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
