/*
 * Shows a magazine's issues in a vertical list that grows one issue at a time, plus an end-side
 * drawer with a paged grid of reviews, all loaded through MagazineUnitPresenter. The intent
 * supplies the starting issue id, brand code, name and LCID, and reading them starts the first
 * load. Each content request first sets mTurn, and getIssueLite reads mTurn again when the reply
 * comes, to pick which refresh indicator to finish and how the adapter places the issue. The
 * drawer works the same way, with mPageIndex and isLoadMore shared between the request and
 * getReviewList. Results from login, billing and other started screens reload or patch the list.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.interf.OnIssueUnitClickListener;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.bean.MagazineReview;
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

import java.util.ArrayList;
import java.util.List;

public class MagazineUnitActivity extends BaseActivity<MagazineUnitView, MagazineUnitPresenter> implements MagazineUnitView {


    /**
     * Last issue delivered to getIssueLite. It is null before the first success and after a null
     * reply, and while null, pulling for newer issues and paging for older ones are both refused.
     */
    private IssueLite mIssueLite;

    private String mIssueId;
    private String mBrandCode;
    /**
     * Fallback title name, used by setIssueTitle when an issue has no name of its own.
     */
    private String mMgName;
    private String mLcid;


    private TextView mTvIssueTitle;


    private SmartRefreshLayout mContentRefreshLayout;
    private SmartRefreshLayout mDrawerRefreshLayout;

    private RecyclerView mIssueLiteRecycler;
    private LinearLayoutManager mLinearLayoutManager;



    private MagazineUnitAdapter mMagazineUnitAdapter;
    private MagazineReviewAdapter mMagazineReviewAdapter;

    private DrawerLayout mDrawerLayout;


    private MagazineUnitPresenter mMagazineUnitPresenter;

    /**
     * One-based page of the review grid that was requested last; getMagazineReview puts it back to
     * 1.
     */
    private int mPageIndex = 1;

    /**
     * Values of mTurn: a full load of one issue, an older issue appended at the bottom, or a newer
     * issue added at the top.
     */
    private final static int LOADING_REFRESH = 0;
    private final static int LOADING_PREVIEW = 1;
    private final static int LOADING_NEWLY = 2;

    /**
     * Must be set before each issue request, because getIssueLite and onReqError read it when the
     * answer arrives.
     */
    private int mTurn = 0;
    /**
     * Starts false, so the first automatic load sets the title instead of showing a hint. Only the
     * pull and load-more handlers set it, always to true, so it stays true after the first
     * gesture.
     */
    private boolean showToast = false;
    /**
     * Kept so the hint can be cancelled on pause or when the drawer opens.
     */
    private Toast mLastToast;

    /**
     * Tells getReviewList and onReqError whether the pending review request was a load-more, which
     * decides the indicator to finish, whether rows are appended, and whether the page is stepped
     * back.
     */
    private boolean isLoadMore = false;


    /**
     * With a null intent nothing is requested. Otherwise the default issue is loaded with mTurn
     * still 0 (LOADING_REFRESH), and the request goes through mMagazineUnitPresenter, so
     * initPresenter must already have run.
     */
    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        if (intent != null) {
            mIssueId = intent.getStringExtra("issueId");
            mBrandCode = intent.getStringExtra("BrandCode");
            mMgName = intent.getStringExtra("MemberName");
            mLcid = intent.getStringExtra("LCID");

            getIssueLiteByTurn(true);
        }
    }

    @Override
    protected MagazineUnitPresenter initPresenter() {
        // Keeps a typed reference so the listeners can call the presenter's specific requests.
        mMagazineUnitPresenter = new MagazineUnitPresenter(this);
        return mMagazineUnitPresenter;
    }


    /**
     * Cancels a pending end-of-list hint so it does not stay on screen after the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLastToast != null) {
            mLastToast.cancel();
            mLastToast = null;
        }
    }

    @Override
    public void initView() {
        initTitleBar();
        initDrawerLayout();
        initContentLayout();
    }

    private void initDrawerLayout() {
        RelativeLayout contentLayout = findViewById(R.id.rl_magazine_unit_content);
        // Pushes the content down by the status bar height so the title bar sits below it.
        contentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        mDrawerLayout = findViewById(R.id.dl_magazine_unit);


        LinearLayout drawerContent = findViewById(R.id.ll_magazine_unit_drawer);
        drawerContent.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // consume clicks so they do not reach the content behind the drawer
          }
        });

        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerContent.getLayoutParams();
        params.height = DrawerLayout.LayoutParams.MATCH_PARENT;
        // The drawer takes 85% of the screen width; a 1080 px screen gives (int) 918.0 = 918 px.
        params.width = (int) (screenWidth*0.85f);
        drawerContent.setLayoutParams(params);


        mDrawerRefreshLayout = findViewById(R.id.srl_magazine_review);

        mDrawerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMagazineReview();
            }
        });

        mDrawerRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page is advanced before the request and stepped back if it fails.
                // getMagazineReview resets it to 1.
                mPageIndex++;
                mMagazineUnitPresenter.getMagazineReview(mBrandCode, mLcid, mPageIndex);
            }
        });


        RecyclerView rvReview = findViewById(R.id.rv_magazine_review);

        // Zero durations make refreshes and load-mores swap grid cells at once, with no animation.
        RecyclerView.ItemAnimator itemAnimator = rvReview.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }

        // Four review columns on tablets, three on other devices; the same count goes to the grid
        // and to the spacing decoration.
        int spanCount;
        if (ScreenUtils.isPad(mContext)) {
           spanCount = 4;
        } else {
           spanCount = 3;
        }

        rvReview.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        rvReview.setHasFixedSize(true);

        int spanDistance = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);

        // Passes the full gap and half of it (spanDistance >> 1); 40 px gives 20 px.
        rvReview.addItemDecoration(new EvenlyItemDecoration(spanDistance, spanDistance >> 1, spanCount));

        // The grid starts empty and getReviewList fills it.
        List<MagazineReview.ListBean> reviewsList = new ArrayList<>(0);
        mMagazineReviewAdapter = new MagazineReviewAdapter(mContext, reviewsList);


        rvReview.setAdapter(mMagazineReviewAdapter);
        mMagazineReviewAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String issueId) {
                // A tapped review opens its issue as a full load, so getIssueLite sets the title
                // and scrolls to the top.
                mDrawerLayout.closeDrawer(GravityCompat.END);
                mTurn = LOADING_REFRESH;
                mMagazineUnitPresenter.getIssueLiteByTurn(issueId, mBrandCode, mLcid, mTurn);
            }

            // The adapter's retry asks for the first page again.
            @Override
            public void onRefresh() {
                getMagazineReview();
            }
        });

    }

    /**
     * Requests the first review page as a refresh, not a load-more, so the reply replaces the
     * grid.
     */
    private void getMagazineReview() {
        isLoadMore = false;
        mPageIndex = 1;
        mMagazineUnitPresenter.getMagazineReview(mBrandCode, mLcid, mPageIndex);
    }

    private void initTitleBar() {
        ImageView unitBack = findViewById(R.id.iv_magazine_unit_back);
        unitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvIssueTitle = findViewById(R.id.tv_magazine_unit_title);
        // The title uses a font bundled in assets, loaded on each call.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf");
        mTvIssueTitle.setTypeface(typeface);


        ImageView ivMagazineReview = findViewById(R.id.iv_magazine_unit_review);
        ivMagazineReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any end-of-list hint is cancelled first so it does not show over the drawer.
                if (mLastToast != null) {
                    mLastToast.cancel();
                    mLastToast = null;
                }
                mDrawerLayout.openDrawer(GravityCompat.END);

                if (mDrawerRefreshLayout != null && mMagazineReviewAdapter != null) {
                    // Reviews load on opening only when position 0 reports view type 7. Any other
                    // type keeps the list already shown and leaves refreshing to the user.
                    if (mMagazineReviewAdapter.getItemViewType(0)== 7) {
                        getMagazineReview();
                    }
                }
            }
        });
    }


    private void initContentLayout() {
        mContentRefreshLayout = findViewById(R.id.srl_magazine_unit);
        // Over-scroll dragging and bounce are turned off so only a real refresh or load-more
        // gesture moves the list.
        mContentRefreshLayout.setEnableOverScrollDrag(false);
        mContentRefreshLayout.setEnableOverScrollBounce(false);
        mContentRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // At the last issue a pull reloads the default issue. Otherwise it asks for the
                // issue newer than the top one, once an issue has loaded (mIssueLite).
                if (mMagazineUnitAdapter.isLast()) {
                    mTurn = LOADING_REFRESH;
                    showToast = true;
                    getIssueLiteByTurn(true);
                } else if (mIssueLite != null) {
                    mTurn = LOADING_NEWLY;
                    getIssueLiteByTurn(false);
                } else {
                    mContentRefreshLayout.finishRefresh(false);
                }
            }
        });
        mContentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // getIssueLiteByTurn(false) pages from the issues shown, so paging is refused until
                // an issue has loaded.
                if (mIssueLite != null) {
                    showToast = true;
                    mTurn = LOADING_PREVIEW;
                    getIssueLiteByTurn(false);
                } else {
                    mContentRefreshLayout.finishLoadMore(false);
                }
            }
        });


        mIssueLiteRecycler = findViewById(R.id.rv_magazine_unit);
        mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mIssueLiteRecycler.setLayoutManager(mLinearLayoutManager);

        mIssueLiteRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title follows the topmost visible issue. getLiteByPosition may give null,
                // which leaves the title unchanged.
                int firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // The adapter maps list positions to issues; it is asked for the topmost visible
                // position.
                IssueLite lite = mMagazineUnitAdapter.getLiteByPosition(firstVisiblePosition);
                if (lite != null) {
                    setIssueTitle(lite.getMgName(), lite.getIssueNo());
                }
            }
        });


        // Fixed size lets the list add issues without measuring itself again.
        mIssueLiteRecycler.setHasFixedSize(true);
        mMagazineUnitAdapter = new MagazineUnitAdapter(mContext);
        mMagazineUnitAdapter.setOnIssueItemClickListener(new OnIssueUnitClickListener() {
            @Override
            public void startMazDetailPage(IssueLite.PageListBean pageListBean) {
                if (pageListBean != null) {
                    UIHelper.startMazDetailPage(MagazineUnitActivity.this, pageListBean.getMnId(), mLcid);
                }
            }

            @Override
            public void startMagazinePreview(IssueLite issueLite) {
                if (issueLite != null) {
                    UIHelper.startMagazinePreview(MagazineUnitActivity.this,
                            issueLite.getIssueId(),
                            issueLite.getMgName(),
                            issueLite.getIssueNo(),
                            issueLite.getUrlPrefix(),
                            issueLite.getPageTotal(),
                            issueLite.getLastPageNo(),
                            issueLite.getTurnType(),
                            mBrandCode,
                            mLcid);
                }
            }

            @Override
            public void onPurchase() {
                // Without a logged-in user it shows a login hint and opens login with request
                // 1000, which onActivityResult reloads on result 1001. Otherwise billing opens
                // with request 1006, reloaded on result 1007.
                if (UserManger.builder().getUserInfo() == null) {
                    showToast(R.string.expressreader_login_hint);
                    UIHelper.startLoginActivity(MagazineUnitActivity.this, false, 1000);
                } else {
                    UIHelper.startBillingService(MagazineUnitActivity.this, mBrandCode, 1006);
                }
            }

            // The adapter's retry reloads the intent's issue from scratch.
            @Override
            public void onRefresh() {
                mTurn = LOADING_REFRESH;
                getIssueLiteByTurn(true);
            }
        });

        mIssueLiteRecycler.setAdapter(mMagazineUnitAdapter);
    }

    /**
     * Callers set mTurn first, since false reads it to choose the anchor. With three issues listed
     * and LOADING_PREVIEW, the anchor is position 2; with LOADING_NEWLY it is position 0.
     */
    private void getIssueLiteByTurn(boolean useDefault) {
        // true requests the issue id from the intent; false requests one relative to the issues
        // shown: a newer one than the top issue, an older one than the bottom issue.
        if (useDefault) {
            mMagazineUnitPresenter.getIssueLiteByTurn(mIssueId, mBrandCode, mLcid, mTurn);
        } else {
            IssueLite from = mTurn == LOADING_NEWLY ? mMagazineUnitAdapter.getLiteByPosition(0)
                    : mMagazineUnitAdapter.getLiteByPosition(mMagazineUnitAdapter.getItemCount() - 1);
            mMagazineUnitPresenter.getIssueLiteByTurn(from.getIssueId(), mBrandCode, mLcid, mTurn);
        }
    }

    /**
     * The issue is stored before the null check, so a null reply also clears mIssueLite.
     */
    @Override
    public void getIssueLite(IssueLite issueLite) {
        this.mIssueLite = issueLite;
        if (issueLite != null) {
            switch (mTurn) {
                // A full load and a newer issue both come from a pull, so both finish the refresh,
                // set the title and scroll to position 0, where the new issue is.
                case LOADING_REFRESH :
                case LOADING_NEWLY :
                    setIssueTitle(issueLite.getMgName(), issueLite.getIssueNo());
                    mContentRefreshLayout.finishRefresh(true);
                    mIssueLiteRecycler.scrollToPosition(0);
                    break;
                case LOADING_PREVIEW :
                    mContentRefreshLayout.finishLoadMore(true);
                    break;
                default:
                    break;
            }

            // Runs after the indicator is finished; mTurn tells the adapter whether the issue
            // replaces the list, goes on top or goes at the bottom.
            mMagazineUnitAdapter.addData(issueLite, mTurn);

            // Values 2 and 3 turn off load-more, and value 2 also shows the last-issue hint when
            // showToast is set. Value 1 shows the newly-issue hint and keeps load-more on when
            // showToast is set, and otherwise sets the title. Any other value turns load-more back
            // on.
            switch (issueLite.getIslast()) {
                default:
                    mContentRefreshLayout.setNoMoreData(false);
                    break;
                case 1:
                    if (showToast) {
                        mLastToast = ToastUtils.showLastToast(mContext, R.string.expressreader_newly_issue_hint,
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_44));
                        mContentRefreshLayout.setNoMoreData(false);
                    } else {
                        setIssueTitle(issueLite.getMgName(), issueLite.getIssueNo());
                    }
                    break;
                case 2:
                    if (showToast) {
                        mLastToast = ToastUtils.showLastToast(mContext, R.string.expressreader_last_issue_hint,
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_44));
                    }
                    mContentRefreshLayout.setNoMoreData(true);
                    break;
                case 3:
                    mContentRefreshLayout.setNoMoreData(true);
                    break;
            }
        } else {
            if (mTurn == LOADING_PREVIEW) {
                mContentRefreshLayout.finishLoadMore(false);
            } else {
                mContentRefreshLayout.finishRefresh(false);
            }
        }
    }

    /**
     * Finishes the indicator that isLoadMore names, succeeding only when a review arrived.
     */
    @Override
    public void getReviewList(MagazineReview review) {
        if (isLoadMore) {
            mDrawerRefreshLayout.finishLoadMore(review != null);
            // A page that brought nothing is asked for again by the next load-more.
            if (review == null) {
                mPageIndex--;
            }
        } else {
            mDrawerRefreshLayout.finishRefresh(review != null);
        }

        if (review != null) {
            // isLoadMore tells the adapter whether to append the page or replace the grid.
            mMagazineReviewAdapter.updateData(review.getList(), isLoadMore);

            // With a page total of 3, loading page 3 turns load-more off, while page 2 keeps it
            // on.
            if (mPageIndex == review.getPageTotal()) {
                mDrawerRefreshLayout.setNoMoreData(true);
            } else {
                mDrawerRefreshLayout.setNoMoreData(false);
            }
        }
    }

    /**
     * The title is the name, then, when the issue number is not empty, an ideographic space, the
     * number and the unit string. An empty mgName falls back to mMgName.
     */
    private void setIssueTitle(String mgName, String issueNo) {
        StringBuilder titleBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mgName)) {
            titleBuilder.append(mgName);
        } else {
            titleBuilder.append(mMgName);
        }

        if (!TextUtils.isEmpty(issueNo)) {
            titleBuilder.append("　");
            titleBuilder.append(issueNo);
            titleBuilder.append(getString(R.string.expressreader_magazine_unit));
        }
        mTvIssueTitle.setText(titleBuilder.toString());
    }


    /**
     * Error type 1001 updates the issue list and its indicators, and type 1002 the review drawer.
     * Each shows state layout 2 when a network is connected and 0 when it is not.
     */
    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
        switch (errorType) {
            case 1001:
                if (NetWorkUtils.isConnected()) {
                    mMagazineUnitAdapter.setStateLayout(2);
                } else {
                    mMagazineUnitAdapter.setStateLayout(0);
                }
                // These finish the content indicators as successful, not failed; the adapter's
                // state layout shows the error.
                if (mTurn == LOADING_PREVIEW) {
                    mContentRefreshLayout.finishLoadMore(true);
                } else {
                    mContentRefreshLayout.finishRefresh(true);
                }
                break;
            case 1002:
                if (isLoadMore) {
                    // The page that failed is stepped back so the next load-more asks for it
                    // again.
                    mPageIndex--;
                    mDrawerRefreshLayout.finishLoadMore(false);
                } else {
                    mDrawerRefreshLayout.finishRefresh(false);
                }
                if (NetWorkUtils.isConnected()) {
                    mMagazineReviewAdapter.setStateLayout(2);
                }else {
                    mMagazineReviewAdapter.setStateLayout(0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs both codes for each returned result before handling it.
        Log.d("Magazine", "onActivityResult: requestCode >>> " + requestCode);

        Log.d("Magazine", "onActivityResult: resultCode >>> " + resultCode);

        // Requests 1000 (login) and 1006 (billing) reload the intent's issue only on their success
        // codes. Request 1016 reloads it whatever the result.
        switch (requestCode) {
            case 1000:
                if (resultCode == 1001) {
                    mTurn = LOADING_REFRESH;
                    getIssueLiteByTurn(true);
                }
                break;
            case 1002:
                // A result carrying a non-empty issue id opens that issue as a full load.
                if (resultCode == 1003 && data != null) {
                    String issueId = data.getStringExtra("issueId");
                    if (!TextUtils.isEmpty(issueId)) {
                        mTurn = LOADING_REFRESH;
                        mMagazineUnitPresenter.getIssueLiteByTurn(issueId, mBrandCode, mLcid, mTurn);
                    }
                }
                break;
            case 1006:
                if (resultCode == 1007) {
                    mTurn = LOADING_REFRESH;
                    getIssueLiteByTurn(true);
                }
                break;
            case 1004:
                if (resultCode == 1005 && data != null) {
                    String issueId = data.getStringExtra("issueId");
                    // Records the last page read for that issue in the adapter; a missing extra
                    // counts as page 0.
                    int lastPageNo = data.getIntExtra("lastPageNo", 0);
                    if (!TextUtils.isEmpty(issueId) && mMagazineUnitAdapter != null) {
                        mMagazineUnitAdapter.setLastPageNo(issueId, lastPageNo);
                    }
                }
                break;
            case 1016:
                mTurn = LOADING_REFRESH;
                getIssueLiteByTurn(true);
                break;
            default:
                break;
        }

    }

    /**
     * Back closes an open drawer first, and leaves the activity only when the drawer is closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_magazine_unit;
    }
}
