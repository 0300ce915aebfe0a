/*
 * Shows a list of image URLs as a full-screen, swipeable photo pager that opens with a scale-in
 * animation and can exit by shrinking back into a source rectangle. getExtraFromBundle reads the
 * URLs, the source rectangle, the start index and the counting direction from the intent, and
 * initView then builds the pager from those fields, so the extras must be read first. Taps and
 * drag-exits from DragPhotoAdapter come back through onViewTap. That handler ignores them until a
 * short delay has passed, then either animates out to the source rectangle or falls through to
 * onBackPressed, which resets the zoom before finishing.
 */
package com.norbetra.play.view.image_detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.DragPhotoView;
import com.github.chrisbanes.photoview.PhotoView;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.interf.OnPhotoTapListener;
import com.norbetra.play.utils.AnimUtils;
import com.norbetra.play.utils.DeviceUtils;
import com.norbetra.play.utils.LocaleHelper;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.widget.ZoomViewPager;

import java.util.ArrayList;

public class DragPhotoActivity extends BaseActivity implements BaseView {
    /**
     * Screen bounds to shrink the photo back into on a drag-exit; when null, every exit goes
     * through onBackPressed.
     */
    private Rect mRect;
    private DragPhotoAdapter mDragPhotoAdapter;
    private TextView mTvPhotoPosition;
    /**
     * Starts as the intent's index, then holds the last selected page so onPageSelected can tell
     * whether the page really changed.
     */
    private int mPageSelectedIndex;
    /**
     * 1 labels pages counting forward; any other value counts from the end.
     */
    private int mTurnType = 1;
    /**
     * Stays false until the delayed runnable in initViewPager fires, so taps during the opening
     * animation are ignored.
     */
    private boolean canBackPress = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied first so that the cutout check below can still clear the full-screen flag.
        StatusBarCompatFactory.getInstance().fullScreenCompatImmerse(this);
        //解决异形屏遮挡问题
        Window window = getWindow();
        // Only a display with a cutout from one particular manufacturer gets the full-screen flag
        // cleared; all other devices keep it.
        boolean needSetCutOut = DeviceUtils.getManufacturer().equalsIgnoreCase("vivo")
                && DeviceUtils.hasDisplayCutout(window);
        if (needSetCutOut) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Bare presenter; this screen has no presenter logic of its own.
        return new BasePresenter<>();
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        if (intent != null) {
            mImageUrls = intent.getStringArrayListExtra("image_detail_urls");
            mRect = intent.getParcelableExtra("rect");
            mPageSelectedIndex = intent.getIntExtra("image_current_index", 0);
            mTurnType = intent.getIntExtra("turnType", 1);
        }
    }

    @Override
    public void initView() {
        initViewPager();
    }

    private ArrayList<String> mImageUrls;

    private void initViewPager() {
        final ZoomViewPager photoViewPager = (ZoomViewPager) findViewById(R.id.vp_image_detail_pager);
        // Waits for the first layout so the adapter has a primary page to animate.
        photoViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the scale-in plays only on the first layout pass.
                photoViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final DragPhotoView view = mDragPhotoAdapter.getPrimaryItem();
                Animation scaleAnim = AnimUtils.loadAnimation(mContext, R.anim.expressreader_scale_view_in);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        photoViewPager.setBackgroundColor(Color.BLACK);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        photoViewPager.setBackgroundColor(Color.TRANSPARENT);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                scaleAnim.setDuration(300);
                view.startAnimation(scaleAnim);
            }
        });
        // 400 ms outlasts the 300 ms scale-in, so a tap cannot start an exit while the entry
        // animation is still running.
        photoViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                canBackPress = true;
            }
        }, 400);
        mDragPhotoAdapter = new DragPhotoAdapter(mContext, mImageUrls);
        mDragPhotoAdapter.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onViewTap(int position, DragPhotoView view, boolean isExit) {
                if (canBackPress) {
                    // isExit is true only from the adapter's drag-exit callback, and a click
                    // passes false, so clicks always take the plain back path.
                    if (mRect != null && isExit) {
                        view.performExitAnimation(DragPhotoActivity.this, mRect.left,
                                mRect.top, mRect.width(), mRect.height());
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
        photoViewPager.setAdapter(mDragPhotoAdapter);
        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setPhotoPosition(position);
                // When the page changes, the adapter's primary page has its zoom reset without
                // animation.
                if (mPageSelectedIndex != position) {
                    PhotoView view = mDragPhotoAdapter.getPrimaryItem();
                    if (view != null) {
                        view.setScale(1f, false);
                    }
                }
                mPageSelectedIndex = position;
            }
        });
        mTvPhotoPosition = (TextView) findViewById(R.id.tv_image_detail_index);
        // Sets the label directly so it shows the starting page even if no page-change callback
        // fires for that index.
        setPhotoPosition(mPageSelectedIndex);
        photoViewPager.setCurrentItem(mPageSelectedIndex);
    }

    /**
     * Worked example with 5 URLs at position 0: turn type 1 shows "1/5", and any other type shows
     * "5/5". A negative position hides the label.
     */
    private void setPhotoPosition(int position) {
        if (position >= 0) {
            int pageNumber;
            // turn type 1 counts pages forward, any other counts backward
            if (mTurnType == 1) {
                pageNumber = position + 1;
            } else {
                // Reverse count: position 4 of 5 gives 5 - 4 = 1.
                pageNumber = mImageUrls.size() - position;
            }
            String pageNumberStr = String.format(LocaleHelper.getLocale(mContext), "%d/%d", pageNumber, mImageUrls.size());
            mTvPhotoPosition.setText(pageNumberStr);
            mTvPhotoPosition.setVisibility(View.VISIBLE);
        } else {
            mTvPhotoPosition.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions anywhere in this method are caught and printed, so a failing back press
            // leaves the activity open instead of crashing.
            final DragPhotoView view = mDragPhotoAdapter.getPrimaryItem();
            if (view != null) {
                //恢复缩放时不要动画
                if (view.getScale() != view.getMinScale()) {
                    view.setScale(1f, false);
                }
                // Clears the page backdrop so the closing transition shows only the photo.
                view.setBackgroundAlpha(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#03FFFFFF"));
            }
            super.onBackPressed();
            // Called after super.onBackPressed has finished the activity, so the scale-out exit
            // animation replaces the default transition.
            overridePendingTransition(0, R.anim.expressreader_scale_view_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_drag_photo;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off, so the only ways out are drag-exit, tap or back.
        return false;
    }
}
