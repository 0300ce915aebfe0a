/*
 * Shows paged magazine search results for the keyword held by the hosting search screen.
 * lazyFetchData pulls the keyword through SearchProxy and asks ResultPresenter for page 1.
 * Pull-to-refresh on the SmartRefreshLayout requests page 1 and load-more requests the next page.
 * The presenter answers through getMazSearchList or onReqError. Each finishes the gesture that
 * started the request, using isLoadMore to tell which one it was, and keeps mPageIndex in step.
 * Tapping an item sends the user to login, the detail page or billing, depending on the stored
 * user.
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
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.mine.local.MagazineLocalAdapter;
import com.norbetra.play.view.mine.local.OnLocalItemClickListener;
import com.norbetra.play.view.search_view.SearchProxy;
import com.norbetra.play.view.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

public class MazResultFragment extends BaseFragment<ResultView, ResultPresenter> implements ResultView {

    private static final String TAG = "MazResultFragment";
    private SmartRefreshLayout mSmartRefreshLayout;

    private SearchProxy mSearchProxy;
    private ResultPresenter mResultPresenter;

    private MagazineLocalAdapter mIssueLocalAdapter;
    /**
     * 1-based number of the last requested page: refresh sets it to 1, load-more adds 1 (taken
     * back when it fails), so after a refresh and two load-mores it is 3.
     */
    private int mPageIndex = 1;
    /**
     * True while the pending request came from load-more; it is passed to the adapter with the
     * results and decides which gesture gets finished.
     */
    private boolean isLoadMore = false;

    /**
     * Keyword of the current result list; refresh and load-more reuse it instead of asking the
     * host again.
     */
    private String mKeyword;

    public MazResultFragment() {
        Log.d(TAG , "newInstance() >>> ");
    }

    public static MazResultFragment newInstance(){
        return new MazResultFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SearchProxy) {
            mSearchProxy = (SearchProxy) context;
        }
    }

    @Override
    protected int getFragmentLayoutID() {
          Log.d(TAG , "getFragmentLayoutID: >>> ");
        return R.layout.expressreader_fragment_search;
    }

    @Override
    protected ResultPresenter createFragmentPresenter() {
        mResultPresenter = new ResultPresenter(this);
        return mResultPresenter;
    }

    @Override
    public void findView() {
        Log.d(TAG , "findView: >>> ");
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void lazyFetchData() {
        // Reads the host's keyword on each fetch; an empty or null keyword leaves the list and
        // page as they were.
        mKeyword = mSearchProxy.getSearchKeyword();
        Log.d(TAG , "lazyFetchData: keyword >>> "+mKeyword);
        if (!TextUtils.isEmpty(mKeyword)) {
            mKeyword = mSearchProxy.getSearchKeyword();
            mIssueLocalAdapter.setPatternKeyword(mKeyword);
            // The adapter is emptied before the request so results for the old keyword do not stay
            // on screen.
            mIssueLocalAdapter.clear();
            // a new keyword always starts again from the first page
            isLoadMore = false;
            mPageIndex = 1;
            mResultPresenter.searchMazByKeyword(mKeyword, "", mPageIndex);
        }
    }

    private void initRefreshLayout() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.srl_fragment_search);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = false;
                mPageIndex = 1;
                mResultPresenter.searchMazByKeyword(mKeyword, "", mPageIndex);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves on before the request; onReqError or a null result moves it back.
                isLoadMore = true;
                mPageIndex++;
                mResultPresenter.searchMazByKeyword(mKeyword, "", mPageIndex);
            }
        });

    }

    private void initRecyclerView() {

        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_fragment_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Fixed size tells RecyclerView that changes to the items do not resize the list itself.
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mContext.getResources().getColor(R.color.expressreader_news_divider_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0_5),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15));
        recyclerView.addItemDecoration(itemDecoration);

        LinkedList<IssueCollect.ListBean> issues = new LinkedList<>();

        mIssueLocalAdapter = new MagazineLocalAdapter(mContext, issues, false);
        mIssueLocalAdapter.setOnItemClickListener(new OnLocalItemClickListener<IssueCollect.ListBean>() {
            @Override
            public void onItemClick(IssueCollect.ListBean bean) {
                if (bean != null) {
                    // Without user info the user is sent to log in; with level 1 the detail page
                    // opens; any other level goes to billing for the item's brand code.
                    if (UserManger.builder().getUserInfo() == null) {
                        ToastUtils.showS(mContext, R.string.expressreader_login_hint);
                        UIHelper.startLoginActivity(getActivity(), false, 1000);
                    } else if (UserManger.builder().getLevel() == 1) {
                        UIHelper.startMazDetailPage(getActivity(), bean.getMnId(), bean.getLcid() + "");
                    } else {
                        UIHelper.startBillingService(getActivity(), bean.getBrandcode(), 1006);
                    }
                }
            }

            @Override
            public void onRefresh() {
                // The adapter's refresh request starts the refresh gesture, which runs the refresh
                // listener and so reloads page 1.
                mSmartRefreshLayout.autoRefresh();
            }

            @Override
            public void onItemChecked(int checkedCount) {

            }
        });
        recyclerView.setAdapter(mIssueLocalAdapter);
    }

    @Override
    public void onReqError(int code, int type) {
        super.onReqError(code, type);

        // Which state layout the adapter shows depends on whether the device is connected.
        if (NetWorkUtils.isConnected()) {
            mIssueLocalAdapter.setStateLayout(2);

        } else {
            mIssueLocalAdapter.setStateLayout(0);
        }

        // Only the gesture that started the request is finished, and it is marked as failed.
        if (isLoadMore) {
            // The next load-more asks for the failed page again.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }

    }

    /**
     * 获取杂志搜索结果
     */
    @Override
    public void getMazSearchList(int totalPages, List<IssueCollect.ListBean> issues) {
        Log.e("MyLog" , "MazResultFragment >>> getNewsSearchList");
        if (isLoadMore) {
            // A null list finishes the gesture as failed, leaves the adapter unchanged and steps
            // the page back.
            if (issues == null) {
                mPageIndex--;
            }
            // The gesture counts as a success whenever a list came back, even an empty one.
            mSmartRefreshLayout.finishLoadMore(issues != null);
        } else {
            mSmartRefreshLayout.finishRefresh(issues != null);
        }

        // A null list leaves the current items untouched. No-more-data then comes from the page
        // number. With totalPages 3, a refresh leaves page 1 and keeps load-more on, and the
        // second load-more reaches page 3 and turns it off. totalPages 0 turns it off at once.
        if (issues != null) {
            // 更新数据
            mIssueLocalAdapter.updateData(issues , isLoadMore);
        }
        // 当前页与总页数一致或总页数为0代表没有更多数据
        mSmartRefreshLayout.setNoMoreData(mPageIndex == totalPages || totalPages == 0);
    }

    @Override
    public void getNewsSearchList(int totalPages, List<HotSpot.ListBean> hotspots) {

    }
}
