/*
 * Runs keyword searches for magazines and news through HotSpotSearchModuleFactory, each handed to
 * addDisposable with a BaseObserver bound to the view. A response with data goes to the matching
 * list callback with its page total and list. A response without data, or a failed request, goes
 * to onReqError, tagged 1001 for magazines and 1002 for news, so the view handles both kinds of
 * failure in one place.
 */
package com.norbetra.play.view.search_view.search_result;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.remote.HotSpotSearchModuleFactory;

class ResultPresenter extends BasePresenter<ResultView> {

    /**
     * The view that receives results; it is also handed to each BaseObserver.
     */
    private ResultView mView;

    ResultPresenter(ResultView view) {
        mView = view;
    }

    void searchMazByKeyword(String keyword, String tagId, int page) {

        // tagId and page pass straight through; NewsResultFragment always sends an empty tagId.
        addDisposable(
                HotSpotSearchModuleFactory.getMazByKeyword(
                        keyword, tagId, page, 10
                ), new BaseObserver<BaseModel<IssueCollect>>(mView) {
                    @Override
                    public void onResponse(BaseModel<IssueCollect> mazBaseModel) {
                        IssueCollect issueCollect = mazBaseModel.getData();
                        // A response whose data is null counts as an error and reports the model's
                        // own errCode.
                        if (issueCollect != null) {
                            mView.getMazSearchList(issueCollect.getPageTotal(), issueCollect.getList());
                        } else {
                            mView.onReqError(mazBaseModel.getErrCode(), 1001);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int errCode) {
                        mView.onReqError(errCode, 1001);
                    }
                }
        );
    }

    /**
     * Same shape as the magazine search, but results go to getNewsSearchList and errors carry
     * 1002; NewsResultFragment's pages start at 1.
     */
    void searchNewsByKeyword(String keyword, String tagId, int page) {
        addDisposable(
                HotSpotSearchModuleFactory.getNewsByKeyword(
                        keyword, tagId, page, 10
                ), new BaseObserver<BaseModel<HotSpot>>(mView) {
                    @Override
                    public void onResponse(BaseModel<HotSpot> newsBaseModel) {
                        HotSpot hotSpot = newsBaseModel.getData();
                        if (hotSpot != null) {
                            mView.getNewsSearchList(hotSpot.getPageTotal(), hotSpot.getList());
                        } else {
                            mView.onReqError(newsBaseModel.getErrCode(), 1002);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int errCode) {
                        mView.onReqError(errCode, 1002);
                    }
                });
    }

}
