/*
 * Builds the travel tab screen: a MagicIndicator title bar bound to a ViewPager that holds one
 * TravelTypeFragment. findView runs initTabLayout before initViewPager, and the order matters
 * because initTabLayout assigns mViewPager, which the title clicks, the binding and the adapter
 * setup all use. The selected page index is saved to preferences on each page change and read back
 * in lazyFetchData, which moves both the indicator and the pager to it.
 */
package com.norbetra.play.view.travel;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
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

/**
 * 行走老友记主Fragment
 */
public class TravelFragment extends BaseFragment implements BaseView {

    public static final String TAG = "TravelFragment";

    /**
     * 自定义Tab指示器
     */
    private MagicIndicator mMagicIndicator;

    /**
     * TabLayout下的viewPager
     */
    private ViewPager mViewPager;

    /**
     * 碎片集合
     */
    private List<Fragment> mFragments;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment;
     * newInstance only calls it.
     */
    public TravelFragment() {

    }

    public static TravelFragment newInstance() {
        return new TravelFragment();
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void findView() {
        //初始化自定义的TabLayout
        initTabLayout();
        //初始化ViewPager
        initViewPager();
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        FrameLayout flTravelBar = mContentView.findViewById(R.id.fl_fragment_travel_bar);
        // Top padding equal to the status bar height keeps the tab bar below the status bar.
        flTravelBar.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);

        mMagicIndicator = mContentView.findViewById(R.id.indicator_fragment_travel);
        // The ViewPager is looked up here, not in initViewPager, because the title click listeners
        // and ViewPagerHelper.bind below already need it.
        mViewPager = mContentView.findViewById(R.id.vp_fragment_travel);
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The single title matches the single page added in initViewPager; titles and pages line
        // up by index.
        final List<String> tabTitles = new ArrayList<>(1);
        tabTitles.add(getString(R.string.expressreader_travel));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionIndicator scaleTransitionIndicator = new ScaleTransitionIndicator(context);
                scaleTransitionIndicator.setText(tabTitles.get(index));
                // The size is already a pixel offset of dp_19, so COMPLEX_UNIT_PX keeps it from
                // being scaled a second time.
                scaleTransitionIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_19));
                scaleTransitionIndicator.setNormalColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                scaleTransitionIndicator.setSelectedColor(mContext.getResources().getColor(R.color.expressreader_text_selected));
                scaleTransitionIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the page with the same index.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionIndicator;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        // Binding passes the pager's scroll and selection events on to the indicator.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mFragments = new ArrayList<>(1);
        // With this one page, the position read back in lazyFetchData is normally 0.
        mFragments.add(TravelTypeFragment.newInstance("5124"));
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), null, mFragments);
        mViewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays created while switching.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each selection is saved under the key that lazyFetchData reads back, with 0 as its
            // default.
            @Override
            public void onPageSelected(int position) {
                // 保存当前页面的位置
                SpUtil.setInt(mContext, "travel_selected_position", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载Travel数据
     */
    @Override
    protected void lazyFetchData() {
        //读取上次保存的ViewPager位置
        int currentPosition = SpUtil.getInt(mContext, "travel_selected_position", 0);
        //同步指示器的选中状态
        mMagicIndicator.onPageSelected(currentPosition);
        //切换到保存的页面
        mViewPager.setCurrentItem(currentPosition);
    }

    /**
     * Gives the layout in which initTabLayout looks up the tab bar, the indicator and the
     * ViewPager.
     */
    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_travel;
    }

}
