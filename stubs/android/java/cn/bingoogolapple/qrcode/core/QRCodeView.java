// Stand-in for BGAQRCode core's QRCodeView: a FrameLayout with a scan box over a black area. The
// camera is a device stand-in: no preview and no frames, so the camera, spot and flashlight calls
// are accepted and do nothing. decodeQRCode(Bitmap) decodes for real with zxing core.
// Delegate results are always posted to the main thread (never called inside decodeQRCode).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeView extends FrameLayout {

    /** Receives scan results. onScanQRCodeUnParse: the picture had no readable code, or was null. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();

        void onScanQRCodeUnParse();
    }

    // Larger pictures are scaled down to about this many pixels before decoding.
    private static final int MAX_DECODE_PIXELS = 2_000_000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ScanBoxView mScanBoxView;
    private Delegate mDelegate;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(INVISIBLE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    // ---- camera stand-in: accepted, no effect ----

    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    public void startSpot() {
    }

    public void stopSpot() {
    }

    /** Starts spotting and shows the scan box. */
    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    /** Stops the camera and drops any result not yet delivered. */
    public void onDestroy() {
        stopCamera();
        mHandler.removeCallbacksAndMessages(null);
    }

    // ---- decoding ----

    /**
     * Decodes the picture now; the result is posted to the main thread: onScanQRCodeSuccess(text)
     * when a QR code is found, onScanQRCodeUnParse() when the bitmap is null or has no code.
     */
    public void decodeQRCode(Bitmap bitmap) {
        String text = null;
        if (bitmap != null) {
            try {
                text = processBitmapData(bitmap);
            } catch (RuntimeException | OutOfMemoryError e) {
                text = null;
            }
        }
        final String result = text;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate == null) {
                    return;
                }
                if (result != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                } else {
                    mDelegate.onScanQRCodeUnParse();
                }
            }
        });
    }

    /** The QR code text in the bitmap, or null. Tries the hybrid, then the histogram binarizer. */
    protected String processBitmapData(Bitmap bitmap) {
        Bitmap source = bitmap;
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        if (pixels > MAX_DECODE_PIXELS) {
            double scale = Math.sqrt((double) MAX_DECODE_PIXELS / pixels);
            source = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] argb = new int[width * height];
        source.getPixels(argb, 0, width, 0, 0, width, height);
        LuminanceSource luminance = new RGBLuminanceSource(width, height, argb);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        QRCodeReader reader = new QRCodeReader();
        BinaryBitmap[] attempts = {
                new BinaryBitmap(new HybridBinarizer(luminance)),
                new BinaryBitmap(new GlobalHistogramBinarizer(luminance))
        };
        for (BinaryBitmap attempt : attempts) {
            try {
                return reader.decode(attempt, hints).getText();
            } catch (ReaderException e) {
                reader.reset();
            }
        }
        return null;
    }
}
