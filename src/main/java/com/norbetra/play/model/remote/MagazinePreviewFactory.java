package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.PageNo;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class MagazinePreviewFactory {

    /**
     * 判断 杂志存不存在
     */
    public static Observable<BaseModel> getMazIssueFavor(String issueId, String lcid){
        // Takes no brandCode, unlike the add call below.
        return ApiManager.builder().createServiceFrom(ApiService.class).getMazIssueFavor(issueId, lcid).subscribeOn(Schedulers.io());
    }


    /**
     * 收藏杂志
     */
    public static Observable<BaseModel> addMazIssueFavor(String issueId, String brandCode, String lcid){
        return ApiManager.builder().createServiceFrom(ApiService.class).addMazIssueFavor(issueId, brandCode, lcid).subscribeOn(Schedulers.io());
    }

    /**
     * 取消收藏，删除杂志，调用收藏列表中的删除杂志接口
     */
    public static Observable<BaseModel> removeMazIssueFavor(String mnId, String lcid) {
        // Reuses the collect-list delete method, passing mnId as the first argument and lcid
        // as the second.
        return ApiManager.builder().createServiceFrom(ApiService.class).delCollectIssueList(mnId, lcid).subscribeOn(Schedulers.io());
    }

    //提交阅读页码
    public static Observable<BaseModel> submitMazPageNo(String issueId, String pageNo, String brandCode){
        // getMazPageNo below takes the same issueId and brandCode pair and returns PageNo.
        return ApiManager.builder().createServiceFrom(ApiService.class).submitMazPageNo(issueId, pageNo, brandCode).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<PageNo>> getMazPageNo(String issueId, String brandCode){
        return ApiManager.builder().createServiceFrom(ApiService.class).getMazPageNo(issueId, brandCode).subscribeOn(Schedulers.io());
    }

}
