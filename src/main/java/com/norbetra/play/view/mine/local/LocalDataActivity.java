/*
 * Hosts two pages, news and magazine, in a pager bound to a tab bar. Both fragments get the flag
 * read from the "favorFlag" extra, so that flag must be set before initTabWithPager builds them.
 * The edit button only asks the current page's fragment to toggle. The fragment's state reaches
 * the screen through setEditable, which changes the button text and locks swiping. Activity
 * results are passed on to the fragment on the current page.
 */
package com.norbetra.play.view.mine.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.view.news.FragmentsPagerAdapter;
import com.norbetra.play.view.widget.SlidingViewPager;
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

public class LocalDataActivity extends BaseActivity implements LocalDataProxy {

    private SlidingViewPager mViewPager;
    private TextView mTvEditAction;

    /**
     * Index order matches the tab titles: 0 news, 1 magazine.
     */
    private ArrayList<Fragment> mFragments;//fragment集合
    /**
     * Stays false when the intent or the extra is missing.
     */
    private boolean mIsCollect = false;
    /**
     * Mirrors the edit state last passed to setEditable. While it is true, tab clicks are ignored.
     */
    private boolean mEditable = false;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_local_history;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        if (intent != null) {
            mIsCollect = intent.getBooleanExtra("favorFlag", false);
        }
    }

    @Override
    public void initView() {
        // Top actions come first so that mTvEditAction exists before any fragment can call
        // setEditable. The edit listener reads mViewPager and mFragments only when clicked, so
        // building them later is fine.
        initTopActions();
        initTabWithPager();
    }

    //设置操作按钮
    private void initTopActions(){
        ((ImageView)findViewById(R.id.iv_history_local_back)) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });

        mTvEditAction = (TextView) findViewById(R.id.tv_history_local_edit);
        mTvEditAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑或取消操作
                int index = mViewPager.getCurrentItem();
                Fragment fragment = mFragments.get(index);
                if (fragment instanceof NewsLocalFragment){
                    ((NewsLocalFragment)fragment).setEditable();
                }else if (fragment instanceof MagazineLocalFragment){
                    ((MagazineLocalFragment)fragment).setEditable();
                }
            }
        });
        mTvEditAction.setText(R.string.expressreader_edit);
    }

    //tab with pager
    private void initTabWithPager(){
        mViewPager = findViewById(R.id.vp_local_history);
        // Swiping starts enabled. setEditable(true) turns it off so the page being edited cannot
        // be swiped away.
        mViewPager.setCanScroll(true);
        //tab指示条
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator_history_local);
        CommonNavigator navigator = new CommonNavigator(mContext);
        final List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.expressreader_hotspot));
        titles.add(getString(R.string.expressreader_magazine));
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ScaleTransitionIndicator indicator = new ScaleTransitionIndicator(context);
                indicator.setText(titles.get(index));
                indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_19));
                indicator.setNormalColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                indicator.setSelectedColor(mContext.getResources().getColor(R.color.expressreader_text_selected));
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blocks tab switching while in edit mode, together with the swipe lock,
                        // so the user stays on the page being edited.
                        if (mEditable){
                            return;
                        }
                        //点击切换
                        mViewPager.setCurrentItem(index);
                        // After a switch, the button text and swipe lock are synced to the new
                        // page's own edit state.
                        Fragment fragment = mFragments.get(index);
                        if (fragment != null){
                            if (fragment instanceof NewsLocalFragment){
                                boolean editable = ((NewsLocalFragment)fragment).getEditable();
                                setEditable(editable);
                            }else if (fragment instanceof MagazineLocalFragment){
                                boolean editable = ((MagazineLocalFragment)fragment).getEditable();
                                setEditable(editable);
                            }
                        }
                    }
                });
                return indicator;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, mViewPager);

        mFragments = new ArrayList<>(2);
        // Must be added in the same order as titles, or tab clicks would select the wrong
        // fragment.
        mFragments.add(NewsLocalFragment.newInstance(mIsCollect));
        mFragments.add(MagazineLocalFragment.newInstance(mIsCollect));
        FragmentsPagerAdapter fragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), null, mFragments);
        mViewPager.setAdapter(fragmentAdapter);
        //缓存所有Fragment
        mViewPager.setOffscreenPageLimit(titles.size());
    }

    @Override
    public void setEditable(boolean isEdit) {
        mEditable = isEdit;
        mTvEditAction.setText(isEdit ? R.string.expressreader_cancel : R.string.expressreader_edit);
        mViewPager.setCanScroll(!isEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment on the current page receives the result. The other page never sees it.
        int index = mViewPager.getCurrentItem();
        Fragment fragment = mFragments.get(index);
        if (fragment instanceof NewsLocalFragment){
            ((NewsLocalFragment)fragment).onActivityResult(requestCode, resultCode, data);
        }else if (fragment instanceof MagazineLocalFragment){
            ((MagazineLocalFragment)fragment).onActivityResult(requestCode, resultCode, data);
        }
    }
}
