/*
 * Fetches one page of travel metadata and passes either the data or the failure on to
 * TravelMetaView.
 */
package com.norbetra.play.view.travel.travel_meta;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.TravelMetaData;
import com.norbetra.play.model.remote.TravelMetaFactory;

class TravelMetaPresenter extends BasePresenter<TravelMetaView> {
    private TravelMetaView mView;

    TravelMetaPresenter(TravelMetaView view) {
        this.mView = view;
    }

    /**
     * Page size is fixed at 20, and the subscription is registered through addDisposable. On
     * success getData() is passed on unchanged; on failure the message is toasted and resultCode
     * is reported with the constant 1001.
     */
    void getTravelMetaData(int bookId, String lcid, int pageNo) {
        addDisposable(TravelMetaFactory.getTravelMetaData(bookId, lcid, pageNo, 20),
                new BaseObserver<BaseModel<TravelMetaData>>(mView) {
            @Override
            public void onResponse(BaseModel<TravelMetaData> bookMetaDataBaseModel) {
                mView.getTravelMetaData(bookMetaDataBaseModel.getData());
            }

            @Override
            public void onFailure(String result, int resultCode) {
                mView.showToast(result);
                mView.onReqError(resultCode, 1001);
            }
        });
    }
}
