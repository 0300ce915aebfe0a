/*
 * Shows one channel's news list, identified by the lcid given to newInstance, with pull-to-refresh
 * and load-more. Each gesture updates the paging state (mPageIndex, isLoadMore, mTiming) and then
 * calls getNewsByLCID, which passes that state to NewsTypePresenter. The presenter answers through
 * getNewsList or onReqError, and both read isLoadMore to decide whether to append or replace rows
 * and which refresh indicator to finish. The first load comes from lazyFetchData, using page 1 and
 * timing "0". findView must have run first, because these callbacks use the refresh layout and
 * adapter it creates.
 */
package com.norbetra.play.view.news.news_type;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 根据栏目分类频道的fragment
 */
public class NewsTypeFragment extends BaseFragment implements NewsTypeView {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mCategoryNewsRecycler;
    private NewsTypeAdapter mCategoryNewsAdapter;
    private NewsTypePresenter mCategoryNewsPresenter;

    /**
     * Read from the arguments in onCreate, and null if the arguments lack it.
     */
    private String lcid;                // 频道id
    private int mPageIndex = 1;         // 当前页数
    private boolean isLoadMore = false; // true 加载更多，false 下拉刷新
    /**
     * Sent with every request. Load-more pages are asked for with the pubDate of the first item of
     * the last successful refresh, not with the time of the request.
     */
    private String mTiming = "0";       //下拉刷新时为0，刷新成功后为首条新闻的发布时间

    /**
     * The id travels in the arguments Bundle under "LCID", which Android keeps when it re-creates
     * the fragment, and onCreate reads it back.
     */
    public static NewsTypeFragment newInstance(@NonNull String lcid) {
        NewsTypeFragment fragment = new NewsTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LCID", lcid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        mCategoryNewsPresenter = new NewsTypePresenter(this);
        return mCategoryNewsPresenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_news_content;
    }

    /**
     * 继承此方法获取数据
     */
    @Override
    protected void lazyFetchData() {
        getNewsByLCID();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            lcid = bundle.getString("LCID");
        }
    }

    @Override
    public void findView() {
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * 初始化下拉刷新和上拉加载更多
     */
    private void initRefreshLayout() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.srl_fragment_hotspot);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh resets all paging state to the first page, so the request matches the
                // initial load.
                mTiming = "0";
                isLoadMore = false;
                mPageIndex = 1;
                getNewsByLCID();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page is advanced before the request, so mPageIndex always names the page
                // being fetched; a failure steps it back.
                mPageIndex++;
                getNewsByLCID();
            }
        });
    }

    /**
     * 初始化RecyclerView和适配器
     */
    private void initRecyclerView() {
        mCategoryNewsRecycler = mContentView.findViewById(R.id.rv_fragment_hotspot_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mCategoryNewsRecycler.setLayoutManager(linearLayoutManager);
        mCategoryNewsRecycler.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mContext.getResources().getColor(R.color.expressreader_news_divider_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0_5),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15));
        mCategoryNewsRecycler.addItemDecoration(itemDecoration);

        // This list becomes the adapter's backing store, and rows are changed only through
        // updateData.
        final List<HotSpot.ListBean> newsList = new ArrayList<>();
        mCategoryNewsAdapter = new NewsTypeAdapter(mContext, newsList);
        mCategoryNewsAdapter.setOnItemClickListener(new OnItemClickListener<HotSpot.ListBean>() {
            @Override
            public void onItemClick(HotSpot.ListBean item) {
                if (item != null) {
                    UIHelper.startNewsDetail(mContext, item);
                }
            }

            @Override
            public void onRefresh() {
                // Tapping the empty page starts the refresh animation, which in turn fires the
                // OnRefreshListener set in initRefreshLayout.
                mSmartRefreshLayout.autoRefresh();
            }
        });
        mCategoryNewsRecycler.setAdapter(mCategoryNewsAdapter);
    }

    /**
     * 根据lcid获取新闻列表
     */
    private void getNewsByLCID() {
        mCategoryNewsPresenter.getNewsByLCID(lcid, mPageIndex, mTiming);
    }

    /**
     * 更新新闻列表
     *
     * @param pageTotal 总页数
     * @param newsList  新闻列表
     */
    @Override
    public void getNewsList(int pageTotal, List<HotSpot.ListBean> newsList) {
        // isLoadMore selects append or replace in the adapter, and it still holds the value set by
        // the gesture that issued this request.
        mCategoryNewsAdapter.updateData(newsList, isLoadMore);
        if (isLoadMore)
            mSmartRefreshLayout.finishLoadMore(true);
        else {
            mSmartRefreshLayout.finishRefresh(true);
            if (newsList != null && newsList.size() != 0) {
                // Only a non-empty refresh updates the timing, so an empty refresh keeps the
                // previous value.
                this.mTiming = newsList.get(0).getPubDate();
            }
        }
        // For example, with pageTotal 3 and mPageIndex 3, load-more is switched off. A refresh
        // resets the page to 1, and the check runs again on its result.
        mSmartRefreshLayout.setNoMoreData(mPageIndex >= pageTotal);
    }

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param errorType 错误类型
     */
    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
        // Either value reaches the screen only when the list is empty; with rows present,
        // setLoadingType ignores it.
        if (NetWorkUtils.isConnected()) {
            mCategoryNewsAdapter.setLoadingType(2);
        } else {
            mCategoryNewsAdapter.setLoadingType(0);
        }
        if (isLoadMore) {
            // The failed page is asked for again by the next load-more.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }
}
