/*
 * Builds the request for one page of travel books in a language, given as page index and page
 * length, subscribed on the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.TravelBrand;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TravelBrandModuleFactory {

    //旅游书列表
    public static Observable<BaseModel<TravelBrand>> getTravelBrandByLCID(String lcid, int pgInd, int pgLen) {
        return ApiManager.builder().createServiceFrom(ApiService.class).getTravelBrandByLCID(lcid, pgInd, pgLen).subscribeOn(Schedulers.io());
    }
}
