/*
 * Loads and deletes a user's favorites and history for news (type 1) and issues (any other type)
 * through module factory calls, each registered with addDisposable. Loads fetch pages of 10 and
 * pass the page total and list to getNewsList or getIssueList. Null data or a failure goes to
 * onReqError with a request code: 1001 news history, 1002 news favorites, 1003 issue history, 1004
 * issue favorites. Deletes and clears call delListSuccess only when errCode is 0; otherwise they
 * show a failure toast.
 */
package com.norbetra.play.view.mine.local;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.remote.DataClearModuleFactory;
import com.norbetra.play.model.remote.HotSpotModuleFactory;
import com.norbetra.play.model.remote.IssueUnitModuleFactory;

class LocalDataPresenter extends BasePresenter<LocalDataView> {

    private LocalDataView mView;

    /**
     * The view is stored in this class's own mView and also passed to every BaseObserver.
     */
    LocalDataPresenter(LocalDataView view){
        this.mView = view;
    }

    /**
     * 获取本地收藏
     * @param type
     * @param pageNum
     */
    public void getCollectByType(int type, int pageNum) {
        // Only exactly 1 selects news. 0, 2 or a negative value all load issues.
        if (type == 1){
            //热点资讯
            getCollectNewsList(pageNum);
        }else {
            getCollectIssueList(pageNum);
        }
    }

    public void getHistoryByType(int type, int pageNum) {
        // Same split as getCollectByType: 1 is news, anything else is issues.
        if (type == 1){
            //热点资讯
            getHistoryNewsList(pageNum);
        }else {
            getHistoryIssueList(pageNum);
        }
    }

    //获取资讯历史记录
    private void getHistoryNewsList(int pageNum){
        // Page size is fixed at 10. pageNum is passed on unchanged.
        addDisposable(HotSpotModuleFactory.getHistoryNewsList(pageNum, 10), new BaseObserver<BaseModel<HotSpot>>(mView) {
            @Override
            public void onResponse(BaseModel<HotSpot> response) {
                HotSpot data = response.getData();
                // A response without data reports its errCode with request code 1001 but shows no
                // toast. Only onFailure shows the message.
                if (data != null){
                    mView.getNewsList(data.getPageTotal(), data.getList());
                }else {
                    mView.onReqError(response.getErrCode(), 1001);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                // Shows the error text first, then reports the code so the view can tell which of
                // the four loads failed.
                mView.showToast(msg);
                mView.onReqError(errorCode, 1001);
            }
        });
    }

    //删除资讯历史记录
    void delHistoryNewsList(String ids){
        addDisposable(HotSpotModuleFactory.delHistoryNewsList(ids), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                // Only errCode 0 counts as success. Any other code toasts failure and leaves the
                // list as it was.
                if (response.getErrCode() == 0){
                    mView.showToast(R.string.expressreader_delete_success);
                    mView.delListSuccess();
                }else {
                    mView.showToast(R.string.expressreader_delete_failed);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(R.string.expressreader_delete_failed);
            }
        });
    }

    //获取资讯本地收藏
    private void getCollectNewsList(int pageNum){
        addDisposable(HotSpotModuleFactory.getCollectNewsList(pageNum, 10), new BaseObserver<BaseModel<HotSpot>>(mView) {
            @Override
            public void onResponse(BaseModel<HotSpot> response) {
                HotSpot data = response.getData();
                if (data != null){
                    mView.getNewsList(data.getPageTotal(), data.getList());
                }else {
                    // Request code 1002 marks a failed news favorites load.
                    mView.onReqError(response.getErrCode(), 1002);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(msg);
                mView.onReqError(errorCode, 1002);
            }
        });
    }

    //删除资讯收藏
    void delCollectNewsList(final String ids, String lcid){
        // ids and lcid are forwarded unchanged.
        addDisposable(HotSpotModuleFactory.delCollectNewsList(ids, lcid), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getErrCode() == 0){
                    mView.showToast(R.string.expressreader_delete_success);
                    mView.delListSuccess();
                }else {
                    mView.showToast(R.string.expressreader_delete_failed);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(R.string.expressreader_delete_failed);
            }
        });
    }

    //获取期刊历史记录
    private void getHistoryIssueList(int pageNum){
        // Issue history also uses pages of 10. Errors report request code 1003.
        addDisposable(IssueUnitModuleFactory.getHistoryIssueList(pageNum,10), new BaseObserver<BaseModel<IssueCollect>>(mView) {
            @Override
            public void onResponse(BaseModel<IssueCollect> response) {
                IssueCollect data = response.getData();
                if (data != null){
                    mView.getIssueList(data.getPageTotal(), data.getList());
                }else {
                    mView.onReqError(response.getErrCode(), 1003);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(msg);
                mView.onReqError(errorCode, 1003);
            }
        });
    }

    //删除期刊历史记录
    void delHistoryIssueList(String ids){
        addDisposable(IssueUnitModuleFactory.delHistoryIssueList(ids), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getErrCode() == 0){
                    mView.showToast(R.string.expressreader_delete_success);
                    mView.delListSuccess();
                }else {
                    mView.showToast(R.string.expressreader_delete_failed);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(R.string.expressreader_delete_failed);
            }
        });
    }

    //获取期刊本地收藏
    private void getCollectIssueList(int pageNum){
        // Errors report request code 1004, the issue favorites load.
        addDisposable(IssueUnitModuleFactory.getCollectIssueList(pageNum, 10), new BaseObserver<BaseModel<IssueCollect>>(mView) {
            @Override
            public void onResponse(BaseModel<IssueCollect> response) {
                IssueCollect data = response.getData();
                if (data != null){
                    mView.getIssueList(data.getPageTotal(), data.getList());
                }else {
                    mView.onReqError(response.getErrCode(), 1004);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(msg);
                mView.onReqError(errorCode, 1004);
            }
        });
    }

    /**
     * Deletes issue favorites by ids and lcid, both passed on unchanged. Results are handled like
     * the other deletes.
     */
    void delCollectIssueList(String ids, String lcid){
        addDisposable(IssueUnitModuleFactory.delCollectIssueList(ids, lcid), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getErrCode() == 0){
                    mView.showToast(R.string.expressreader_delete_success);
                    mView.delListSuccess();
                }else {
                    mView.showToast(R.string.expressreader_delete_failed);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(R.string.expressreader_delete_failed);
            }
        });
    }

    //清空收藏
    void clearCollectByType(int moduleId){
        // Clears all favorites of one module. moduleId goes to the factory unchanged.
        addDisposable(DataClearModuleFactory.clearCollectByType(moduleId), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getErrCode() == 0) {
                    mView.showToast(R.string.expressreader_delete_success);
                    mView.delListSuccess();
                }else {
                    mView.showToast(R.string.expressreader_delete_failed);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(R.string.expressreader_delete_failed);
            }
        });
    }

    //清空历史
    void clearHistoryByType(int moduleId){
        addDisposable(DataClearModuleFactory.clearHistoryByType(moduleId), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel response) {
                // Unlike every other delete path, a successful history clear shows no success
                // toast; it only calls delListSuccess.
                if (response.getErrCode() == 0)
                    mView.delListSuccess();
                else {
                    mView.showToast(R.string.expressreader_delete_failed);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.showToast(R.string.expressreader_delete_failed);
            }
        });
    }
}
