package com.norbetra.play.interf;

import com.github.chrisbanes.photoview.DragPhotoView;

/**
 * A tap on a full-screen image; isExit tells whether the viewer is to close.
 */
public interface OnPhotoTapListener {
    void onViewTap(int position, DragPhotoView view, boolean isExit);
}
