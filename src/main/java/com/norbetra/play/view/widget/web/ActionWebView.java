/*
 * A WebView with JavaScript enabled that passes page progress, title and scroll changes to
 * optional listeners. When the custom menu is on, each selection menu is wrapped so that a
 * "translate" item is added and passes the selection to the JsToNative bridge. The bridge also
 * gets its image-click and header-offset scripts after every page load, and full-screen video is
 * handed to its action callback. The inner clients read the listener and bridge fields at each
 * event, so these can be set or cleared at any time, and releaseAction clears them all.
 */
package com.norbetra.play.view.widget.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbetra.play.R;

/**
 * WebView with JavaScript on that reports page progress and scrolling to listeners. With the
 * custom menu enabled, text selection offers a "translate" item that sends the selected text to
 * the page's JsToNative bridge. After a page loads, the bridge's image-click and header-offset
 * scripts are run, and full-screen video is handed to the bridge's action callback.
 */
public class ActionWebView extends WebView {
    /**
     * Menu item id for the translate entry, matched in onActionItemClicked.
     */
    private static final int ID_TRANSLATE = 0x1001;

    private boolean mCustomMenu;
    private JsToNative mJsToNative;
    private OnScrollChangedListener mOnScrollChangedListener;
    private OnProgressChangedListener mOnProgressChangedListener;
    /**
     * Set only when the custom menu wraps the callback, so releaseAction can close it;
     * onDestroyActionMode clears it.
     */
    private ActionMode mActionMode;
    /**
     * The full-screen video view handed to the action callback, kept so the same view can be
     * passed back when it is hidden.
     */
    private View mCustomView;

    public ActionWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on for the bridge scripts run after each page load.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ActionWebViewClient());
        setWebChromeClient(new ActionChromeClient());
    }

    /**
     * true adds the translate item to the text-selection menu; false keeps the system menu.
     */
    public void enableCustomMenu(boolean enable) {
        // Applies to the next selection; a menu already open keeps its items.
        mCustomMenu = enable;
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(JsToNative jsToNative, String name) {
        // The reference is kept to run its scripts and callbacks; name is the global under which
        // the page's scripts see the object.
        mJsToNative = jsToNative;
        addJavascriptInterface(jsToNative, name);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    /**
     * Closes an open selection menu and drops the listeners and the bridge, before the view is
     * destroyed.
     */
    public void releaseAction() {
        if (mActionMode != null) {
            // finish() also leads to onDestroyActionMode, which clears mActionMode too; it is
            // cleared here as well so the field is null whatever the order.
            mActionMode.finish();
            mActionMode = null;
        }
        mOnScrollChangedListener = null;
        mOnProgressChangedListener = null;
        mJsToNative = null;
        mCustomView = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Without the custom menu the callback passes straight through and the mode is not
        // recorded.
        if (!mCustomMenu) {
            return super.startActionMode(callback);
        }
        mActionMode = super.startActionMode(wrap(callback));
        return mActionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Both overloads are overridden because the system may start a selection through either
        // one.
        if (!mCustomMenu) {
            return super.startActionMode(callback, type);
        }
        mActionMode = super.startActionMode(wrap(callback), type);
        return mActionMode;
    }

    private ActionMode.Callback wrap(ActionMode.Callback callback) {
        // From API 23 a Callback2 is used so the floating toolbar can still ask for the
        // selection's position; older versions get the plain wrapper.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new FloatingTranslateCallback(callback) : new TranslateCallback(callback);
    }

    /**
     * Keeps the system's selection items and adds "translate" after them.
     */
    private class TranslateCallback implements ActionMode.Callback {
        /**
         * The system's own callback; every step goes to it except the translate item.
         */
        final ActionMode.Callback mOrigin;

        TranslateCallback(ActionMode.Callback origin) {
            mOrigin = origin;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The origin's result is kept, so if it refuses the mode, the mode does not start even
            // though the item was added.
            boolean create = mOrigin.onCreateActionMode(mode, menu);
            menu.add(Menu.NONE, ID_TRANSLATE, Menu.CATEGORY_SECONDARY, R.string.expressreader_newssearch_translate);
            return create;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mOrigin.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The menu is closed even when there is no bridge, so translate never leaves the
            // selection menu hanging.
            if (item.getItemId() == ID_TRANSLATE) {
                if (mJsToNative != null) {
                    mJsToNative.getSelectionText(ActionWebView.this);
                }
                mode.finish();
                return true;
            }
            return mOrigin.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mOrigin.onDestroyActionMode(mode);
            // Clearing here keeps the field from pointing at a closed mode that releaseAction
            // would finish again.
            mActionMode = null;
        }
    }

    /**
     * The floating selection toolbar (API 23+) also asks where the selection is.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private class FloatingTranslateCallback extends ActionMode.Callback2 {
        private final TranslateCallback mTranslate;

        FloatingTranslateCallback(ActionMode.Callback origin) {
            // All four base steps go through one TranslateCallback, so the translate logic lives
            // only there.
            mTranslate = new TranslateCallback(origin);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return mTranslate.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mTranslate.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mTranslate.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mTranslate.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            // The origin knows where the selection is when it is a Callback2; otherwise the base
            // class's default area is used.
            if (mTranslate.mOrigin instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) mTranslate.mOrigin).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }

    private class ActionWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mOnProgressChangedListener != null) {
                mOnProgressChangedListener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // These scripts run after every finished load, reloads included, and are skipped when
            // no bridge is set.
            if (mJsToNative != null) {
                // Makes the page's images open the image viewer, and reports where the article
                // header sits so the title bar can fade in past it.
                mJsToNative.setImgElementClick(ActionWebView.this);
                mJsToNative.getScaleTop(ActionWebView.this);
            }
            // The listener hears of the finished page only after the bridge scripts were
            // requested.
            if (mOnProgressChangedListener != null) {
                mOnProgressChangedListener.onPageFinished();
            }
        }
    }

    private class ActionChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mOnProgressChangedListener != null) {
                mOnProgressChangedListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mOnProgressChangedListener != null) {
                mOnProgressChangedListener.onReceivedTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Without a bridge or action callback, full-screen video takes the default
            // WebChromeClient path.
            if (mJsToNative == null || mJsToNative.getActionCallback() == null) {
                super.onShowCustomView(view, callback);
                return;
            }
            // Stored before handing over, so onHideCustomView can give back the same view.
            mCustomView = view;
            mJsToNative.getActionCallback().startPlayVideo(true, view);
        }

        @Override
        public void onHideCustomView() {
            // A null mCustomView means the show took the default path, so the hide takes it as
            // well.
            if (mJsToNative == null || mJsToNative.getActionCallback() == null || mCustomView == null) {
                super.onHideCustomView();
                return;
            }
            View customView = mCustomView;
            // Cleared before calling out, so a second hide takes the default path instead of
            // reporting the view twice.
            mCustomView = null;
            mJsToNative.getActionCallback().startPlayVideo(false, customView);
        }
    }
}
