/*
 * An image span that sits vertically centred against the surrounding text instead of on the
 * baseline. getSize reports the drawable's width and, when asked for line metrics, widens the
 * line's ascent and descent to fit the drawable's height. draw then places the drawable in the
 * middle of the line area that those metrics produced. Both methods catch any exception, so a
 * missing or faulty drawable does not interrupt text layout or drawing.
 */
package com.norbetra.play.view.widget.spannable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CentreSpan extends ImageSpan {

    public CentreSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public CentreSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public CentreSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the drawable's right bound, which equals its width when its left bound is
        // zero; if anything throws, a fixed width of 20 is returned.
        try {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // Splits the drawable height around a point a quarter of the font height above the
                // baseline; for a 40px drawable and 20px font, top = 15 and bottom = 25.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                // With those numbers, ascent = -25 and descent = 15, so the line spans exactly the
                // drawable's 40px height.
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        } catch (Exception e) {
            return 20;
        }
    }

    /**
     * * 重写draw方法，生成图片并设置居中（相对文字）
     *
     * @param canvas 绘制图片的画板
     * @param text   需替换的文字
     * @param start  开始位置
     * @param end    结束位置
     * @param x      替换文本的开始位置
     * @param top    top
     * @param y      baseline
     * @param bottom bottom
     * @param paint  paint
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            // Uses bounds.bottom as the drawable height, which assumes its top bound is 0; for a
            // line from 0 to 40 and a 30px drawable, transY = 5, centring it.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
