/*
 * Reports a scroll position change with new and previous offsets.
 */
package com.norbetra.play.view.widget.web;

public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
