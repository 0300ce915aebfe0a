/*
 * Wraps each PurchaseDao method in an RxJava Observable subscribed on the io scheduler, so the
 * database work starts only when something subscribes and runs on an io thread rather than the
 * caller's. Each subscription runs the DAO call once and emits its single result through onNext.
 * An exception thrown by the call reaches the subscriber's onError through Observable.create.
 * Every method reaches the DAO through ErApplication.getErDatabase().
 */
package com.norbetra.play.model.dao;

import com.norbetra.play.ErApplication;
import com.norbetra.play.utils.iab_helper.Purchase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PurchaseDaoImpl {

    /**
     * 插入订单，并返回插入的pid值
     */
    public static Observable<Long> insertOrder(final Purchase purchaseBean) {
        // Nothing touches the database when insertOrder is called. Each new subscription repeats
        // the insert, so subscribing twice writes twice under REPLACE.
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) {
                e.onNext(ErApplication.getErDatabase().purchaseDao().insertOrder(purchaseBean));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 根据id删除订单表中的一项
     */
    public static Observable<Long> removeOrderById(final String orderId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) {
                // The int row count is widened to long so both removal methods share insertOrder's
                // Observable<Long> type.
                e.onNext((long) ErApplication.getErDatabase().purchaseDao().removeOrderById(orderId));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 清空订单表
     */
    public static Observable<Long> removeAll() {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) {
                e.onNext((long)ErApplication.getErDatabase().purchaseDao().removeAll());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 显示订单列表
     *
     * @return 订单表中的所有项，按购买时间倒序
     */
    public static Observable<List<Purchase>> queryAllPurchase() {
        return Observable.create(new ObservableOnSubscribe<List<Purchase>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Purchase>> e) {
                e.onNext(ErApplication.getErDatabase().purchaseDao().queryAllPurchase());
            }
        }).subscribeOn(Schedulers.io());
    }




}
