/*
 * Search screen with a SearchView, a panel of history tags and a paged result list that replaces
 * the panel once a search starts. Submitting text, tapping a history tag, tapping a hot keyword,
 * pulling to refresh and loading more all lead into searchByKeyword. That method stores the
 * keyword, swaps the panels and asks the presenter for page mPageIndex. mPageIndex and isLoadMore
 * are shared state: each new search resets them to 1 and false, and load-more raises the page. The
 * presenter's callbacks read both to append or replace results and to end the footer.
 */
package com.norbetra.play.view.search;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.QueryKey;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.news.news_type.NewsTypeAdapter;
import com.norbetra.play.view.widget.DividerItemDecoration;
import com.norbetra.play.view.widget.cloud_tag.TagLayout;
import com.norbetra.play.view.widget.cloud_tag.TagView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchViewActivity extends BaseActivity<SearchIView, SearchPresenter> implements SearchIView {
    private static final String TAG = "SearchViewActivity";

    private SearchView mSearchView;
    private ImageView mIvClearHistory;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mRlSearchLayout;

    private NewsTypeAdapter mCategoryAdapter;
    private SearchPresenter mSearchPresenter;
    private TagLayout mTagLayout;

    /**
     * Page to request the next time searchByKeyword runs; it starts at 1 and goes back to 1 on
     * each new search.
     */
    private int mPageIndex = 1;
    /**
     * Last keyword searched, reused by load-more and refresh.
     */
    private String mKeyword = "";
    /**
     * True while the pending request is a load-more, so results are appended and the footer is
     * ended.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_search_view;
    }

    @Override
    protected SearchPresenter initPresenter() {
        // The same instance is kept in mSearchPresenter for the direct calls made in this class.
        mSearchPresenter = new SearchPresenter(this);
        return mSearchPresenter;
    }

    @Override
    protected void initView() {
        // initTagLayout asks for history straight away, so it finds its views before making that
        // call. searchByKeyword needs the refresh layout and adapter from initSearchResult, and
        // these are ready before any user input can start a search.
        initSearchView();
        initTagLayout();
        initSearchResult();
        mSearchView.requestFocus();
    }

    private void initSearchResult() {
        mSmartRefreshLayout = findViewById(R.id.srl_search_more);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and onReqError lowers it again if this
                // load fails. Example: after page 1 has loaded, load-more asks for page 2.
                isLoadMore = true;
                mPageIndex++;
                searchByKeyword(mKeyword, false);
            }
        });
        // Hidden until the first search shows it and hides the tag panel.
        mSmartRefreshLayout.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                mContext.getResources().getColor(R.color.expressreader_news_divider_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0_5),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging the result list takes focus away from the search box.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mSearchView.clearFocus();
                        break;
                }
            }
        });

        // The list starts empty; results arrive through getSearchResult.
        List<HotSpot.ListBean> list = new ArrayList<>(0);

        mCategoryAdapter = new NewsTypeAdapter(mContext, list);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<HotSpot.ListBean>() {
            @Override
            public void onItemClick(HotSpot.ListBean listBean) {
                if (listBean != null) {
                    UIHelper.startNewsDetail(mContext, listBean);
                }
            }

            // Refresh reloads page 1 for the current keyword and records that keyword in history
            // again.
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                isLoadMore = false;
                searchByKeyword(mKeyword, true);
            }
        });
        recyclerView.setAdapter(mCategoryAdapter);
    }

    private void initSearchView() {
        mRlSearchLayout = findViewById(R.id.rl_search_tag);
        mRlSearchLayout.setVisibility(View.VISIBLE);

        mSearchView = findViewById(R.id.sv_search_view);
        TextView searchTextView = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        View searchPlate = mSearchView.findViewById(androidx.appcompat.R.id.search_plate);
        if (searchPlate != null) {
            // A transparent colour removes the plate's default background.
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        mSearchView.setIconified(true);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only text only shows a toast and starts no search.
                if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
                    ToastUtils.showL(mContext, R.string.expressreader_search_query_empty);
                } else {
                    mPageIndex = 1;
                    isLoadMore = false;
                    // Loading type 3 is set only on this submit path. Tag taps also come through
                    // here, because onTagClick calls setQuery with submit set.
                    mCategoryAdapter.setLoadingType(3);
                    searchByKeyword(query, true);
                    // 放弃焦点
                    mSearchView.clearFocus();
                }
                // Returning true marks the submit as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No search runs while the user types; only a submit starts one.
                return false;
            }
        });

        TextView tvSearchCancel = findViewById(R.id.tv_search_cancel);
        tvSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTagLayout() {
        mIvClearHistory = findViewById(R.id.iv_clear_tags);
        mIvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags leave the screen at once, and the presenter is then asked to delete the
                // stored keys.
                mTagLayout.removeAllTags();
                mSearchPresenter.removeAll();
            }
        });

        mTagLayout = findViewById(R.id.tcl_search_tag);
        mTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                Log.d(TAG, "onTagClick: text >>> " + text);
                // Passing true submits the query, so a tag tap takes the same path as typing and
                // pressing search, including a new history record.
                mSearchView.setQuery(text, true);
            }

            @Override
            public void onTagLongClick(int position, String text) {
                Log.d(TAG, "onTagLongClick: text >>> " + text);
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
                Log.d(TAG, "onSelectedTagDrag: text >>> " + text);
            }

            @Override
            public void onTagCrossClick(int position) {
                Log.d(TAG, "onTagCrossClick: position >>> " + position);
            }
        });

        // 历史纪录表
        mSearchPresenter.getSearchHistories();
    }

    @Override
    public void getHistoryKeywords(List<String> keywords) {
        // A non-empty list shows the clear button and fills the tag layout. An empty or null list
        // hides the button and leaves any existing tags in place.
        if (keywords != null && keywords.size() != 0) {
            mIvClearHistory.setVisibility(View.VISIBLE);
            mTagLayout.setTags(keywords);
        } else {
            mIvClearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHotKeywords(List<String> keywords) {
        // Without keywords no adapter is set, and the hot list stays as it was.
        if (keywords == null || keywords.size() == 0) {
            return;
        }
        HotKeywordsAdapter hotKeywordsAdapter = new HotKeywordsAdapter(mContext, keywords);
        hotKeywordsAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String keyword) {
                mPageIndex = 1;
                isLoadMore = false;
                // Hot keyword searches start at page 1 but are not saved to history.
                searchByKeyword(keyword, false);
            }

            @Override
            public void onRefresh() {

            }
        });
        ((RecyclerView) findViewById(R.id.rv_search_hot)).setAdapter(hotKeywordsAdapter);
    }

    private void searchByKeyword(String keyword, boolean isRecord) {
        // Stored before the request so that load-more and refresh repeat this keyword.
        mKeyword = keyword;

        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        mRlSearchLayout.setVisibility(View.GONE);

        mCategoryAdapter.setMatcherKeyword(keyword);
        mSearchPresenter.searchByKeyword(mKeyword, "", mPageIndex);

        // Only submits and refreshes record the keyword; load-more and hot keywords pass false.
        if (isRecord) {
            // 记录历史纪录
            QueryKey queryKey = new QueryKey(keyword, System.currentTimeMillis());
            mSearchPresenter.insertQueryKey(queryKey);
        }
    }

    @Override
    public void getSearchResult(int pageTotal, List<HotSpot.ListBean> result) {
        // isLoadMore decides whether the adapter appends this page or replaces the list.
        mCategoryAdapter.updateData(result, isLoadMore);
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
        }
        // The no-more-data flag is set once the page just loaded is the last one. With pageTotal
        // 3, loading page 3 sets it, while pages 1 and 2 clear it.
        mSmartRefreshLayout.setNoMoreData(mPageIndex == pageTotal);
    }

    @Override
    public void onReqError(int errCode, int requestCode) {
        super.onReqError(errCode, requestCode);
        // The loading type depends on connectivity: 2 when a network is connected, 0 when not.
        if (NetWorkUtils.isConnected()) {
            mCategoryAdapter.setLoadingType(2);
        } else {
            mCategoryAdapter.setLoadingType(0);
        }
        if (isLoadMore) {
            // Ends the pending load-more as failed so the footer stops loading; the next
            // load-more asks for the failed page again.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        }
    }
}
