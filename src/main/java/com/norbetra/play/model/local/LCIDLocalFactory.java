/*
 * Offers a static factory for a list of supported LCID beans. Observable.create defers the
 * subscribe callback until each subscription, and subscribeOn moves that callback onto RxJava's IO
 * scheduler.
 */
package com.norbetra.play.model.local;

import com.norbetra.play.model.bean.LCID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LCIDLocalFactory {

    /**
     * 获取支持的语言代码
     */
    public static Observable<List<LCID>> getSupportLCID() {
        return Observable.create(new ObservableOnSubscribe<List<LCID>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LCID>> e) {
                List<LCID> supports = new ArrayList<>(3);
            }
        }).subscribeOn(Schedulers.io());
    }
}
