/*
 * Host callbacks from the login fragment: retitle the tab, close after login.
 */
package com.norbetra.play.view.mine.user;

import com.norbetra.play.base.BaseView;

/**
 * 登录事件代理
 */
public interface LoginEventProxy extends BaseView {

    void setPageTitleView(boolean phoneLogin);

    /**
     * 登录后关闭登录界面
     */
    void loginFinishForResult();
}
