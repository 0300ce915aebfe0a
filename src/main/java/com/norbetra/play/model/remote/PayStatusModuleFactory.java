/*
 * Reports purchase data to the server and looks up plan details by SKU id. Both calls build
 * ApiService through ApiManager, forward their strings unchanged and subscribe on the IO
 * scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.LevelInfo;
import com.norbetra.play.model.bean.SkuDetail;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PayStatusModuleFactory {


    //向服务端发送交易信息
    public static Observable<BaseModel<LevelInfo>> sendPayStatus(String productId, String packageName, String purchaseToken) {
        // purchaseToken is forwarded as a raw String; the response carries LevelInfo.
        return ApiManager.builder().createServiceFrom(ApiService.class).sendPayStatus(productId, packageName, purchaseToken).subscribeOn(Schedulers.io());
    }

    //根据skuId查询套餐详情
    public static Observable<BaseModel<SkuDetail>> getSkuDetail(String skuId){
        // skuId passes through unchanged, and the reply carries SkuDetail inside BaseModel.
        return ApiManager.builder().createServiceFrom(ApiService.class).getSkuDetail(skuId).subscribeOn(Schedulers.io());
    }
}
