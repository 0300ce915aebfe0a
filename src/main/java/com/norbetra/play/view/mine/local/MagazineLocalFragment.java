/*
 * Shows the signed-in user's saved magazines as a paged list, either collected items or reading
 * history, chosen by the "favorFlag" argument. Refresh and load-more events call getHistoryByType,
 * which asks LocalDataPresenter for one page, and the answer returns through getIssueList or
 * onReqError to finish the SmartRefreshLayout. mPageIndex and isLoadMore are shared by these
 * listeners and callbacks, so each request's result is handled as the kind of request that started
 * it. Edit mode is kept in step across the adapter, the bottom action bar and the LocalDataProxy
 * host, and deletions go through a confirm dialog before reaching the presenter, after which
 * delListSuccess reloads page one.
 */
package com.norbetra.play.view.mine.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.LocaleHelper;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.view.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

/**
 * @description: 杂志本地数据
 */
public class MagazineLocalFragment extends BaseFragment implements LocalDataView {

    /**
     * Holds the rows plus their edit, checked and state-layout status, and is created in
     * initRecyclerView.
     */
    private MagazineLocalAdapter mIssueLocalAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;

    private LocalDataPresenter mLocalDataPresenter;

    /**
     * One-based page of the latest request; load-more raises it before asking, refresh and
     * delListSuccess reset it to 1, and a failed load-more lowers it again.
     */
    private int mPageIndex = 1;

    /**
     * Whether the pending request is a load-more, so the result callbacks know whether to finish
     * load-more or refresh and whether to add a further page or replace the list.
     */
    private boolean isLoadMore = false;

    /**
     * Read from the "favorFlag" argument in onCreate and false when no arguments exist; it picks
     * the presenter calls, the footer layout, the dialog texts and whether onActivityResult acts
     * at all.
     */
    private boolean mIsCollect;

    private LinearLayout mLlEditAction;

    private TextView mTvDeleteAction;

    private TextView mTvDeleteNum;

    /**
     * Rebuilt on every showClearDialog call; the dialog's own buttons dismiss it through this
     * field, so they always reach the newest dialog.
     */
    private ConfirmDialog mClearDialog;

    /**
     * Set only when the attaching context implements LocalDataProxy; when it is null, edit-mode
     * changes are not reported to the host.
     */
    private LocalDataProxy eventCallback;

    /**
     * Stores the mode in the fragment arguments, where onCreate reads it back.
     */
    public static MagazineLocalFragment newInstance(boolean favorFlag) {
        MagazineLocalFragment fragment = new MagazineLocalFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("favorFlag", favorFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsCollect = arguments.getBoolean("favorFlag");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LocalDataProxy) {
            eventCallback = (LocalDataProxy) context;
        }
    }

    @Override
    protected LocalDataPresenter createFragmentPresenter() {
        // The presenter is also kept in a field so that page loads and deletions can call it
        // directly.
        mLocalDataPresenter = new LocalDataPresenter(this);
        return mLocalDataPresenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_local_data;
    }

    @Override
    public void findView() {
        initRefreshLayout();
        initRecyclerView();
        initAction();
    }

    /**
     * 编辑按钮事件
     */
    private void initAction() {
        mLlEditAction = mContentView.findViewById(R.id.ll_history_local_edit);

        TextView tvDeleteAll = mContentView.findViewById(R.id.tv_history_delete_all);
        tvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog(true);
            }
        });

        LinearLayout llDeleteAll = mContentView.findViewById(R.id.ll_history_delete_checked);
        llDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here clearChecked gets false, and the confirm handler calls it again with true;
                // an empty result or a lone "|" counts as nothing selected, so a hint toast shows
                // instead of the dialog.
                String checkedIds = mIssueLocalAdapter.clearChecked(false);
                if (TextUtils.isEmpty(checkedIds) || TextUtils.equals("|", checkedIds)) {
                    ToastUtils.showS(mContext, R.string.expressreader_delete_list_select_hint);
                } else {
                    showClearDialog(false);
                }
            }
        });
        mTvDeleteAction = mContentView.findViewById(R.id.tv_history_delete);
        mTvDeleteNum = mContentView.findViewById(R.id.tv_history_delete_num);
    }

    @Override
    protected void lazyFetchData() {
        // mPageIndex starts at 1, so the first lazy fetch asks for page one as a refresh.
        getHistoryByType();
    }

    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.srl_fragment_hotspot);
        // The footer layout differs between the collect list and the history list.
        if (mIsCollect) {
            ClassicsFooter footer = (ClassicsFooter) LayoutInflater.from(mContext).
                    inflate(R.layout.expressreader_include_footer_collect,null);
            mSmartRefreshLayout.setRefreshFooter(footer);
        } else {
            ClassicsFooter footer = (ClassicsFooter) LayoutInflater.from(mContext).
                    inflate(R.layout.expressreader_include_footer_history,null);
            mSmartRefreshLayout.setRefreshFooter(footer);
        }

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh starts over at page 1 and replaces the rows.
                isLoadMore = false;
                mPageIndex = 1;
                getHistoryByType();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before asking; for example, a load-more from page 2 asks for
                // page 3, and if that fails the callbacks put mPageIndex back to 2.
                isLoadMore = true;
                mPageIndex++;
                getHistoryByType();
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_fragment_hotspot_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration mDivider = new DividerItemDecoration(mContext.getResources().getColor(R.color.expressreader_news_divider_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0_5),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15));
        recyclerView.addItemDecoration(mDivider);
        //初始化adapter
        LinkedList<IssueCollect.ListBean> mIssueBeans = new LinkedList<>();
        mIssueLocalAdapter = new MagazineLocalAdapter(mContext, mIssueBeans, mIsCollect);
        mIssueLocalAdapter.setOnItemClickListener(new OnLocalItemClickListener<IssueCollect.ListBean>() {
            @Override
            public void onItemClick(IssueCollect.ListBean item) {
                if (item != null) {
                    // A collectType of 2 opens the page preview with the issue's id, page total
                    // and last read page, and any other value opens the magazine detail by its
                    // mnId; the lcid goes as a string in both cases.
                    if (item.getCollectType() == 2) {
                        UIHelper.startMagazinePreview(getActivity(), item.getIssueId(),
                                item.getMgName(), item.getIssueNo(), item.getUrlPrefix(),
                                item.getPageTotal(), item.getLastPageNo(), item.getTurnType(), item.getBrandcode(), "" + item.getLcid());
                    } else {
                        UIHelper.startMazDetailPage(getActivity(), item.getMnId(), "" + item.getLcid());
                    }
                }
            }

            @Override
            public void onItemChecked(int checkedSize) {
                // A positive checked count turns the delete label red and shows the count, and
                // zero greys the label and hides the count.
                if (checkedSize > 0) {
                    mTvDeleteAction.setTextColor(Color.parseColor("#FFE94340"));
                    mTvDeleteNum.setVisibility(View.VISIBLE);
                    mTvDeleteNum.setText(String.valueOf(checkedSize));
                } else {
                    mTvDeleteAction.setTextColor(Color.parseColor("#FFB2B2B2"));
                    mTvDeleteNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRefresh() {
                // autoRefresh fires the OnRefreshListener above, so the list reloads from page 1.
                mSmartRefreshLayout.autoRefresh();
            }
        });
        recyclerView.setAdapter(mIssueLocalAdapter);
    }

    /**
     * 获取列表数据
     */
    private void getHistoryByType() {
        // no logged-in user: show the state layout and stop refreshing
        if (UserManger.builder().getUserInfo() == null) {
            // finishLoadMore is also called here, so whichever of refresh or load-more is pending
            // stops spinning.
            mIssueLocalAdapter.setStateLayout(1);
            mSmartRefreshLayout.finishRefresh(true);
            mSmartRefreshLayout.finishLoadMore();
            return;
        }
        // Both list kinds use the same type value 2 as the clear calls in showClearDialog.
        if (mIsCollect) {
            mLocalDataPresenter.getCollectByType(2, mPageIndex);
        } else {
            mLocalDataPresenter.getHistoryByType(2, mPageIndex);
        }
    }

    @Override
    public void getIssueList(int pageTotal, List<IssueCollect.ListBean> issueBeans) {
        // A null list finishes the refresh or load-more as failed and keeps the current rows; a
        // failed load-more steps the page back, so the next one asks for the same page again.
        // No-more-data is set when this page equals pageTotal or the total is 0. For example, with
        // pageTotal 3, two load-mores bring mPageIndex to 3 and stop further loading.
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore(issueBeans != null);
            if (issueBeans == null) mPageIndex--;
        } else {
            mSmartRefreshLayout.finishRefresh(issueBeans != null);
        }
        // isLoadMore is passed on so the adapter can tell a next page from a fresh first page.
        if (issueBeans != null) mIssueLocalAdapter.updateData(issueBeans, isLoadMore);
        //设置是否无更多数据
        mSmartRefreshLayout.setNoMoreData(mPageIndex == pageTotal || pageTotal == 0);
    }

    @Override
    public void getNewsList(int pageTotal, List<HotSpot.ListBean> newsBeans) {

    }

    @Override
    public void delListSuccess() {
        // After a deletion, the list reloads from page one as a refresh, so removed rows disappear
        // and paging starts again.
        isLoadMore = false;
        mPageIndex = 1;
        getHistoryByType();
    }

    /**
     * 设置是否可编辑
     */
    void setEditable() {
        // If the adapter does not exist yet, or its first row has view type 7, the edit bar is
        // hidden and edit mode is left as it was.
        if (mIssueLocalAdapter == null || mIssueLocalAdapter.getItemViewType(0) == 7) {
            mLlEditAction.setVisibility(View.GONE);
            return;
        }
        // Each toggle changes the adapter, the edit bar and the host together, so the three never
        // disagree.
        if (mIssueLocalAdapter.getEditable()) {
            mIssueLocalAdapter.setEditable(false);
            mLlEditAction.setVisibility(View.GONE);
            if (eventCallback != null) eventCallback.setEditable(false);
        } else {
            mIssueLocalAdapter.setEditable(true);
            mLlEditAction.setVisibility(View.VISIBLE);
            if (eventCallback != null) eventCallback.setEditable(true);
        }
    }

    /**
     * 获取是否可编辑
     */
    boolean getEditable() {
        // Reports false before the adapter has been created.
        return mIssueLocalAdapter != null && mIssueLocalAdapter.getEditable();
    }

    /**
     * 清空dialog
     */
    private void showClearDialog(final boolean clearAll) {
        String infoMsg;
        // The message depends on both the list kind and whether everything or only the checked
        // rows will be cleared.
        if (mIsCollect) {
            if (clearAll) {
                infoMsg = getString(R.string.expressreader_clear_all_collect);
            } else {
                infoMsg = getString(R.string.expressreader_clear_select_collect);
            }
        } else {
            if (clearAll) {
                infoMsg = getString(R.string.expressreader_clear_all_history);
            } else {
                infoMsg = getString(R.string.expressreader_clear_select_history);
            }
        }
        // A new dialog is built on every call, and its cancel and confirm listeners dismiss it
        // through mClearDialog.
        mClearDialog = new ConfirmDialog.Builder()
                .setMessage(infoMsg)
                .setCancel(getString(R.string.expressreader_cancel))
                .setConfirm(getString(R.string.expressreader_clear_all_confirm))
                .setConfirmColor(Color.parseColor("#FFE94340"))
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClearDialog.dismiss();
                    }
                })
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing everything empties the adapter at once and then asks the
                        // presenter to clear the stored list of type 2.
                        if (clearAll) {
                            mIssueLocalAdapter.clearAll();
                            if (mIsCollect) {
                                mLocalDataPresenter.clearCollectByType(2);
                            } else {
                                mLocalDataPresenter.clearHistoryByType(2);
                            }
                        } else {
                            // The ids are taken again, this time with true; deleting collected
                            // issues also sends the current locale LCID, while deleting history
                            // sends only the ids.
                            String checkedIds = mIssueLocalAdapter.clearChecked(true);
                            if (mIsCollect) {
                                mLocalDataPresenter.delCollectIssueList(checkedIds, LocaleHelper.getLCID(mContext));
                            } else {
                                mLocalDataPresenter.delHistoryIssueList(checkedIds);
                            }
                        }
                        //关闭编辑状态
                        mIssueLocalAdapter.setEditable(false);
                        if (eventCallback != null) eventCallback.setEditable(false);
                        mLlEditAction.setVisibility(View.GONE);
                        mClearDialog.dismiss();
                    }
                }).build(mContext);
        // The check runs on the dialog that was just built, so show is called for it.
        if (!mClearDialog.isShowing()) {
            mClearDialog.show();
        }
    }

    @Override
    public void onReqError(int error, int requestType) {
        super.onReqError(error, requestType);
        // The state layout shown depends on whether the device is connected when the error
        // arrives.
        if (NetWorkUtils.isConnected()) {
            mIssueLocalAdapter.setStateLayout(2);
        } else {
            mIssueLocalAdapter.setStateLayout(0);
        }
        if (isLoadMore) {
            // the failed page is asked for again by the next load-more
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            // A failed refresh leaves mPageIndex untouched.
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the collect list reacts: request 1004 with result 1005 updates or removes the row
        // for the returned issueId using lastPageNo and favorFlag (default true), and request 1011
        // with result 1012 removes the rows for the returned MnID; the history list returns early
        // for both.
        switch (requestCode) {
            case 1004:
                if (!mIsCollect) return;
                if (resultCode == 1005 && data != null) {
                    String issueId = data.getStringExtra("issueId");
                    int lastPageNo = data.getIntExtra("lastPageNo", 0);
                    boolean favorFlag = data.getBooleanExtra("favorFlag", true);
                    if (mIssueLocalAdapter != null) {
                        mIssueLocalAdapter.removeOrSetPageNo(issueId, lastPageNo, favorFlag);
                    }
                }
                break;
            case 1011:
                if (!mIsCollect) return;
                if (resultCode == 1012 && data != null) {
                    String magId = data.getStringExtra("MnID");
                    if (mIssueLocalAdapter != null) {
                        mIssueLocalAdapter.removeUnitByMnId(magId);
                    }
                }
                break;
            default:
                break;
        }
    }
}
