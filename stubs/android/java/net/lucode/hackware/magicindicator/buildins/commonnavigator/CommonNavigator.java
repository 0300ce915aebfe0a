// Stand-in for MagicIndicator's CommonNavigator: a FrameLayout with the adapter's titles in a row
// and its indicator behind them. Titles are built as soon as the adapter is set.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles sit in a plain LinearLayout, so a row wider than the navigator is cut off; the library's
 * CommonNavigator puts them in a HorizontalScrollView and scrolls to the selection.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private int mSelectedIndex;
    private float mLastScroll = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** Stores the adapter and builds the title views and the indicator from it at once. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // No observer is registered on the adapter, so a changed count shows only after
        // notifyDataSetChanged on this navigator; the library's adapter notifies its navigator
        // itself.
        mAdapter = adapter;
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /** The index-th title view built from the adapter, or null. */
    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < mTitleViews.size() ? mTitleViews.get(index) : null;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    private void build() {
        removeAllViews();
        mTitleViews.clear();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        IPagerIndicator indicator = mAdapter.getIndicator(context);
        if (indicator instanceof View) {
            mIndicator = indicator;
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitleViews.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        onPageSelected(mSelectedIndex);
    }

    @Override
    public void onAttachToMagicIndicator() {
        if (mTitleViews.isEmpty() && mAdapter != null) {
            build();
        }
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator == null || mTitleContainer == null) {
            return;
        }
        List<PositionData> list = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = mTitleContainer.getLeft() + child.getLeft();
            data.mTop = mTitleContainer.getTop() + child.getTop();
            data.mRight = mTitleContainer.getLeft() + child.getRight();
            data.mBottom = mTitleContainer.getTop() + child.getBottom();
            list.add(data);
        }
        mIndicator.onPositionDataProvide(list);
    }

    /** Leave/enter the two titles around the scroll; at rest the page in view becomes selected. */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleViews.size();
        if (position >= 0 && position < count) {
            float scroll = position + positionOffset;
            boolean leftToRight = mLastScroll <= scroll;
            mLastScroll = scroll;
            if (positionOffset == 0f) {
                onPageSelected(position);
            } else {
                mTitleViews.get(position).onLeave(position, count, positionOffset, leftToRight);
                if (position + 1 < count) {
                    mTitleViews.get(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Title index gets onSelected and a full onEnter, the others onDeselected and a full onLeave,
     * so transition titles settle too; the indicator moves there.
     */
    @Override
    public void onPageSelected(int position) {
        int count = mTitleViews.size();
        if (position < 0 || position >= count) {
            return;
        }
        mSelectedIndex = position;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, true);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, true);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
