/*
 * View callbacks for the home presenter, which calls checkExpireMsgDialog after a user-info
 * refresh and showVersionUpdateDialog with fetched version data.
 */
package com.norbetra.play.view.home;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.AppVersion;

public interface HomeProxy extends BaseView {
    void userInfoChanged();

    void checkExpireMsgDialog();

    void showVersionUpdateDialog(AppVersion appVersion);

    AppVersion getAppVersion();
}
