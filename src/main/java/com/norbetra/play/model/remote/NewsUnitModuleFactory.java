package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.NewsUnit;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class NewsUnitModuleFactory {
    public static Observable<BaseModel<NewsUnit>> getNewsDetail(String newsUnitId, String lcid){
        // newsUnitId comes before lcid; both are forwarded unchanged and the call runs on the IO
        // scheduler.
        return ApiManager.builder().createServiceFrom(ApiService.class).getNewsDetail(newsUnitId, lcid).subscribeOn(Schedulers.io());
    }
}
