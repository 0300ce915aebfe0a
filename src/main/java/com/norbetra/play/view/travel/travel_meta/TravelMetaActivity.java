/*
 * Shows the section list of one book, whose id, name and cover come from the launching intent, in
 * a paged vertical list. Pull-to-refresh and load-more set mPageIndex and isLoadMore, then ask
 * TravelMetaPresenter for that page. The answer comes back through
 * getTravelMetaData(TravelMetaData) or onReqError. The last successful response is kept in
 * mTravelMetaData, and the adapter callbacks read its URL prefix, page counts and turn type to
 * open the full preview, open a section preview, or go to login or billing. Results from the
 * preview (1004/1005) and from login (1000/1001) come back through onActivityResult.
 */
package com.norbetra.play.view.travel.travel_meta;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.model.bean.TravelMetaData;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：杂志封面预览
 */
public class TravelMetaActivity extends BaseActivity<TravelMetaView, TravelMetaPresenter> implements TravelMetaView, View.OnClickListener {
    private TravelMetaPresenter mTravelMetaPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TravelMetaAdapter mTravelMetaAdapter;
    /**
     * Defaults to 0 when the launching intent has no "bookId" extra.
     */
    private int mBookId;
    private String mBookName;
    private String mBookCoverPath;
    /**
     * Page counter: refresh resets it to 1, load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int mPageIndex = 1;
    /**
     * True while a load-more is pending; it picks which refresh-layout state to close and is
     * passed to the adapter with each page.
     */
    private boolean isLoadMore = false;
    /**
     * Latest successful response, null until the first one arrives; each load-more answer replaces
     * it.
     */
    private TravelMetaData mTravelMetaData;

    @Override
    protected TravelMetaPresenter initPresenter() {
        mTravelMetaPresenter = new TravelMetaPresenter(this);
        return mTravelMetaPresenter;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        mBookId = intent.getIntExtra("bookId", 0);
        mBookName = intent.getStringExtra("bookName");
        mBookCoverPath = intent.getStringExtra("paperCover");
    }

    @Override
    protected void initView() {
        initToolBar();
        initSmartRefreshLayout();
        initRecyclerView();
        getTravelMetaData();
    }

    private void initToolBar() {
        ImageView ivBack = findViewById(R.id.iv_travel_meta_back);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_travel_meta_title);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf");
        tvTitle.setTypeface(typeface);
        // An empty or missing name leaves the title text from the layout.
        if (!TextUtils.isEmpty(mBookName)) {
            tvTitle.setText(mBookName);
        }
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout = findViewById(R.id.srl_travel_meta);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageIndex = 1;
                isLoadMore = false;
                getTravelMetaData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageIndex++;
                isLoadMore = true;
                getTravelMetaData();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView bookMetaRecycler = findViewById(R.id.rv_travel_meta);
        bookMetaRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Marks the list's own size as independent of its contents, so adapter changes need not
        // trigger a full relayout.
        bookMetaRecycler.setHasFixedSize(true);
        final RecyclerView.ItemAnimator itemAnimator = bookMetaRecycler.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
        }
        List<TravelMetaData.ListBean> metaList = new ArrayList<>(0);
        // Starts with no rows and an empty string; the cover path is set on the adapter with each
        // response.
        mTravelMetaAdapter = new TravelMetaAdapter(mContext, "", metaList);
        mTravelMetaAdapter.setOnBookMetaListener(new TravelMetaAdapter.OnBookMetaListener() {
            @Override
            public void startTravelPreview() {
                if (mTravelMetaData != null) {
                    // Does nothing before the first response; otherwise it opens the full preview
                    // with request code 1004 and the stored last page number, which
                    // onActivityResult updates when the preview returns 1005.
                    UIHelper.startTravelPreview(TravelMetaActivity.this, mBookId, mBookName, mTravelMetaData.getUrlPrefix(), mTravelMetaData.getTotalPageNo(), mTravelMetaData.getLastPageNo(), mTravelMetaData.getTurnType(), "5124", 1004);
                }
            }

            @Override
            public void startTravelMetaPreview(TravelMetaData.ListBean item) {
                if (item != null) {
                    // A section preview covers the item's start-to-end range, using the URL prefix
                    // and turn type of the latest response.
                    UIHelper.startTravelMetaPreview(mContext, item.getHeadingName(), mTravelMetaData.getUrlPrefix(), item.getStart(), item.getEnd(), mTravelMetaData.getTurnType());
                }
            }

            @Override
            public void alertCTM() {
                // Without stored user info, a hint is shown and login opens with request 1000; a
                // 1001 result then reloads the list. Otherwise billing opens for the book id as a
                // string with request 1006.
                if (UserManger.builder().getUserInfo() == null) {
                    showToast(R.string.expressreader_login_hint);
                    UIHelper.startLoginActivity(TravelMetaActivity.this, false, 1000);
                } else {
                    UIHelper.startBillingService(TravelMetaActivity.this, mTravelMetaData.getBookId() + "", 1006);
                }
            }

            @Override
            public void onRefresh() {
                mSmartRefreshLayout.autoRefresh();
            }
        });
        bookMetaRecycler.setAdapter(mTravelMetaAdapter);
    }

    private void getTravelMetaData() {
        if (mTravelMetaPresenter != null) {
            // Requests the current page; the fixed "5124" code is the same one passed when the
            // full preview is launched.
            mTravelMetaPresenter.getTravelMetaData(mBookId, "5124", mPageIndex);
        }
    }

    @Override
    public void getTravelMetaData(TravelMetaData data) {
        mTravelMetaData = data;
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore(true);
        } else {
            mSmartRefreshLayout.finishRefresh(true);
        }
        mTravelMetaAdapter.setBookCover(mBookCoverPath);
        mTravelMetaAdapter.addData(data.getList(), isLoadMore);
        // Example: a page total of 4 with mPageIndex 4 gives true and disables further load-more.
        mSmartRefreshLayout.setNoMoreData(data.getPageTotal() <= mPageIndex);
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
        if (isLoadMore) {
            // The failed page is asked for again on the next load-more.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
        if (NetWorkUtils.isConnected()) {
            mTravelMetaAdapter.setLoadingType(2);
        } else {
            mTravelMetaAdapter.setLoadingType(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_travel_meta_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_travel_meta;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1004:
                if (resultCode == 1005) {
                    if (mTravelMetaData != null) {
                        if (data != null) {
                            final int lastPageNo = data.getIntExtra("lastPageNo", 0);
                            mTravelMetaData.setLastPageNo(lastPageNo);
                        }
                    }
                }
                break;
            case 1000:
                if (resultCode == 1001) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.autoRefresh();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
