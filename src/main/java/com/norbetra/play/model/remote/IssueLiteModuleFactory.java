package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class IssueLiteModuleFactory {

    public static Observable<BaseModel<IssueLite>> getIssueLite(String issueId, String brandCode, String lcid, int turn) {
        // brandCode and lcid are forwarded as given strings; no parsing or defaulting happens here.
        return ApiManager.builder().createServiceFrom(ApiService.class).getIssueLite(issueId, brandCode, lcid, turn).subscribeOn(Schedulers.io());
    }
}
