/*
 * Runs the detail screen's server calls, each registered with addDisposable and observed by a
 * BaseObserver bound to the view, and passes results back through NewsDetailView. Detail failures
 * are forwarded as request errors, while the favorite add, remove and history calls do nothing
 * with their outcome. Translation goes straight to the translator module with the caller's
 * callback. Two static helpers derive the share link and image from server values.
 */
package com.norbetra.play.view.news.news_detail;

import android.text.TextUtils;
import android.util.Log;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.interf.TranslateEventCallback;
import com.norbetra.play.model.bean.NewsUnit;
import com.norbetra.play.model.remote.HotSpotModuleFactory;
import com.norbetra.play.model.remote.NewsUnitModuleFactory;
import com.norbetra.play.model.remote.TranslatorModuleFactory;

public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {

    public static final String TAG = "NewsDetailPresenter";

    /**
     * The view every observer in this class reports to.
     */
    private NewsDetailView mView;

    NewsDetailPresenter(NewsDetailView view) {
        mView = view;
    }

    void getNewsDetail(String newsUnitId, String lcid) {
        addDisposable(NewsUnitModuleFactory.getNewsDetail(newsUnitId, lcid), new BaseObserver<BaseModel<NewsUnit>>(mView) {
            @Override
            public void onResponse(BaseModel<NewsUnit> newsUnitBaseModel) {
                // The data may be null; the activity ignores a null detail.
                mView.getNewsDetail(newsUnitBaseModel.getData());
            }

            @Override
            public void onFailure(String msg, int errCode) {
                // Failures are reported with api id 1001 alongside the error code.
                mView.onReqError(errCode, 1001);
            }
        });
    }

    void addNewsHistory(String newsUnitId, String lcid) {
        addDisposable(HotSpotModuleFactory.addNewsHistory(newsUnitId, lcid), new BaseObserver(mView) {
            @Override
            public void onResponse(Object baseModel) {

            }

            @Override
            public void onFailure(String msg, int errCode) {
                Log.d(TAG, "history onFailure: msg >>> " + msg);
            }
        });
    }

    void getNewsFavorState(String newsUnitId, String lcid) {
        addDisposable(HotSpotModuleFactory.getNewsFavor(newsUnitId, lcid), new BaseObserver<BaseModel>(mView) {
            @Override
            public void onResponse(BaseModel baseModel) {
                Object data = baseModel.getData();
                // Only a Double equal to 1.0 counts as favorited; any other value or type reports
                // false. The response's errCode is passed on so the view can ignore failed
                // lookups.
                if (data instanceof Double) {
                    Double favorState = (Double) data;
                    mView.getNewsFavorState(favorState == 1.0, baseModel.getErrCode());
                } else {
                    mView.getNewsFavorState(false, baseModel.getErrCode());
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {

            }
        });
    }

    void delCollectNewsList(String newsUnitId, String lcid) {
        addDisposable(HotSpotModuleFactory.delCollectNewsList(newsUnitId, lcid), new BaseObserver(mView) {
            @Override
            public void onResponse(Object baseModel) {

            }

            @Override
            public void onFailure(String msg, int errCode) {

            }
        });
    }

    void collectNewsById(String newsUnitId, String lcid) {
        addDisposable(HotSpotModuleFactory.collectNewsById(newsUnitId, lcid), new BaseObserver(mView) {
            @Override
            public void onResponse(Object baseModel) {

            }

            @Override
            public void onFailure(String msg, int errCode) {

            }
        });
    }

    void translateText(String text, TranslateEventCallback callback) {
        // Source and target languages are fixed to cn and en. This call is not registered with
        // addDisposable, and the result reaches the callback directly.
        TranslatorModuleFactory.translate(text, "cn", "en", callback);
    }

    static String getShareImgUrl(String originImgUrl) {
        if (!TextUtils.isEmpty(originImgUrl)) {
            // Inserts a path segment before the icon name, so a URL ending in /Icon-128.png
            // becomes /appid-02/Icon-128.png. A URL without that name comes back unchanged, and so
            // does a null or empty one.
            return originImgUrl.replace("Icon-128.png", "appid-02/Icon-128.png");
        } else {
            return originImgUrl;
        }
    }

    static String getShareLink(String originLink, String newsUnitId, String lcid) {
        if (!TextUtils.isEmpty(originLink)) {
            // Appends the query: prefix P with id 7 and lcid 2 gives P?newsUnitId=7&lcid=2&a=02. A
            // null or empty prefix is returned as is.
            return originLink + "?newsUnitId=" + newsUnitId + "&lcid=" + lcid + "&a=02";
        } else {
            return originLink;
        }
    }
}
