/*
 * Rounds corners for Glide. The constructor turns the dp radius into pixels once. transform paints
 * the source through a BitmapShader into a same-sized bitmap from the pool, inside a rounded
 * rectangle. equals, hashCode and the disk cache key all depend only on that pixel radius, so
 * images with different radii are cached apart.
 */
package com.selrovia.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(float radiusDp) {
        // Stored in pixels, so equality and the cache key compare radii after the density
        // conversion.
        this.radius = DeviceUtil.dip2px(radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the source's size and ignores outWidth and outHeight. ARGB_8888 keeps alpha, so the
        // areas outside the rounded corners can be transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source 1:1 onto the rectangle; CLAMP only matters beyond its edges.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A radius of 12 pixels gives the key "round_12.0".
        messageDigest.update(("round_" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(radius);
    }
}
