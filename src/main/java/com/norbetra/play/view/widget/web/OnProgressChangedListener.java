/*
 * Page loading events: start, finish, progress updates, and received title.
 */
package com.norbetra.play.view.widget.web;

public interface OnProgressChangedListener {
    void onPageStarted();
    void onPageFinished();

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);
}
