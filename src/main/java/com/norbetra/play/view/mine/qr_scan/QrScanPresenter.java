/*
 * Checks a scanned code with the server and reports the outcome to QrScanView. scanForPermission
 * sends the code and, only when the reply's error code is 0, fetches the user's details; success
 * there calls scanPermissionSuccess. A non-zero code, or a failure at either step, calls
 * scanCodeFailed with type 1001. scanForReg posts content separately and reports scanRegSuccess or
 * a failure with type 1002.
 */
package com.norbetra.play.view.mine.qr_scan;

import android.text.TextUtils;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.remote.QrScanResultFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;

class QrScanPresenter extends BasePresenter<QrScanView> {

    /**
     * View kept from the constructor and used by every callback below.
     */
    private QrScanView mView;

    QrScanPresenter(QrScanView view){
        this.mView = view;
    }

    /**
     * 检查权限信息
     */
    void scanForPermission(String uuid){
        // Empty input sends no request and reports nothing to the view.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        addDisposable(QrScanResultFactory.scanForPermission(uuid), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                // Error code 0 is the only accepted reply; otherwise the server's message is
                // passed on, and the activity substitutes its default text when that message is
                // empty.
                if (response.getErrCode() == 0) {
                    getUserInfo();
                }else {
                    mView.scanCodeFailed(response.getErrMsg(), 1001);
                }

            }

            @Override
            public void onFailure(String msg, int code) {
                mView.scanCodeFailed(msg, 1001);
            }
        });
    }

    /**
     * 获取用户详细信息
     */
    private void getUserInfo(){
        // The fetched UserBean is not read here; reaching onResponse is what counts as success.
        addDisposable(UserBeanModuleFactory.getUserInfo(), new BaseObserver<UserBean>(mView) {
            @Override
            public void onResponse(UserBean response) {
                mView.scanPermissionSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.scanCodeFailed(msg, 1001);
            }
        });
    }

    /**
     * 注册接口
     * @param content 扫码内容
     */
    void scanForReg(String content){
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The reply body is not inspected: any onResponse counts as a successful registration.
        addDisposable(QrScanResultFactory.sendScanCode(content), new BaseObserver<BaseModel<UserBean>>(mView) {
            @Override
            public void onResponse(BaseModel<UserBean> response) {
                mView.scanRegSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.scanCodeFailed(msg, 1002);
            }
        });
    }
}
