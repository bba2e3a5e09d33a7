/*
 * Shows a swipeable full-size view of a list of images and tracks the current page in a text
 * indicator. openActivity passes only the image list and the start position; onCreate reads them
 * back, builds a pager adapter that creates one ImageView per live page, then jumps to the start
 * page and sets the indicator.
 */
package com.ixraria.zhuchengjiaoyu.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.imageselector.constant.Constants;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图预览：左右滑动查看传入的图片，从 position 开始，顶部显示"当前/总数"。
 * 网络图片按地址加载，本地图片按文件加载。
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * @param position  起始位置；超出列表时 ViewPager 停在最后一张
     * @param isSingle  选择器的单选标志，isConfirm 为确认标志；调用方都以纯预览打开（false, false），
     *                  预览页没有选择和确认按钮，所以两者都不使用
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, int position, boolean isSingle, boolean isConfirm) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        // Images travel as a Serializable ArrayList, which is why Image implements Serializable.
        intent.putExtra(Constants.SELECTED, images);
        intent.putExtra(Constants.POSITION, position);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The cast is unchecked because the extra comes back as a plain Serializable.
        ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra(Constants.SELECTED);
        TextView indicator = findViewById(R.id.imgsel_indicator);
        ViewPager viewPager = findViewById(R.id.imgsel_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Views are made on demand and removed in destroyItem, so only the pages the pager
                // keeps alive hold images.
                ImageView imageView = new ImageView(container.getContext());
                Image image = images.get(position);
                // Network images load by address and local ones from a File; both use the same
                // options.
                if (image.isNet()) {
                    GlideUtil.load(PreviewActivity.this, image.getPath(), imageView, GlideUtil.optionsM);
                } else {
                    GlideUtil.loadFile(PreviewActivity.this, new File(image.getPath()), imageView, GlideUtil.optionsM);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is 1-based, e.g. page index 2 of 5 shows 3/5.
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(Constants.POSITION, 0), false);
        // Set directly because starting on page 0 changes no page, so onPageSelected does not fire
        // for it.
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }
}
