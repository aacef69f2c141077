/*
 * A Glide transformation that returns the image rotated by BitmapUtil.reviewPicRotate for the file
 * at the given path.
 */
package com.elvovia.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selrovia.app.utils.BitmapUtil;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private String path;

    public RotateTransformation(Context context, String picPath) {
        this .path = picPath;
    }

    public String getId() {
        // Builds a key from the path's hash, so transformations for the same path share an id.
        return "rotate_" + path.hashCode();
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i1) {
        return BitmapUtil.reviewPicRotate(bitmap,path);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
