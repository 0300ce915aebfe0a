package com.norbetra.play.interf;

/**
 * A page image's displayed size, and taps on it.
 */
public interface OnPhotoEventListener {
    void onDisplayRect(int width, int height, int containerHeight);

    void onTapEvent(int position);
}
