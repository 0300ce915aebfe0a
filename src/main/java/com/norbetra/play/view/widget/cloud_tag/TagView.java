/*
 * A styled single-line tag label: fixed padding, centred 14sp text and a rounded background, with
 * over-long text cut off with an ellipsis. A tap or long press passes the tag's fixed position and
 * text to the listener given at construction. A null listener makes both gestures do nothing. Only
 * the click and long-click callbacks are ever called here.
 */
package com.norbetra.play.view.widget.cloud_tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norbetra.play.R;

/**
 * One tag of a TagLayout: a rounded single-line label that reports taps and long presses with its
 * position and text.
 */
public class TagView extends AppCompatTextView {

    /**
     * Callbacks of a tag. TagLayout reports taps and long presses; it has no drag or cross button.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * Fixed when the view is built; TagLayout rebuilds every view on setTags, so it stays equal to
     * the tag's list index.
     */
    private final int mPosition;

    public TagView(Context context, final int position, final String text, final OnTagClickListener listener) {
        super(context);
        mPosition = position;
        // Padding of 14dp across and 6dp up and down, turned into pixels; the int cast drops any
        // fraction.
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        // A single line ending in an ellipsis works with TagLayout's AT_MOST width, so a long tag
        // is cut short instead of wrapping.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(ContextCompat.getColor(context, R.color.expressreader_text_normal));
        setBackgroundResource(R.drawable.expressreader_newsmine_field_bg);
        setText(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the view stays clickable but a tap does nothing.
                if (listener != null) {
                    listener.onTagClick(mPosition, text);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(mPosition, text);
                }
                // Returning true consumes the long press, so no click follows when the finger
                // lifts.
                return true;
            }
        });
    }
}
