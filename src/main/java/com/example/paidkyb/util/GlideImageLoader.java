/*
 * Passes whatever object the banner supplies straight to Glide's load. The img_place image shows
 * while the image loads and again if loading fails.
 */
package com.example.paidkyb.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.youth.banner.loader.ImageLoader;

//轮播图图片加载
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(RequestOptions.placeholderOf(R.mipmap.img_place).error(R.mipmap.img_place)).into(imageView);
    }
}
