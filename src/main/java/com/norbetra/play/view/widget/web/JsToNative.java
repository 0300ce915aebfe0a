/*
 * Two-way bridge between a WebView page and native code. The package-private methods inject
 * JavaScript through loadUrl. That script calls back into the public @JavascriptInterface methods,
 * which forward results to the OnActionEventListener. The scripts call the bridge as JsToNative,
 * so this object must be registered on the WebView under that name. Image clicks are throttled by
 * a single timestamp held in this instance.
 */
package com.norbetra.play.view.widget.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norbetra.play.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class JsToNative {
    private static final String TAG = "JsToNative";
    private static final int TIME_INTERVAL = 1000;  // 两次点击图片的时间间隔
    /**
     * Updated only when a click is actually forwarded, so dropped clicks do not extend the wait.
     */
    private long mLastClickTime = 0; //上次点击图片时间的记录
    private OnActionEventListener mActionCallback;


    public JsToNative(OnActionEventListener callback) {
        this.mActionCallback = callback;
    }

    OnActionEventListener getActionCallback() {
        return mActionCallback;
    }

    /**
     * Captures each img element's src at the time of the call. Images added to the page later get
     * no click handler until this is called again.
     */
    void setImgElementClick(WebView webView) {
        String jsStr = "javascript:(function(){" +
                "let images = document.getElementsByTagName('img');" +
                "let imgLen = images.length;" +
                "let imgArr = new Array();" +
                "for(let i = 0;i<imgLen;i++){" +
                "imgArr[i] = images[i].src;" +
                "images[i].onclick = function(){" +
                "window.JsToNative.checkImageDetail(imgArr, i);" +    //每个图片的点击事件
                "}" +
                "}" +
                "})()";

        webView.loadUrl(jsStr);
    }

    /**
     * Tries the standard selection API first and then the older document-level ones, then hands
     * the selected text to onTranslate.
     */
    void getSelectionText(WebView webView) {
        String func = "(function getSelectedText() {"
                + "var txt;"
                + "if (window.getSelection) {"
                + "txt = window.getSelection().toString();"
                + "} else if (window.document.getSelection) {"
                + "txt = window.document.getSelection().toString();"
                + "} else if (window.document.selection) {"
                + "txt = window.document.selection.createRange().text;"
                + "}"
                + "JsToNative.onTranslate(txt);"
                + "})()";
        webView.loadUrl("javascript:" + func);
    }

    @Deprecated
    void getScaleTop(WebView webView) {
        // Reads the offset of the first element with class article-info. If the page has none, the
        // script throws and getOffsetTop is never called.
        String func = "(function getScaleTop() {"
                + "var offset = document.getElementsByClassName('article-info')[0].offsetTop;"
                + "JsToNative.getOffsetTop(offset);"
                + "})()";
        webView.loadUrl("javascript:" + func);
    }

    /**
     * Called from page JavaScript with the captured URL array and the clicked index; WebView runs
     * interface methods off the UI thread.
     */
    @JavascriptInterface
    public void checkImageDetail(String[] imgUrls, int index) {

        Log.d(TAG, "checkImageDetail:  >>> " + index);
        if (imgUrls == null || imgUrls.length == 0) {
            LogUtils.e(TAG, "js method checkImageByIndex error,imgUrls is null >>>");
            return;
        }

        // 避免重复传递同一张图片
        if (mActionCallback != null && System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            // Arrays.asList returns a fixed-size list backed by the array, so the listener cannot
            // add or remove entries.
            List<String> imgList = Arrays.asList(imgUrls);
            mActionCallback.checkImageDetail(imgList, index);
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @JavascriptInterface
    public void onTranslate(String text) {
        Log.e(TAG, "js method onTranslate >>>" + text);
        // A null or empty selection is ignored and never reaches the listener.
        if (TextUtils.isEmpty(text)) {
            LogUtils.e(TAG, "js method checkImageByIndex error,imgUrls is null >>>");
            return;
        }

        if (mActionCallback != null) {
            mActionCallback.onTranslate(text);
        }
    }

    @JavascriptInterface
    public void getOffsetTop(int offsetTop) {
        Log.e(TAG, "js method getOffsetTop >>>" + offsetTop);
        // Receives the offset reported by the script in getScaleTop.
        if (mActionCallback != null) {
            mActionCallback.getOffsetTop(offsetTop);
        }
    }

}
