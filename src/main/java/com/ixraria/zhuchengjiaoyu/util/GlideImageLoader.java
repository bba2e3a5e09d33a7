/*
 * Adapts the banner library's ImageLoader to GlideUtil.loadObject, passing path through unchanged
 * with null options and printing any exception from the load call instead of throwing it.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            GlideUtil.loadObject(context, path, imageView,null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
