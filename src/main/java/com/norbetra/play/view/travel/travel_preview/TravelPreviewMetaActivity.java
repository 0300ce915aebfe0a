/*
 * Shows a range of travel page images as a horizontal, one-page-at-a-time pager with a title bar
 * and a "current/total" page counter. Intent extras give the title, URL prefix, inclusive page
 * range and an indicator type; the range sets the total and is handed to TravelPreviewAdapter. A
 * single tap toggles between a light mode (toolbar shown, white background, window not fullscreen)
 * and a dark mode (toolbar hidden, black background, fullscreen), and the adapter is told so pages
 * near the current one repaint their error text. Zooming a page switches to dark mode and starting
 * a swipe-back switches to light mode, and isLightMode holds the current mode for the next toggle.
 */
package com.norbetra.play.view.travel.travel_preview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.utils.DeviceUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.widget.scale_view.OnPhotoViewGestureAdapterListener;

import java.util.Locale;

public class TravelPreviewMetaActivity extends BaseActivity implements View.OnClickListener {

    private TravelPreviewAdapter mTravelPreviewAdapter;
    private LinearLayoutManager mLinearPagerManager;
    private PagerSnapHelper mPagerSnapHelper;
    private FrameLayout mFlTravelPageToolbar;
    private RecyclerView mRvPreviewPager;
    private TextView mTvPageIndex;
    private String mUrlPrefix;
    private String mBookName;

    /**
     * mTotalPage is derived from mStart and mEnd, not read from the intent.
     */
    private int mStart, mEnd, mTotalPage, mTurnType;

    /**
     * Starts true to match the visible toolbar and white background; every mode switch goes
     * through setDecorViewBgColor, which updates it.
     */
    private boolean isLightMode = true;

    /**
     * canBackPress gates single taps, not the back button; isVivo is recomputed on each mode
     * switch.
     */
    private boolean canBackPress, isVivo;
    /**
     * Kept so onBackPressed can cancel an indicator toast that is still showing.
     */
    private Toast mIndicatorToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The immersive status bar set-up runs before super.onCreate, and FLAG_FULLSCREEN is then
        // cleared, matching light mode, which also runs without that flag.
        StatusBarCompatFactory.getInstance().fullScreenCompatImmerse(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        this.mBookName = intent.getStringExtra("bookName");
        this.mUrlPrefix = intent.getStringExtra("urlPrefix");
        // Missing extras default to page 1 for both ends, giving one page; turnType defaults to 1.
        this.mStart = intent.getIntExtra("pageStart", 1);
        this.mEnd = intent.getIntExtra("pageEnd", 1);
        this.mTurnType = intent.getIntExtra("turnType", 1);

        // Same rule as the adapter's range count: start 2 and end 6 give 5 pages, and a reversed
        // range gives 0.
        if (this.mEnd == this.mStart) {
            this.mTotalPage = 1;
        } else {
            if (this.mEnd > this.mStart) {
                this.mTotalPage = this.mEnd - this.mStart + 1;
            } else {
                this.mTotalPage = 0;
            }
        }
    }

    @Override
    protected void initView() {
        // The toolbar is built first because the pager's scroll listener and tap handler write to
        // mTvPageIndex and mFlTravelPageToolbar.
        this.initToolBar();
        this.initTravelPageRecyclerView();
        this.showIndicatorToast();
    }

    private void initToolBar() {
        this.mFlTravelPageToolbar = findViewById(R.id.fl_travel_preview_toolbar);
        // Top padding equal to the status bar height keeps the toolbar content clear of the bar in
        // the immersive layout.
        this.mFlTravelPageToolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this.mContext), 0, 0);
        this.mFlTravelPageToolbar.setOnClickListener(this);
        findViewById(R.id.iv_travel_preview_back).setOnClickListener(this);
        TextView tvTitleName = findViewById(R.id.tv_travel_preview_title);
        tvTitleName.setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), "DIN_Alternate_Bold.ttf"));
        if (!TextUtils.isEmpty(this.mBookName)) {
            tvTitleName.setText(this.mBookName);
        }

        this.mTvPageIndex = findViewById(R.id.tv_travel_preview_index);
        this.mTvPageIndex.setOnClickListener(this);
        // The counter starts at the first page.
        this.setPreviewTextIndex(1);
    }

    private void initTravelPageRecyclerView() {
        this.mRvPreviewPager = findViewById(R.id.rv_travel_preview);
        // Taps are ignored for the first 800 ms after the pager is set up, since canBackPress
        // stays false until this runs.
        this.mRvPreviewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                canBackPress = true;
            }
        }, 800);
        this.mRvPreviewPager.setHasFixedSize(true);
        this.mLinearPagerManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
        this.mRvPreviewPager.setLayoutManager(this.mLinearPagerManager);
        this.mRvPreviewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Asks the snap helper which page it would settle on with no fling and shows it
                // 1-based, so position 2 of 5 reads "3/5"; this runs on every scroll state change,
                // including the start of a drag.
                int snapPosition = findSnapViewPosition();
                setPreviewTextIndex(snapPosition + 1);
            }
        });
        // Makes each swipe settle on a single page instead of scrolling freely.
        this.mPagerSnapHelper = new PagerSnapHelper();
        this.mPagerSnapHelper.attachToRecyclerView(this.mRvPreviewPager);

        // Range mode, so the adapter's count matches the mTotalPage shown in the counter.
        this.mTravelPreviewAdapter = new TravelPreviewAdapter(this.mContext, this.mUrlPrefix, this.mStart, this.mEnd);
        this.mTravelPreviewAdapter.setOnPhotoViewGestureListener(new OnPhotoViewGestureAdapterListener() {

            @Override
            public void onSingleTap() {
                if (canBackPress) {
                    // Passing the opposite of the current mode makes each tap toggle it.
                    showPreviewToolbar(!isLightMode);
                }
            }

            @Override
            public void onScaleChanged(float scaleFactor, float focusX, float focusY) {
                // Zooming a page while the toolbar shows switches to dark mode; once the toolbar
                // is hidden, further zooming changes nothing here.
                if (mFlTravelPageToolbar.getVisibility() == View.VISIBLE) {
                    showPreviewToolbar(false);
                }
            }
        });
        this.mRvPreviewPager.setAdapter(this.mTravelPreviewAdapter);
    }

    private int findSnapViewPosition() {
        return this.mPagerSnapHelper.findTargetSnapPosition(mLinearPagerManager, 0, 0);
    }

    /**
     * The window, background and isLightMode change first, then the adapter gets the inverse as
     * dark mode with the snapped position so nearby pages rebind, and last the toolbar and counter
     * colour follow.
     */
    private void showPreviewToolbar(boolean isLightMode) {
        this.setDecorViewBgColor(isLightMode);
        this.mTravelPreviewAdapter.setDarkMode(!isLightMode, this.findSnapViewPosition());

        if (isLightMode) {
            this.mFlTravelPageToolbar.setVisibility(View.VISIBLE);
            this.mTvPageIndex.setTextColor(this.getResources().getColor(R.color.expressreader_black));
        } else {
            this.mFlTravelPageToolbar.setVisibility(View.GONE);
            this.mTvPageIndex.setTextColor(this.getResources().getColor(R.color.expressreader_white));
        }
    }

    private void setDecorViewBgColor(boolean isLightMode) {
        // The mode is stored before anything else, so the next single tap toggles from it.
        this.isLightMode = isLightMode;
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // vivo devices with a display cutout keep the window flags unchanged
        this.isVivo = DeviceUtils.getManufacturer().equalsIgnoreCase("vivo") && DeviceUtils.hasDisplayCutout(window);
        if (isLightMode) {
            decorView.setBackground(new ColorDrawable(this.getResources().getColor(R.color.expressreader_white)));
            this.mTvPageIndex.setBackgroundColor(Color.WHITE);
            if (!this.isVivo) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            decorView.setBackground(new ColorDrawable(this.getResources().getColor(R.color.expressreader_black)));
            this.mTvPageIndex.setBackgroundColor(Color.TRANSPARENT);
            if (!this.isVivo) {
                // Dark mode hides the status bar by going fullscreen; light mode above clears the
                // flag again.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void setPreviewTextIndex(int index) {
        // For example, index 3 with 5 pages gives "3/5".
        this.mTvPageIndex.setText(String.format(Locale.CHINESE, "%d/%d", index, this.mTotalPage));
    }

    private void showIndicatorToast() {
        // A single-page preview has nothing to swipe to, so no indicator toast is shown; the turn
        // type from the intent is passed through.
        if (this.mTotalPage > 1) {
            this.mIndicatorToast = ToastUtils.showIndicatorToast(this.mContext, this.mTurnType, 0, 1);
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_travel_meta_preview;
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        super.onReqError(errorCode, errorType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon goes through onBackPressed so that the indicator toast is cancelled as
            // well.
            case R.id.iv_travel_preview_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (this.mIndicatorToast != null) {
            // Cancelled and cleared before finishing so a toast that is still showing does not
            // outlive the screen.
            this.mIndicatorToast.cancel();
            this.mIndicatorToast = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
        // Only the first slide event in dark mode switches back to light mode, restoring the
        // toolbar, white background and status bar; later events see light mode and change
        // nothing.
        if (!this.isLightMode) {
            this.showPreviewToolbar(true);
        }
        super.onSwipeBackLayoutSlide(slideOffset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
