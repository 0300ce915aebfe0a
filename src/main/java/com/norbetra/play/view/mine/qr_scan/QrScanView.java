package com.norbetra.play.view.mine.qr_scan;

import com.norbetra.play.base.BaseView;

/**
 * Callbacks from QrScanPresenter. The type is 1001 for the permission path and 1002 for
 * registration.
 */
interface QrScanView extends BaseView {
    void scanRegSuccess();

    /**
     * Called only after both server steps succeed.
     */
    void scanPermissionSuccess();

    /**
     * 扫码失败回调
     * @param msg 失败后弹框提示信息
     * @param type 扫码类型
     */
    void scanCodeFailed(String msg, int type);
}
