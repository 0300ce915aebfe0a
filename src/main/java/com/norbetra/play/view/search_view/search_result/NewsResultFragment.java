/*
 * Shows news search results for a keyword in a paged list with pull-to-refresh and load-more,
 * taking the keyword from a host activity that implements SearchProxy. Refresh, load-more and
 * lazyFetchData all send the current keyword and page to ResultPresenter.searchNewsByKeyword,
 * which answers through getNewsSearchList or onReqError. mPageIndex and isLoadMore are shared
 * between the request side and those callbacks. isLoadMore picks which refresh-layout animation to
 * finish, and mPageIndex steps back when a load-more brings nothing. Tapping a row opens its
 * detail page through UIHelper.
 */
package com.norbetra.play.view.search_view.search_result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.mine.local.NewsLocalAdapter;
import com.norbetra.play.view.mine.local.OnLocalItemClickListener;
import com.norbetra.play.view.search_view.SearchProxy;
import com.norbetra.play.view.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsResultFragment extends BaseFragment<ResultView, ResultPresenter> implements ResultView {
    private static final String TAG = "NewsResultFragment";

    /**
     * Set in onAttach only when the host context implements SearchProxy; lazyFetchData reads the
     * keyword from it.
     */
    private SearchProxy mSearchProxy;

    private ResultPresenter mResultPresenter;

    /**
     * Page numbers start at 1. A refresh or a new keyword resets this to 1, and a load-more adds
     * one, which a failed load-more takes back.
     */
    private int mPageIndex = 1;

    private SmartRefreshLayout mSmartRefreshLayout;

    private NewsLocalAdapter mNewsLocalAdapter;

    /**
     * True while the request in flight is a load-more; both result callbacks use it to choose
     * finishLoadMore or finishRefresh, and it is passed with the list to the adapter.
     */
    private boolean isLoadMore = false;

    /**
     * Keyword reused by every refresh and load-more; set by lazyFetchData or setKeyword.
     */
    private String mKeyword;

    public NewsResultFragment(){
        Log.d(TAG, " newInstance >>> ");
    }

    public static NewsResultFragment newInstance() {
        return new NewsResultFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof SearchProxy){
            Log.d(TAG, "onAttach: >>> ");
            mSearchProxy = (SearchProxy) context;
        }
    }


    @Override
    protected int getFragmentLayoutID() {
        Log.d(TAG, "getFragmentLayoutID: >>> ");
        return R.layout.expressreader_fragment_search;
    }

    @Override
    protected ResultPresenter createFragmentPresenter() {
        // Kept in a field as well as returned so the listeners and lazyFetchData can call the
        // presenter directly.
        mResultPresenter = new ResultPresenter(this);
        return mResultPresenter;
    }

    @Override
    public void findView() {
        Log.d(TAG, "findView: >>> ");
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void lazyFetchData() {
        // Needs onAttach to have found a SearchProxy and findView to have built the adapter. A
        // null or empty keyword sends no request and leaves the list and page state as they were.
        mKeyword = mSearchProxy.getSearchKeyword();
        Log.d(TAG, "lazyFetchData: mKeyword >>> " + mKeyword);
        if (!TextUtils.isEmpty(mKeyword)) {
            mKeyword = mSearchProxy.getSearchKeyword();
            // The adapter gets the new keyword and drops the previous results before the first
            // page is requested.
            mNewsLocalAdapter.setMatcherKeyword(mKeyword);
            mNewsLocalAdapter.clear();
            // a new keyword always starts again from the first page
            isLoadMore = false;
            mPageIndex = 1;
            mResultPresenter.searchNewsByKeyword(mKeyword, "", mPageIndex);
        }
    }

    private void initRefreshLayout() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.srl_fragment_search);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 for the current mKeyword.
                isLoadMore = false;
                mPageIndex = 1;
                mResultPresenter.searchNewsByKeyword(mKeyword,"",mPageIndex);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, mPageIndex is 2 and this asks for page
                // 3.
                isLoadMore = true;
                mPageIndex++;
                mResultPresenter.searchNewsByKeyword(mKeyword,"",mPageIndex);
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_fragment_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that adapter changes do not change the list view's own size, so it
        // can skip re-measuring it.
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new DividerItemDecoration(
                mContext.getResources().getColor(R.color.expressreader_divider_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0_5),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15)
        ));

        ArrayList<HotSpot.ListBean> initialData = new ArrayList<>();
        // Starts empty; rows arrive through getNewsSearchList.
        mNewsLocalAdapter = new NewsLocalAdapter(mContext, initialData, false);
        mNewsLocalAdapter.setOnItemClickListener(new OnLocalItemClickListener<HotSpot.ListBean>() {
            @Override
            public void onItemClick(HotSpot.ListBean listBean) {
                if (listBean != null) {
                    UIHelper.startNewsDetail(mContext, listBean);
                }
            }

            @Override
            public void onItemChecked(int checkedCount) {

            }

            @Override
            public void onRefresh() {
                // autoRefresh plays the refresh animation and fires the OnRefreshListener above,
                // so a refresh asked for by the adapter reloads page 1 like a pull.
                mSmartRefreshLayout.autoRefresh();
            }
        });

        recyclerView.setAdapter(mNewsLocalAdapter);
    }


    void setKeyword(String keyword) {
        // Only replaces the keyword used by later refreshes and load-mores; it sends no request
        // and keeps the current list.
        mKeyword = keyword;
    }


    @Override
    public void onReqError(int errCode, int requestType) {
        super.onReqError(errCode, requestType);
        // The state layout depends on connectivity at the moment of the error, not on errCode or
        // requestType.
        if (NetWorkUtils.isConnected()) {
            mNewsLocalAdapter.setStateLayout(2);
        } else {
            mNewsLocalAdapter.setStateLayout(0);
        }
        if (isLoadMore) {
            // The next load-more asks for the failed page again.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            // A failed refresh leaves mPageIndex at 1.
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void getMazSearchList(int pageTotal, List<IssueCollect.ListBean> list) {

    }

    @Override
    public void getNewsSearchList(int pageTotal, List<HotSpot.ListBean> list) {
        Log.e("MyLog", "NewsResultFragment >>> getNewsSearchList");
        if (isLoadMore) {
            // A null list finishes the animation as failed, leaves the adapter's data untouched
            // and steps the page back.
            if (list == null) {
                mPageIndex--;
            }
            // The animation finishes as successful only when a list arrived.
            mSmartRefreshLayout.finishLoadMore(list != null);
        } else {
            mSmartRefreshLayout.finishRefresh(list != null);
        }
        if (list != null) {
            mNewsLocalAdapter.updateData(list, isLoadMore);
        }
        // Example: with pageTotal 3, a load-more of page 3 leaves mPageIndex at 3 and turns
        // load-more off. pageTotal 0 turns it off as well. After a null load-more, mPageIndex has
        // already stepped back, so the comparison uses the last page that did load.
        mSmartRefreshLayout.setNoMoreData(mPageIndex == pageTotal || pageTotal == 0);
    }
}
