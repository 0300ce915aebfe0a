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
     * @param timing  首条新闻的发布时间，刷新时为0
     */
    public static Observable<BaseModel<HotSpot>> getNewsByLCID(String lcid, int pageNo, int pageSize, String timing) {
        // Arguments go to the service in the declared order; pageNo and pageSize are passed
        // without bounds checks.
        return ApiManager.builder().createServiceFrom(ApiService.class).getNewsByLCID(lcid, pageNo, pageSize, timing).subscribeOn(Schedulers.io());
    }

    /**
     * History and collect lists take the same (pgInd, pgLen) pair but call different
     * service methods.
     */
    public static Observable<BaseModel<HotSpot>> getHistoryNewsList(int pgInd, int pgLen){
        return ApiManager.builder().createServiceFrom(ApiService.class).getHistoryNewsList(pgInd, pgLen).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<HotSpot>> getCollectNewsList(int pgInd, int pgLen){
        return ApiManager.builder().createServiceFrom(ApiService.class).getCollectNewsList(pgInd, pgLen).subscribeOn(Schedulers.io());
    }

    /**
     * newsUnitIds comes first here, as in getNewsFavor below; keep each order matching its
     * service method.
     */
    public static Observable<BaseModel> delCollectNewsList(String newsUnitIds, String lcid){
        return ApiManager.builder().createServiceFrom(ApiService.class).delCollectNewsList(newsUnitIds, lcid).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> collectNewsById(String newsUnitId, String lcid) {
        return ApiManager.builder().createServiceFrom(ApiService.class).collectNews(newsUnitId, lcid).subscribeOn(Schedulers.io());
    }

    /**
     * This delete sends only newsUnitIdList, as a String, with no lcid.
     */
    public static Observable<BaseModel> delHistoryNewsList(String newsUnitIdList){
        return ApiManager.builder().createServiceFrom(ApiService.class).delHistoryNewsList(newsUnitIdList).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> addNewsHistory(String newsUnitId, String lcid) {
        return ApiManager.builder().createServiceFrom(ApiService.class).addNewsHistory(newsUnitId, lcid).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getNewsFavor(String newsUnitId, String lcid){
        return ApiManager.builder().createServiceFrom(ApiService.class).getNewsFavor(newsUnitId, lcid).subscribeOn(Schedulers.io());
    }
}
