package com.norbetra.play.base;

/**
 * Operations a presenter or BaseObserver calls on its screen. BaseActivity supplies the default
 * behaviour.
 */
public interface BaseView {

    /**
     * 显示加载对话框
     *
     */
    void showLoading();


    /**
     * 隐藏加载对话框
     */
    void hideLoading();

    /**
     * token失效提示对话框
     */
    void showTokenExpireDialog();

    /**
     * 请求错误时通用的一些处理方式
     *
     * @param errorCode 错误码
     * @param errorType 错误类型
     */
    void onReqError(int errorCode, int errorType);

    /**
     * show toast message
     *
     * @param msg message to display
     */
    void showToast(String msg);

    /**
     * show toast message
     *
     * @param strId string resource id
     */
    void showToast(int strId);
}
