// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper: keeps the swipe-back settings and closes the
// activity on backward()/swipeBackward(). There is no edge-swipe gesture: isSliding() stays false and
// the Delegate callbacks are never fired by the helper (tests may call them on the activity).
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class BGASwipeBackHelper {

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private static Application sApplication;
    private static List<Class<? extends View>> sProblemViewClassList;

    private final Activity mActivity;
    private final Delegate mDelegate;
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private boolean mIsWeChatStyle = true;
    private int mShadowResId;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    private float mSwipeBackThreshold = 0.3f;
    private boolean mIsNavigationBarOverlap;

    /** Optional here: the helper works without it. Both values are only kept. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        sApplication = application;
        sProblemViewClassList = problemViewClassList;
    }

    /** Safe before the activity's onCreate: touches neither the window nor the delegate. */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
        return this;
    }

    public boolean isOnlyTrackingLeftEdge() {
        return mIsOnlyTrackingLeftEdge;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        mIsWeChatStyle = isWeChatStyle;
        return this;
    }

    public boolean isWeChatStyle() {
        return mIsWeChatStyle;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        mShadowResId = shadowResId;
        return this;
    }

    public int getShadowResId() {
        return mShadowResId;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        mIsNeedShowShadow = isNeedShowShadow;
        return this;
    }

    public boolean isNeedShowShadow() {
        return mIsNeedShowShadow;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        mIsShadowAlphaGradient = isShadowAlphaGradient;
        return this;
    }

    public boolean isShadowAlphaGradient() {
        return mIsShadowAlphaGradient;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        mSwipeBackThreshold = threshold;
        return this;
    }

    public float getSwipeBackThreshold() {
        return mSwipeBackThreshold;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        mIsNavigationBarOverlap = overlap;
        return this;
    }

    public boolean isNavigationBarOverlap() {
        return mIsNavigationBarOverlap;
    }

    /** Always false: there is no swipe gesture to be in. */
    public boolean isSliding() {
        return false;
    }

    /** Back: hides the soft keyboard, then finishes the activity. */
    public void backward() {
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        mActivity.finish();
    }

    /** End of a swipe: finishes the activity with no transition (the page has already slid away). */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }
}
