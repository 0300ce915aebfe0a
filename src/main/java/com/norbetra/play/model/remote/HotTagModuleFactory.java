/*
 * Supplies hot search tags without a network call: each subscription builds a fresh list of six
 * fixed strings on the IO scheduler and emits it through onNext.
 */
package com.norbetra.play.model.remote;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Model
 */
public class HotTagModuleFactory {
    public static Observable<List<String>> getHotTags(){

        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) {
                List<String> hotTags = new ArrayList<>(6);
                hotTags.add("习近平会见缅甸");
                hotTags.add("人类首次发布黑洞照片");
                hotTags.add("巴黎圣母院大火燃烧");
                hotTags.add("在春天里深耕厚植");
                hotTags.add("爱因斯坦");
                hotTags.add("习近平在重庆考察调研");
                // The whole list goes out as one onNext item, not as six separate strings.
                e.onNext(hotTags);
            }
        }).subscribeOn(Schedulers.io());
    }
}
