/*
 * Sends requests that clear collected items or history, each taking an integer operation type and
 * returning an untyped BaseModel, subscribed on the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class DataClearModuleFactory {

    public static Observable<BaseModel> clearCollectByType(int operationType){
        return ApiManager.builder().createServiceFrom(ApiService.class).clearCollectByType(operationType).subscribeOn(Schedulers.io());
    }

    /**
     * Takes the same operationType parameter as the collect clear but calls a different service
     * method.
     */
    public static Observable<BaseModel> clearHistoryByType(int operationType){
        return ApiManager.builder().createServiceFrom(ApiService.class).clearHistoryByType(operationType).subscribeOn(Schedulers.io());
    }
}
