package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class HotSpotModuleFactory {
    /**
     *
     * @param lcid   语言ID
     * @param pageNo   页码
     * @param pageSize   每页数量
     * @param brand_id  品牌Id
     */
    public static Observable<BaseModel<HotSpot>> getNewsByLCID(String lcid, int pageNo, int pageSize, String brand_id) {
        // Arguments go to the service in the declared order; pageNo and pageSize are passed
        // without bounds checks.
        return ApiManager.builder().createServiceFrom(ApiService.class).getNewsByLCID(lcid, pageNo, pageSize, brand_id).subscribeOn(Schedulers.io());
    }

    /**
     * History and collect lists take the same (operationType, count) pair but call different
     * service methods.
     */
    public static Observable<BaseModel<HotSpot>> getHistoryNewsList(int operationType, int count){
        return ApiManager.builder().createServiceFrom(ApiService.class).getHistoryNewsList(operationType, count).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<HotSpot>> getCollectNewsList(int operationType, int count){
        return ApiManager.builder().createServiceFrom(ApiService.class).getCollectNewsList(operationType, count).subscribeOn(Schedulers.io());
    }

    /**
     * Token comes first here, but getNewsFavor below takes brand_zy_id before token; keep each
     * order matching its service method.
     */
    public static Observable<BaseModel> delCollectNewsList(String token, String magPage){
        return ApiManager.builder().createServiceFrom(ApiService.class).delCollectNewsList(token, magPage).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> collectNewsById(String token, String id) {
        return ApiManager.builder().createServiceFrom(ApiService.class).collectNews(token, id).subscribeOn(Schedulers.io());
    }

    /**
     * This delete sends only operateType, as a String, with no token.
     */
    public static Observable<BaseModel> delHistoryNewsList(String operateType){
        return ApiManager.builder().createServiceFrom(ApiService.class).delHistoryNewsList(operateType).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> addNewsHistory(String token, String brand_zy_id) {
        return ApiManager.builder().createServiceFrom(ApiService.class).addNewsHistory(token, brand_zy_id).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getNewsFavor(String brand_zy_id, String token){
        return ApiManager.builder().createServiceFrom(ApiService.class).getNewsFavor(brand_zy_id, token).subscribeOn(Schedulers.io());
    }
}
