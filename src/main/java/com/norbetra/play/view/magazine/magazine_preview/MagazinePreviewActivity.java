/*
 * Shows a magazine issue as a horizontal pager of full-screen page images, with a toolbar, a page
 * counter, a favourite button and a thumbnail gallery sheet kept in step with the pager. Intent
 * extras set the issue, page count, start page and turn direction, and a presenter loads and
 * changes the favourite state and stores the reading position. Tapping a page switches between a
 * light mode with bars and a dark full-screen mode. On back press or swipe-back, the current page
 * and favourite flag go back to the caller as an activity result.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import android.content.Intent;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.utils.DeviceUtils;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.widget.scale_view.OnPhotoViewGestureAdapterListener;

import java.util.Locale;

public class MagazinePreviewActivity extends BaseActivity<MagazinePreview, MagazinePreviewPresenter> implements MagazinePreview, View.OnClickListener {

    private static final String TAG = "MagazinePreviewActivity";

    /**
     * 是否允许单击切换阅读模式
     * 界面打开一段时间后才开启
     */
    private boolean canBackPress;

    /**
     * Issue identity from the intent. mIssueId is sent with every presenter call and returned in
     * the result.
     */
    private String mIssueId;
    private String mIssueName;
    private String mIssueNo;
    /**
     * Base URL handed to both the pager adapter and the gallery sheet so both load the same page
     * images.
     */
    private String mUrlPrefix;
    /**
     * RecyclerViewPager默认从第0页开始显示
     */
    private int mLastPageNo = 0;
    /**
     * Page count from the "pageTotal" extra. It sizes the adapter and gallery, and
     * setPreviewTextIndex shows it plus one.
     */
    private int mTotalPage;
    //默认翻页方式
    private int mTurnType = 1;
    /**
     * Gap in pixels between the bottom of the zoomed page image and the bottom of the screen.
     * onMatrixChanged updates it, and it becomes the gallery's padding and the bottom bar's height
     * while the gallery is open.
     */
    private int mShadowHeight;

    /**
     * Brand code and locale id from the intent, passed through to the presenter's favourite and
     * page-number requests.
     */
    private String mBrandCode;
    private String mLcid;

    private FrameLayout mFlMazPageToolbar;
    private FrameLayout mFlMazPageBottomBar;
    private TextView mTvPageIndex;
    private ImageView mIvGallerySwitcher;
    private ImageView mIvPageCollect;
    private RecyclerView mRvPreviewPager;
    /**
     * Kept as a field because findSnapViewPosition needs the same manager that the snap helper
     * measures against.
     */
    private LinearLayoutManager mLinearPagerManager;
    private MagazinePreviewAdapter mMazPreviewAdapter;
    private MazGalleryBottomSheetDialog mMazGalleryBottomSheet;
    private FrameLayout mFlMazPreviewIndicator;
    private ImageView mIvMazPreviewIndicator;
    /**
     * Decides which page counts as current. Every page lookup in this class goes through it.
     */
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Dimming view behind the gallery sheet. It is shown while the sheet is open and hidden when
     * it closes.
     */
    private View mPreviewShadowBg;

    /**
     * Toasts held so clearToast can cancel them when leaving the screen.
     */
    private Toast mCollectToast;
    private Toast mIndicatorToast;

    private MagazinePreviewPresenter mPreviewPresenter;
    /**
     * Local favourite state. The presenter callback sets it, and clicks flip it at once, before
     * any server reply.
     */
    private boolean mIsCollect = false;

    private boolean isVivo=false;
    /**
     * True while the light background and bars are shown, false in dark full-screen mode. A single
     * tap flips it through showPreviewToolbar(!isLightMode).
     */
    private  boolean isLightMode = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the window is set up before the base class builds the
        // screen. FLAG_FULLSCREEN is then cleared so reading starts in light mode with the status
        // bar, matching isLightMode's initial true.
        StatusBarCompatFactory.getInstance().fullScreenCompatImmerse(this);
        this.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_magazine_preview;
    }

    @Override
    protected MagazinePreviewPresenter initPresenter() {
        // Also stored in mPreviewPresenter so this class can call presenter methods without going
        // through the base class.
        return mPreviewPresenter = new MagazinePreviewPresenter(this);
    }

    @Override
    protected void getExtraFromBundle(Intent data) {
        super.getExtraFromBundle(data);
        // Missing string extras come back null. Missing ints fall back to page 0, zero pages and
        // turn type 1.
        mIssueId = data.getStringExtra("issueId");
        mIssueName = data.getStringExtra("issueName");
        mIssueNo = data.getStringExtra("issueNo");
        mUrlPrefix = data.getStringExtra("urlPrefix");
        mTotalPage = data.getIntExtra("pageTotal", 0);
        //进入阅读默认显示的页码
        mLastPageNo = data.getIntExtra("lastPageNo", 0);
        mTurnType = data.getIntExtra("turnType", 1);

        mBrandCode = data.getStringExtra("BrandCode");
        mLcid = data.getStringExtra("LCID");

        //请求收藏状态
        mPreviewPresenter.getMazIssueFavor(mIssueId, mLcid);
    }

    @Override
    protected void initView() {
        // Order matters: the toolbar creates mTvPageIndex before anything sets the page text, and
        // showLastPageNo must run last because it scrolls both the pager and the gallery sheet
        // built just before it.
        initToolBar();
        initMazPageRecycler();
        initMazGalleryBottomSheet();
        initPageIndicator();
        showLastPageNo();
    }

    private void initToolBar() {
        mFlMazPageToolbar = findViewById(R.id.fl_magazine_page_toolbar);
        mFlMazPageToolbar.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        mFlMazPageToolbar.setOnClickListener(this);
        ImageView ivMazPageBack = findViewById(R.id.iv_magazine_page_back);
        ivMazPageBack.setOnClickListener(this);

        TextView tvPageTitle = findViewById(R.id.tv_magazine_page_title);
        tvPageTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf"));
        if (!TextUtils.isEmpty(mIssueName)) {
            // The format puts an ideographic space between the issue name and number, then appends
            // the period character. Nothing is set when the name is empty, so the layout's default
            // title stays.
            tvPageTitle.setText(String.format("%s　%s%s", mIssueName, mIssueNo, "期"));
        }

        mIvPageCollect = findViewById(R.id.iv_magazine_page_collect);
        //默认给收藏按钮附一个初始值
        setMazIssueCollectState();
        mIvPageCollect.setOnClickListener(this);

        mFlMazPageBottomBar = findViewById(R.id.fl_magazine_bottom_bar);
        mFlMazPageBottomBar.setOnClickListener(this);
        mTvPageIndex = findViewById(R.id.tv_magazine_page_index);
        mTvPageIndex.setOnClickListener(this);
        // Placeholder "1/…" text. showLastPageNo replaces it with the real start page.
        setPreviewTextIndex(1);

        mIvGallerySwitcher = findViewById(R.id.iv_magazine_gallery_switcher);
        mIvGallerySwitcher.setOnClickListener(this);
    }


    private void initMazPageRecycler() {
        mRvPreviewPager = findViewById(R.id.rv_magazine_pages);
        //延迟开启单击切换阅读模式
        mRvPreviewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                canBackPress = true;
            }
        }, 800);

        mPreviewShadowBg = findViewById(R.id.view_magazine_pages_shadow);
        mRvPreviewPager.setHasFixedSize(true);
        // Turn type 2 reverses the layout, so pages run from right to left. Any other value keeps
        // left-to-right order.
        mLinearPagerManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, mTurnType == 2);
        mRvPreviewPager.setLayoutManager(mLinearPagerManager);
        mRvPreviewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, so the counter follows the page during a drag
                // as well as after it settles.
                int position = findSnapViewPosition();
                //更新显示当前页
                setPreviewTextIndex(position + 1);

                //滑动停止后同步画廊位置
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Only syncs the gallery when scrolling stops, so the sheet does not jump
                    // through every page passed mid-fling.
                    mMazGalleryBottomSheet.scrollToPosition(position);
                }
            }
        });

        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(mRvPreviewPager);
        mMazPreviewAdapter = new MagazinePreviewAdapter(mContext, mUrlPrefix, mTotalPage);
        mMazPreviewAdapter.setOnPhotoViewGestureListener(new OnPhotoViewGestureAdapterListener() {
            @Override
            public void onSingleTap() {
                super.onSingleTap();
                Log.d(TAG, "onSingleTap: >>>");
                if (canBackPress) {
                    showPreviewToolbar(!isLightMode);
                }
            }

            @Override
            public void onMatrixChanged(RectF rectF) {
                super.onMatrixChanged(rectF);
                // Example: a 2000 px screen with the image bottom at 1700 gives 300 px of space
                // below the page for the gallery to sit in.
                mShadowHeight = (int) (ScreenUtils.getScreenHeight(mContext) - rectF.bottom);
                //跟随图片位置移动
                if(mMazGalleryBottomSheet != null) {
                    mMazGalleryBottomSheet.setPadding(mShadowHeight);
                }
            }

            @Override
            public void onScaleChanged(float scaleFactor, float focusX, float focusY) {
                super.onScaleChanged(scaleFactor, focusX, focusY);
                //缩放时隐藏工具栏
                if (mFlMazPageToolbar.getVisibility() == View.VISIBLE) {
                    // Zooming forces dark mode. It only acts while the toolbar is visible, so
                    // repeated scale events do not reapply it.
                    showPreviewToolbar(false);
                }
            }
        });
        mRvPreviewPager.setAdapter(mMazPreviewAdapter);
    }
    private void initMazGalleryBottomSheet() {
        Log.d(TAG, "initMazGalleryBottomSheet: >>>");
        // Builds the sheet only once. Its listener keeps the dimming view, the switcher icon and
        // the pager in line with the sheet.
        if (mMazGalleryBottomSheet == null) {
            mMazGalleryBottomSheet = new MazGalleryBottomSheetDialog(mContext, mUrlPrefix, mTotalPage, mTurnType);
            mMazGalleryBottomSheet.setOnBottomSheetDialogListener(new MazGalleryBottomSheetDialog.OnBottomSheetDialogListener() {
                @Override
                public void onShowing() {
                    mPreviewShadowBg.setVisibility(View.VISIBLE);
                    mIvGallerySwitcher.setImageResource(R.drawable.expressreader_magazine_gallery_close);
                }

                @Override
                public void onDismiss() {
                    mPreviewShadowBg.setVisibility(View.GONE);
                    mIvGallerySwitcher.setImageResource(R.drawable.expressreader_magazine_gallery_open);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlMazPageBottomBar.getLayoutParams();
                    // Restores the bottom bar to 50dp after the open branch in onClick stretched
                    // it to mShadowHeight.
                    layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_50);
                    mFlMazPageBottomBar.setLayoutParams(layoutParams);

                }

                @Override
                public void onScrollToPosition(int position) {
                    // A jump chosen in the gallery does not trigger the pager's scroll listener,
                    // so the counter is set here by hand.
                    mRvPreviewPager.scrollToPosition(position);
                    setPreviewTextIndex(position + 1);
                }
            });
        }
    }

    private int findSnapViewPosition() {
        // Zero velocity means the page nearest the snap point is picked, with no fling direction
        // taken into account, so it works as a "current page" lookup.
        return mPagerSnapHelper.findTargetSnapPosition(mLinearPagerManager, 0, 0);
    }

    private void showPreviewToolbar(boolean showToolbar) {
        Log.d(TAG, "showPreviewToolbar: enable >> " + showToolbar);
        setDecorViewBgColor(showToolbar);
        // Dark mode is applied to the adapter for the page now in view. showToolbar true means
        // light mode, so it is negated.
        mMazPreviewAdapter.setDarkMode(!showToolbar, findSnapViewPosition());
        if (showToolbar) {
            mFlMazPageToolbar.setVisibility(View.VISIBLE);
            mFlMazPageBottomBar.setVisibility(View.VISIBLE);
            mTvPageIndex.setTextColor(getResources().getColor(R.color.expressreader_black));
        } else {
            mFlMazPageToolbar.setVisibility(View.GONE);
            mFlMazPageBottomBar.setVisibility(View.GONE);
            mTvPageIndex.setTextColor(getResources().getColor(R.color.expressreader_white));
        }
    }

    /**
     * Records the mode, then swaps the window background between white and black. Light mode
     * clears FLAG_FULLSCREEN and dark mode sets it.
     */
    private void setDecorViewBgColor(boolean lightMode){
        isLightMode =lightMode;
        Log.d(TAG, "setDecorViewBgColor: lightMode >>> " + lightMode);
        Window win = getWindow();
        View decorView = win.getDecorView();
        // Vivo 刘海屏不切换全屏标志
        isVivo = DeviceUtils.getManufacturer().equalsIgnoreCase("vivo") && DeviceUtils.hasDisplayCutout(win);
        if (lightMode) {
            //白色背景
            decorView.setBackground(new ColorDrawable(getResources().getColor(R.color.expressreader_white)));
            if (!isVivo) {
                win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            //黑色背景
            decorView.setBackground(new ColorDrawable(getResources().getColor(R.color.expressreader_black)));
            if (!isVivo) {
                win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void setPreviewTextIndex(int pageNo) {
        // Shows the page number over mTotalPage + 1. For example, page 3 with a pageTotal of 9
        // reads "3/10". Locale.CHINESE fixes the digit formatting.
        mTvPageIndex.setText(String.format(Locale.CHINESE, "%d/%d", pageNo, mTotalPage + 1));
    }

    private void initPageIndicator() {
        mFlMazPreviewIndicator = findViewById(R.id.fl_preview_indicator);
        mIvMazPreviewIndicator = findViewById(R.id.iv_preview_indicator);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mFlMazPreviewIndicator.getLayoutParams();
        // Turn type 1 puts the hint on the right edge with a right-turn icon. Type 2 puts it on
        // the left with a left-turn icon. Any other value leaves the layout rules unchanged.
        if (mTurnType == 1) {
            mIvMazPreviewIndicator.setImageResource(R.drawable.expressreader_icon_turn_right);
            ((FrameLayout.LayoutParams) mIvMazPreviewIndicator.getLayoutParams())
                    .setMarginStart(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
            mFlMazPreviewIndicator.setBackground(getResources().getDrawable(R.drawable.expressreader_preview_left_bg));
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addRule(RelativeLayout.CENTER_VERTICAL);

        } else if (mTurnType == 2) {
            mIvMazPreviewIndicator.setImageResource(R.drawable.expressreader_icon_turn_left);
            ((FrameLayout.LayoutParams) mIvMazPreviewIndicator.getLayoutParams())
                    .setMarginEnd(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
            mFlMazPreviewIndicator.setBackground(getResources().getDrawable(R.drawable.expressreader_preview_right_bg));
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layout.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        mFlMazPreviewIndicator.setLayoutParams(layout);

        //页数不足或已在最后一页时不显示提示器
        if (mTotalPage > 1 && mLastPageNo != mTotalPage) {
            toggleIndicator(true);
        } else {
            toggleIndicator(false);
        }
    }

    private void toggleIndicator(boolean show) {
        if (show) {
            float offset = 0.4f;
            if (mTurnType == 1) {
                // Turn type 1 shifts the icon left by 40% of its own width and type 2 shifts it
                // right. REVERSE with INFINITE repeats makes it bob back and forth every 300 ms.
                offset = offset * -1;
            }

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, offset,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            mIvMazPreviewIndicator.startAnimation(animation);
            mFlMazPreviewIndicator.setVisibility(View.VISIBLE);

            // 最多提示3秒
            mFlMazPreviewIndicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hides the container after 3 s but leaves the icon's animation running on the
                    // hidden view.
                    mFlMazPreviewIndicator.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            mFlMazPreviewIndicator.setVisibility(View.GONE);
            mIvMazPreviewIndicator.clearAnimation();
        }
    }

    @Override
    public void onReqError(int statusCode, int type) {
        super.onReqError(statusCode, type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_magazine_page_back:
                onBackPressed();
                break;

            case R.id.iv_magazine_page_collect:
                // Without a connection nothing changes locally and only a network toast is shown.
                if (NetWorkUtils.isConnected()) {
                    if (mIsCollect) {
                        // Removal sends the issue id with a leading "|", while adding sends the
                        // bare id together with the brand code.
                        mPreviewPresenter.removeMazIssueFavor("|" + mIssueId, mLcid);
                        mIsCollect = false;
                        setMazIssueCollectState();
                        showCollectToast(R.string.expressreader_cancel_collect_success, R.drawable.expressreader_icon_uncollect);
                    } else {
                        mPreviewPresenter.addMazIssueFavor(mIssueId, mBrandCode, mLcid);
                        //先更新本地收藏状态
                        mIsCollect = true;
                        setMazIssueCollectState();
                        showCollectToast(R.string.expressreader_preview_collect_success, R.drawable.expressreader_icon_collected);
                    }
                } else {
                    showToast(R.string.expressreader_network_disconnected);
                }
                break;

            case R.id.iv_magazine_gallery_switcher:
                // A showing sheet is taken here as the gallery being open. Any other state opens it.
                if (mMazGalleryBottomSheet.getState() == MazGalleryBottomSheetDialog.STATE_SHOWING) {
                    mPreviewShadowBg.setVisibility(View.GONE);
                    mIvGallerySwitcher.setImageResource(R.drawable.expressreader_magazine_gallery_open);
                    mMazGalleryBottomSheet.dismiss();
                } else {
                    // Before opening, the bottom bar is stretched to the space below the image so
                    // the sheet lines up with the page. onDismiss sets it back to 50dp.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlMazPageBottomBar.getLayoutParams();
                    layoutParams.height = mShadowHeight;
                    mFlMazPageBottomBar.setLayoutParams(layoutParams);
                    mMazGalleryBottomSheet.show();
                }
                break;

            default:
                break;
        }
    }

    private void showCollectToast(@StringRes int stringRes, @DrawableRes int drawableRes) {
        mCollectToast = ToastUtils.showPurchaseToast(mContext, stringRes, drawableRes, true);
    }

    /**
     * 收藏状态回调
     *
     * @param favor 是否已收藏
     */
    @Override
    public void getMazIssueFavor(boolean favor) {
        // Presenter callback for the request made in getExtraFromBundle. The state is always
        // stored, and the icon only when it already exists.
        mIsCollect = favor;
        //视图初始化前回调时只记录状态
        if (mIvPageCollect != null) {
            setMazIssueCollectState();
        }
    }

    private void showLastPageNo() {
        Log.d(TAG, "showLastPageNo: >>> " + mLastPageNo);
        // Opens at the saved page. The counter is 1-based, so start page 4 shows "5/…".
        mRvPreviewPager.scrollToPosition(mLastPageNo);
        //滑动没有回调，手动设置页码
        mMazGalleryBottomSheet.scrollToPosition(mLastPageNo);
        setPreviewTextIndex(mLastPageNo + 1);

        //首次阅读不提示
        if (mLastPageNo == 0) {
            return;
        }
        // The "last read" toast appears only when resuming past page 0.
        showToast(R.string.expressreader_last_read_hint);
    }

    private void setMazIssueCollectState() {
        if (mIsCollect) {
            mIvPageCollect.setImageResource(R.drawable.expressreader_icon_favorite_active);
        } else {
            mIvPageCollect.setImageResource(R.drawable.expressreader_icon_favorite_normal);
        }
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        Log.d(TAG, "onSwipeBackLayoutExecuted: >>> ");
        // Saves the result before the base class finishes the swipe, so the caller receives the
        // page and favourite flag just as it does on back press.
        submitPageNoResult();
        super.onSwipeBackLayoutExecuted();
    }

    /**
     * 侧滑返回时恢复工具栏和浅色背景
     *
     * @param relative 侧滑偏移量
     */
    @Override
    public void onSwipeBackLayoutSlide(float relative) {
        // As soon as a swipe-back begins in dark mode, the bars and light background come back so
        // the screen underneath is revealed against a light page.
        if (!isLightMode) {
            showPreviewToolbar(true);
        }
        super.onSwipeBackLayoutSlide(relative);
    }

    private void submitPageNoResult() {
        // The page-number request is sent only when the position changed from the start page. The
        // result intent is set with code 1005 every time, carrying the issue id, the current page
        // and the favourite flag.
        int index = findSnapViewPosition();
        if (index != mLastPageNo) {
            mPreviewPresenter.submitMazPageNo(mIssueId, index, mBrandCode);
        }
        Intent intent = new Intent();
        intent.putExtra("issueId", mIssueId);
        intent.putExtra("lastPageNo", index);
        intent.putExtra("favorFlag", mIsCollect);
        setResult(1005, intent);
    }

    @Override
    public void onBackPressed() {
        // Cancels toasts and sets the result before super.onBackPressed finishes the activity,
        // since a result set after finishing would not reach the caller.
        clearToast();
        submitPageNoResult();
        super.onBackPressed();
    }

    private void clearToast() {
        Log.d(TAG, "onDestroy: >>> ");
        // Each toast is cancelled and its field set to null, so a second call finds nothing left
        // to cancel.
        if (mCollectToast != null) {
            mCollectToast.cancel();
            mCollectToast = null;
        }
        if (mIndicatorToast != null) {
            mIndicatorToast.cancel();
            mIndicatorToast = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
