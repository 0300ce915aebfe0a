/*
 * Connects MineView to the remote factories: each method subscribes a BaseObserver through
 * addDisposable and forwards the outcome to one view callback. A user-info failure is ignored.
 * Logout is wrapped in showLoading and hideLoading, with a toast if it fails. The version check
 * passes its data, which can be null, to getVersionInfo and toasts the error message on failure.
 */
package com.norbetra.play.view.mine;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.remote.AppVersionModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;

class MinePresenter extends BasePresenter<MineView> {
    private MineView mView;

    MinePresenter(MineView mView) {
        this.mView = mView;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        addDisposable(UserBeanModuleFactory.getUserInfo(), new BaseObserver<UserBean>(mView) {
            @Override
            public void onResponse(UserBean result) {
                mView.getUserInfo();
            }

            @Override
            public void onFailure(String errorMsg, int code) {

            }
        });
    }

    /**
     * 退出登录
     */
    void logout() {
        mView.showLoading();
        addDisposable(UserBeanModuleFactory.logout(), new BaseObserver(mView) {
            @Override
            public void onResponse(Object result) {
                mView.logoutFinish();
                mView.hideLoading();
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                mView.hideLoading();
                mView.showToast(R.string.expressreader_logout_failed);
            }
        });
    }

    void checkVersionUpdate(){
        addDisposable(AppVersionModuleFactory.checkAppVersion(), new BaseObserver<BaseModel<AppVersion>>(mView) {
            @Override
            public void onResponse(BaseModel<AppVersion> result) {
                // The data may be null; getVersionInfo skips a null version.
                AppVersion data = result.getData();
                mView.getVersionInfo(data);
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                mView.showToast(errorMsg);
            }
        });
    }
}
