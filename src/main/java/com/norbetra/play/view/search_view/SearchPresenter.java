package com.norbetra.play.view.search_view;

import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.QueryKey;
import com.norbetra.play.model.dao.QueryKeyDaoImpl;

import io.reactivex.observers.DisposableObserver;

/**
 * Records each submitted keyword in the search history (Room), stamped with the time it was
 * submitted, so the history lists the newest first and a repeated keyword moves to the front.
 */
public class SearchPresenter extends BasePresenter<SearchProxy> {

    public SearchPresenter(SearchProxy view) {
        attachView(view);
    }

    void addSearchKey(String query) {
        addDisposable(QueryKeyDaoImpl.insertQueryKey(new QueryKey(query, System.currentTimeMillis())),
                new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long rowId) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
