/*
 * Shows the travel brands for one category id in a grid that pages through a SmartRefreshLayout:
 * pull-to-refresh loads page 1, load-more asks for the next page, and a brand focus change reloads
 * page 1. Each request goes through TravelPresenter, which answers through getTravelBrandList on
 * success or onReqError on failure. The shared field mType records which of the three kinds of
 * request is pending. That field picks which refresh-layout state to close and is passed to the
 * adapter with the new rows. mPageIndex is the page counter that the response compares against the
 * total page count.
 */
package com.norbetra.play.view.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.TravelBrand;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.widget.EvenlyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 用途：各个类别
 */
public class TravelTypeFragment extends BaseFragment implements TravelView {
    private RecyclerView mTravelTypeRecycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TravelBrandAdapter mTravelBrandAdapter;
    private TravelPresenter mTravelPresenter;
    /**
     * Category id read from the "LCID" argument in onCreate and sent with every request; stays
     * null when the fragment has no arguments.
     */
    private String lcid;
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more increments before the request is
     * sent, and steps back if that request fails.
     */
    private int mPageIndex = 1;
    /**
     * Kind of request in flight: 0 for refresh, 1 for load-more, 2 for a focus-change reload; set
     * before each request and read when the answer or the error arrives.
     */
    private int mType = 0;

    public static final String TAG = "TravelTypeFragment";

    /**
     * Puts the id under "LCID", the same key onCreate reads back, so arguments survive fragment
     * recreation.
     */
    public static TravelTypeFragment newInstance(String lcId) {
        TravelTypeFragment travelTypeFragment = new TravelTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LCID", lcId);
        travelTypeFragment.setArguments(bundle);
        return travelTypeFragment;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_travel_type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            lcid = arguments.getString("LCID");
        }
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        mTravelPresenter = new TravelPresenter(this);
        return mTravelPresenter;
    }

    @Override
    protected void findView() {
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void lazyFetchData() {
        getTravelBrandByLCID(mPageIndex);
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.srl_travel_list);
        // Refresh starts over: page 1 and mType 0, so the response closes the refresh header.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mType = 0;
                mPageIndex = 1;
                getTravelBrandByLCID(mPageIndex);
            }
        });
        // The counter is raised before the request; for example, from 2 it becomes 3 and page 3 is
        // requested.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mType = 1;
                mPageIndex++;
                getTravelBrandByLCID(mPageIndex);
            }
        });
    }

    private void initRecyclerView() {
        mTravelTypeRecycler = mContentView.findViewById(R.id.rv_fragment_travel);
        // Zero durations turn off add, change, move and remove animations, so data updates redraw
        // at once.
        final RecyclerView.ItemAnimator itemAnimator = mTravelTypeRecycler.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }
        // Two columns on phones, three on tablets; the same count drives the item decoration
        // below.
        int spanCount = 2;
        if (ScreenUtils.isPad(mContext)) {
            spanCount = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        // spanCount is reassigned above, so a fixed copy is needed for the anonymous lookup to
        // capture it.
        final int fullRowSpan = spanCount;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = mTravelTypeRecycler.getAdapter();
                if (adapter != null) {
                    int type = adapter.getItemViewType(position);
                    // view type 7 spans the full row
                    if (type == 7) {
                        return fullRowSpan;
                    }
                    return 1;
                }
                // With no adapter attached, every position takes the whole row.
                return fullRowSpan;
            }
        });
        mTravelTypeRecycler.setLayoutManager(gridLayoutManager);
        int dp20 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mTravelTypeRecycler.addItemDecoration(new EvenlyItemDecoration(dp20, dp20, spanCount));
        // The adapter starts empty; rows arrive later through updateData.
        LinkedList<TravelBrand.ListBean> data = new LinkedList<>();
        mTravelBrandAdapter = new TravelBrandAdapter(mContext, data);
        mTravelBrandAdapter.setOnItemClickListener(new TravelBrandAdapter.OnTravelBrandClickListener() {
            @Override
            public void onItemClick(TravelBrand.ListBean bean, View v) {
                if (bean != null) {
                    UIHelper.startTravelMeta(mContext, bean.getBookId(), bean.getBookName(), bean.getCoverPath());
                }
            }

            @Override
            public void onRefresh() {
                mSmartRefreshLayout.autoRefresh();
            }
        });
        mTravelTypeRecycler.setAdapter(mTravelBrandAdapter);
    }

    /**
     * If the presenter is not yet created, the request is silently skipped.
     */
    private void getTravelBrandByLCID(int pageIndex) {
        if (mTravelPresenter != null) {
            mTravelPresenter.getTravelBrandByLCID(lcid, pageIndex);
        }
    }

    @Override
    public void getTravelBrandList(int pageTotal, List<TravelBrand.ListBean> data) {
        if (data != null) {
            mTravelBrandAdapter.updateData(data, mType);
        }
        if (mType == 1) {
            mSmartRefreshLayout.finishLoadMore(true);
        } else {
            mSmartRefreshLayout.finishRefresh(true);
        }
        // Example: pageTotal 3 with mPageIndex 3 gives true and stops further load-more; a
        // focus-change reload does not touch mPageIndex, so the comparison uses whatever page was
        // last reached.
        mSmartRefreshLayout.setNoMoreData(pageTotal <= mPageIndex);
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
        if (NetWorkUtils.isConnected()) {
            mTravelBrandAdapter.setLoadingType(2);
        } else {
            mTravelBrandAdapter.setLoadingType(0);
        }
        if (mType == 1) {
            // The failed page is asked for again on the next load-more.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void brandFocusChanged() {
        mType = 2;
        getTravelBrandByLCID(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result 1001 triggers a reload, and only once the refresh layout
        // exists.
        if (requestCode == 1000 && resultCode == 1001) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }
}
