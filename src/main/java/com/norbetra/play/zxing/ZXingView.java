package com.norbetra.play.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The app's scan view (zxv_qr_scan): a QRCodeView whose pictures are decoded with zxing core.
 * Results reach the Delegate, with onScanQRCodeUnParse() for a picture that holds no readable code.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
