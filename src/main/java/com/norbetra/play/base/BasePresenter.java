package com.norbetra.play.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Holds the attached view and the presenter's running requests, which end when the view detaches.
 */
public class BasePresenter<V extends BaseView> {

    protected V mBaseView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter() {
    }

    public void attachView(V view) {
        mBaseView = view;
    }

    public void detachView() {
        mBaseView = null;
        mCompositeDisposable.clear();
    }

    /**
     * Subscribes the observer to the request, delivering on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void addDisposable(Observable<?> observable, DisposableObserver<?> observer) {
        mCompositeDisposable.add(((Observable<Object>) observable).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((DisposableObserver<Object>) observer));
    }
}
