package com.norbetra.play.view.widget.spannable;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures the spanned text with the given typeface (for example one loaded from an asset).
 */
public class TypefaceTextSpan extends TypefaceSpan {
    private final Typeface mTypeface;

    public TypefaceTextSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}
