/*
 * Shows a non-cancelable loading overlay with an optional message line. Neither back nor outside
 * taps close it, so the caller must dismiss it.
 */
package com.norbetra.play.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norbetra.play.R;

public class LoadingDialog extends Dialog {
    private TextView mTvLoadingMessage;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors run the same init, so the theme changes only the styling, not the
     * behaviour.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Set before setContentView, the transparent background shows only the loading layout
            // itself, without the default dialog background colour.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.expressreader_dialog_loading);
        mTvLoadingMessage = (TextView) findViewById(R.id.tv_loading_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        // An empty message hides the text view. A later non-empty message sets the text and shows
        // the view again.
        if (TextUtils.isEmpty(msg)) {
            mTvLoadingMessage.setVisibility(View.GONE);
        } else {
            mTvLoadingMessage.setText(msg);
            mTvLoadingMessage.setVisibility(View.VISIBLE);
        }
    }
}
