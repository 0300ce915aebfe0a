/*
 * Connects the magazine detail screen to the issue requests: each method takes an observable from
 * IssueUnitModuleFactory and subscribes to it through the inherited addDisposable, with a
 * BaseObserver built on the same view. Only getIssueUnit reports back to the screen. It passes the
 * unwrapped IssueUnit to the view on success, and on failure shows the message and forwards the
 * code. The view is supplied at construction and kept in mView for these callbacks.
 */
package com.norbetra.play.view.magazine.magazine_detail;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.IssueUnit;
import com.norbetra.play.model.remote.IssueUnitModuleFactory;

public class MagazineDetailPresenter extends BasePresenter<MagazineDetailView> {

    public static final String TAG = "MagazineDetailPresenter";
    private MagazineDetailView mView;

    MagazineDetailPresenter(MagazineDetailView view) {
        mView = view;
    }

    void getIssueUnit(String mnId, String lcid) {
        // The observer is typed to BaseModel<IssueUnit>, so onResponse receives the envelope
        // rather than the bean itself.
        addDisposable(IssueUnitModuleFactory.getIssueChapter(mnId, lcid), new BaseObserver<BaseModel<IssueUnit>>(mView) {
            @Override
            public void onResponse(BaseModel<IssueUnit> issueUnit) {
                // getData() unwraps the payload before it reaches the view, so MagazineDetailView
                // only ever sees IssueUnit.
                MagazineDetailPresenter.this.mView.getIssueUnit(issueUnit.getData());
            }

            @Override
            public void onFailure(String msg, int code) {
                MagazineDetailPresenter.this.mView.showToast(msg);
                // After the toast, the view also gets the failure code together with the fixed
                // value 1001 that this method always passes.
                MagazineDetailPresenter.this.mView.onReqError(code, 1001);
            }
        });
    }

    void collectIssue(String mnId, String lcid) {
        // The raw BaseObserver type makes the response arrive as a plain Object.
        addDisposable(IssueUnitModuleFactory.collectIssue(mnId, lcid), new BaseObserver(mView) {
            @Override
            public void onResponse(Object baseModel) {
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    /**
     * This mirrors collectIssue with the same two ids, calling delCollectIssueList instead.
     */
    void delCollectIssueList(String mnId, String lcid) {
        addDisposable(IssueUnitModuleFactory.delCollectIssueList(mnId, lcid), new BaseObserver(mView) {
            @Override
            public void onResponse(Object baseModel) {
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }
}
