/*
 * Hosts two result tabs, news and magazines, in a ViewPager, with a MagicIndicator title bar bound
 * to the pager. The titles list drives both the navigator's count and each title's text, and title
 * i labels mFragments entry i, so both lists must keep the same order. The starting tab comes from
 * the "search_from" intent extra. When the keyword changes, notifyKeywordChanged makes each
 * attached child search again. The fragment loads nothing itself, and its presenter is a plain
 * BasePresenter.
 */
package com.norbetra.play.view.search_view.search_result;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.view.news.FragmentsPagerAdapter;
import com.norbetra.play.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SearchResultFragment extends BaseFragment implements BaseView {

    private ViewPager mViewPager;

    /**
     * Tab order: index 0 is NewsResultFragment and index 1 is MazResultFragment.
     */
    private List<Fragment> mFragments;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_search_result;
    }

    @Override
    protected void findView() {
        initIndicatorWithPager();
    }

    private void initIndicatorWithPager() {
        mViewPager = mContentView.findViewById(R.id.vp_search_result);
        MagicIndicator indicator = mContentView.findViewById(R.id.indicator_search_result);

        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Index 0 is the hotspot title and index 1 the magazine title, matching mFragments below.
        final List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.expressreader_hotspot));
        titles.add(getString(R.string.expressreader_magazine));

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionIndicator transitionIndicator = new ScaleTransitionIndicator(context);
                transitionIndicator.setText(titles.get(index));
                transitionIndicator.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.dp_70));
                // COMPLEX_UNIT_PX because getDimensionPixelOffset already turns the dp resource
                // into pixels; the default sp unit would scale it a second time.
                transitionIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_17));
                transitionIndicator.setNormalColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                transitionIndicator.setSelectedColor(mContext.getResources().getColor(R.color.expressreader_text_selected));
                transitionIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return transitionIndicator;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the fixed width set below rather than the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
                indicator.setLineWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_18));
                indicator.setRoundRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3));
                // The line's two ends move with different interpolators, so it stretches and
                // shrinks while the pager is swiped.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(mContext.getResources().getColor(R.color.expressreader_colorPrimary));
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the titles and the
        // line follow swipes.
        ViewPagerHelper.bind(indicator, mViewPager);

        mFragments = new ArrayList<>(2);

        NewsResultFragment newsResultFragment = NewsResultFragment.newInstance();
        mFragments.add(newsResultFragment);

        MazResultFragment mazResultFragment = MazResultFragment.newInstance();
        mFragments.add(mazResultFragment);

        // Uses the child fragment manager, so the tabs belong to this fragment and
        // notifyKeywordChanged can find them there.
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), null, mFragments);
        mViewPager.setAdapter(adapter);

        // 1017 opens the hotspot tab, 1018 the magazine tab
        int searchFrom = Objects.requireNonNull(getActivity()).getIntent().getIntExtra("search_from", -1);
        // Any other value, including the default -1 when the extra is missing, leaves the pager on
        // its first item.
        if (searchFrom == 1017) {
            mViewPager.setCurrentItem(0);
        } else if (searchFrom == 1018) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Calls lazyFetchData directly on each attached child so both search again with the current
     * keyword. It requires that each child has built its views.
     */
    public void notifyKeywordChanged() {
        // The attached children: after a restore the pager keeps the restored ones, not mFragments.
        List<Fragment> children = getChildFragmentManager().getFragments();
        // Children of any other type are skipped.
        for (int i = 0; i < children.size(); i++) {
            Fragment fragment = children.get(i);
            if(fragment instanceof NewsResultFragment){
                NewsResultFragment newsResultFragment = (NewsResultFragment)fragment;
                // lazyFetchData is protected, and this call compiles because both fragments are in
                // the same package.
                newsResultFragment.lazyFetchData();
            }else if(fragment instanceof MazResultFragment){
                MazResultFragment mazResultFragment = (MazResultFragment)fragment;
                mazResultFragment.lazyFetchData();
            }
        }
    }


    /**
     * Empty because each child tab fetches its own results.
     */
    @Override
    protected void lazyFetchData() {
    }

}
