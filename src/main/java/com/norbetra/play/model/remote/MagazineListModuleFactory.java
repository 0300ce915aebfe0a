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
     * @param count 0 所有品牌       3 关注的品牌
     * @param pageNo  页码
     * @param pageSize    一页的数量
     */
    public static Observable<BaseModel<Magazine>> getBrandByLCID(String count, int pageNo, int pageSize) {
        // count is sent as a String, so the 0 and 3 filter values must be passed as text.
        return ApiManager.builder().createServiceFrom(ApiService.class).getBrandByLCID(count, pageNo, pageSize).subscribeOn(Schedulers.io());
    }


    //品牌关注
    public static Observable<BaseModel> brandFocus(String operateType, String token, String lcid,String brand_id){
        // Following sends lcid and brand_id; the unfollow call below takes only operateType and
        // token.
        return ApiManager.builder().createServiceFrom(ApiService.class).brandFocus(operateType, token, lcid,brand_id).subscribeOn(Schedulers.io());
    }

    //品牌取关
    public static Observable<BaseModel> brandFocusDelete(String operateType, String token){
        return ApiManager.builder().createServiceFrom(ApiService.class).brandFocusDelete(operateType, token).subscribeOn(Schedulers.io());
    }

}
