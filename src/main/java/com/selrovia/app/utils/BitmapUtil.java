/*
 * Reads the orientation tag of the file at path and maps the three rotation values to 90, 180 or
 * 270 degrees. It then draws a rotated copy through a Matrix. Any other tag value, or a file that
 * can't be read, leaves the bitmap as it is.
 */
package com.selrovia.app.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a decoded photo upright by the EXIF orientation of the file it came from.
 */
public class BitmapUtil {

    /**
     * Returns the same object when no rotation applies. Otherwise it returns a new bitmap and
     * leaves the input untouched.
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // Reading failures are only logged; degree stays 0, so the input is returned.
            LogUtils.e(e.getMessage());
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees, the result has width and height swapped. filter=true smooths the
        // rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
