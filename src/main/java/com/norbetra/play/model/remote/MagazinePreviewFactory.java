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
    public static Observable<BaseModel> getMazIssueFavor(String brand_zy_id, String magazine_number){
        // Takes no token, unlike the add call below.
        return ApiManager.builder().createServiceFrom(ApiService.class).getMazIssueFavor(brand_zy_id, magazine_number).subscribeOn(Schedulers.io());
    }


    /**
     * 收藏杂志
     */
    public static Observable<BaseModel> addMazIssueFavor(String brand_zy_id, String magazine_number, String token){
        return ApiManager.builder().createServiceFrom(ApiService.class).addMazIssueFavor(brand_zy_id, magazine_number, token).subscribeOn(Schedulers.io());
    }

    /**
     * 取消收藏，删除杂志，调用收藏列表中的删除杂志接口
     */
    public static Observable<BaseModel> removeMazIssueFavor(String magPage, String token) {
        // Reuses the collect-list delete method, passing magPage as the first argument and token
        // as the second.
        return ApiManager.builder().createServiceFrom(ApiService.class).delCollectIssueList(magPage, token).subscribeOn(Schedulers.io());
    }

    //提交阅读页码
    public static Observable<BaseModel> submitMazPageNo(String magPage, String brand_zy_id, String token){
        // getMazPageNo below takes the same brand_zy_id and token pair and returns PageNo.
        return ApiManager.builder().createServiceFrom(ApiService.class).submitMazPageNo(magPage, brand_zy_id, token).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<PageNo>> getMazPageNo(String brand_zy_id, String token){
        return ApiManager.builder().createServiceFrom(ApiService.class).getMazPageNo(brand_zy_id, token).subscribeOn(Schedulers.io());
    }

}
