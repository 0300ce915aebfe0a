/*
 * Sends brand-list and brand-focus requests and reports the outcomes to a MagazineView.
 * getBrandByLCID loads one page of brands. brandFocusChanged chooses between removing and adding
 * focus, based on the item's isFocus flag. Each request is registered through addDisposable with a
 * BaseObserver built on the same view.
 */
package com.norbetra.play.view.magazine;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.model.remote.MagazineListModuleFactory;

import java.util.List;

public class MagazinePresenter extends BasePresenter<MagazineView> {

    public static final String TAG = "MagazinePresenter";

    private MagazineView mView;

    MagazinePresenter(MagazineView view) {
        super();
        this.mView = view;
    }

    void getBrandByLCID(String lcid, int pageIndex) {
        // The page size is fixed at 30, and pageIndex is passed through unchanged.
        addDisposable(MagazineListModuleFactory.getBrandByLCID(lcid, pageIndex, 30), new BaseObserver<BaseModel<Magazine>>(mView) {
            @Override
            public void onResponse(BaseModel<Magazine> info) {
                Magazine magazine = info.getData();
                // A response with no data is reported through onReqError with the response's error
                // code and the same 1001 tag used by the failure path.
                if (magazine != null) {
                    mView.getBrandList(magazine.getPageTotal(), magazine.getList());
                } else {
                    mView.onReqError(info.getErrCode(), 1001);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // On failure, the view first shows the message and then gets the error callback.
                mView.showToast(msg);
                mView.onReqError(code, 1001);
            }
        });
    }

    private void brandFocusDelete(String brandCode, String lcid) {
        addDisposable(MagazineListModuleFactory.brandFocusDelete(brandCode, lcid), new BaseObserver<BaseModel<Magazine>>(mView) {
            @Override
            public void onResponse(BaseModel<Magazine> info) {
                // Only errCode 0 counts as success; only then does the view get brandFocusChanged,
                // and every other code just shows the failure toast.
                if (info.getErrCode() == 0) {
                    mView.showToast(R.string.expressreader_cancel_top_success);
                    mView.brandFocusChanged();
                } else {
                    mView.showToast(R.string.expressreader_cancel_top_failed);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.showToast(R.string.expressreader_cancel_top_failed);
            }
        });
    }

    private void brandFocus(String brandCode, String magzName, String lcid, String pubDate) {
        addDisposable(MagazineListModuleFactory.brandFocus(brandCode, magzName, lcid, pubDate), new BaseObserver<BaseModel<Magazine>>(mView) {
            @Override
            public void onResponse(BaseModel<Magazine> info) {
                if (info.getErrCode() == 0) {
                    mView.showToast(R.string.expressreader_top_success);
                    mView.brandFocusChanged();
                } else {
                    mView.showToast(R.string.expressreader_top_failed);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.showToast(R.string.expressreader_top_failed);
            }
        });
    }

    void brandFocusChanged(Magazine.ListBean magazine, String lcid) {
        // Focused items (isFocus 1) are removed; any other value adds focus, using the first last
        // issue's pubDate. With a null or empty lastIssue, no request is sent and the view gets no
        // callback.
        if (magazine.getIsFocus() == 1) {
            brandFocusDelete(magazine.getBrandCode(), lcid);
        } else {
            List<Magazine.ListBean.LastIssueBean> lastIssue = magazine.getLastIssue();
            if (lastIssue != null && lastIssue.size() != 0) {
                brandFocus(magazine.getBrandCode(), magazine.getMagzName(), lcid, magazine.getLastIssue().get(0).getPubDate());
            }
        }

    }
}
