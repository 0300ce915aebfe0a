/*
 * Builds the two QR-code requests: a company code that grants membership, and a scanned login code
 * that returns a user. Each call makes its own ApiService from ApiManager and subscribes on the IO
 * scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class QrScanResultFactory {

    //企业二维码开通会员
    public static Observable<BaseModel> scanForPermission(String code) {
        // Returns a BaseModel without a type argument, so the answer's data is not read as any
        // type.
        return ApiManager.builder().createServiceFrom(ApiService.class).scanForPermission(code).subscribeOn(Schedulers.io());
    }

    //扫码登录
    public static Observable<BaseModel<UserBean>> sendScanCode(String content) {
        return ApiManager.builder().createServiceFrom(ApiService.class).sendQrScanResult(content).subscribeOn(Schedulers.io());
    }
}
