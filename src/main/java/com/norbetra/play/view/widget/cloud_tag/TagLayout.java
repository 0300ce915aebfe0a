/*
 * Wraps tag labels onto lines like words in a paragraph. setTags turns each string into a TagView
 * whose position is its list index and which carries the current click listener. onMeasure runs
 * the wrapping over the children to work out the needed width and height, and onLayout runs the
 * same break rule again to place them, so the two passes must stay in step. Tags are 10dp apart
 * both across and between lines, and GONE children take no space.
 */
package com.norbetra.play.view.widget.cloud_tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags out left to right and wraps them onto new lines when a line is full.
 */
public class TagLayout extends ViewGroup {
    /**
     * 10dp is turned into pixels once, here; the vertical gap is the same value.
     */
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    /**
     * A copy of the strings is kept so that a new listener can rebuild the views from the same
     * tags.
     */
    private final List<String> mTags = new ArrayList<>();
    private TagView.OnTagClickListener mOnTagClickListener;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mVerticalSpacing = mHorizontalSpacing;
    }

    /**
     * Replaces the shown tags with these.
     */
    public void setTags(List<String> tags) {
        mTags.clear();
        // A null list acts like an empty one: every tag is removed.
        if (tags != null) {
            mTags.addAll(tags);
        }
        // Every view is rebuilt, so each TagView's position always matches its index in mTags.
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            addView(new TagView(getContext(), i, mTags.get(i), mOnTagClickListener),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void removeAllTags() {
        mTags.clear();
        removeAllViews();
    }

    /**
     * Applies to the tags shown now and to those set later.
     */
    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
        // A copy is passed because setTags clears mTags before reading its argument; passing mTags
        // itself would clear it and leave no tags.
        setTags(new ArrayList<>(mTags));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no line limit, so every tag stays on a single line.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // x is where the next tag would start on the current line, including the gap after the
        // last tag.
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // A tag never gets wider than a line; its text is ellipsized instead.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxLine),
                    maxLine == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A break happens only when the line already holds a tag (x > 0), so a tag as wide as
            // the line still gets its own line. Example: maxLine 300, three tags 120 wide: x goes
            // 0 → 130 → 260; then 260 + 120 = 380 > 300, so the third tag wraps.
            if (x > 0 && x + w > maxLine) {
                height += lineHeight + mVerticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + mHorizontalSpacing;
            // The trailing gap is taken off again: after one 120-wide tag x is 130 and widest is
            // 120.
            widest = Math.max(widest, x - mHorizontalSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        // Heights are only added on a wrap, so the last line is added here; with no visible
        // children the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width, AT_MOST caps the content width at it, and UNSPECIFIED
        // uses the content width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right limit is the width minus the right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same break rule as onMeasure, shifted by the left padding, so lines break where they
            // were measured when the final width equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
