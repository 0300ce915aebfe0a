/*
 * Sends favourite-status calls and page-number uploads for the magazine preview through
 * MagazinePreviewFactory observables. Only the favourite query reports a result back to the view;
 * adding, removing and page uploads report nothing.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.remote.MagazinePreviewFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

class MagazinePreviewPresenter extends BasePresenter<MagazinePreview> {

    private MagazinePreview mView;

    MagazinePreviewPresenter(MagazinePreview mazPreviewView) {
        this.mView = mazPreviewView;
    }

    /**
     * The issue counts as favoured only when the response data is a Double equal to exactly 1.0. A
     * value of 0.0, any other type, null data or a failed request all report false.
     */
    void getMazIssueFavor(String issueId, String lcid) {
        Observable<BaseModel> getMazIssueFavorObservable = MagazinePreviewFactory.getMazIssueFavor(issueId, lcid);
        addDisposable(getMazIssueFavorObservable, new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel baseModel) {
                Object dataObject = baseModel.getData();

                if (dataObject instanceof Double) {
                    double gzFlag = (Double) dataObject;
                    mView.getMazIssueFavor(gzFlag == 1.0d);
                } else {
                    mView.getMazIssueFavor(false);
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                mView.getMazIssueFavor(false);
            }
        });
    }

    /**
     * Both callbacks are empty, so the view is not told whether adding the favourite succeeded.
     */
    void addMazIssueFavor(String issueId, String brandCode, String lcid) {
        Observable<BaseModel> addMazIssueFavorObservable = MagazinePreviewFactory.addMazIssueFavor(issueId, brandCode, lcid);
        addDisposable(addMazIssueFavorObservable, new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel baseModel) {
                // no-op
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // no-op
            }
        });
    }

    /**
     * Takes a different id from the add call; as with adding, the outcome is not passed back.
     */
    void removeMazIssueFavor(String mnId, String lcid) {
        Observable<BaseModel> removeMagazineFavorObservable = MagazinePreviewFactory.removeMazIssueFavor(mnId, lcid);
        addDisposable(removeMagazineFavorObservable, new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel baseModel) {
                // no-op
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // no-op
            }
        });
    }

    /**
     * 上传杂志当前页码
     */
    void submitMazPageNo(String issueId, int pageNo, String brandCode) {
        // The page number is sent as its decimal string, so page 12 becomes "12".
        Observable<BaseModel> submitMazPageNoObservable
                = MagazinePreviewFactory.submitMazPageNo(issueId, String.valueOf(pageNo), brandCode);

        // Subscribed directly rather than through addDisposable, so the presenter does not hold
        // this subscription. All callbacks are empty, so errors are dropped, and observeOn only
        // moves those empty callbacks to an IO thread.
        submitMazPageNoObservable.observeOn(Schedulers.io()).subscribe(new DisposableObserver<BaseModel>() {
            @Override
            public void onNext(BaseModel baseModel) {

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
