/*
 * Fetches app version info by building ApiService through ApiManager and moving the subscription
 * to the IO scheduler, with the response wrapped in BaseModel.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class AppVersionModuleFactory {
    //app版本信息获取
    public static Observable<BaseModel<AppVersion>> checkAppVersion() {
        return ApiManager.builder().createServiceFrom(ApiService.class).getAppVersion().subscribeOn(Schedulers.io());
    }
}
