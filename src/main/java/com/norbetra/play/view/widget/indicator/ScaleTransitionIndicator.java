/*
 * Scales a tab title linearly between 0.8 and full size as its page is paged in or out, on top of
 * the colour change the parent class makes.
 */
package com.norbetra.play.view.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title that grows to full size as its page comes in and shrinks as it leaves.
 */
public class ScaleTransitionIndicator extends ColorTransitionPagerTitleView {
    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionIndicator(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example: enterPercent 0.5 gives 0.8 + 0.2 × 0.5 = 0.9; 1.0 gives full size.
        setScale(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: leavePercent 0 keeps scale 1, and 1 shrinks to 0.8.
        setScale(1 - (1 - MIN_SCALE) * leavePercent);
    }

    /**
     * The same factor on both axes keeps the text's proportions.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
