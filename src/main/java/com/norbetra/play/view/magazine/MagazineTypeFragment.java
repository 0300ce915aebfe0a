/*
 * Shows one magazine type's brands in a grid with pull-to-refresh and load-more paging, with a
 * presenter that returns results through the MagazineView callbacks. Refresh, load-more and a
 * focus change each set mType before asking the presenter for a page. The result callbacks then
 * read mType to choose how the adapter merges data and which SmartRefreshLayout animation to
 * finish. mPageIndex holds the last page requested. Brand focus changes need a logged-in user;
 * otherwise the login screen opens, and a matching result triggers a refresh.
 */
package com.norbetra.play.view.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.widget.EvenlyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

public class MagazineTypeFragment extends BaseFragment implements MagazineView {

    public static final String TAG = "MagazineTypeFragment";
    private MagazineBrandAdapter mMagazineBrandAdapter;
    private RecyclerView mMagazineRecycler;
    private SmartRefreshLayout mSmartRefreshLayout;

    private String lcid;//杂志类型ID
    /**
     * Last page requested; it starts at 1 and is compared with the server's page count to stop
     * load-more.
     */
    private int mPageIndex = 1;
    private MagazinePresenter mMagazinePresenter;

    private int mType = 0;//0：下拉刷新 1：触发SmartRefreshLayout的onLoadMore 2：收藏状态改变后的刷新

    /**
     * Stores lcid under the "LCID" argument key, which onCreate reads back, so the value survives
     * fragment re-creation.
     */
    public static MagazineTypeFragment newInstance(String lcid) {
        MagazineTypeFragment fragment = new MagazineTypeFragment();
        Bundle args = new Bundle();
        args.putString("LCID", lcid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // lcid stays null when the fragment was built without arguments, and that null is
            // passed to every presenter request.
            lcid = getArguments().getString("LCID");
        }
    }

    @Override
    protected MagazinePresenter createFragmentPresenter() {
        // Kept in a field because the click handlers and getBrandByLCID call it directly.
        mMagazinePresenter = new MagazinePresenter(this);
        return mMagazinePresenter;
    }

    @Override
    public void findView() {
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void lazyFetchData() {
        // The first load uses the current mPageIndex, which is 1 unless a refresh or load-more has
        // already changed it.
        getBrandByLCID(mPageIndex);
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.srv_magazine_list);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts paging at page 1; getBrandList later finishes the header
                // because mType is not 1.
                mType = 0;
                mPageIndex = 1;
                getBrandByLCID(mPageIndex);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request goes out.
                mType = 1;
                mPageIndex++;
                getBrandByLCID(mPageIndex);
            }
        });

    }

    private void initRecyclerView() {
        mMagazineRecycler = (RecyclerView) mContentView.findViewById(R.id.rv_fragment_magazine);
        RecyclerView.ItemAnimator animator = mMagazineRecycler.getItemAnimator();
        // Zero durations turn off item animations, so list updates show at once.
        if (animator != null) {
            animator.setAddDuration(0);
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setRemoveDuration(0);
        }
        // Tablets get three columns and phones two; the same count feeds the span lookup and the
        // spacing decoration.
        int spanCount = ScreenUtils.isPad(mContext) ? 3 : 2;
        //设置table编排的布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                // Worked case: with spanCount 2, a type-7 item returns 2 and fills the row, and
                // any other item returns 1; before an adapter is set, every position gets the full
                // row.
                RecyclerView.Adapter adapter = mMagazineRecycler.getAdapter();
                if(adapter != null){
                    // 类型7的item占满整行
                    if(adapter.getItemViewType(position) == 7){
                        return spanCount;
                    }else{
                        return 1;
                    }
                }
                return spanCount;
            }
        });
        mMagazineRecycler.setLayoutManager(gridLayoutManager);
        int itemGap = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mMagazineRecycler.addItemDecoration(new EvenlyItemDecoration(itemGap, itemGap,spanCount));
        // The adapter starts empty; getBrandList fills it through updateData.
        LinkedList<Magazine.ListBean> magazineList = new LinkedList<Magazine.ListBean>();
        mMagazineBrandAdapter = new MagazineBrandAdapter(mContext, magazineList);
        mMagazineBrandAdapter.setOnItemClickListener(new MagazineBrandAdapter.OnBrandClickListener() {

            @Override
            public void onBrandCheck(Magazine.ListBean bean) {
                if (bean != null) {
                    // Without a signed-in user, the login screen opens with request code 1000,
                    // which onActivityResult checks for.
                    if (UserManger.builder().getUserInfo() != null) {
                        mMagazinePresenter.brandFocusChanged(bean,lcid);
                    } else {
                        ToastUtils.showS(mContext, R.string.expressreader_login_hint);
                        UIHelper.startLoginActivity(getActivity(), false, 1000);
                    }
                }
            }

            @Override
            public void onItemClick(Magazine.ListBean magazine, View view) {
                if (magazine != null) {
                    //将brand数据传到详情页
                    String brandCode = magazine.getBrandCode();
                    // firstIssue stays empty when the brand has no issues or its first entry is
                    // null.
                    String firstIssue = "";
                    List<Magazine.ListBean.LastIssueBean> lastIssue = magazine.getLastIssue();
                    if (lastIssue != null && lastIssue.size() != 0) {
                        firstIssue = lastIssue.get(0) == null ? "" : lastIssue.get(0).getIssueId();
                    }
                    //跳转到杂志详情Activity
                    UIHelper.startMagazineUnit(getActivity(), firstIssue, brandCode, magazine.getMagzName(),lcid);
                }
            }

            @Override
            public void onRefresh() {
                // autoRefresh fires the OnRefreshListener above, so this resets to page 1 like a
                // pull-down.
                mSmartRefreshLayout.autoRefresh();
            }
        });
        mMagazineRecycler.setAdapter(mMagazineBrandAdapter);

    }

    private void getBrandByLCID(int pageNum) {
        // Requests made before createFragmentPresenter has run are dropped.
        if (mMagazinePresenter != null) {
            mMagazinePresenter.getBrandByLCID(lcid, pageNum);
        }
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_magazine_type;
    }

    @Override
    public void getBrandList(int pageCount, List<Magazine.ListBean> listBeans) {
        if (listBeans != null) {
            // updateData receives mType so the adapter can tell a reload from an appended page; a
            // null list leaves the shown data unchanged.
            mMagazineBrandAdapter.updateData(listBeans,mType);
        }
        // Only load-more closes the footer; refresh and focus-change results both finish the
        // header.
        if(mType == 1){
            mSmartRefreshLayout.finishLoadMore(true);
        }else{
            mSmartRefreshLayout.finishRefresh(true);
        }
        // Example: pageCount 3 with mPageIndex 3 sets no more data, while mPageIndex 2 keeps
        // load-more enabled.
        mSmartRefreshLayout.setNoMoreData(pageCount <= mPageIndex);
    }

    @Override
    public void onReqError(int errorCode, int reqCode) {
        super.onReqError(errorCode, reqCode);
        // 2：网络已连接但请求出错 0：网络未连接
        if(NetWorkUtils.isConnected()){
            mMagazineBrandAdapter.setLoadingType(2);
        }else{
            mMagazineBrandAdapter.setLoadingType(0);
        }
        if(mType == 1){
            // The failed page is asked for again by the next load-more.
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        }else{
            // A failed refresh or focus-change reload leaves mPageIndex unchanged.
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void brandFocusChanged() {
        mType = 2;
        // Reloads page 1 without resetting mPageIndex, so the no-more-data check in getBrandList
        // still uses the last page reached.
        getBrandByLCID(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000, from onBrandCheck, returning result 1001 triggers a refresh;
        // isViewPrepared guards the refresh layout lookup.
        if(requestCode == 1000 && resultCode == 1001){
            if (isViewPrepared) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }
}
