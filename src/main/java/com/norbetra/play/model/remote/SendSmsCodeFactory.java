/*
 * Builds the request that sends an SMS verification code to a phone number with its area code, a
 * type and a sign, subscribed on the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SendSmsCodeFactory {

    //发送短信验证码
    public static Observable<BaseModel> sendSmsCode(String phone, String areaCode, int type, String sign) {
        return ApiManager.builder().createServiceFrom(ApiService.class).sendSmsCode(phone, areaCode, type, sign).subscribeOn(Schedulers.io());
    }
}
