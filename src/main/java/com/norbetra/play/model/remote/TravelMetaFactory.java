/*
 * Builds the request for a travel book's detail and one page of its entries, subscribed on the IO
 * scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.TravelMetaData;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TravelMetaFactory {

    //旅游书详情与条目
    public static Observable<BaseModel<TravelMetaData>> getTravelMetaData(int bookId, String lcid, int pgInd, int pgLen) {
        return ApiManager.builder().createServiceFrom(ApiService.class).getTravelMetaData(bookId, lcid, pgInd, pgLen).subscribeOn(Schedulers.io());
    }
}
