/*
 * Runs the search screen's data work and passes the results to the SearchIView given at
 * construction. History keywords come from the local query-key store, while hot keywords and paged
 * search results come from remote factories. Each stream that reaches the view is observed on the
 * Android main thread first. Clearing history and saving a query key only start the store calls
 * and do nothing with their results.
 */
package com.norbetra.play.view.search;

import android.util.Log;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.QueryKey;
import com.norbetra.play.model.dao.QueryKeyDaoImpl;
import com.norbetra.play.model.remote.HotSpotSearchModuleFactory;
import com.norbetra.play.model.remote.HotTagModuleFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

class SearchPresenter extends BasePresenter<SearchIView> {
    private static final String TAG = "SearchPresenter";
    /**
     * The screen that every callback in this class reports to.
     */
    private SearchIView mView;

    SearchPresenter(SearchIView view) {
        this.mView = view;
    }

    /**
     * Loads at most nine stored query keys and passes their text to getHistoryKeywords in the
     * order the store returns them.
     */
    void getSearchHistories() {
        addDisposable(QueryKeyDaoImpl.queryAllByLimit(9)
                .map(new Function<List<QueryKey>, List<String>>() {
                    @Override
                    public List<String> apply(List<QueryKey> queryKeys) {
                        List<String> keywords = new ArrayList<>();
                        // A null or empty result becomes an empty list, so the view still gets a
                        // call and can hide its history controls.
                        if (queryKeys == null || queryKeys.size() == 0) {
                            return keywords;
                        }

                        for (int i = 0; i < queryKeys.size(); ++i) {
                            keywords.add(queryKeys.get(i).getQueryKey());
                        }
                        return keywords;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()),
                new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> strings) {
                        mView.getHistoryKeywords(strings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and the view is not told, so the history area
                        // keeps whatever it already showed.
                        Log.d(TAG, "getHistoryKeywords onFailure >> " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests one page of results for keyword within categoryId, ten items per page. The activity
     * passes pageIndex starting from 1.
     */
    void searchByKeyword(String keyword, String categoryId, int pageIndex) {
        addDisposable(HotSpotSearchModuleFactory.getNewsByKeyword(keyword, categoryId, pageIndex, 10),
                new BaseObserver<BaseModel<HotSpot>>(mView) {
                    @Override
                    public void onResponse(BaseModel<HotSpot> baseModel) {
                        HotSpot hotSpot = baseModel.getData();
                        // A response whose data is null is treated like a failure: the view gets
                        // the response's error code with request code 1001, the same path as
                        // onFailure but without the toast.
                        if (hotSpot != null) {
                            mView.getSearchResult(hotSpot.getPageTotal(), hotSpot.getList());
                        } else {
                            mView.onReqError(baseModel.getErrCode(), 1001);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int errCode) {
                        mView.showToast(errorMsg);
                        mView.onReqError(errCode, 1001);
                    }
                });
    }

    /**
     * Emits the hot keyword list on the main thread to getHotKeywords. Its error and completion
     * callbacks are empty.
     */
    void getHotKeywords() {
        addDisposable(HotTagModuleFactory.getHotTags()
                .observeOn(AndroidSchedulers.mainThread()),
                new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> strings) {
                        mView.getHotKeywords(strings);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes every stored query key; the emitted Long and any error are not used.
     */
    public void removeAll() {
        QueryKeyDaoImpl.removeAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves one query key so later getSearchHistories calls can return it; the emitted Long and
     * any error are not used.
     */
    void insertQueryKey(QueryKey queryKey) {
        QueryKeyDaoImpl.insertQueryKey(queryKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {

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
