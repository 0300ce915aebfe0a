/*
 * Callbacks MinePresenter uses to hand user, version and logout results to the screen.
 */
package com.norbetra.play.view.mine;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.AppVersion;

interface MineView extends BaseView {

    void getUserInfo();

    void getVersionInfo(AppVersion version);

    void logoutFinish();
}
