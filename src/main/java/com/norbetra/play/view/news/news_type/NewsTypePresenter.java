/*
 * Fetches one page of a channel's news through HotSpotModuleFactory and reports it to
 * NewsTypeView. A response with data goes to getNewsList. A response without data, and any
 * failure, go to onReqError with error type 1001, and a failure also shows its message as a toast
 * first.
 */
package com.norbetra.play.view.news.news_type;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.remote.HotSpotModuleFactory;

/**
 * @Desc: 根据栏目分类频道的presenter
 */
public class NewsTypePresenter extends BasePresenter<NewsTypeView> {
    public static final String TAG = "NewsTypePresenter";

    private NewsTypeView mView;

    NewsTypePresenter(NewsTypeView view){
        this.mView = view;
    }

    /**
     * 根据栏目分类频道Id获取新闻
     * @param lcid         // 频道Id
     * @param page         // 页码
     * @param timing  // 时间
     */
    void getNewsByLCID(String lcid, int page, String timing) {
        // Every page is requested with 20 items, whatever page index the fragment asks for.
        int pageSize = 20;

        // The request is registered through addDisposable, and its observer receives mView.
        addDisposable(HotSpotModuleFactory.getNewsByLCID(lcid, page, pageSize, timing), new BaseObserver<BaseModel<HotSpot>>(mView) {
            @Override
            public void onResponse(BaseModel<HotSpot> response) {
                HotSpot data = response.getData();
                if (data != null) {
                    mView.getNewsList(data.getPageTotal(), data.getList());
                }else{
                    // A missing body is treated as a request error, so the fragment finishes its
                    // refresh or load-more spinner and may show the error state.
                    mView.onReqError(response.getErrCode(), 1001);
                }
            }

            @Override
            public void onFailure(String message, int errCode) {
                mView.showToast(message);
                mView.onReqError(errCode, 1001);
            }
        });
    }
}
