/*
 * Shows one web page inside the app, with a back button, a title bar and a loading progress bar.
 * getExtraFromBundle turns the intent's "web_flag" int into a URL through
 * ErConstant.getProtocolUrl. initView then builds the app bar and the WebView and calls loadUrl
 * with that field, so it relies on getExtraFromBundle having set the URL first. The page's load
 * events drive the progress bar and the title, and onDestroy takes the WebView apart before the
 * activity goes away.
 */
package com.norbetra.play.view.mine.web_page;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.view.widget.web.ActionWebView;
import com.norbetra.play.view.widget.web.OnProgressChangedListener;

public class WebPageActivity extends BaseActivity implements BaseView {
    private static final String TAG = "WebPageActivity";
    /**
     * Set only in getExtraFromBundle; it stays null when the activity gets no intent.
     */
    private String mProtocolUrl;
    private TextView mTvWebTitle;
    private ProgressBar mPageProgress;
    private ActionWebView mWebView;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        if (intent != null) {
            // A missing "web_flag" extra gives type 0, and the second argument reaches
            // getProtocolUrl unchanged.
            int type = intent.getIntExtra("web_flag", 0);
            mProtocolUrl = ErConstant.getProtocolUrl(type, "1028");
            Log.d("url", "getExtraFromBundle: mProtocolUrl >>> " + mProtocolUrl);
        }
    }

    @Override
    protected void initView() {
        initAppBar();
        initWebView();
    }


    private void initAppBar() {
        ImageView privacyBack = findViewById(R.id.iv_privacy_back);
        // The back arrow closes the whole activity and does not step back through the page's
        // history.
        privacyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvWebTitle = findViewById(R.id.tv_privacy_title);
    }

    private void initWebView() {
        mPageProgress = findViewById(R.id.pb_web_page);
        mWebView = findViewById(R.id.wv_privacy_content);
        mWebView.enableCustomMenu(false);
        // The bar appears when a page starts, is hidden when it finishes and follows each progress
        // value in between.
        mWebView.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onPageStarted() {
                mPageProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished() {
                mPageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(int progress) {
                Log.d(TAG, "onProgressChanged: >>> " + progress);
                mPageProgress.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(String title) {
                // A null or empty page title leaves the text already in the title view, so the
                // layout's title remains until the page reports a real one.
                if (!TextUtils.isEmpty(title)) {
                    mTvWebTitle.setText(title);
                }
            }
        });
        // 加载动态的字号大小
        int webFontOption = SpUtil.getInt(mContext, "font_option_setting", 100);
        // The stored option is a percentage passed to setTextZoom; the default 100 keeps text at
        // normal size, and a saved 120 draws it at 120%.
        mWebView.getSettings().setTextZoom(webFontOption);
        mWebView.loadUrl(mProtocolUrl);
    }

    @Override
    protected void onDestroy() {
        // The guard, together with nulling the field below, means a second teardown does nothing.
        if (mWebView != null) {
            // 释放资源
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            // Loading an empty HTML document clears the current page before the view is destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // The superclass runs only after the WebView teardown has finished.
        super.onDestroy();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_web_page;
    }
}
