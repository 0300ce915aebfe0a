/*
 * Shows one of four states of a list or page in a centred vertical column of spinner, image and
 * text. The constructor builds the three children and shows the loading state; after that,
 * setState alone decides which child is visible and what it shows. Only the empty (1) and error
 * (2) image and message can be changed. Each of those setters stores the value and re-applies the
 * current state, so the change shows at once if that state is on screen and otherwise waits for
 * the next setState.
 */
package com.norbetra.play.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.norbetra.play.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shows a list's or page's state in its place: 0 no network, 1 empty, 2 load error, 3 loading (the default). The
 * caller's click listener retries.
 */
public class StateLayout extends LinearLayout {

    /**
     * SOURCE retention means only lint checks that callers pass 0 to 3; nothing checks the value
     * at run time.
     */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
    }

    private final ProgressBar mProgressBar;
    private final ImageView mImageView;
    private final TextView mTextView;
    /**
     * Starting at 3 makes the constructor's setState(mState) show the spinner before any data
     * arrives.
     */
    private int mState = 3;
    /**
     * These four fields are the customisable ones; the no-network state (0) always uses fixed
     * resources inside setState.
     */
    private int mEmptyImg = R.drawable.expressreader_history_empty;
    private String mEmptyMsg;
    private int mExceptionImg = R.drawable.expressreader_icon_error;
    private String mExceptionMsg;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The default messages need a Context, so they are read here rather than initialised where
        // they are declared.
        mEmptyMsg = context.getString(R.string.expressreader_data_empty);
        mExceptionMsg = context.getString(R.string.expressreader_state_error);
        mProgressBar = new ProgressBar(context);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.expressreader_text_hint_color));
        // The order of addView sets the vertical order: spinner on top, then image, then text.
        addView(mProgressBar);
        addView(mImageView);
        addView(mTextView);
        // Applies the initial state so visibility and text are correct before the first draw.
        setState(mState);
    }

    public void setState(@STATE int state) {
        mState = state;
        // Only state 3 shows the spinner; any other value hides it and shows the image.
        boolean loading = state == 3;
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mImageView.setVisibility(loading ? GONE : VISIBLE);
        switch (state) {
            case 0:
                mImageView.setImageResource(R.drawable.expressreader_icon_error);
                mTextView.setText(R.string.expressreader_state_no_network);
                break;
            case 1:
                mImageView.setImageResource(mEmptyImg);
                mTextView.setText(mEmptyMsg);
                break;
            case 2:
                mImageView.setImageResource(mExceptionImg);
                mTextView.setText(mExceptionMsg);
                break;
            // State 3 lands here: the image stays hidden and only the text changes, so the last
            // image is kept but not shown.
            default:
                mTextView.setText(R.string.expressreader_state_loading);
                break;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * If the empty state is showing, setState(mState) swaps the image in at once; in any other
     * state the value waits for a later setState(1).
     */
    public void setEmptyImg(@DrawableRes int emptyImg) {
        mEmptyImg = emptyImg;
        setState(mState);
    }

    public void setEmptyMsg(String emptyMsg) {
        mEmptyMsg = emptyMsg;
        setState(mState);
    }

    public void setExceptionImg(@DrawableRes int exceptionImg) {
        mExceptionImg = exceptionImg;
        setState(mState);
    }

    /**
     * Same pattern as the other setters: store the value, then redraw the current state so a
     * visible error message updates immediately.
     */
    public void setExceptionMsg(String exceptionMsg) {
        mExceptionMsg = exceptionMsg;
        setState(mState);
    }
}
