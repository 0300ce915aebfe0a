/*
 * Requests one page of travel brands for an id and reports the outcome to the TravelView. The
 * request asks for 30 items per page and is registered through addDisposable with a BaseObserver
 * built on the same view. A response with data passes its page total and list to
 * getTravelBrandList. A response without data, or a failure, reaches onReqError with 1001 as its
 * second argument, and a failure also shows its message as a toast.
 */
package com.norbetra.play.view.travel;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.TravelBrand;
import com.norbetra.play.model.remote.TravelBrandModuleFactory;

/**
 * 行走老友记Presenter
 */
public class TravelPresenter extends BasePresenter<TravelView> {

    public static final String TAG = "TravelPresenter";

    /**
     * 行走老友记View
     */
    private TravelView mView;

    TravelPresenter(TravelView travelView) {
        this.mView = travelView;
    }

    /**
     * 获取行走老友记列表
     *
     * @param page 页码
     */
    void getTravelBrandByLCID(String lcId, int page) {
        addDisposable(TravelBrandModuleFactory.getTravelBrandByLCID(lcId, page, 30),
                new BaseObserver<BaseModel<TravelBrand>>(mView) {

                    @Override
                    public void onResponse(BaseModel<TravelBrand> response) {
                        TravelBrand travelBrand = response.getData();
                        if (travelBrand != null) {
                            mView.getTravelBrandList(travelBrand.getPageTotal(), travelBrand.getList());
                        } else {
                            // A response without data counts as an error and reports the
                            // response's own error code.
                            mView.onReqError(response.getErrCode(), 1001);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        mView.showToast(message);
                        mView.onReqError(code, 1001);
                    }
                });
    }
}
