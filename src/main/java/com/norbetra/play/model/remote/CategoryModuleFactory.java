/*
 * Fetches the category list for one language code, passing lcId to ApiService unchanged and
 * subscribing on the IO scheduler.
 */
package com.norbetra.play.model.remote;

import com.norbetra.play.model.bean.Category;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Data Model
 */
public class CategoryModuleFactory {
    public static Observable<List<Category>> getCategory(String lcId) {
        return ApiManager.builder().createServiceFrom(ApiService.class).getCategory(lcId).subscribeOn(Schedulers.io());
    }
}
