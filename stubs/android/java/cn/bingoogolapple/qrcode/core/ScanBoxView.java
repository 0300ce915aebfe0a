// Stand-in for BGAQRCode's ScanBoxView: a square outline in the middle with a tip line below it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws only a white square outline, 60% of the shorter side and centred, with the tip text below
 * it split on newlines; BGAQRCode's ScanBoxView also animates a scan line.
 */
public class ScanBoxView extends View {

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTipText = "Put the QR code in the box";

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * density);
        mBoxPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Never null. */
    public String getTipText() {
        return mTipText;
    }

    /** A null tip is kept as an empty one. */
    public void setTipText(String tipText) {
        mTipText = tipText != null ? tipText : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, mBoxPaint);
        float y = top + side + mTextPaint.getTextSize() * 2;
        for (String line : mTipText.split("\n")) {
            canvas.drawText(line, getWidth() / 2f, y, mTextPaint);
            y += mTextPaint.getTextSize() * 1.4f;
        }
    }
}
