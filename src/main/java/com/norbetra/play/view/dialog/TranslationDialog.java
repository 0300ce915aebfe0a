/*
 * Centered dialog showing a source text and its translation, with a progress bar shown while the
 * translation is still missing. The layout and window size are set once in the constructor. After
 * that, setTranslationText can be called repeatedly: first with no translation to show loading,
 * and later with the result.
 */
package com.norbetra.play.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.norbetra.play.R;
import com.norbetra.play.utils.ScreenUtils;

public class TranslationDialog extends AlertDialog {
    private Context mContext;
    private TextView mTvTranslationText;
    private ProgressBar mProgressBar;
    private TextView mTvTranslationResult;
    private ScrollView mScrollView;
    private int mScreenWidth;

    public TranslationDialog(@NonNull Context context) {
        this(context, -1);
    }


    /**
     * The themeResId argument goes straight to AlertDialog. The screen width must be read before
     * init, because init sizes the window from it.
     */
    private TranslationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_dialog_translation_text, null);
        mTvTranslationText = view.findViewById(R.id.tv_translation_text);
        mProgressBar = view.findViewById(R.id.pb_translation_loading);
        mScrollView = view.findViewById(R.id.sv_translation_result);
        mTvTranslationResult = view.findViewById(R.id.tv_translation_result);
        setView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // If getWindow returns null, none of the size, gravity or background settings below are
        // applied.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is 88% of the screen width, truncated; a 1080-pixel screen gives 950.
            layoutParams.width = (int) (mScreenWidth * 0.88f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The scroll reset happens immediately, while the text update is posted to the label's message
     * queue and runs later on the UI thread. A null or empty translation shows the progress bar
     * and hides the result area. Any other value is trimmed before display, so surrounding
     * whitespace in the translation is dropped.
     */
    public void setTranslationText(final String text, final String translation) {
        Log.d("Translation", "setTranslationText: translation >>> " + translation);
        mScrollView.scrollTo(0, 0);
        mTvTranslationText.post(new Runnable() {
            @Override
            public void run() {
                mTvTranslationText.setText(text);
                if (TextUtils.isEmpty(translation)) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mTvTranslationResult.setText(translation.trim());
                }
            }
        });
    }
}
