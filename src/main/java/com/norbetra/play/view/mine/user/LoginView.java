/*
 * Callbacks a login presenter uses to report countdown ticks and login results.
 */
package com.norbetra.play.view.mine.user;

import com.norbetra.play.base.BaseView;

public interface LoginView extends BaseView {
    void timeTick(Long second);

    void loginSuccess();

    void sendCodeSuccess();
}
