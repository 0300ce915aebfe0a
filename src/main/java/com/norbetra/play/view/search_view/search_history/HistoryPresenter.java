/*
 * Loads and clears the stored search keywords for the history panel and reports back to its
 * HistoryView on the main thread. getSearchHistories turns stored QueryKey rows into plain
 * strings. removeAllSearchKey reports whether deleting them all succeeded.
 */
package com.norbetra.play.view.search_view.search_history;

import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.QueryKey;
import com.norbetra.play.model.dao.QueryKeyDaoImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

class HistoryPresenter extends BasePresenter<HistoryView> {

    /**
     * View given at construction; every callback below goes to it.
     */
    private HistoryView mView;

    HistoryPresenter(HistoryView view) {
        mView = view;
    }

    void getSearchHistories() {
        // Asks the DAO for keys with a limit of 9; each row becomes its getQueryKey string, kept
        // in the same order.
        QueryKeyDaoImpl.queryAllByLimit(9).map(new Function<List<QueryKey>, List<String>>() {
            @Override
            public List<String> apply(List<QueryKey> queryKeys) {
                List<String> histories = new ArrayList<>();

                // A null or empty result maps to an empty list, so on success the view always gets
                // a non-null list.
                if (queryKeys != null && queryKeys.size() != 0) {
                    for (int i = 0; i < queryKeys.size(); i++) {
                        histories.add(queryKeys.get(i).getQueryKey());
                    }

                    return histories;
                }
                return histories;
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DisposableObserver<List<String>>() {
              @Override
              public void onNext(List<String> strings) {
                  mView.getHistoryKeywords(strings);
              }

              // Errors are dropped, so the panel gets no call and keeps what it showed.
              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onComplete() {

              }
          });
    }

    void removeAllSearchKey() {
        // Each emitted count is treated as success and an error as failure; the count itself is
        // not used.
        QueryKeyDaoImpl.removeAll().observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new DisposableObserver<Long>() {
                           @Override
                           public void onNext(Long num) {
                               mView.removeSearchKeyResult(true);
                           }

                           @Override
                           public void onError(Throwable e) {
                               mView.removeSearchKeyResult(false);
                           }

                           // If the stream completes without emitting, the view is never called.
                           @Override
                           public void onComplete() {

                           }
                       });
    }
}
