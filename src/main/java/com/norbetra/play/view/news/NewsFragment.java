/*
 * Builds the home news screen: a three-tab indicator (Taiwan, Hong Kong, mainland) above a
 * ViewPager holding one NewsTypeFragment per tab, plus a search icon in a bar padded below the
 * status bar. findView creates the indicator, then the pager, then the search bar, and
 * ViewPagerHelper links the indicator to the pager so swipes and tab taps stay in step. The tab
 * index works as the page index, so the title list and the fragment list must keep the same order.
 * Each selected index is saved in SpUtil under "news_selected_position" and restored in
 * lazyFetchData.
 */
package com.norbetra.play.view.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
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
import com.norbetra.play.view.news.news_type.NewsTypeFragment;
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

/** 首页新闻界面 */
public class NewsFragment extends BaseFragment implements BaseView {
    private static final String TAG = "NewsFragment";
    private MagicIndicator mMagicIndicator; // 指标
    private ViewPager mViewPager;
    /**
     * The order matches tabTitles: index 0 is the Taiwan page, 1 Hong Kong, 2 mainland.
     */
    private List<Fragment> mFragments;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        return new BasePresenter();
    }

    @Override
    public void findView() {
        // initIndicator must run first because it looks up mViewPager, which initViewPager then
        // uses.
        initIndicator();
        initViewPager();
        initSearchView();
    }

    /** 注册指示器 */
    private void initIndicator() {
        mMagicIndicator = mContentView.findViewById(R.id.indicator_fragment_news);
        mViewPager = mContentView.findViewById(R.id.vp_fragment_news);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The tab count comes from this list's size, here 3.
        final List<String> tabTitles = new ArrayList<>(3);
        tabTitles.add(getString(R.string.expressreader_taiwan));
        tabTitles.add(getString(R.string.expressreader_hongkong));
        tabTitles.add(getString(R.string.expressreader_mainland));
        commonNavigator.setAdapter(
                new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return tabTitles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ScaleTransitionIndicator titleView = new ScaleTransitionIndicator(context);
                        titleView.setText(tabTitles.get(index));
                        // getDimensionPixelOffset already returns pixels, so the size is set in
                        // COMPLEX_UNIT_PX to avoid scaling it a second time.
                        titleView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_19));
                        titleView.setNormalColor(
                                mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                        titleView.setSelectedColor(
                                mContext.getResources().getColor(R.color.expressreader_text_selected));
                        titleView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap selects the pager page with the same index as the
                                        // tab, which relies on the matching order of the title and
                                        // fragment lists.
                                        mViewPager.setCurrentItem(index);
                                    }
                                });
                        return titleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        // MODE_EXACTLY gives the underline the fixed dp_15 width set below instead
                        // of the width of the title text.
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        indicator.setLineHeight(
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
                        indicator.setLineWidth(
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15));
                        indicator.setRoundRadius(
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                        // The two ends of the line follow different interpolators during a swipe,
                        // so the line stretches and then shrinks as it moves between tabs.
                        indicator.setStartInterpolator(new AccelerateInterpolator());
                        indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                        indicator.setColors(Color.parseColor("#FF1555F3"));
                        return indicator;
                    }
                });
        mMagicIndicator.setNavigator(commonNavigator);
        // The binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /** 配置Viewpager */
    private void initViewPager() {
        mFragments = new ArrayList<>(3);
        // The string codes are passed unchanged to each page fragment.
        NewsTypeFragment newsTypeTW = NewsTypeFragment.newInstance("1028");
        NewsTypeFragment newsTypeHK = NewsTypeFragment.newInstance("3076");
        NewsTypeFragment newsTypeCH = NewsTypeFragment.newInstance("2052");
        mFragments.add(newsTypeTW);
        mFragments.add(newsTypeHK);
        mFragments.add(newsTypeCH);
        FragmentsPagerAdapter pagerAdapter =
                new FragmentsPagerAdapter(getChildFragmentManager(), null, mFragments);
        // A limit equal to the page count (3) keeps every page's fragment alive, so switching tabs
        // does not rebuild any of them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        Log.d(TAG, "onPageSelected: position >>>" + position);
                        // Each selection is saved right away, so the last tab the user viewed is
                        // the one restored later.
                        SpUtil.setInt(mContext, "news_selected_position", position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
    }

    /** 初始化标题栏 */
    private void initSearchView() {
        FrameLayout flNewsBar = mContentView.findViewById(R.id.fl_fragment_news_bar);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
        // The top padding equals the status bar height, so the bar's contents start below the
        // status bar.
        flNewsBar.setPadding(0, statusBarHeight, 0, 0);
        ImageView ivSearch = mContentView.findViewById(R.id.iv_fragment_news_search);
        ivSearch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the search screen from this fragment's context with a fixed code.
                        UIHelper.startSearchView(mContext, 1017);
                    }
                });
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_news;
    }

    /** 加载需显示的fragment内容 */
    @Override
    protected void lazyFetchData() {
        Log.d(TAG, "lazyFetchData: >>>");
        // 恢复上次保存的选中位置
        int lastPosition = SpUtil.getInt(mContext, "news_selected_position", 0);
        // Notifying the indicator directly keeps it in step even when setCurrentItem reports no
        // change, as when lastPosition is already the current item; both fields must already be
        // set by findView.
        mMagicIndicator.onPageSelected(lastPosition);
        mViewPager.setCurrentItem(lastPosition);
    }

    /**
     * 返回结果回调，仅记录日志
     *
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is only logged after the superclass has handled it; nothing here reads
        // requestCode or data.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: >>> ");
    }
}
