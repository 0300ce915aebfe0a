/*
 * Shows one magazine issue, found by the "MnID" and "LCID" extras, on a SmartRefreshLayout with a
 * two-level header. The header's second level holds a horizontal, page-snapping row of page
 * images, and the first level holds a cover image and the issue's HTML text in a WebView. The
 * presenter fetches an IssueUnit and hands it back through getIssueUnit(), which fills both levels
 * and the favorite state. Favorite toggles require a logged-in user; a login started from here
 * retries the toggle in onActivityResult. When the user leaves by back press or swipe-back while
 * the issue is not a favorite, the result is set to code 1012.
 */
package com.norbetra.play.view.magazine.magazine_detail;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.line.Line;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.interf.OnFontOptionListener;
import com.norbetra.play.interf.OnPhotoEventListener;
import com.norbetra.play.mob_sdk.MobShare;
import com.norbetra.play.model.bean.IssueUnit;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.AnimUtils;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.dialog.FontSettingDialog;
import com.norbetra.play.view.widget.MoveFrameLayout;
import com.norbetra.play.view.widget.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MagazineDetailActivity extends BaseActivity<MagazineDetailView, MagazineDetailPresenter>
        implements MagazineDetailView, View.OnClickListener, PlatformActionListener {

    /**
     * Debounce window in milliseconds for taps on a page image; a tap within 1000 ms of the last
     * accepted tap is dropped.
     */
    private static final int TIME_INTERVAL = 1000;
    private TwoLevelHeader mTwoLevelHeader;
    private ImageView mIvShare;
    private MoveFrameLayout mFlTwoLevelView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView mIvFontSetting;
    private ImageView mIvMazParallax;
    private ImageView mIvFavorite;
    private WebView mWebView;
    private FontSettingDialog mFontDialog;
    private RecyclerView mMazPageRecyclerView;
    /**
     * Image URLs for the page row, reversed in place when the turn type is 2; replaced wholesale
     * in getIssueUnit.
     */
    private List<String> mPages = new ArrayList<>();
    private MagazinePageAdapter mMazPagesAdapter;
    private TextView mTvIssueTitle;
    private TextView mTvIssueNo;
    private TextView mTvMazName;
    private TextView mTvIssuePublishDate;
    private ImageView mIvPageSlideDown;
    private ImageView mIvPageSlideUp;
    private Animation mEnterAnimation;
    private RelativeLayout mRlMazPageDetail;
    private MagazineDetailPresenter mMagazineDetailPresenter;
    private String mMnId;
    private String mLcid;

    /**
     * Local favorite flag; set from the loaded unit, flipped by setMazFavorState, and read by
     * setFavorResult when the user leaves.
     */
    private boolean mIsCollect;
    /**
     * Time of the last accepted page tap, compared against TIME_INTERVAL.
     */
    private long mLastClickTime = 0;
    private StateLayout mStateLayout;
    /**
     * Stays null until a unit arrives; the share click returns early while it is null.
     */
    private IssueUnit mIssueUnit;

    // 杂志翻页方向，2 时页面顺序反转
    private int mTurnType = 1;
    private Toast mIndicatorToast;
    /**
     * Kept so clearToast can cancel it when the user moves the page or leaves.
     */
    private Toast mCollectToast;

    /**
     * Reads the issue keys and starts the load at once, so it depends on initPresenter having
     * already set mMagazineDetailPresenter.
     */
    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        mMnId = intent.getStringExtra("MnID");
        mLcid = intent.getStringExtra("LCID");
        mMagazineDetailPresenter.getIssueUnit(mMnId, mLcid);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_magazine_detail;
    }

    @Override
    protected MagazineDetailPresenter initPresenter() {
        mMagazineDetailPresenter = new MagazineDetailPresenter(this);
        return mMagazineDetailPresenter;
    }

    /**
     * initSmartRefreshLayout must come before initTwoLevelHeader, which posts to
     * mSmartRefreshLayout. The other views the listeners use are only read when the listeners fire
     * later.
     */
    @Override
    public void initView() {
        initSmartRefreshLayout();
        initTwoLevelHeader();
        initStateLayout();
        initToolbar();
        initMagazineDetail();
    }


    private void initSmartRefreshLayout() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_magazine_detail);
        mFlTwoLevelView = (MoveFrameLayout) findViewById(R.id.rl_magazine_detail_root);
        // Once content is shown, any move on the second level clears toasts and closes that level,
        // unless a swipe-back is in progress.
        mFlTwoLevelView.setOnMoveEventListener(new MoveFrameLayout.OnMoveEventListener() {
            @Override
            public void onMoveEvent() {
                if (mStateLayout.getVisibility() != View.VISIBLE) {
                    clearToast();
                    if (!mSwipeBackHelper.isSliding()) {
                        setTwoLevelHeaderState(false);
                    }
                }
            }
        });
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // There is no data to reload, so a plain pull-to-refresh is ended at once.
                mSmartRefreshLayout.finishRefresh(0);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The ratio is the share of the header that is revealed. With a header height of
                // 1000 and an offset of 400, the ratio is 0.4: the font button fades to 0.6 and
                // the second level shows at alpha 0.4.
                float ratio = (float) (offset) / mTwoLevelHeader.getHeight();
                if (!isDragging) {
                    // The font button only fades while the header moves by itself, not while
                    // dragging. At ratio 1 its alpha is 0, and onClick then ignores taps on it.
                    mIvFontSetting.setAlpha(1 - ratio);
                }
                // The cover grows from 1x to at most 2x: a percent of 0.5 gives a scale of 1.5,
                // and any percent of 1 or more gives 2.
                mIvMazParallax.setScaleX(Math.min(percent, 1) + 1);
                mIvMazParallax.setScaleY(Math.min(percent, 1) + 1);
                mIvMazParallax.setTranslationY(offset);
                mFlTwoLevelView.setAlpha(ratio);
                // Keeps the second level one layout height above its place, offset by the pull, so
                // it slides down with the header.
                mFlTwoLevelView.setTranslationY(offset - mSmartRefreshLayout.getLayout().getHeight());
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Brings back the cover that onTwoLevel hid, once the header leaves the TwoLevel
                // state.
                if (oldState == RefreshState.TwoLevel) {
                    mIvMazParallax.setAlpha(1f);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    private void initStateLayout() {
        mStateLayout = (StateLayout) findViewById(R.id.sl_magazine_detail);
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3: loading, 0: no network
                if (mStateLayout.getState() != 3) {
                    // A tap while loading (state 3) does nothing. Otherwise it reloads if online,
                    // or shows the no-network state (0).
                    if (NetWorkUtils.isConnected()) {
                        mStateLayout.setState(3);
                        mMagazineDetailPresenter.getIssueUnit(mMnId, mLcid);
                    } else {
                        showToast(R.string.expressreader_network_disconnected);
                        mStateLayout.setState(0);
                    }
                }
            }
        });
    }

    private void initToolbar() {
        StatusBarCompatFactory.getInstance().setStatusBarImmerse(this, false);

        LinearLayout llToolBar = (LinearLayout) findViewById(R.id.ll_magazine_detail_toolbar);
        // Pushes the toolbar below the status bar, since the status bar is set to immersive, with
        // a 5dp gap.
        llToolBar.setPadding(0, ScreenUtils.getStatusBarHeight(this)
                + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5), 0, 0);
        findViewById(R.id.iv_magazine_page_back).setOnClickListener(this);
        mIvFontSetting = (ImageView) findViewById(R.id.iv_action_font_setting);
        mIvFontSetting.setOnClickListener(this);
        mIvFavorite = (ImageView) findViewById(R.id.iv_action_favorite_unit);
        mIvFavorite.setOnClickListener(this);
        mIvShare = (ImageView) findViewById(R.id.iv_action_review_units);
        mIvShare.setOnClickListener(this);

    }

    /**
     * 初始化杂志页面 PDF
     */
    private void initTwoLevelHeader() {
        // The second level holds the page row, the slide-up arrow and the issue title, number,
        // name and date.
        mTwoLevelHeader = (TwoLevelHeader) findViewById(R.id.tlh_magazine_detail);
        mTwoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                //打开二楼回调
                mIvMazParallax.setAlpha(0f);
                startDetailEnterAnim();
                return true;
            }
        });
        // Posted so the header opens only after layout, meaning the screen first shows the page
        // row; the rebound duration is set afterwards.
        mSmartRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                setTwoLevelHeaderState(true);
                mSmartRefreshLayout.setReboundDuration(200);
            }
        });

        mMazPageRecyclerView = (RecyclerView) findViewById(R.id.rv_magazine_detail_pdf);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mMazPageRecyclerView.setLayoutManager(manager);
        mMazPagesAdapter = new MagazinePageAdapter(mContext, mPages);
        mMazPagesAdapter.setOnPhotoEventListener(new OnPhotoEventListener() {
            private Rect mRect;

            @Override
            public void onDisplayRect(int width, int height, int containerHeight) {
                Log.d("RECT", "onDisplayRect: " + "width >>> " + width + "  height >>> " + height + " viewHeight >>> " + containerHeight);
                // The rect is built only from the first report and reused for every later tap. It
                // is centred vertically: with a container height of 1000 and an image height of
                // 600, top is 200 and bottom is 800.
                if (mRect == null) {
                    mRect = new Rect();
                    mRect.left = 0;
                    mRect.top = (containerHeight - height) / 2;
                    mRect.right = width;
                    mRect.bottom = mRect.top + height;
                    Log.d("RECT", "onDisplayRect: " + "rect >>> " + mRect);
                }
            }

            @Override
            public void onTapEvent(int position) {
                // Drops a tap while the list is null or within TIME_INTERVAL of the last one, so a
                // double tap cannot open the viewer twice.
                if (mPages == null || (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL)) return;
                clearToast();
                // Passes the turn type along with the pages, which may be reversed, so the viewer
                // gets the same order as the row.
                UIHelper.startDragPhoto(MagazineDetailActivity.this, mPages, mRect, position,mTurnType);
                mLastClickTime = System.currentTimeMillis();

            }
        });
        mMazPageRecyclerView.setAdapter(mMazPagesAdapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Makes the horizontal row stop on whole pages, one per fling.
        pagerSnapHelper.attachToRecyclerView(mMazPageRecyclerView);

        mIvPageSlideUp = (ImageView) findViewById(R.id.iv_issue_detail_slide_up);
        mIvPageSlideUp.setOnClickListener(this);

        // Bobs the arrow up by 30% of its own height and back, every 300 ms, without end;
        // onDestroy clears it.
        TranslateAnimation mgTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0f);
        mgTranslateAnimation.setDuration(300);
        mgTranslateAnimation.setRepeatMode(Animation.REVERSE);
        mgTranslateAnimation.setRepeatCount(Animation.INFINITE);
        mgTranslateAnimation.setFillAfter(true);
        mIvPageSlideUp.startAnimation(mgTranslateAnimation);

        mTvIssueTitle = (TextView) findViewById(R.id.tv_maz_detail_title);
        mTvIssueNo = (TextView) findViewById(R.id.tv_maz_detail_issueNo);
        // The font is loaded from assets every time this runs; a missing asset fails here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "DIN_Alternate_Bold.ttf");
        mTvIssueNo.setTypeface(typeface);

        mTvMazName = (TextView) findViewById(R.id.tv_maz_detail_newsName);
        mTvIssuePublishDate = (TextView) findViewById(R.id.tv_maz_detail_publishDate);
        mRlMazPageDetail = (RelativeLayout) findViewById(R.id.rl_magazine_detail_second);

    }

    /**
     * 设置二楼状态
     *
     * @param open true 打开  false  关闭
     */
    private void setTwoLevelHeaderState(boolean open) {
        if (open) {
            mTwoLevelHeader.openTwoLevel(true);
        } else {
            mTwoLevelHeader.finishTwoLevel();
        }
    }


    /**
     * The animation is built once, on first use, and reused each time the second level opens.
     * FillAfter keeps the detail panel at the end position.
     */
    private void startDetailEnterAnim() {
        if (mEnterAnimation == null) {
            mEnterAnimation = AnimUtils.loadAnimation(mContext, R.anim.expressreader_anim_bottom_in);
            mEnterAnimation.setDuration(400);
            mEnterAnimation.setInterpolator(new LinearInterpolator());
            mEnterAnimation.setFillAfter(true);

        }
        mRlMazPageDetail.startAnimation(mEnterAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_font_setting:
                // The font button is invisible when the header is fully open (see onHeaderMoving),
                // so a tap on it is ignored then.
                if (mIvFontSetting.getAlpha() == 0) return;
                // One dialog is created and reused; the chosen size is applied to the WebView at
                // once.
                if (mFontDialog == null) {
                    mFontDialog = new FontSettingDialog(mContext);
                    mFontDialog.setOnFontOptionListener(new OnFontOptionListener() {
                        @Override
                        public void onFontSelected(int fontSize) {
                            setFontSize(fontSize);
                        }
                    });
                }
                mFontDialog.show();
                break;
            case R.id.iv_issue_detail_slide_up:
                setTwoLevelHeaderState(false);
                break;
            case R.id.iv_magazine_page_back:
                onBackPressed();
                break;
            case R.id.iv_action_favorite_unit:
                if (mIvFavorite.getAlpha() == 0) return;
                // Without a user, login opens with request code 1000; onActivityResult retries the
                // toggle when login returns 1001.
                if (UserManger.builder().getUserInfo() == null) {
                    ToastUtils.showS(mContext, R.string.expressreader_login_hint);
                    UIHelper.startLoginActivity(MagazineDetailActivity.this, false, 1000);
                } else {
                    setMazFavorState();
                }
                break;
            case R.id.iv_action_review_units:
                // Share needs the loaded unit. The image is the first thumb, or an empty string
                // when there is none, and the share opens straight to Line.
                if (mIssueUnit == null) return;
                List<String> thumbImgs = mIssueUnit.getThumbImage();
                new MobShare.Builder()
                        .setTitle(mIssueUnit.getTitle())
                        .setContent(mIssueUnit.getTitle())
                        .setImageUrl(thumbImgs == null || thumbImgs.size() == 0 ? "" : thumbImgs.get(0))
                        .setUrl(ErConstant.getMazShareUrl(mMnId, mIssueUnit.getSharePrefix(), mLcid))
                        .setOneKeyShareCallback(this)
                        .build()
                        .showShare(Line.NAME);
                break;
        }
    }

    private void setMazFavorState() {
        // No-op without an issue id. Otherwise the icon, flag and toast change first, then the
        // presenter is asked to add or remove the favorite.
        if (TextUtils.isEmpty(mMnId)) return;
        if (mIsCollect) {
            mIsCollect = false;
            mIvFavorite.setImageResource(R.drawable.expressreader_magazine_favorite_normal);
            mCollectToast = ToastUtils.showPurchaseToast(mContext, R.string.expressreader_cancel_collect_success, R.drawable.expressreader_icon_uncollect, true);
            mMagazineDetailPresenter.delCollectIssueList(mMnId, mLcid);
        } else {
            mIsCollect = true;
            mIvFavorite.setImageResource(R.drawable.expressreader_magazine_favorite_active);
            mCollectToast = ToastUtils.showPurchaseToast(mContext, R.string.expressreader_collect_success, R.drawable.expressreader_icon_collected, true);
            mMagazineDetailPresenter.collectIssue(mMnId, mLcid);
        }
    }

    private void initMagazineDetail() {
        mIvMazParallax = (ImageView) findViewById(R.id.iv_magazine_detail_parallax);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvMazParallax.getLayoutParams();
        // The cover height is 0.6 of the screen width, and the card shadow starts at 0.7 of that
        // height. For a width of 1080, that is 648 and 453.
        lp.height = (int) (ScreenUtils.getScreenWidth(mContext) * 0.6F);
        mIvMazParallax.setLayoutParams(lp);

        ImageView ivCardShadow = (ImageView) findViewById(R.id.iv_magazine_card_shadow);
        RelativeLayout.LayoutParams rls = (RelativeLayout.LayoutParams) ivCardShadow.getLayoutParams();
        rls.topMargin = (int) (lp.height * 0.7F);
        ivCardShadow.setLayoutParams(rls);

        mIvPageSlideDown = (ImageView) findViewById(R.id.iv_issue_detail_slide_down);

        TranslateAnimation magazineTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0f);
        magazineTranslateAnimation.setDuration(300);
        magazineTranslateAnimation.setRepeatMode(Animation.REVERSE);
        magazineTranslateAnimation.setRepeatCount(Animation.INFINITE);
        magazineTranslateAnimation.setFillAfter(true);
        mIvPageSlideDown.startAnimation(magazineTranslateAnimation);

        // Tapping the down arrow on the first level opens the second level again.
        mIvPageSlideDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTwoLevelHeaderState(true);
            }
        });

        mWebView = (WebView) findViewById(R.id.wv_magazine_content);
        mWebView.setFocusable(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The stored size is a WebView text zoom in percent; 100, the default when nothing is
        // stored, means normal size.
        int webFontSize = SpUtil.getInt(mContext, "font_option_setting", 100);
        setFontSize(webFontSize);
    }

    @Override
    public void getIssueUnit(IssueUnit unit) {
        mIssueUnit = unit;
        if (mIssueUnit != null) {
            mStateLayout.setVisibility(View.GONE);
            // Only the value 1 counts as a favorite; any other value shows the normal icon.
            mIsCollect = unit.getIsCollect() == 1;
            if (mIsCollect) {
                mIvFavorite.setImageResource(R.drawable.expressreader_magazine_favorite_active);
            } else {
                mIvFavorite.setImageResource(R.drawable.expressreader_magazine_favorite_normal);
            }
            if (!TextUtils.isEmpty(unit.getTitle())) {  //Title
                mTvIssueTitle.setText(unit.getTitle());
            }
            if (!TextUtils.isEmpty(unit.getIssueNo())) {  //Issue No.
                mTvIssueNo.setText(unit.getIssueNo());
            }
            if (!TextUtils.isEmpty(unit.getMgName())) {  //MagazineName
                mTvMazName.setText(unit.getMgName());
            }
            if (!TextUtils.isEmpty(unit.getPubDate())) {  //Publish Date
                // The publish date must be numeric text, or Long.parseLong throws
                // NumberFormatException.
                mTvIssuePublishDate.setText(TimeUtils.getFormatTimeYY(Long.parseLong(unit.getPubDate())));
            }
            // The page row gets the screen height minus the detail panel height less 85dp. With a
            // screen of 2000, a panel of 900 and 85dp at 255, that gives 2000 - 645 = 1355. If the
            // panel has not been laid out yet, its height is 0, which gives 2000 + 255 = 2255.
            int detailHeight = mRlMazPageDetail.getHeight();
            int bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp_85);
            detailHeight -= bottomOffset;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMazPageRecyclerView.getLayoutParams();
            lp.height = ScreenUtils.getScreenHeight(mContext) - detailHeight;
            mMazPageRecyclerView.setLayoutParams(lp);

            // The WebP list is used whenever it is non-null, even if it is empty. Otherwise the
            // plain page list is used, and an empty list when there is neither.
            mPages = unit.getPagesWebp() == null ?
                    unit.getPages() : unit.getPagesWebp();
            if (mPages == null) {
                mPages = new ArrayList<>();
            }
            mMazPagesAdapter.updateData(mPages);

            mTurnType = unit.getTurnType();
            // For turn type 2, the list is reversed after the adapter gets it, and the row starts
            // at the last index. After the reversal, that index holds what was the first page, so
            // reading runs from right to left.
            if (mTurnType == 2) {
                mMazPageRecyclerView.scrollToPosition(mPages.size() - 1);
                Collections.reverse(mPages);
            }
            // The swipe hint is shown only when there is more than one page to swipe to.
            if (mPages.size() > 1) {
                showIndicatorToast(mTurnType);
            }

            // The cover uses the first WebP thumb if any, then the first plain thumb, then an
            // empty string. The same placeholder drawable serves for both loading and error.
            String thumbImgUrl;
            List<String> thumbWebpImgs = unit.getThumbWebpImg();
            if ((thumbWebpImgs == null) || (thumbWebpImgs.size() == 0)) {
                List<String> thumbImgs = unit.getThumbImage();
                if ((thumbImgs != null) && (thumbImgs.size() != 0)) {
                    thumbImgUrl = thumbImgs.get(0);
                } else {
                    thumbImgUrl = "";
                }
            } else {
                thumbImgUrl = thumbWebpImgs.get(0);
            }
            GlideApp.with(mContext)
                    .load(thumbImgUrl)
                    .placeholder(R.drawable.expressreader_placeholder_land)
                    .error(R.drawable.expressreader_placeholder_land)
                    .into(mIvMazParallax);

            // Loaded with a null base URL, so the HTML must use absolute paths for any images or
            // links.
            if (!TextUtils.isEmpty(unit.getHtmlContent())) {  //Maz Content
                mWebView.loadDataWithBaseURL(null, unit.getHtmlContent(), "text/html", "UTF-8", null);
            }

        } else {
            // A successful reply without a unit shows the same state (2) that a request error
            // shows when online.
            mStateLayout.setVisibility(View.VISIBLE);
            mStateLayout.setState(2);

        }

    }

    private void showIndicatorToast(int turnType) {
        int toastYOffset = getResources().getDimensionPixelOffset(R.dimen.dp_80);
        // The hint sits 80dp up from its default place, and the turn type tells the toast builder
        // which direction to show.
        mIndicatorToast = ToastUtils.showIndicatorToast(mContext, turnType, -toastYOffset, 0);
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
        mStateLayout.setVisibility(View.VISIBLE);
        // Picks the state by connectivity: 2 when online, 0 (no network) when offline. A tap on
        // the state layout then retries or re-checks.
        if (NetWorkUtils.isConnected()) {
            mStateLayout.setState(2);
        } else {
            mStateLayout.setState(0);
        }
    }

    private void setFontSize(int fontSize) {
        mWebView.getSettings().setTextZoom(fontSize);
    }

    /**
     * The result must be set before super.onBackPressed finishes the activity, or the caller would
     * not get it.
     */
    @Override
    public void onBackPressed() {
        clearToast();
        setFavorResult();
        super.onBackPressed();
    }

    /**
     * Each toast is cancelled and nulled, so repeated calls, such as on every move event, skip
     * toasts that are already gone.
     */
    private void clearToast() {
        if (mIndicatorToast != null) {
            mIndicatorToast.cancel();
            mIndicatorToast = null;
        }
        if (mCollectToast != null) {
            mCollectToast.cancel();
            mCollectToast = null;
        }
    }

    /**
     * Only an issue that is not a favorite sets a result: code 1012 with favorFlag false and the
     * issue id. A favorite issue leaves the result untouched.
     */
    private void setFavorResult() {
        if (!mIsCollect) {
            Intent intent = new Intent();
            intent.putExtra("favorFlag", mIsCollect);
            intent.putExtra("MnID", mMnId);
            setResult(1012, intent);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Swipe-back leaves without onBackPressed, so the favorite result is set here too.
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        setFavorResult();
        super.onSwipeBackLayoutExecuted();
    }

    /**
     * Stops the endless arrow animations and the panel animation before the views go away; each
     * view is checked for null in case setup did not reach it.
     */
    @Override
    protected void onDestroy() {
        if (mIvPageSlideDown != null) {
            mIvPageSlideDown.clearAnimation();
        }
        if (mIvPageSlideUp != null) {
            mIvPageSlideUp.clearAnimation();
        }
        if (mRlMazPageDetail != null) {
            mRlMazPageDetail.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the login started from the favorite button, and result 1001 is a login
        // that went through, so the pending toggle is done now.
        if ((requestCode == 1000) && (resultCode == 1001)) {
            setMazFavorState();
        }
    }
}
