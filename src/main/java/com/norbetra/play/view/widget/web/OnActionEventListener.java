/*
 * Native actions a web page can trigger: video playback, image viewing, translating selected text,
 * and reporting an element offset.
 */
package com.norbetra.play.view.widget.web;

import android.view.View;

import java.util.List;

public interface OnActionEventListener {

    void startPlayVideo(boolean isFullScreen, View customView);

    void checkImageDetail(List<String> imgUrls, int index);

    void onTranslate(String text);

    void getOffsetTop(int offsetTop);
}
