/*
 * Searches by keyword within a channel and splits results by a fixed type string, so the news
 * search yields HotSpot pages and the magazine search yields IssueCollect pages.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class HotSpotSearchModuleFactory {

    /**
     * 获取首页 “热点” 页面
     * 类型参数用于分离出news文章和mag杂志     news:文章  magz:杂志
     */
    public static Observable<BaseModel<HotSpot>> getNewsByKeyword(String keyword, String channelId, int pageNo, int pageSize) {
        // The type is fixed to "news", and keyword, channelId and paging pass through unchanged.
        return ApiManager.builder().createServiceFrom(ApiService.class).getHotSpotByKeyword(keyword, channelId, "news", pageNo, pageSize).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<IssueCollect>> getMazByKeyword(String keyword, String channelId, int pageNo, int pageSize) {
        // Takes the same parameters but sends type "magz" to a different service method that
        // returns IssueCollect.
        return ApiManager.builder().createServiceFrom(ApiService.class).getMazByKeyword(keyword, channelId, "magz", pageNo, pageSize).subscribeOn(Schedulers.io());
    }

}
