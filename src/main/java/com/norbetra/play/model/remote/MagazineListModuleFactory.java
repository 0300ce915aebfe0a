package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data Model
 */
public class MagazineListModuleFactory {

    /**
     *
     * @param lcid   语言ID
     * @param pageNo  页码
     * @param pageSize    一页的数量
     */
    public static Observable<BaseModel<Magazine>> getBrandByLCID(String lcid, int pageNo, int pageSize) {
        // lcid is sent as a String header, so it must be passed as text.
        return ApiManager.builder().createServiceFrom(ApiService.class).getBrandByLCID(lcid, pageNo, pageSize).subscribeOn(Schedulers.io());
    }


    //品牌关注
    public static Observable<BaseModel> brandFocus(String brandCode, String brandName, String lcid,String pubTime){
        // Following sends brandName and pubTime; the unfollow call below takes only brandCode and
        // lcid.
        return ApiManager.builder().createServiceFrom(ApiService.class).brandFocus(brandCode, brandName, lcid,pubTime).subscribeOn(Schedulers.io());
    }

    //品牌取关
    public static Observable<BaseModel> brandFocusDelete(String brandCode, String lcid){
        return ApiManager.builder().createServiceFrom(ApiService.class).brandFocusDelete(brandCode, lcid).subscribeOn(Schedulers.io());
    }

}
