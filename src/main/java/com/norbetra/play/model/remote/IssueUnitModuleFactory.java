package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.bean.IssueUnit;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class IssueUnitModuleFactory {
    //获取某本杂志的语言版本
    public static Observable<BaseModel<IssueUnit>> getIssueChapter(String brandId, String lcid){
        // Argument order is brandId then lcid, the reverse of the lcid-first calls elsewhere in
        // this package.
        return ApiManager.builder().createServiceFrom(ApiService.class).getIssueChapter(brandId, lcid).subscribeOn(Schedulers.io());
    }

    //获取历史记录列表
    public static Observable<BaseModel<IssueCollect>> getHistoryIssueList(int operationType, int count){
        return ApiManager.builder().createServiceFrom(ApiService.class).getHistoryIssueList(operationType, count).subscribeOn(Schedulers.io());
    }

    /**
     * Token first, then magazineId; MagazinePreviewFactory.removeMazIssueFavor also reaches this
     * service method.
     */
    public static Observable<BaseModel> delCollectIssueList(String token, String magazineId){
        return ApiManager.builder().createServiceFrom(ApiService.class).delCollectIssueList(token, magazineId).subscribeOn(Schedulers.io());
    }

    /**
     * 收藏杂志
     */
    public static Observable<BaseModel> collectIssue(String token, String id) {
        return ApiManager.builder().createServiceFrom(ApiService.class).collectIssue(token, id).subscribeOn(Schedulers.io());
    }

    /**
     * 获取收藏列表
     */
    public static Observable<BaseModel<IssueCollect>> getCollectIssueList(int operationType, int count){
        // Same parameter pair as getHistoryIssueList, but reads the collect list.
        return ApiManager.builder().createServiceFrom(ApiService.class).getCollectIssueList(operationType, count).subscribeOn(Schedulers.io());
    }

    /**
     * 删除用户历史记录的杂志
     */
    public static Observable<BaseModel> delHistoryIssueList(String operateType){
        // Sends only operateType, with no token.
        return ApiManager.builder().createServiceFrom(ApiService.class).delHistoryIssueList(operateType).subscribeOn(Schedulers.io());
    }
}
