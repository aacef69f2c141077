/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), written for this project.
 * The camera is a device and is not rebuilt: startCamera / startSpotAndShowRect / stopCamera /
 * onDestroy only keep state (readable with isCameraStarted(), isSpotting()), and no preview is
 * drawn (the view is plain black). decodeQRCode(Bitmap) and decodeQRCode(String path) decode for
 * real, synchronously, through the subclass's decoder and report the text (or null when nothing
 * is found) to the Delegate's onScanQRCodeSuccess.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        /** The decoded text, or null when no code was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** Images are decoded at most this many pixels on their longer side. */
    private static final int MAX_DECODE_SIDE = 1600;

    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    /** Starts the camera (if needed), shows the scan box and starts spotting. */
    public void startSpotAndShowRect() {
        cameraStarted = true;
        spotting = true;
    }

    /** Stops spotting, hides the scan box and closes the camera. */
    public void stopCamera() {
        spotting = false;
        cameraStarted = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public void decodeQRCode(Bitmap bitmap) {
        String result = bitmap == null ? null : processBitmapData(bitmap);
        deliver(result);
    }

    public void decodeQRCode(String picturePath) {
        Bitmap bitmap = loadBitmap(picturePath);
        String result = bitmap == null ? null : processBitmapData(bitmap);
        deliver(result);
    }

    /** Decodes one image; null when no code is found. */
    protected abstract String processBitmapData(Bitmap bitmap);

    private void deliver(String result) {
        Delegate d = delegate;
        if (d != null) {
            d.onScanQRCodeSuccess(result);
        }
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
