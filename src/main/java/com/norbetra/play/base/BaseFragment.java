/*
 * Base class for fragments that pair a layout with a presenter and load their data lazily.
 * onCreateView inflates the layout, creates and attaches the presenter, then calls findView.
 * Resume, visibility-hint and hidden-state changes all funnel into one check that calls
 * lazyFetchData once, when the fragment is really on screen. onDestroyView detaches the presenter
 * and resets the flag, so a recreated view loads again. Loading and error calls go to the host
 * activity when it is a BaseView.
 */
package com.norbetra.play.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;

/**
 * Base tab or page: inflates its layout, attaches its presenter, and fetches its data once, when it is first shown.
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment implements BaseView {

    protected View mContentView;
    protected Context mContext;
    private P mPresenter;
    /**
     * Guards lazyFetchData so it runs at most once per created view; it is reset in onDestroyView.
     */
    private boolean mDataFetched;
    /** True from findView until the view is destroyed. */
    protected boolean isViewPrepared;

    protected abstract P createFragmentPresenter();

    protected abstract int getFragmentLayoutID();

    protected abstract void findView();

    protected abstract void lazyFetchData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getFragmentLayoutID(), container, false);
        mPresenter = createFragmentPresenter();
        // The unchecked cast holds only if the subclass itself implements V; otherwise the
        // presenter receives a view of the wrong type.
        mPresenter.attachView((V) this);
        findView();
        isViewPrepared = true;
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchDataIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchDataIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchDataIfShown();
    }

    private void fetchDataIfShown() {
        // All four conditions are needed because each of the three callers sees only part of the
        // state. For example, setUserVisibleHint(true) can arrive from a pager before
        // onCreateView, when mContentView is still null; the fetch then happens later, from
        // onResume.
        if (!mDataFetched && mContentView != null && isResumed() && getUserVisibleHint() && !isHidden()) {
            // The flag is set before the call, so a fetch that triggers one of the callbacks again
            // does not start a second load.
            mDataFetched = true;
            lazyFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching clears the presenter's pending requests, so no answer reaches a view that no
        // longer exists.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        // Without this reset, a fragment whose view is rebuilt (for example, after leaving a
        // pager's cache) would never fetch again.
        mDataFetched = false;
        isViewPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // Does nothing when the host activity is not a BaseView.
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).hideLoading();
        }
    }

    @Override
    public void showTokenExpireDialog() {
        if (getActivity() != null) {
            UIHelper.startLoginActivity(getActivity(), true, 1000);
        }
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        // Only hides the loading state; subclasses override this to react to particular error
        // codes.
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showS(mContext, msg);
    }

    @Override
    public void showToast(int strId) {
        ToastUtils.showS(mContext, strId);
    }
}
