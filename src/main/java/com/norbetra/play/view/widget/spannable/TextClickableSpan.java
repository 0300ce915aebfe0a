/*
 * A clickable text span that reports a caller-chosen integer type to its listener when tapped, and
 * draws its text without an underline.
 */
package com.norbetra.play.view.widget.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class TextClickableSpan extends ClickableSpan {
    private TextClickableListener listener;
    private int mType;
    private int mColor;

    public TextClickableSpan(int type, int color, TextClickableListener listener) {
        super();
        this.mType = type;
        this.mColor = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(mType);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        //设置文字颜色
        if(mColor != -1){
            paint.setColor(mColor);
        }
        // This runs whatever the colour, so the link underline is always removed.
        paint.setUnderlineText(false);
    }

    public interface TextClickableListener {
        void onClick(int type);
    }
}
