/*
 * Builds the requests for a travel book's table of contents and for saving the last page read,
 * each subscribed on the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.TravelMeta;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TravelPreviewFactory {

    //旅游书目录
    public static Observable<BaseModel<TravelMeta>> getTravelMeta(int bookId, String pgInd, int pgLen, String lcid) {
        // The page index is a String here, unlike the int index of the other travel requests.
        return ApiManager.builder().createServiceFrom(ApiService.class).getTravelMeta(bookId, pgInd, pgLen, lcid).subscribeOn(Schedulers.io());
    }

    //提交阅读位置
    public static Observable<BaseModel> submitTravelLastPageNo(String bookId, int pageNo) {
        return ApiManager.builder().createServiceFrom(ApiService.class).submitTravelLastPageNo(bookId, pageNo).subscribeOn(Schedulers.io());
    }
}
