/*
 * Shows one news item taken from a hot-spot entry in the intent. For source type 0 the presenter
 * fetches the item's HTML and the activity renders it in the web view. For type 1 the source URL
 * is loaded directly and a history record is added. The toolbar offers font zoom, a favorite
 * toggle that goes through login first, and sharing. Presenter results come back through the
 * NewsDetailView methods. The web view reports text to translate, image taps, full-screen video
 * and the header offset through the action listener methods.
 */
package com.norbetra.play.view.news.news_detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.interf.OnFontOptionListener;
import com.norbetra.play.interf.TranslateEventCallback;
import com.norbetra.play.mob_sdk.MobShare;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.NewsUnit;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.dialog.FontSettingDialog;
import com.norbetra.play.view.dialog.TranslationDialog;
import com.norbetra.play.view.widget.StateLayout;
import com.norbetra.play.view.widget.web.ActionWebView;
import com.norbetra.play.view.widget.web.JsToNative;
import com.norbetra.play.view.widget.web.OnActionEventListener;
import com.norbetra.play.view.widget.web.OnProgressChangedListener;
import com.norbetra.play.view.widget.web.OnScrollChangedListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class NewsDetailActivity extends BaseActivity<NewsDetailView, NewsDetailPresenter>
        implements NewsDetailView, OnActionEventListener, TranslateEventCallback, PlatformActionListener {

    private StateLayout mStateLayout;
    private ImageView mIvFontSetting;
    private ImageView mIvCollect;
    private ImageView mIvShare;
    private LinearLayout mLlNewsTitle;
    private ImageView mIvNewsLogo;
    private TextView mTvNewsName;
    private ActionWebView mWebView;
    private ProgressBar mPageProgress;
    private FrameLayout mFlVideoView;

    /**
     * Same object that initPresenter returns, held with its concrete type so the package-level
     * presenter calls can be made.
     */
    private NewsDetailPresenter mDetailPresenter;

    private String mNewsUnitId;
    private String mLcid;
    private String mShareImgUrl;
    /**
     * Starts as the source URL from the intent; for source type 0 it is rebuilt from the detail's
     * share prefix once the detail arrives.
     */
    private String mShareLink;
    private String mShareTitle;
    private String mShareDescription;
    private String mSourceUrl;

    /**
     * 0 means the HTML body is fetched through the presenter, and 1 means mSourceUrl is loaded
     * directly; other values load nothing. Stays 0 when the intent carries no hot-spot entry.
     */
    private int mSourceType;
    /**
     * Scroll position in pixels past which the header name and logo become visible; set by
     * getOffsetTop and 0 until then.
     */
    private int mOffsetTop;

    /**
     * Current favorite state, as last fetched from the server or toggled by the user.
     */
    private boolean mIsCollect;
    /**
     * Set on every user toggle; together with mIsCollect it decides whether onBackPressed reports
     * the item as removed.
     */
    private boolean mIsFavorStateChanged;

    private FontSettingDialog mFontOptionDialog;
    private TranslationDialog mTranslationDialog;

    /**
     * Kept so the last favorite toast can be cancelled in onDestroy.
     */
    private Toast mCollectToast;

    @Override
    protected NewsDetailPresenter initPresenter() {
        mDetailPresenter = new NewsDetailPresenter(this);
        return mDetailPresenter;
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_news_detail;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        // Only a HotSpot.ListBean under key "301" fills the fields; anything else leaves the ids
        // null and the source type 0.
        Serializable extra = intent.getSerializableExtra("301");
        if (extra instanceof HotSpot.ListBean) {
            HotSpot.ListBean bean = (HotSpot.ListBean) extra;
            mNewsUnitId = bean.getNewsUnitId();
            // The lcid is turned into its string form because every presenter call takes it as a
            // String.
            mLcid = bean.getLcid() + "";
            mShareImgUrl = bean.getShareImageLogo();
            mShareTitle = bean.getNewsTitle();
            mShareDescription = bean.getNewsName();
            mShareLink = bean.getSourceUrl();
            mSourceType = bean.getSourceType();
            mSourceUrl = bean.getSourceUrl();
            // Fetching the favor state here needs mDetailPresenter to exist already, so
            // initPresenter must have run before this method.
            mDetailPresenter.getNewsFavorState(mNewsUnitId, mLcid);
        }
    }

    @Override
    public void initView() {
        // Order matters: setState touches the toolbar icons and the web view, and source type 1
        // loads straight into mWebView, so both must be bound before getNewsDetail runs.
        initStateLayout();
        initToolbar();
        initWebView();
        getNewsDetail();
    }

    private void initStateLayout() {
        mStateLayout = findViewById(R.id.sl_news_detail);
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the state layout retries the load in any state except 3.
                if (mStateLayout.getState() != 3) {
                    getNewsDetail();
                }
            }
        });
    }

    private void getNewsDetail() {
        switch (mSourceType) {
            case 0:
                mDetailPresenter.getNewsDetail(mNewsUnitId, mLcid);
                break;

            case 1:
                mWebView.loadUrl(mSourceUrl);
                // External pages are recorded in history when the load is started; the state
                // layout is not switched to the content state on this path.
                mDetailPresenter.addNewsHistory(mNewsUnitId, mLcid);
                break;
        }
    }

    private void initToolbar() {
        ImageView ivNewsBack = findViewById(R.id.iv_news_back);
        ivNewsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mLlNewsTitle = findViewById(R.id.ll_news_title);
        mIvNewsLogo = findViewById(R.id.iv_news_logo);
        mTvNewsName = findViewById(R.id.tv_news_name);

        mIvFontSetting = findViewById(R.id.iv_font_setting);
        // 点击字体设置图标时弹出字体设置窗口
        mIvFontSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once and reused. Its listener changes only the web view's
                // text zoom, which is a percentage.
                if (mFontOptionDialog == null) {
                    mFontOptionDialog = new FontSettingDialog(mContext);
                    mFontOptionDialog.setOnFontOptionListener(new OnFontOptionListener() {
                        @Override
                        public void onFontSelected(int fontSize) {
                            mWebView.getSettings().setTextZoom(fontSize);
                        }
                    });
                }
                if (!mFontOptionDialog.isShowing()) {
                    mFontOptionDialog.show();
                }
            }
        });
        mIvCollect = findViewById(R.id.iv_news_collect);
        // 点击收藏图标时，如果没登录则跳转登录界面，如果已登录则切换新闻的收藏状态
        mIvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user counts as logged in when UserManger returns non-null user info.
                boolean isLogin = UserManger.builder().getUserInfo() != null;
                if (!isLogin) {
                    ToastUtils.showS(mContext, R.string.expressreader_login_hint);
                    // Request code 1000 is matched in onActivityResult, which carries out the
                    // toggle after the login screen returns.
                    UIHelper.startLoginActivity(NewsDetailActivity.this, false, 1000);
                } else {
                    changeNewsFavor();
                }
            }
        });
        mIvShare = findViewById(R.id.iv_news_share);
        // 点击分享图标时，弹出分享到不同平台的窗口
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the share fields as they are now, so before a source type 0 detail arrives
                // the link is still the source URL. Share outcomes come back to the empty Platform
                // callbacks below.
                new MobShare.Builder()
                        .setTitle(mShareTitle)
                        .setContent(mShareDescription)
                        .setImageUrl(mShareImgUrl)
                        .setUrl(mShareLink)
                        .setOneKeyShareCallback(NewsDetailActivity.this)
                        .build()
                        .showShare(mContext);
            }
        });

        mPageProgress = findViewById(R.id.pb_news_detail);
        mFlVideoView = findViewById(R.id.fl_news_detail_video);
    }

    /**
     * The icon, flag and toast change right away, before the server call. The presenter does
     * nothing with the call's outcome, so mIsCollect follows the user's last tap.
     */
    private void changeNewsFavor() {
        // Set on every toggle, even when a later toggle restores the starting state.
        mIsFavorStateChanged = true;
        if (mIsCollect) {
            mIsCollect = false;
            mIvCollect.setImageResource(R.drawable.expressreader_icon_favorite_normal);
            mCollectToast = ToastUtils.showPurchaseToast(mContext,
                    R.string.expressreader_cancel_collect_success,
                    R.drawable.expressreader_icon_uncollect, true);
            mDetailPresenter.delCollectNewsList(mNewsUnitId, mLcid);
        } else {
            mIsCollect = true;
            mCollectToast = ToastUtils.showPurchaseToast(mContext,
                    R.string.expressreader_collect_success,
                    R.drawable.expressreader_icon_collected, true);
            mIvCollect.setImageResource(R.drawable.expressreader_icon_favorite_active);
            mDetailPresenter.collectNewsById(mNewsUnitId, mLcid);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = findViewById(R.id.wv_news_detail);
        mWebView.enableCustomMenu(true);
        // Page scripts can reach a JsToNative object built around this activity under the name
        // JsToNative.
        mWebView.addJsInterface(new JsToNative(this), "JsToNative");
        // 在【新闻详情页】，webView向下滑动时，TextView和ImageView的透明度会跟随滑动偏移量改变
        mWebView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                // Only server-rendered details (source type 0) have the fading header.
                if (mSourceType == 0) {
                    int y = mWebView.getScrollY();
                    Log.d("NewsDetail", "onScrollChanged: scrollY >>> " + y);

                    if (y > mOffsetTop) {
                        // This branch needs y > mOffsetTop, so the ratio is above 1 whenever
                        // mOffsetTop is positive and clamps to 1. For example, with mOffsetTop
                        // 300, y 450 gives 1.5, which is shown as 1.0, while y 200 takes the else
                        // branch and stays at 0. With mOffsetTop still 0, y/0 is infinity and also
                        // clamps to 1.
                        float alpha = (float) y / mOffsetTop;
                        alpha = alpha > 1.0f ? 1.0f : alpha;
                        alpha = alpha < 0.0f ? 0.0f : alpha;

                        mTvNewsName.setAlpha(alpha);
                        mIvNewsLogo.setAlpha(alpha);
                    } else {
                        mTvNewsName.setAlpha(0.0f);
                        mIvNewsLogo.setAlpha(0.0f);
                    }
                }
            }
        });
        mWebView.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onPageStarted() {
                // The bar is shown when a page starts and hidden when it finishes; progress in
                // between is passed straight through.
                mPageProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                mPageProgress.setProgress(newProgress);
            }

            @Override
            public void onPageFinished() {
                mPageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedTitle(String title) {

            }
        });

        // 将字体设置从偏好设置中取出，设置在webView上
        int textSize = SpUtil.getInt(mContext, "font_option_setting", 100);
        // Zoom is a percentage; 100 is used when no font setting has been saved.
        mWebView.getSettings().setTextZoom(textSize);
    }

    @Override
    public void getNewsDetail(NewsUnit newsUnit) {
        // A null detail is ignored, leaving the state layout as it is.
        if (newsUnit != null) {
            setState(4);
            // Share link and image are rebuilt from the server detail, replacing the values taken
            // from the intent.
            mShareLink = NewsDetailPresenter.getShareLink(newsUnit.getShareLinkPrefix(),
                    mNewsUnitId, mLcid);
            mShareImgUrl = NewsDetailPresenter.getShareImgUrl(newsUnit.getShareImageLogo());

            mTvNewsName.setText(newsUnit.getNewsName());
            GlideApp.with(mContext).load(newsUnit.getNewsLogoImg())
                    .error(R.drawable.expressreader_placeholder_news_logo)
                    .placeholder(R.drawable.expressreader_placeholder_news_logo)
                    .centerInside()
                    .into(mIvNewsLogo);

            // With a null base URL the HTML loads against about:blank, so relative links in it do
            // not resolve to any site.
            mWebView.loadDataWithBaseURL(null, newsUnit.getHtmlContext(),
                    "text/html", "UTF-8", null);
        }
    }

    private void setState(int state) {
        // States 0, 2 and 3 hide the web view and toolbar actions and show the state layout in
        // that state. State 4 shows the content instead. Any other value changes nothing.
        switch (state) {
            case 0:
            case 2:
            case 3:
                mIvFontSetting.setVisibility(View.GONE);
                mIvCollect.setVisibility(View.GONE);
                mIvShare.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);

                mStateLayout.setVisibility(View.VISIBLE);
                mStateLayout.setState(state);
                break;

            case 4:
                mStateLayout.setVisibility(View.GONE);
                mIvFontSetting.setVisibility(View.VISIBLE);
                mIvCollect.setVisibility(View.VISIBLE);
                mIvShare.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onReqError(int errCode, int api) {
        super.onReqError(errCode, api);

        // A request error while connected shows state 2 with a retry hint; without a network it
        // shows state 0.
        if (NetWorkUtils.isConnected()) {
            ToastUtils.showS(mContext, R.string.expressreader_data_retry);
            setState(2);
        } else {
            ToastUtils.showS(mContext, R.string.expressreader_network_disconnected);
            setState(0);
        }
    }

    @Override
    public void getNewsFavorState(boolean isFavor, int errCode) {
        // A non-zero errCode leaves the current state and icon untouched. mIsFavorStateChanged is
        // not set here because this is the server's state, not a user toggle.
        if (errCode == 0) {
            mIsCollect = isFavor;
            if (mIsCollect) {
                mIvCollect.setImageResource(R.drawable.expressreader_icon_favorite_active);
            } else {
                mIvCollect.setImageResource(R.drawable.expressreader_icon_favorite_normal);
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onTranslateResult(String text, String translation, String toLang) {
        // A result that arrives after the dialog has closed is dropped.
        if (mTranslationDialog != null && mTranslationDialog.isShowing()) {
            mTranslationDialog.setTranslationText(text, translation);
        }
    }

    @Override
    public void onTranslateError(int code, final String errorMsg, String text) {
        // The toast is posted through runOnUiThread, so it shows no matter which thread reports
        // the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showS(mContext, "翻译出错 >> " + errorMsg);
            }
        });
    }

    @Override
    public void checkImageDetail(final List<String> imgUrls, final int defaultNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Launched through runOnUiThread, so the call does not depend on the thread the
                // web view callback arrives on.
                UIHelper.startDragPhoto(NewsDetailActivity.this, imgUrls,
                        null, defaultNum, 1);
            }
        });
    }

    @Override
    public void onTranslate(final String content) {
        Log.d("Translator", "onTranslate: content >>> " + content);
        // Called from the page's script thread; the dialog is built and shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog replaces any earlier reference on each call. It first shows the
                // source text with an empty translation, and onTranslateResult fills it in when
                // the presenter's callback returns to this activity.
                mTranslationDialog = new TranslationDialog(mContext);
                mTranslationDialog.setTranslationText(content, "");
                if (!mTranslationDialog.isShowing()) {
                    mTranslationDialog.show();
                }
                mDetailPresenter.translateText(content, NewsDetailActivity.this);
            }
        });
    }

    @Override
    public void startPlayVideo(boolean isFullScreen, View customView) {
        // Entering full screen swaps the force-not-fullscreen flag for the fullscreen flag and
        // shows only the video container; leaving does the reverse.
        if (isFullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mWebView.setVisibility(View.GONE);
            mLlNewsTitle.setVisibility(View.GONE);
            mFlVideoView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            mWebView.setVisibility(View.VISIBLE);
            mLlNewsTitle.setVisibility(View.VISIBLE);
            mFlVideoView.setVisibility(View.GONE);
        }

        // The requested orientation flips relative to the current one whatever isFullScreen is:
        // portrait becomes landscape, and anything else becomes portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 全屏时将视频view添加到视频容器上，退出全屏时移除
        if (isFullScreen) {
            // With a null custom view, only the flags, visibility and orientation change; nothing
            // is added or removed.
            if (customView != null) {
                mFlVideoView.addView(customView);
            }
        } else {
            if (customView != null) {
                mFlVideoView.removeView(customView);
            }
        }
    }

    @Override
    public void getOffsetTop(int y) {
        // y is taken in dp, converted to pixels, and 40 px are added; if dip2Px gives 300, the
        // threshold is 340.
        mOffsetTop = ScreenUtils.dip2Px(mContext, y) + 40;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result for the login request (code 1000) completes the favorite toggle the user
        // started before logging in.
        if (requestCode == 1000 && resultCode == 1001) {
            changeNewsFavor();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports result 1014 with the news id only when the user toggled and the item ended up
        // not favorited. For example, favoriting and then unfavoriting an item that started
        // unfavorited still reports it. setResult has to run before super.onBackPressed finishes
        // the activity.
        if (mIsFavorStateChanged && !mIsCollect) {
            Intent intent = new Intent();
            intent.putExtra("newsId", mNewsUnitId);
            setResult(1014, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view loses its clients and content, is detached from its parent, and only then
        // is destroyed. The cast expects it to still have a ViewGroup parent.
        if (mWebView != null) {
            mWebView.releaseAction();
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (mCollectToast != null) {
            // Cancelling the last favorite toast stops it from showing after the activity is gone.
            mCollectToast.cancel();
            mCollectToast = null;
        }
        super.onDestroy();
    }
}
