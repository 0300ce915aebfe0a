/*
 * Fetches the list of language codes from the server, unlike LCIDLocalFactory, and subscribes on
 * the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.model.bean.LCID;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LCIDModuleFactory {
    public static Observable<List<LCID>> getLCID() {
        return ApiManager.builder().createServiceFrom(ApiService.class).getLCID().subscribeOn(Schedulers.io());
    }
}
