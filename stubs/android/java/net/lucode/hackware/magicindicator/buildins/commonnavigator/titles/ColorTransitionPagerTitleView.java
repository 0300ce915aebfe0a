// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: the text colour blends between the
// normal and selected colours as its page scrolls out or in.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
    }

    /** The colour a fraction of the way from start to end, per ARGB channel. */
    protected static int blend(int start, int end, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(
                Math.round(Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * f),
                Math.round(Color.red(start) + (Color.red(end) - Color.red(start)) * f),
                Math.round(Color.green(start) + (Color.green(end) - Color.green(start)) * f),
                Math.round(Color.blue(start) + (Color.blue(end) - Color.blue(start)) * f));
    }
}
