/*
 * Loads images into ImageViews with Glide using one of three shared option sets. All three decode
 * to RGB_565 at low priority and cache everything on disk. They differ only in placeholder and
 * error images: rectangle, square or none. Each load method falls back to the square set when no
 * options are given. Only load catches exceptions and reports them to Bugly; the other two let
 * them reach the caller.
 */
package com.ixraria.zhuchengjiaoyu.util.glide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixraria.zhuchengjiaoyu.R;

import java.io.File;

/**
 * 封装Glide请求
 * 注意：若Glide请求出现crash，请注意Glide请求的context是否已经销毁，或者尝试切换为getApplication()
 *
 */

public class GlideUtil {
    /**
     * 矩形占位图-全部磁盘缓存
     */
    public static RequestOptions optionsM = new RequestOptions().placeholder(R.drawable.ic_loading_rectangle).error(R.drawable.ic_loading_fail_rectangle).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * 方形占位图-全部磁盘缓存
     */
    public static RequestOptions optionsMe = new RequestOptions().placeholder(R.drawable.ic_loading_square).error(R.drawable.ic_loading_fail_square).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * 无占位图-全部磁盘缓存
     */
    public static RequestOptions optionsMNull = new RequestOptions().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Any exception from the Glide call, such as one raised for an unusable context, is caught,
     * and its message is posted as a handled exception.
     */
    public static void load(Context context, String url, ImageView view, @Nullable RequestOptions requestOptions){
        try{
            if (requestOptions == null) {
                requestOptions = optionsMe;
            }
            Glide.with(context).load(url).apply(requestOptions).into(view);
        }catch (Exception e){
            CrashReport.postCatchedException(new Throwable("GlideUtil: context"+e.getMessage()));
        }
    }

    /**
     * Accepts any model Glide can load, such as a URL string, resource id or Uri, but unlike load
     * it does not catch exceptions.
     */
    public static void loadObject(Context context, Object url, ImageView view, @Nullable RequestOptions requestOptions){
        if (requestOptions == null) {
            requestOptions = optionsMe;
        }
        Glide.with(context).load(url).apply(requestOptions).into(view);
    }
    /**
     * Loads a local file with the same default options and, like loadObject, lets exceptions
     * propagate.
     */
    public static void loadFile(Context context, File file, ImageView view, @Nullable RequestOptions requestOptions){
        if (requestOptions == null) {
            requestOptions = optionsMe;
        }
        Glide.with(context).load(file).apply(requestOptions).into(view);
    }
}
