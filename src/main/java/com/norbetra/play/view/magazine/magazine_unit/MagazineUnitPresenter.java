/*
 * Fetches data for the magazine unit screen and hands the results to its MagazineUnitView. Each
 * request is registered through addDisposable with a BaseObserver built on the view. On success,
 * the response data goes to the matching view method. On failure, the view shows the message, and
 * the error code is reported with a fixed tag, 1001 for the issue summary and 1002 for the
 * reviews, so the view can tell which request failed.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.bean.MagazineReview;
import com.norbetra.play.model.remote.IssueLiteModuleFactory;
import com.norbetra.play.model.remote.MagazineReviewModuleFactory;

public class MagazineUnitPresenter extends BasePresenter<MagazineUnitView> {
    public static final String TAG = "MagazineUnitPresenter";

    /**
     * Set once in the constructor; every callback below reports to it.
     */
    private MagazineUnitView mView;

    MagazineUnitPresenter(MagazineUnitView view) {
        mView = view;
    }

    /***
     * 根据 turn 获取单期简讯
     */
    void getIssueLiteByTurn(String issueId, String brandCode, String lcid, int turn) {
        // turn is passed to the model factory unchanged, together with issueId, brandCode and
        // lcid.
        addDisposable(IssueLiteModuleFactory.getIssueLite(issueId, brandCode, lcid, turn),
                new BaseObserver<BaseModel<IssueLite>>(mView) {
                    @Override
                    public void onResponse(BaseModel<IssueLite> model) {
                        // The data is passed on without a null check, so any check on the issue is
                        // left to the view.
                        MagazineUnitPresenter.this.mView.getIssueLite(model.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        MagazineUnitPresenter.this.mView.showToast(msg);
                        MagazineUnitPresenter.this.mView.onReqError(code, 1001);
                    }
                });
    }

    /***
     * 获取期刊评论的消息列表
     */
    void getMagazineReview(final String brandCode, final String lcid, int pageNo) {
        // Reviews are requested 30 to a page, and pageNo selects which page.
        addDisposable(MagazineReviewModuleFactory.getMagazineReview(brandCode, lcid, pageNo, 30),
                new BaseObserver<BaseModel<MagazineReview>>(mView) {
                    @Override
                    public void onResponse(BaseModel<MagazineReview> model) {
                        MagazineUnitPresenter.this.mView.getReviewList(model.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        MagazineUnitPresenter.this.mView.showToast(msg);
                        MagazineUnitPresenter.this.mView.onReqError(code, 1002);
                    }
                });
    }
}
