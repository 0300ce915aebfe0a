/*
 * Wraps the magazine issue endpoints: language versions of one magazine, paged history and collect
 * lists, adding and removing a collected issue, and deleting history entries. Each method builds
 * ApiService through ApiManager, forwards its arguments unchanged and subscribes on the IO
 * scheduler.
 */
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
    public static Observable<BaseModel<IssueUnit>> getIssueChapter(String mnId, String lcid){
        // Argument order is mnId then lcid, the reverse of the lcid-first calls elsewhere in
        // this package.
        return ApiManager.builder().createServiceFrom(ApiService.class).getIssueChapter(mnId, lcid).subscribeOn(Schedulers.io());
    }

    //获取历史记录列表
    public static Observable<BaseModel<IssueCollect>> getHistoryIssueList(int pgInd, int pgLen){
        // pgInd and pgLen pass through as given, and getCollectIssueList below takes the same pair
        // and returns the same IssueCollect type.
        return ApiManager.builder().createServiceFrom(ApiService.class).getHistoryIssueList(pgInd, pgLen).subscribeOn(Schedulers.io());
    }

    /**
     * mnId first, then lcid; MagazinePreviewFactory.removeMazIssueFavor also reaches this
     * service method.
     */
    public static Observable<BaseModel> delCollectIssueList(String mnId, String lcid){
        // Returns a bare BaseModel with no typed payload, like the other mutating calls in this
        // class.
        return ApiManager.builder().createServiceFrom(ApiService.class).delCollectIssueList(mnId, lcid).subscribeOn(Schedulers.io());
    }

    /**
     * 收藏杂志
     */
    public static Observable<BaseModel> collectIssue(String mnId, String lcid) {
        // Takes the same mnId and lcid pair as delCollectIssueList, so adding and removing a
        // collected issue use matching arguments.
        return ApiManager.builder().createServiceFrom(ApiService.class).collectIssue(mnId, lcid).subscribeOn(Schedulers.io());
    }

    /**
     * 获取收藏列表
     */
    public static Observable<BaseModel<IssueCollect>> getCollectIssueList(int pgInd, int pgLen){
        return ApiManager.builder().createServiceFrom(ApiService.class).getCollectIssueList(pgInd, pgLen).subscribeOn(Schedulers.io());
    }

    /**
     * 删除用户历史记录的杂志
     */
    public static Observable<BaseModel> delHistoryIssueList(String mnUnitIdList){
        // Sends only mnUnitIdList, with no lcid.
        return ApiManager.builder().createServiceFrom(ApiService.class).delHistoryIssueList(mnUnitIdList).subscribeOn(Schedulers.io());
    }
}
