/*
 * Shows a paged list of news items that a signed-in user has either favorited or viewed, and lets
 * the user delete some or all of them; the "favorFlag" argument read in onCreate picks which list.
 * Pull-to-refresh and load-more set the shared page counter and load-more flag, then call
 * getHistoryByType, which asks the presenter for that page. The presenter answers through
 * getNewsList or onReqError, which stop the matching indicator and update the adapter. Edit mode
 * is toggled from outside through setEditable, shows a bottom action bar, and is passed on to the
 * host activity when it implements LocalDataProxy. Deletions go through a confirmation dialog, and
 * a successful delete reloads the list from page one.
 */
package com.norbetra.play.view.mine.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class NewsLocalFragment extends BaseFragment implements LocalDataView {

    private static final String TAG = "NewsLocalFragment";

    private SmartRefreshLayout mSmartRefreshLayout;
    private NewsLocalAdapter mNewsLocalAdapter;

    /**
     * Records which kind of request is in flight, so the response handlers know whether to append
     * or replace data and which indicator to stop.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page to request. Refresh resets it to 1, load-more increments it before the
     * request, and the failure handlers step it back.
     */
    private int mPageIndex = 1;


    private LocalDataPresenter mLocalDataPresenter;
    /**
     * True shows favorites and false shows history. It selects the footer, the presenter calls,
     * the dialog texts and whether detail-screen results are handled.
     */
    private boolean mIsCollect;

    /******************************* 批量操作 begin ********************************/
    // 批量操作栏
    private LinearLayout mLlEditAction;
    // 删除操作
    private TextView mTvDeleteAction;
    // 删除的条数
    private TextView mTvDeleteNum;

    // 清空确认dialog
    private ConfirmDialog mClearDialog;
    /**
     * Set only when the host context implements LocalDataProxy; otherwise it stays null and
     * edit-state changes are not passed on.
     */
    private LocalDataProxy eventCallback;

    /**
     * Stores the list kind under "favorFlag" so onCreate can read it back from the arguments,
     * which survive the fragment being recreated.
     */
    public static NewsLocalFragment newInstance(boolean favorFlag) {
        NewsLocalFragment newsFragment = new NewsLocalFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("favorFlag", favorFlag);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, mIsCollect keeps its default of false, so the history list is
            // shown.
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
        mLocalDataPresenter = new LocalDataPresenter(this);
        return mLocalDataPresenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_local_data;
    }

    @Override
    public void findView() {
        // initRefreshLayout and initRecyclerView create mSmartRefreshLayout and mNewsLocalAdapter,
        // which the action handlers and getHistoryByType use later.
        initRefreshLayout();
        initRecyclerView();
        initAction();
    }

    private void initAction() {

        mLlEditAction = mContentView.findViewById(R.id.ll_history_local_edit);

        TextView deleteAll = mContentView.findViewById(R.id.tv_history_delete_all);
        deleteAll.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             showClearDialog(true);
                                         }
                                     }
        );

        LinearLayout llDelCheck = mContentView.findViewById(R.id.ll_history_delete_checked);
        mTvDeleteAction = mContentView.findViewById(R.id.tv_history_delete);
        llDelCheck.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              // Here the ids returned by clearChecked(false) only
                                              // serve as a check. An empty result means nothing is
                                              // selected, so a hint toast is shown instead of the
                                              // dialog.
                                              String newsUnitIds = mNewsLocalAdapter.clearChecked(false);
                                              if (TextUtils.isEmpty(newsUnitIds)) {
                                                  ToastUtils.showS(mContext, R.string.expressreader_delete_list_select_hint);
                                              } else {
                                                  showClearDialog(false);
                                              }
                                          }
                                      }
        );

        mTvDeleteNum = mContentView.findViewById(R.id.tv_history_delete_num);
    }

    @Override
    protected void lazyFetchData() {
        // The first load uses the initial state: page 1, not load-more, so the result replaces the
        // adapter contents.
        getHistoryByType();
    }

    private void initRefreshLayout() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.srl_fragment_hotspot);
        // 收藏与历史记录，各有一个底部提示
        if (mIsCollect) {
            // Favorites and history each get their own footer layout. It is inflated without a
            // parent and handed to the refresh layout.
            ClassicsFooter mClassicsFooter = (ClassicsFooter) LayoutInflater.from(mContext).inflate(R.layout.expressreader_include_footer_collect, null);
            mSmartRefreshLayout.setRefreshFooter(mClassicsFooter);
        } else {
            ClassicsFooter mClassicsFooter = (ClassicsFooter) LayoutInflater.from(mContext).inflate(R.layout.expressreader_include_footer_history, null);
            mSmartRefreshLayout.setRefreshFooter(mClassicsFooter);
        }

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 in replace mode.
                isLoadMore = false;
                mPageIndex = 1;
                getHistoryByType();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request. For example, with pages 1 and 2
                // shown this asks for page 3, and a failure steps it back to 2.
                isLoadMore = true;
                mPageIndex++;
                getHistoryByType();
            }
        });

    }

    private void initRecyclerView() {

        RecyclerView rvHotspotContent = mContentView.findViewById(R.id.rv_fragment_hotspot_content);
        rvHotspotContent.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvHotspotContent.setHasFixedSize(true);
        rvHotspotContent.addItemDecoration(new DividerItemDecoration(
                mContext.getResources().getColor(R.color.expressreader_news_divider_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0_5),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15)));

        List<HotSpot.ListBean> dataList = new ArrayList<>();
        // The adapter starts with an empty list; data arrives later through updateData.
        mNewsLocalAdapter = new NewsLocalAdapter(mContext, dataList, mIsCollect);
        mNewsLocalAdapter.setOnItemClickListener(new OnLocalItemClickListener<HotSpot.ListBean>() {
            @Override
            public void onItemClick(HotSpot.ListBean item) {
                if (item != null) {
                    // Request code 1013 is the value onActivityResult matches when the detail
                    // screen returns.
                    UIHelper.startNewsDetailForResult(getActivity(), item, 1013);
                }
            }

            @Override
            public void onItemChecked(int checkedCount) {
                Log.d(TAG, "onItemChecked: count >>> " + checkedCount);
                // With at least one item checked, the delete label turns red and shows the count.
                // At zero it reverts to grey and the count is hidden.
                if (checkedCount > 0) {
                    mTvDeleteAction.setTextColor(Color.parseColor("#FFE94340"));
                    mTvDeleteNum.setVisibility(View.VISIBLE);
                    mTvDeleteNum.setText(String.valueOf(checkedCount));
                } else {
                    mTvDeleteAction.setTextColor(Color.parseColor("#FFB2B2B2"));
                    mTvDeleteNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRefresh() {
                // Starts the refresh layout's refresh, which runs the listener set in
                // initRefreshLayout and reloads from page 1.
                mSmartRefreshLayout.autoRefresh();
            }
        });
        rvHotspotContent.setAdapter(mNewsLocalAdapter);

    }

    private void getHistoryByType() {
        if (UserManger.builder().getUserInfo() == null) {
            // With no signed-in user no request is made. The adapter is given state 1 and both
            // indicators are stopped so neither keeps spinning.
            mNewsLocalAdapter.setStateLayout(1);
            mSmartRefreshLayout.finishRefresh(true);
            mSmartRefreshLayout.finishLoadMore();
        } else {
            if (mIsCollect) {
                // Type 1 and the current page go to the presenter; the answer comes back through
                // getNewsList or onReqError.
                mLocalDataPresenter.getCollectByType(1, mPageIndex);
            } else {
                mLocalDataPresenter.getHistoryByType(1, mPageIndex);
            }
        }
    }

    @Override
    public void getNewsList(int totalPages, List<HotSpot.ListBean> dataList) {

        // Finish whichever request is in progress. A null list reports failure and leaves the
        // adapter untouched, but the no-more-data flag is still recomputed. A failed load-more
        // steps the page back, so the next one asks for the same page again.
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore(dataList != null);
            if (dataList == null) mPageIndex--;
        } else {
            mSmartRefreshLayout.finishRefresh(dataList != null);
        }

        if (dataList != null) {
            mNewsLocalAdapter.updateData(dataList, isLoadMore);
        }

        // The end is reached when the current page equals the total or there are no pages. For
        // example, totalPages 3 after loading page 3 disables further load-more, and so does
        // totalPages 0.
        mSmartRefreshLayout.setNoMoreData(mPageIndex == totalPages || totalPages == 0);
    }

    @Override
    public void getIssueList(int totalPages, List<IssueCollect.ListBean> dataList) {

    }

    @Override
    public void delListSuccess() {

        // 重新拉取数据
        isLoadMore = false;
        mPageIndex = 1;
        getHistoryByType();
    }

    /**
     * 设置数据编辑状态
     */
    void setEditable() {
        // Edit mode is toggled only when the adapter exists and its first item's view type is not
        // 7; otherwise the action bar is just hidden.
        if (mNewsLocalAdapter != null && mNewsLocalAdapter.getItemViewType(0) != 7) {
            // The adapter's current flag decides the direction. The action bar and the host are
            // then set to match it.
            if (mNewsLocalAdapter.getEditable()) {
                mNewsLocalAdapter.setEditable(false);
                if (mLlEditAction != null) {
                    mLlEditAction.setVisibility(View.GONE);
                }
                if (eventCallback != null) {
                    eventCallback.setEditable(false);
                }
            } else {
                mNewsLocalAdapter.setEditable(true);
                if (mLlEditAction != null) {
                    mLlEditAction.setVisibility(View.VISIBLE);
                }
                if (eventCallback != null) {
                    eventCallback.setEditable(true);
                }
            }
        } else {
            if (mLlEditAction != null) {
                mLlEditAction.setVisibility(View.GONE);
            }
        }
    }

    boolean getEditable() {
        // Returns false before the adapter has been created.
        if (mNewsLocalAdapter != null) {
            return mNewsLocalAdapter.getEditable();
        }
        return false;
    }

    // 是否清空所有
    private void showClearDialog(final boolean clearAll) {
        // The message depends on both the list kind and whether all items or only the checked ones
        // are cleared, which gives four possible texts.
        String content = "";

        if (mIsCollect) {
            if (clearAll) {
                content = getString(R.string.expressreader_clear_all_collect);
            } else {
                content = getString(R.string.expressreader_clear_select_collect);
            }
        } else {
            if (clearAll) {
                content = getString(R.string.expressreader_clear_all_history);
            } else {
                content = getString(R.string.expressreader_clear_select_history);
            }
        }

        // A new dialog is built on each call and kept in mClearDialog so that both button
        // listeners can dismiss it.
        mClearDialog = new ConfirmDialog.Builder()
                .setMessage(content)
                .setCancel(getString(R.string.expressreader_cancel))
                .setConfirm(getString(R.string.expressreader_clear_all_confirm))
                .setConfirmColor(Color.parseColor("#FFE94340"))
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClearDialog.dismiss();
                    }
                })
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clearAll) {
                            // Clear-all empties the adapter locally first, then asks the presenter
                            // to clear the type 1 entries.
                            mNewsLocalAdapter.clearAll();
                            if (mIsCollect) {
                                mLocalDataPresenter.clearCollectByType(1);
                            } else {
                                mLocalDataPresenter.clearHistoryByType(1);
                            }
                        } else {
                            // clearChecked(true) returns the selected ids for the presenter.
                            // Deleting favorites also passes the locale id from LocaleHelper.
                            String newsUnitIds = mNewsLocalAdapter.clearChecked(true);
                            Log.d(TAG, "onClick: newsUnitIds >>> " + newsUnitIds);

                            if (mIsCollect) {
                                mLocalDataPresenter.delCollectNewsList(newsUnitIds, LocaleHelper.getLCID(mContext));
                            } else {
                                mLocalDataPresenter.delHistoryNewsList(newsUnitIds);
                            }
                        }
                        // Whichever branch ran, edit mode ends: the adapter, the host and the
                        // action bar are reset before the dialog closes.
                        mNewsLocalAdapter.setEditable(false);
                        if (eventCallback != null) {
                            eventCallback.setEditable(false);
                        }
                        mLlEditAction.setVisibility(View.GONE);
                        mClearDialog.dismiss();
                    }
                })
                .build(mContext);

        if (!mClearDialog.isShowing()) {
            mClearDialog.show();
        }

    }

    @Override
    public void onReqError(int errorCode, int type) {
        super.onReqError(errorCode, type);

        // The adapter state depends on connectivity: 2 when connected, 0 when offline.
        if (NetWorkUtils.isConnected()) {
            mNewsLocalAdapter.setStateLayout(2);
        } else {
            mNewsLocalAdapter.setStateLayout(0);
        }

        if (isLoadMore) {
            // the failed page is asked for again by the next load-more
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 仅在收藏列表中对收藏夹状态接收处理
        if (requestCode == 1013 && resultCode == 1014) {
            if (mIsCollect && data != null && mNewsLocalAdapter != null) {
                String newsId = data.getStringExtra("newsId");
                mNewsLocalAdapter.removeNewsById(newsId);
            }
        }
    }
}
