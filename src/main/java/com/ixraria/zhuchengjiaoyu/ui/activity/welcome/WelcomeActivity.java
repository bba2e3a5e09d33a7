/*
 * Shows a swipeable set of guide images the first time each app version is opened, and otherwise
 * goes straight to the home screen. onCreate compares the stored welcome flag and version with the
 * current version code and, on a match, starts HomeActivity and finishes before any layout is set.
 * Otherwise it enters sticky immersive mode, builds one WelcomeFragment per guide image from the
 * set that best fits the screen's aspect ratio, and hands the list to a WelcomeAdapter on the
 * ViewPager.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.WelcomeAdapter;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.welcome.WelcomeFragment;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 本版本已看过引导页：直接进首页
        SharedPreferencesUtils.Welcome welcome = SharedPreferencesUtils.Welcome.newInstance();
        // Both checks must pass to skip the guide, so installing a build with a new version code
        // shows the guide again even after it was seen.
        if (welcome.getWelcome() && welcome.getVersion() == Util.getVersionCode(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            // The return keeps the layout and pager from being built for an activity that is
            // already finishing.
            finish();
            return;
        }
        Util.startStickyImmersiveMode(getWindow());
        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.viewPager);
        // initFragment must run before setAdapter, because the adapter is built from fragmentList,
        // which initFragment creates.
        initFragment();
        setAdapter();
    }

    /**
     * ViewPager的适配器
     */
    private void setAdapter() {
        viewPager.setAdapter(new WelcomeAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * 初始化页面
     */
    private void initFragment() {
        List<Integer> drawableList = new ArrayList<>();
        // The cast to float keeps the division from truncating to zero; for example 1080 by 1920
        // gives 0.5625.
        float scale = (float) Util.getScreenWidth(this) / Util.getScreenHeight(this);
        // 按屏幕宽高比选择最接近的一组引导图
        switch (Util.closerTo(Math.abs(scale - 0.5930807F), Math.abs(scale - 0.5625F), Math.abs(scale - 0.5F))) {
            // Cases 0, 1 and 2 line up with the first, second and third distance passed above, so
            // a 1080 by 1920 screen gives a distance of zero in second place.
            case 0:
                drawableList.addAll(Arrays.asList(R.drawable.img_guide_page_1_1821, R.drawable.img_guide_page_2_1821,
                        R.drawable.img_guide_page_3_1821, R.drawable.img_guide_page_4_1821));
                break;
            case 1:
                drawableList.addAll(Arrays.asList(R.drawable.img_guide_page_1_1920, R.drawable.img_guide_page_2_1920,
                        R.drawable.img_guide_page_3_1920, R.drawable.img_guide_page_4_1920));
                break;
            case 2:
                drawableList.addAll(Arrays.asList(R.drawable.img_guide_page_1_2160, R.drawable.img_guide_page_2_2160,
                        R.drawable.img_guide_page_3_2160, R.drawable.img_guide_page_4_2160));
                break;
            // If no case matches, drawableList stays empty, no fragments are made and the pager
            // shows nothing.
            default:
                break;
        }
        fragmentList = new ArrayList<>(drawableList.size());
        int count = drawableList.size();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", drawableList.get(i));
            // Only the last page gets the show flag; with four images that is the page where i is
            // 3.
            if (i == count - 1) {
                bundle.putBoolean("show", true);
            }
            WelcomeFragment welcomeF = new WelcomeFragment();
            welcomeF.setArguments(bundle);
            fragmentList.add(welcomeF);
        }
    }
}
