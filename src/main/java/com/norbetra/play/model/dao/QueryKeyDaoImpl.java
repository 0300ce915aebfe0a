/*
 * Wraps each query-history operation of the database's query-key DAO in an RxJava Observable so
 * callers stay off the calling thread. Every method builds a cold Observable: nothing touches the
 * database until subscription. On subscription the DAO call runs on the io scheduler and its
 * single result is emitted with onNext. Exceptions thrown by the DAO reach the subscriber through
 * onError, because Observable.create routes them there.
 */
package com.norbetra.play.model.dao;

import com.norbetra.play.ErApplication;
import com.norbetra.play.model.bean.QueryKey;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QueryKeyDaoImpl {

    public static Observable<Long> insertQueryKey(QueryKey queryKey) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Yields the SQLite row id of the inserted or replaced row.
                long rowId = ErApplication.getErDatabase().queryKeyDao().insertQueryKey(queryKey);
                emitter.onNext(rowId);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<Long> removeQueryKey(String query) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                int count = ErApplication.getErDatabase().queryKeyDao().removeQueryKey(query);
                // Widened to long so the delete methods share the Observable<Long> type of the
                // insert; the value is the number of rows deleted.
                emitter.onNext((long) count);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<Long> removeAll() {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                int count = ErApplication.getErDatabase().queryKeyDao().removeAll();
                emitter.onNext((long) count);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<List<QueryKey>> queryAllByLimit(int limit) {
        return Observable.create(new ObservableOnSubscribe<List<QueryKey>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QueryKey>> emitter) throws Exception {
                List<QueryKey> list = ErApplication.getErDatabase().queryKeyDao().queryAllByLimit(limit);
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io());

    }
}
