package com.ixraria.zhuchengjiaoyu.ui.activity.home.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 主页：底部标签栏切换首页、课程、做题、直播、我的
 */
public class HomeActivity extends AppCompatActivity {
    private final int[] tabIds = {R.id.tab_home, R.id.tab_course, R.id.tab_exercise, R.id.tab_live, R.id.tab_mine};
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        fragments = new Fragment[]{new Fragment(), new Fragment(), new Fragment(), new Fragment(), new Fragment()};
        RadioGroup tabGroup = findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    showFragment(i);
                }
            }
        });
        tabGroup.check(R.id.tab_home);
    }

    /**
     * 显示第index个标签页，已添加的只切换显示
     */
    private void showFragment(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fragment_container, fragments[index]);
        }
        transaction.commitNow();
        current = index;
    }

    /**
     * 当前显示的标签页
     */
    public Fragment getCurrentFragment() {
        return fragments[current];
    }
}
