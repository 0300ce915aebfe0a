package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.MagazineReview;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class MagazineReviewModuleFactory {

    /**
     * 查询杂志的点评
     */
    public static Observable<BaseModel<MagazineReview>> getMagazineReview(String brandCode, String lcid, int pageNo, int pageSize){
        // Reviews are paged by pageNo and pageSize and keyed on both brandCode and lcid; all
        // four pass through unchanged.
        return ApiManager.builder().createServiceFrom(ApiService.class).getMagazineReview(brandCode, lcid, pageNo, pageSize).subscribeOn(Schedulers.io());
    }

}
