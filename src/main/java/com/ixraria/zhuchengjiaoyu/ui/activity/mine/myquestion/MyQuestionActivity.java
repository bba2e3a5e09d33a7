/*
 * Shows the user's own questions as two tabbed lists, answered and not answered, in a ViewPager
 * with a sliding tab strip, plus a button that opens AskQuestionActivity for a result. initData
 * finds the views and clears the "showAnswer" flag, and initView builds the fragments and binds
 * the adapter. fragmentList and titleList stay parallel by index, so entry i of each belongs to
 * the same tab. When any activity started for a result returns, each list fragment reloads itself.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot.AlreadyAnsweredFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot.NotAnsweredFragment;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {

    private SlidingTabLayout answerTabLayout;
    private ViewPager answerViewPager;

    private List<Fragment> fragmentList = new ArrayList<>();

    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on every return, whatever the request and result codes are. The loop runs over
        // the whole list, so both the answered and not-answered fragments reload.
        Stream.of(fragmentList)
                .forEach(fragment -> {
                    if (fragment instanceof NotAnsweredFragment){
                        ((NotAnsweredFragment) fragment).onRefresh();
                    }else if (fragment instanceof AlreadyAnsweredFragment){
                        ((AlreadyAnsweredFragment) fragment).onRefresh();
                    }
                });
    }

    @Override
    protected void initStatusLayout() {
        // Only a content view is configured. Nothing is fetched here, so content is shown right
        // away instead of a loading state.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_my_question)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "我的答疑";
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        // Each time the screen initializes, "showAnswer" is set to false in the private "userinfo"
        // preferences. apply() writes asynchronously, so a read made immediately elsewhere may
        // still see the old value.
        SharedPreferences sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        sp.edit().putBoolean("showAnswer", false).apply();
    }

    @Override
    protected void initView() {
        super.initView();
        initFragment();
        setAdapter();
    }

    @Override
    protected void setListener(){
        super.setListener();
    }

    private void findView(){
        answerTabLayout = findViewById(R.id.tablayout);
        answerViewPager = findViewById(R.id.view_pager);

        findViewById(R.id.ask_question_text).setOnClickListener(this);
    }

    /**
     * The order of the adds fixes the tab order: index 0 is answered and index 1 is not answered.
     * The titles below must be added in the same order. The lists are never cleared, so a second
     * call would duplicate both tabs.
     */
    private void initFragment() {
        AlreadyAnsweredFragment alreadyAlreadyAnsweredFragment = new AlreadyAnsweredFragment();
        fragmentList.add(alreadyAlreadyAnsweredFragment);

        NotAnsweredFragment notAnsweredFragment = new NotAnsweredFragment();
        fragmentList.add(notAnsweredFragment);

        titleList.add("已回答");
        titleList.add("未回答");
    }

    /**
     * Needs findView to have set answerViewPager and answerTabLayout, and initFragment to have
     * filled both lists. Otherwise the pager is null or the adapter has no pages.
     */
    private void setAdapter(){
        ViewPageAdapter pageAdapter = new ViewPageAdapter(getSupportFragmentManager(),fragmentList,titleList);
        answerViewPager.setAdapter(pageAdapter);
        answerTabLayout.setViewPager(answerViewPager);
    }

    @Override
    public void onClick(View v) {
        // Clicks that NoDoubleClick reports as too fast for this view id are dropped, so a quick
        // double tap opens AskQuestionActivity only once.
        if (!NoDoubleClick.isFastClick(v.getId())) {
            switch (v.getId()) {
                case R.id.ask_question_text: {//提问
                    Intent intent = new Intent(this, AskQuestionActivity.class);
                    // Request code 0 is not checked on return; onActivityResult refreshes for any
                    // code.
                    startActivityForResult(intent, 0);
                    break;
                }

                default:break;
            }
        }
    }
}
