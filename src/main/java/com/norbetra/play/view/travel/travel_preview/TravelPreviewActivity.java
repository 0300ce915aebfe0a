/*
 * Shows a travel book's page images one page at a time in a full-screen horizontal pager, with a
 * right-side drawer that holds a table of contents. Intent extras supply the book id, name, image
 * URL prefix, page count, last read position and turn direction. Reading them also starts the
 * presenter's catalogue request, whose answer fills the drawer in getTravelMeta or sets an error
 * state in onReqError. The position that PagerSnapHelper snaps to drives the "n/total" label, the
 * drawer's selected row and the page reported on exit. A single tap switches between a light mode
 * with toolbars and a dark full-screen mode, tracked in isLightMode.
 */
package com.norbetra.play.view.travel.travel_preview;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.model.bean.TravelMeta;
import com.norbetra.play.utils.DeviceUtils;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.widget.PagerRecyclerView;
import com.norbetra.play.view.widget.StateLayout;
import com.norbetra.play.view.widget.scale_view.OnPhotoViewGestureAdapterListener;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the TravelPreview view for its presenter and as the click listener for the toolbar
 * views. onClick acts only on the switcher and back buttons, so taps on the toolbar, bottom bar
 * and index label are consumed with no effect.
 */
public class TravelPreviewActivity extends BaseActivity<TravelPreview, TravelPreviewPresenter> implements TravelPreview, View.OnClickListener {

    private static final String TAG = "TravelPreviewActivity";

    /**
     * Sent with both the catalogue request and the page submission. It is 0 when the extra is
     * missing.
     */
    private int mBookId;
    private String mBookName;
    /**
     * Base for page image URLs. The drawer cover is loaded from this prefix plus "/001.webp".
     */
    private String mUrlPrefix;
    /**
     * Page count, used as the label's denominator and as the upper bound for scrolling. It is 0
     * when the extra is missing.
     */
    private int mTotalPage;
    private int mTurnType;  //1为右翻页  ；2为左翻页  默认为1
    private String mLcid;

    /**
     * Zero-based pager position of the last read page, on the same scale as findSnapViewPosition.
     * On exit it is compared with the current position so that only a changed page is submitted.
     */
    private int mLastPageNo = 0;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mExpandableListView;
    private TravelMetaAdapter mTravelMetaAdapter;
    private StateLayout mStateLayout;
    private FrameLayout mFlTravelPageToolbar;
    private FrameLayout mFlTravelPageBottomBar;
    private PagerRecyclerView mRvPreviewPager;
    private TextView mTvPageIndex;
    private TravelPreviewAdapter mTravelPreviewAdapter;
    private TravelPreviewPresenter mPreviewPresenter;

    private LinearLayoutManager mLinearPagerManager;  //布局管理器　用于水平翻页
    private PagerSnapHelper mPagerSnapHelper;         //页面拾取　辅助类

    /**
     * Stays false until 800 ms after the pager is set up. Until then, single taps hide the
     * indicator but do not toggle the toolbars.
     */
    private boolean canBackPress;
    /**
     * Recomputed on every setDecorViewBgColor call. When true, the fullscreen window flag is left
     * untouched and only the background changes.
     */
    private boolean isVivo = false;
    /**
     * Starts true, so the first eligible single tap calls showPreviewToolbar(false) and enters
     * dark full-screen mode.
     */
    private boolean isLightMode = true;

    private FrameLayout mFlTravelPreviewIndicator;
    private ImageView mIvTravelPreviewIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The immersive setup runs, and FLAG_FULLSCREEN is cleared, before super.onCreate, so the
        // window starts out non-fullscreen to match the initial light mode.
        StatusBarCompatFactory.getInstance().fullScreenCompatImmerse(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected TravelPreviewPresenter initPresenter() {
        // The presenter is kept in a field as well as returned, because getExtraFromBundle and
        // several listeners call it directly. This must run before getExtraFromBundle, or that
        // method's request call would hit a null presenter.
        return mPreviewPresenter = new TravelPreviewPresenter(this);
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        this.mBookId = intent.getIntExtra("bookId", 0);
        this.mBookName = intent.getStringExtra("bookName");
        this.mUrlPrefix = intent.getStringExtra("urlPrefix");
        this.mTotalPage = intent.getIntExtra("pageTotal", 0);
        this.mLastPageNo = intent.getIntExtra("lastPageNo", 0);
        // Any turnType other than 1 or 2 matches neither branch in initPageIndicator, so the
        // indicator keeps its layout defaults.
        this.mTurnType = intent.getIntExtra("turnType", 1);
        this.mLcid = intent.getStringExtra("LCID");

        // The catalogue request is sent as soon as the extras are read, with the arguments "1" and
        // 10 passed as they stand.
        Log.d(TAG, "getExtraFromBundle: mBookId  >>> " + mBookId + "  lastPageNo >>>" + mLastPageNo);
        //加载数据
        mPreviewPresenter.getTravelMeta(mBookId, "1", 10, mLcid);
    }

    @Override
    protected void initView() {

        // Order matters: initToolBar creates mTvPageIndex, which setPreviewTextIndex writes, and
        // the pager must exist before showLastPageNo scrolls it. Every step also depends on fields
        // set in getExtraFromBundle.
        initDrawerLayout();

        initToolBar();

        initTravelPageRecyclerView();

        initPageIndicator();

        //定位到上次阅读页
        showLastPageNo();
    }

    private void initDrawerLayout() {

        mDrawerLayout = findViewById(R.id.dl_travel_preview);

        RelativeLayout rlTravelDrawer = findViewById(R.id.rl_travel_preview_drawer);
        // The drawer is 85% of the screen width, so a 1080 px screen gives a 918 px drawer.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rlTravelDrawer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = (int) (screenWidth * 0.85f);

        rlTravelDrawer.setLayoutParams(layoutParams);

        rlTravelDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //阻断父类事件
            }
        });

        ImageView ivDrawerCover = findViewById(R.id.iv_travel_preview_drawer_cover);
        GlideApp.with(mContext)
                .load(mUrlPrefix + "/001.webp")
                .error(R.drawable.expressreader_placeholder_port)
                .placeholder(R.drawable.expressreader_placeholder_port)
                .into(ivDrawerCover);

        TextView tvDrawerTitle = findViewById(R.id.tv_travel_preview_drawer_title);
        // When the name is null or empty, the layout's own text is kept.
        if (!TextUtils.isEmpty(mBookName)) {
            tvDrawerTitle.setText(mBookName);
        }

        mStateLayout = findViewById(R.id.sl_travel_preview_drawer);
        // Tapping the state view retries the catalogue request. When offline it only shows a
        // toast. The check against state 3 stops a second request from being sent while one is
        // still loading.
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isConnected()) {
                    showToast(R.string.expressreader_network_disconnected);
                } else {
                    //3 = 加载中
                    if (mStateLayout.getState() != 3) {
                        mStateLayout.setState(3);
                        mPreviewPresenter.getTravelMeta(mBookId, "1", 10, mLcid);
                    }
                }
            }
        });

        mExpandableListView = findViewById(R.id.elv_travel_preview_drawer);
        // The row id is used as a page number to jump to, and then the drawer closes. Returning
        // true stops ExpandableListView from expanding or collapsing the group itself, since that
        // is handled through the adapter's collapse listener.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d(TAG, "onGroupClick: groupPosition >>> " + groupPosition);
                setPreviewTextIndex((int) id, true);   //id 目录id = 页码
                toggleDrawer();
                return true;
            }
        });

        // Works like the group click: the child's id is the one-based page number to jump to.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.d(TAG, "onChildClick: childPosition >>> " + childPosition);
                setPreviewTextIndex((int) id, true);
                toggleDrawer();
                return true;
            }
        });
        // The built-in arrow is removed, and expanding or collapsing is driven by the adapter's
        // callback below.
        mExpandableListView.setGroupIndicator(null);

        // The adapter starts with no data and receives entries through addData in getTravelMeta.
        mTravelMetaAdapter = new TravelMetaAdapter(mContext, null);
        mTravelMetaAdapter.setGroupCollapseListener(new TravelMetaAdapter.OnGroupCollapsedListener() {
            @Override
            public void onCollapsed(int groupPosition) {
                // Flips the group's state: an expanded group collapses and a collapsed one
                // expands.
                if (mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.collapseGroup(groupPosition);
                } else {
                    mExpandableListView.expandGroup(groupPosition);
                }
            }
        });

        mExpandableListView.setAdapter(mTravelMetaAdapter);

    }

    private void initToolBar() {
        this.mFlTravelPageToolbar = findViewById(R.id.fl_travel_preview_toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar in the immersive window.
        mFlTravelPageToolbar.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        mFlTravelPageToolbar.setOnClickListener(this);

        ImageView ivPreviewToolBack = findViewById(R.id.iv_travel_preview_back);
        ivPreviewToolBack.setOnClickListener(this);

        TextView tvPreviewToolTitle = findViewById(R.id.tv_travel_preview_title);
        tvPreviewToolTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf"));
        if (!TextUtils.isEmpty(mBookName)) {
            tvPreviewToolTitle.setText(mBookName);
        }

        this.mFlTravelPageBottomBar = findViewById(R.id.fl_travel_preview_bottom_bar);
        mFlTravelPageBottomBar.setOnClickListener(this);

        this.mTvPageIndex = findViewById(R.id.tv_travel_preview_index);
        mTvPageIndex.setOnClickListener(this);
        // The label starts as "1/total" until showLastPageNo overwrites it at the end of initView.
        setPreviewTextIndex(1, false);  //默认第一页

        ImageView ivPreviewSwitcher = findViewById(R.id.iv_travel_preview_switcher);
        ivPreviewSwitcher.setOnClickListener(this);
    }

    private void initTravelPageRecyclerView() {
        mRvPreviewPager = findViewById(R.id.rv_travel_preview);

        //屏蔽翻页动画起始时的点击事件
        mRvPreviewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                canBackPress = true;
            }
        }, 800);

        mRvPreviewPager.setHasFixedSize(true);

        //线性水平翻页管理器
        mLinearPagerManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRvPreviewPager.setLayoutManager(mLinearPagerManager);

        //监听水平翻页
        mRvPreviewPager.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The label is refreshed on every scroll state change (dragging, settling
                        // and idle) from the snap target. A snap to position 4 shows "5/total".
                        int position = findSnapViewPosition();
                        setPreviewTextIndex(position + 1, false);  //recViewPager 左侧第一个下板为初始位置0, +1 = 当前页
                    }
                }
        );

        //页面拾取器
        mPagerSnapHelper = new PagerSnapHelper();
        // Makes each fling stop on exactly one page, and provides the snap lookup that
        // findSnapViewPosition relies on.
        mPagerSnapHelper.attachToRecyclerView(mRvPreviewPager);

        //recViewPager 设置adapter
        mTravelPreviewAdapter = new TravelPreviewAdapter(mContext, mUrlPrefix, mTotalPage);
        mTravelPreviewAdapter.setOnPhotoViewGestureListener(new OnPhotoViewGestureAdapterListener() {
            @Override
            public void onSingleTap() {
                Log.d(TAG, "onSingleTap: >>>");
                // A tap always hides the indicator. In light mode, a tap once canBackPress is set
                // calls showPreviewToolbar(false), giving a black background, hidden bars and
                // fullscreen; the next tap reverses this.
                toggleIndicator(false);
                if (canBackPress)
                    showPreviewToolbar(!isLightMode);   //点击后 切换
            }

            @Override
            public void onScaleChanged(float scaleFactor, float focusX, float focusY) {
                Log.d(TAG, "onScaleChanged: scaleFactor >>>" + scaleFactor);
                // Zooming hides the toolbars only while they are visible, so repeated scale events
                // do not keep resetting the mode.
                if (mFlTravelPageToolbar.getVisibility() == View.VISIBLE)
                    showPreviewToolbar(false);  //缩放时隐藏工具栏
            }
        });
        mRvPreviewPager.setAdapter(mTravelPreviewAdapter);
    }

    private int findSnapViewPosition() {
        // Passing zero velocity returns the page the helper would settle on from the current
        // offset, not a flung-to page. The result is a zero-based adapter position.
        return mPagerSnapHelper.findTargetSnapPosition(mLinearPagerManager, 0, 0);
    }


    /**
     * 根据 showToolBar 展示上下工具栏 以及设置预览图片视图的背景
     *
     * @param showToolBar = true   显示 工具栏、 图片背景设置为日间模式
     *                    = false  隐藏 工具栏、 图片背景设置为夜晚模式
     */
    private void showPreviewToolbar(boolean showToolBar) {
        Log.d(TAG, "showPreviewToolbar: enable >> " + showToolBar);
        // Dark mode is the inverse of showing the toolbars, and the current page position is
        // passed to the adapter with it.
        mTravelPreviewAdapter.setDarkMode(!showToolBar,findSnapViewPosition());

        // This call also stores isLightMode, which is what keeps the single-tap toggle in step
        // with the screen.
        setDecorViewBgColor(showToolBar);

        if (showToolBar) {
            mFlTravelPageToolbar.setVisibility(View.VISIBLE);
            mFlTravelPageBottomBar.setVisibility(View.VISIBLE);
            mTvPageIndex.setTextColor(getResources().getColor(R.color.expressreader_black));  //白天文字色
        } else {
            mFlTravelPageToolbar.setVisibility(View.GONE);
            mFlTravelPageBottomBar.setVisibility(View.GONE);
            mTvPageIndex.setTextColor(getResources().getColor(R.color.expressreader_white));
        }

    }

    /**
     * 调节decorView 背景颜色 以及全屏标志 (vivo 刘海屏不切换全屏标志)
     */
    private void setDecorViewBgColor(boolean isLightMode) {
        // The parameter shadows the field, so the explicit this is what updates the mode flag.
        this.isLightMode = isLightMode;

        Log.d(TAG, "setDecorViewBgColor: lightMode >>> " + isLightMode);

        Window window = getWindow();
        View view = window.getDecorView();

        // Both conditions must hold: the manufacturer string must match "vivo" ignoring case, and
        // the window must report a display cutout.
        isVivo = DeviceUtils.getManufacturer().equalsIgnoreCase("vivo") && DeviceUtils.hasDisplayCutout(window);

        if (isLightMode) {
            view.setBackground(new ColorDrawable(getResources().getColor(R.color.expressreader_white)));
            if (!isVivo) window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            view.setBackground(new ColorDrawable(getResources().getColor(R.color.expressreader_black)));
            if (!isVivo) window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    /**
     * 设置底栏索引 pageIndex / total
     */
    private void setPreviewTextIndex(int pageNo, boolean scrollTo) {
        // Scrolling happens only when requested and within the total, while the label is always
        // rewritten. With 20 pages, page 5 scrolls to position 4 and shows "5/20".
        if (scrollTo && pageNo <= mTotalPage) {   //页码不超过总页数时才滚动
            mRvPreviewPager.scrollToPosition(pageNo - 1);
        }
        // A fixed locale keeps the digit formatting independent of the device language.
        this.mTvPageIndex.setText(String.format(Locale.CHINESE, "%d/%d", pageNo, mTotalPage));
    }

    /**
     * 左右翻页指示器
     */
    private void initPageIndicator() {

        mFlTravelPreviewIndicator = findViewById(R.id.fl_preview_indicator);
        mIvTravelPreviewIndicator = findViewById(R.id.iv_preview_indicator);

        // Rules added here place the indicator container inside its RelativeLayout parent. The
        // params are reapplied even when turnType matches neither branch.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlTravelPreviewIndicator.getLayoutParams();

        // Type 1 puts a turn-right icon on the right edge with a start margin. Type 2 puts a
        // turn-left icon on the left edge with an end margin.
        if (mTurnType == 1) {
            //右翻 左指示器
            mIvTravelPreviewIndicator.setImageResource(R.drawable.expressreader_icon_turn_right);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mIvTravelPreviewIndicator.getLayoutParams();
            frameLayoutParams.setMarginStart(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
            mFlTravelPreviewIndicator.setBackground(getResources().getDrawable(R.drawable.expressreader_preview_left_bg));

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (mTurnType == 2) {
            //左翻 右指示器
            mIvTravelPreviewIndicator.setImageResource(R.drawable.expressreader_icon_turn_left);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mIvTravelPreviewIndicator.getLayoutParams();
            frameLayoutParams.setMarginEnd(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
            mFlTravelPreviewIndicator.setBackground(getResources().getDrawable(R.drawable.expressreader_preview_right_bg));

            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        mFlTravelPreviewIndicator.setLayoutParams(params);

        //控制指示器的显示 （非最后一页时显示）
        if (this.mTotalPage > 1 && this.mLastPageNo != mTotalPage - 1) {
            toggleIndicator(true);
        } else {
            toggleIndicator(false);
        }
    }

    //toggle翻页指示
    private void toggleIndicator(boolean show) {

        if (show) {
            // The icon slides by 40% of its own width, to the left for type 1 and to the right for
            // type 2. It reverses every 300 ms, repeats without end and keeps its end position.
            float toVal = 0.4f;
            if (mTurnType == 1) {
                toVal = -0.4f;
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, toVal,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            translateAnimation.setDuration(300);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setFillAfter(true);

            mIvTravelPreviewIndicator.startAnimation(translateAnimation);
            mFlTravelPreviewIndicator.setVisibility(View.VISIBLE);

            // The container hides itself 3 seconds after being shown, whether or not the user
            // taps.
            mFlTravelPreviewIndicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlTravelPreviewIndicator.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            // The hide path also stops the animation so that it no longer runs on the icon.
            mFlTravelPreviewIndicator.setVisibility(View.GONE);
            mIvTravelPreviewIndicator.clearAnimation();
        }
    }


    @Override
    public void getTravelMeta(List<TravelMeta.ListBean> data) {
        if (data.size() == 0) {
            //无数据
            mStateLayout.setState(1);
        } else {
            mStateLayout.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
            mTravelMetaAdapter.addData(data);

            for (int i = 0; i < data.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
        //加载目录失败
        if (NetWorkUtils.isConnected()) {
            //目录请求接口回调失败
            mStateLayout.setState(2);
        } else {
            //无网络
            mStateLayout.setState(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The switcher hides the indicator before opening or closing the drawer, so the animation
        // is not left over the drawer.
        switch (v.getId()) {
            case R.id.iv_travel_preview_switcher:
                toggleIndicator(false);
                toggleDrawer();
                break;
            case R.id.iv_travel_preview_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Before opening, the adapter is given the current one-based page so it can find the matching
     * row. A child position of -1 means the page maps to a group row, so the group is selected
     * instead of a child.
     */
    private void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            //定位当前页 从Adapter里面拿
            mTravelMetaAdapter.setSelectPageNo(findSnapViewPosition() + 1);

            if (mTravelMetaAdapter.getCurrentChildPosition() == -1)
                mExpandableListView.setSelectedGroup(mTravelMetaAdapter.getCurrentGroupPosition());
            else
                mExpandableListView.setSelectedChild(
                        mTravelMetaAdapter.getCurrentGroupPosition(),
                        mTravelMetaAdapter.getCurrentChildPosition(),
                        false);

            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * 定位到上次阅读页
     */
    private void showLastPageNo() {
        // mLastPageNo is zero-based, so a stored 4 scrolls to position 4 and shows "5/total". The
        // toast appears only when reading did not start at the first page.
        setPreviewTextIndex(mLastPageNo + 1, true);
        if (mLastPageNo != 0)
            showToast(R.string.expressreader_last_read_hint);
    }


    @Override
    public void onSwipeBackLayoutExecuted() {
        //提交阅读页码
        Log.d(TAG, "onSwipeBackLayoutExecuted: >>> ");
        // Submitting first sets the result before whatever the base swipe-back handling does next.
        submitPageNoResult();
        super.onSwipeBackLayoutExecuted();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and stays on this screen. Only when the drawer is
        // closed is the page submitted and the base back handling run.
        toggleIndicator(false);
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            //提交阅读页码
            submitPageNoResult();

            super.onBackPressed();
        }
    }

    /**
     * 提交阅读的页码
     */
    private void submitPageNoResult() {
        // The zero-based position is compared with mLastPageNo on the same scale. Opening at 4 and
        // leaving at 9 submits 9 and sets result code 1005 with issueId and lastPageNo extras.
        // Leaving at 4 sends nothing and sets no result.
        int pageNo = findSnapViewPosition();
        if (pageNo != mLastPageNo) {
            mPreviewPresenter.submitTravelBookPageNo(mBookId, pageNo);
            Intent data = new Intent();
            data.putExtra("issueId", mBookId);
            data.putExtra("lastPageNo", pageNo);
            this.setResult(1005, data);
        }
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
        //拖拽滑动
        if (!isLightMode) showPreviewToolbar(true);
        super.onSwipeBackLayoutSlide(slideOffset);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a destroy that happens before initView has assigned these views.
        if (mFlTravelPreviewIndicator != null)
            mFlTravelPreviewIndicator.clearAnimation();
        if (mIvTravelPreviewIndicator != null)
            mIvTravelPreviewIndicator.clearAnimation();
        super.onDestroy();
    }

    @Override
    protected int getActivityLayoutId() {
        // Layout inflated by the base class for this screen.
        return R.layout.expressreader_activity_travel_preview;
    }

}
