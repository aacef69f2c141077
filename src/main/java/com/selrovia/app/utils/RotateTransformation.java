/*
 * Glide bitmap transformation that hands each loaded bitmap and the stored path to
 * BitmapUtil.reviewPicRotate and returns its result. The path also feeds getId and the disk cache
 * key.
 */
package com.selrovia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private String path;

    /**
     * The context is not kept; only the path is stored.
     */
    public RotateTransformation(Context context, String path) {
        this.path = path;
    }

    public String getId() {
        return "rotate_" + path.hashCode();
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtil.reviewPicRotate(toTransform, path);
    }

    /**
     * Writes the path, so the rotated result gets its own disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("rotate_" + path).getBytes(CHARSET));
    }
}
