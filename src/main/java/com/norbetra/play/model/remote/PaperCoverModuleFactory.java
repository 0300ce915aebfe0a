/*
 * Fetches paper cover entries for one language code as a plain list with no BaseModel wrapper,
 * subscribing on the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.model.bean.PaperCover;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Data Model
 */
public class PaperCoverModuleFactory {
    public static Observable<List<PaperCover>> getPaperCover(String lcid){
        return ApiManager.builder().createServiceFrom(ApiService.class).getPaperCover(lcid).subscribeOn(Schedulers.io());
    }
}
