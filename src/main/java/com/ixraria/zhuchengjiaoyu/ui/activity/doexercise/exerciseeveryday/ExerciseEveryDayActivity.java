/*
 * Puts one ChapterExerciseFragment per subject tab into a ViewPager driven by a SlidingTabLayout.
 * Each fragment receives the practice type, its subject id, its index and the shared date as
 * arguments. The tab list, type, date and starting subject id all come from the launching intent.
 * The page whose subject id matches is selected once setup has finished. Switching pages refreshes
 * the action icon and the title from that fragment's bean and date. The action button sends a
 * request that flips the current question's collection state, then updates the fragment and the
 * icon.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciseeveryday;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.NoDestoryViewAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.IUpDoExerciseListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise.ChapterExerciseFragment;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseEveryDayActivity extends BaseActivity implements IUpDoExerciseListener {

    @BindView(R.id.background_image_view)
    AppCompatImageView backgroundImageView;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;
    @BindView(R.id.title_image_view)
    AppCompatImageView titleImageView;
    @BindView(R.id.image_constraint_layout)
    ConstraintLayout imageConstraintLayout;
    @BindView(R.id.title_constraint_layout)
    ConstraintLayout titleConstraintLayout;
    @BindView(R.id.action_image_view)
    AppCompatImageView actionImageView;
    @BindView(R.id.action_text_view)
    AppCompatTextView actionTextView;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    private List<TabLayoutTitleBean> scrollList;
    private List<Fragment> fragmentList;
    private int subjectId;
    private int subjectPosition;
    private int everyDayType;//ChapterExerciseFragment页面类型
    /**
     * Millisecond timestamp. It falls back to the current time when the intent has no "date", and
     * is passed unchanged to every fragment.
     */
    private long date;
    public static final String answer = "ANSWER_BEAN";
    public static final String type="TYPE";

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_exercise_every_day)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .build();
        // Shown as content at once, with no loading phase; the fragments load their own data.
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_tablayout_actionbar;
    }


    @Override
    protected String titleString() {
        return "今天";
    }

    @Override
    protected void initData() {
        super.initData();
        titleImageView.setImageResource(R.drawable.ic_drop_white);
        actionConstraintLayout.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white);
        actionImageView.setImageResource(R.drawable.ic_collection_null);
        scrollList = (List<TabLayoutTitleBean>) getIntent().getSerializableExtra("scrollList");
        // Practice type for the fragments; it defaults to 1 when the extra is absent.
        everyDayType = getIntent().getIntExtra("everyDayType", 1);
        date = getIntent().getLongExtra("date", System.currentTimeMillis());
        // Defaults to 0. If no tab has a matching id, subjectPosition stays 0 and the first tab is
        // selected.
        subjectId = getIntent().getIntExtra("id", 0);
        setTabLayout();
    }

    private void setTabLayout() {
        List<String> titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (int i = 0; i < scrollList.size(); i++) {
            TabLayoutTitleBean titleBean = scrollList.get(i);
            titleList.add(titleBean.getTitle());
            ChapterExerciseFragment exerciseFragment = new ChapterExerciseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("everyDayType", everyDayType);
            bundle.putInt("subjectId", titleBean.getId());
            bundle.putInt("position", i);
            bundle.putLong("date", date);
            exerciseFragment.setArguments(bundle);
            fragmentList.add(exerciseFragment);
            // Compares subject ids, and the last matching tab wins. For example, tab ids 5, 8, 9
            // with subjectId 8 give subjectPosition 1.
            if (subjectId == scrollList.get(i).getId()) {
                subjectPosition = i;
            }
        }
        //设置adapter
        NoDestoryViewAdapter viewPageAdapter = new NoDestoryViewAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(viewPageAdapter);
        //设置Tab的内容填充viewPage
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setViewPager(viewPager);
        // Posted to the UI queue so the selection runs after this setup and the tab binding are
        // complete.
        viewPager.post(() -> viewPager.setCurrentItem(subjectPosition));
    }

    @Override
    protected void setListener() {
        super.setListener();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because setTabLayout only ever adds ChapterExerciseFragment
                // instances.
                ChapterExerciseFragment chapterExerciseFragment = (ChapterExerciseFragment) fragmentList.get(position);
                // The bean can be null before the fragment has loaded; setCollection then shows
                // the empty icon.
                ChapterExerciseBean chapterExerciseBean = chapterExerciseFragment.getBean();
                setCollection(chapterExerciseBean, position);
                setTvTitle(chapterExerciseFragment.getDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.action_constraint_layout)
    public void onViewClicked(View view) {
        // NoDoubleClick drops a repeated tap on the same view id that arrives too quickly.
        if (!NoDoubleClick.isFastClick(view.getId())) {
            switch (view.getId()) {
                case R.id.action_constraint_layout:
                    joinCollection();
                    break;
            }
        }
    }

    @Override
    public void upDoExerciseListener(int result) {
    }

    @Override
    protected void clickTitle() {
        super.clickTitle();
        ((ChapterExerciseFragment) fragmentList.get(viewPager.getCurrentItem())).initCalendarDialog();
    }

    public void joinCollection() {
        ChapterExerciseBean chapterExerciseBean = ((ChapterExerciseFragment) fragmentList.get(viewPager.getCurrentItem())).getBean();
        // With no loaded question there is nothing to toggle, so no dialog or request is started.
        if (chapterExerciseBean == null) {
            return;
        }
        final Dialog loadDialog = new LoadDialog().loadDialog(this, "执行中");
        loadDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicBank", 0);
            jsonObject.put("topicId", chapterExerciseBean.getId());
            // Sends the opposite of the current state: 1 becomes 0, and any other value becomes 1.
            jsonObject.put("state", chapterExerciseBean.getState() == 1 ? 0 : 1);//0 取消 1 收藏
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(this, "/member/topic/study", "/resources/topic/add_user_collection", jsonObject, true);
        // The request only runs when RequestUtil returns a non-null request.
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(this) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // OkGo calls onFinish after both success and error, so the dialog closes in
                    // either case.
                    loadDialog.cancel();
                }

                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    TextView textView = ViewUtils.layoutId2View(R.layout.custom_tip_gray).findViewById(R.id.text_view);
                    // The server's data string is shown as the toast text.
                    textView.setText(response.body().getData());
                    ToastUtils.make().show(textView.getRootView());
                    // Flips the local state the same way as the request, writes the bean back to
                    // the current fragment, then redraws the icon.
                    chapterExerciseBean.setState(chapterExerciseBean.getState() == 1 ? 0 : 1);
                    ((ChapterExerciseFragment) fragmentList.get(viewPager.getCurrentItem())).setBean(chapterExerciseBean);
                    setCollection(chapterExerciseBean, viewPager.getCurrentItem());
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                    ToastUtils.showShort("操作失败");
                }
            });
        }
    }

    public View getTitleImage() {
        return titleImageView;
    }

    public void setCollection(ChapterExerciseBean chapterExerciseBean, int position) {
        // Updates for pages that are not currently shown are ignored, so fragments loading in the
        // background cannot change the icon.
        if (position == viewPager.getCurrentItem()) {
            if (chapterExerciseBean == null) {
                actionImageView.setImageResource(R.drawable.ic_collection_null);
            } else {
                // Any nonzero state counts as collected, and only 0 shows the empty icon.
                boolean isCollection = (chapterExerciseBean.getState() == 0 ? false : true);
                actionImageView.setImageResource(isCollection == false ? R.drawable.ic_collection_null : R.drawable.ic_collection_white);
            }
        }
    }

    public void setTvTitle(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Today's date gets the fixed text, and every other day gets a numeric date.
        if (TimeUtils.isToday(date)) {//判断是否今天
            titleTextView.setText("今天");
        } else {
            // Calendar months are zero-based, hence the +1. There is no zero padding, so March
            // shows as month 3 and day 2 as 2.
            titleTextView.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
