package com.elvovia.base.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Banner 图片加载器，使用 Glide
 */
public class BannerGlideImageLoader {

    /**
     * path is one entry of the banner's image list, normally a String URL.
     */
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
