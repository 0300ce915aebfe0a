/*
 * Builds a screen with four tabs, where a MagicIndicator tab strip is bound to a ViewPager of four
 * MagazineTypeFragment pages, each created with its own code string. findView runs initTabLayout
 * before initViewPager; both use mViewPager, which initTabLayout looks up. Every page change saves
 * the selected index to preferences, and lazyFetchData restores it. onActivityResult forwards each
 * result to all four pages.
 */
package com.norbetra.play.view.magazine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.news.FragmentsPagerAdapter;
import com.norbetra.play.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MagazineFragment extends BaseFragment implements BaseView {

    public static final String TAG = "MagazineFragment";

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    private List<Fragment> mFragments;

    public static MagazineFragment newInstance() {
        return new MagazineFragment();
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_magazine;
    }

    @Override
    public void findView() {
        initTabLayout();
        initViewPager();
    }

    private void initTabLayout() {
        FrameLayout flMagazineBar = mContentView.findViewById(R.id.ll_fragment_magazine_bar);
        // The top padding equals the status bar height, so the bar's content sits below the status
        // bar.
        flMagazineBar.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        ImageView ivSearch = mContentView.findViewById(R.id.iv_fragment_news_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startSearchView(mContext, 1018);
            }
        });
        mMagicIndicator = mContentView.findViewById(R.id.indicator_fragment_magazine);
        // mViewPager is looked up here rather than in initViewPager, because the tab click
        // listeners and ViewPagerHelper.bind below need it first.
        mViewPager = mContentView.findViewById(R.id.vp_fragment_magazine);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The title order must match the page order in initViewPager, since tab index i selects
        // page i.
        final List<String> tabTitles = new ArrayList<>(4);
        tabTitles.add(getString(R.string.expressreader_taiwan));
        tabTitles.add(getString(R.string.expressreader_hongkong));
        tabTitles.add(getString(R.string.expressreader_mainland));
        tabTitles.add(getString(R.string.expressreader_japan));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionIndicator scaleTransitionPagerTitleView = new ScaleTransitionIndicator(context);
                scaleTransitionPagerTitleView.setText(tabTitles.get(index));
                // The size is read already converted to pixels and passed with COMPLEX_UNIT_PX, so
                // it is not scaled a second time.
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_19));
                scaleTransitionPagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                scaleTransitionPagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.expressreader_text_selected));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager; the indicator follows through the binding
                        // made at the end of this method.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed dp_15 width set below, not at the width
                // of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
                indicator.setLineWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15));
                indicator.setRoundRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF1555F3"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding feeds the pager's scroll and selection events to the indicator, so swiping and
        // tapping keep the two in step.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initViewPager() {
        mFragments = new ArrayList<>(4);
        // Each page gets its own code string, in the same order as the tab titles.
        MagazineTypeFragment magazineTwFragment = MagazineTypeFragment.newInstance("1028");
        mFragments.add(magazineTwFragment);
        MagazineTypeFragment magazineHkFragment = MagazineTypeFragment.newInstance("3076");
        mFragments.add(magazineHkFragment);
        MagazineTypeFragment magazineMainFragment = MagazineTypeFragment.newInstance("2052");
        mFragments.add(magazineMainFragment);
        MagazineTypeFragment magazineJpFragment = MagazineTypeFragment.newInstance("1041");
        mFragments.add(magazineJpFragment);
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), null, mFragments);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, because the limit applies on
        // each side of the current page.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored under the same key that lazyFetchData reads, so the last tab viewed is
                // reopened.
                SpUtil.setInt(mContext, "magazine_selected_position", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // Defaults to the first tab when nothing has been saved.
        int selectedPosition = SpUtil.getInt(mContext, "magazine_selected_position", 0);
        // The indicator is told directly because setCurrentItem reports no page change when the
        // pager is already on that item, for example position 0.
        mMagicIndicator.onPageSelected(selectedPosition);
        mViewPager.setCurrentItem(selectedPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guard covers results that arrive before findView has built the pager and its pages.
        if (mViewPager != null && mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                // The cast holds because initViewPager adds only MagazineTypeFragment instances;
                // each page receives every result whatever the request code.
                MagazineTypeFragment fragment = (MagazineTypeFragment) mFragments.get(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
