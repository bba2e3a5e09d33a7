/*
 * Hosts the exercise home screen. After a login check it loads a popup list of choices through
 * DoExercisePresenter, puts the first choice in the title, and then loads the tab titles for that
 * choice's id. Each tab becomes a DoExerciseInnerFragment in a ViewPager driven by the
 * SlidingTabLayout. intentionId holds the chosen id and is shared by retry, popup selection and
 * the shortcut buttons, while scrollList holds the tabs currently shown. A StatusLayoutManager
 * switches between the loading, content and empty-data states around each request.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.basicinfo.ErrorCollecteFallibleActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords.ExerciseRecordsActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 刷题
 * */

public class DoExerciseFragment extends BaseFragment implements DoExerciseContract.IDoView, IHomePopupChooseText, OnRetryListener {

    @BindView(R.id.title_image_view)
    ImageView ivTextDown;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.title_text_view)
    TextView title_text;
    @BindView(R.id.title_constraint_layout)
    ConstraintLayout title_layout;

    private HomePopupWin popupWin;
    private DoExercisePresenter doExercisePresenter;
    /**
     * Tab list last passed to initTabLayout; the records button reads the current page's entry
     * from it.
     */
    private List<TabLayoutTitleBean> scrollList;
    /**
     * Id of the chosen popup entry. It stays 0 until one is set, and onRetry treats 0 as meaning
     * the popup data itself must be reloaded.
     */
    private int intentionId;

    @BindView(R.id.sign_in_text_view)
    TextView signInTextView;
    @BindView(R.id.sign_up_text_view)
    TextView signUpTextView;
    @BindView(R.id.content_relative_layout)
    RelativeLayout contentRelativeLayout;
    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.empty_img)
    ImageView emptyImg;

    @Override
    protected void initStatusLayout() {
        // Passes this fragment as the retry listener, which is how onRetry gets called.
        statusLayoutManager =
                StatusLayoutManager.newBuilder(getContext())
                        .contentView(R.layout.do_exercise_content_layout)                                //内容布局
                        .emptyDataView(R.layout.empty_data_layout)              //暂无数据布局
                        .errorView(R.layout.error_layout)                       //错误布局
                        .loadingView(R.layout.loading_data_layout)              //加载中布局
                        .netWorkErrorView(R.layout.network_error_layout)        //无网络布局
                        .onRetryListener(this)                                  //点击重试监听
                        .build();

        // Starts in the loading state and stays there until a callback, or the logged-out branch
        // of loginOrNot, switches it.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // The presenter is created in initView, so a retry before that does nothing.
        if (doExercisePresenter != null) {
            statusLayoutManager.showLoading();
            // For example, a failure before any popup data arrived leaves intentionId at 0, so the
            // whole chain restarts from getPopupData. After the user has chosen id 12, only the
            // tabs for 12 are requested again.
            if (intentionId == 0) {
                doExercisePresenter.getPopupData(false);
            }else {
                doExercisePresenter.getTabLayoutTitle(intentionId);
            }
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return "正在获取";
    }

    @Override
    protected void initView() {
        super.initView();
        // Placeholder title until getPopupDataSuccess or onTextChosen replaces it with the chosen
        // entry's name.
        title_text.setText("正在获取");

        ivTextDown.setImageResource(R.drawable.ic_drop_white);
        // The presenter must exist before loginOrNot runs, because the logged-in branch uses it.
        doExercisePresenter = new DoExercisePresenter(this);
        loginOrNot(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loginOrNot(boolean flag) {
        // When logged out, the sign-in panel replaces the content and no request is made, so the
        // status manager is switched to content here rather than by a callback.
        if (!Util.isLoggedIn()) {
            title_text.setText("未登录");
            relativeLayout.setVisibility(View.VISIBLE);
            contentRelativeLayout.setVisibility(View.GONE);
            emptyImg.setImageResource(R.drawable.img_no_data_course);
            signInTextView.setOnClickListener(v -> {
                startActivity(new Intent(getContext(), LoginActivity.class));
            });

            signUpTextView.setOnClickListener(v -> {
                // Sign-up opens the same login activity with register set to true, started for a
                // result with request code 0.
                startActivityForResult(new Intent(getContext(), LoginActivity.class).putExtra("register", true), 0);
            });
            Stream.of(signInTextView, signUpTextView).forEach(v -> {
                // Exceptional captures any exception thrown by HookHelper.hookOnClickListener, so
                // a failed hook does not stop the setup.
                Exceptional.of(() -> HookHelper.hookOnClickListener(v));
            });
            statusLayoutManager.showContent();
        } else {
            if (doExercisePresenter != null) {
                // flag is passed through unchanged; initView always supplies false.
                doExercisePresenter.getPopupData(flag);
            }
        }
    }


    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public void showMsg(String msg) {
        // The status manager is passed to Util.showMsg along with the message.
        Util.showMsg(getContext(), msg,statusLayoutManager);

    }

    /**
     * 获取弹出数据
     */
    @Override
    public void getPopupDataSuccess(List<HomePopupBean> popupList) {
        // The first entry of the first group becomes the default selection. For example, groups
        // [[A(id 7), B(id 9)], ...] set intentionId to 7 and the title to A, then request the tabs
        // for 7.
        if (popupList.size() != 0) {
            intentionId = popupList.get(0).getDataList().get(0).getId();
            title_text.setText(popupList.get(0).getDataList().get(0).getName());
            doExercisePresenter.getTabLayoutTitle(popupList.get(0).getDataList().get(0).getId());

            // The popup is built only when data exists, so popupWin stays null on an empty list
            // and a title tap then does nothing.
            popupWin = new HomePopupUtil().initPopup(getContext(), popupList, this);
            // Dismissing the popup restores the arrow that titleDown changed when the popup was
            // shown.
            popupWin.setOnDismissListener(() -> {
                ViewUtil.titleUp(ivTextDown);
            });
        } else {
            // An empty popup list ends in the empty-data state without any tab request.
            statusLayoutManager.showEmptyData(R.drawable.no_course, "你没有购买相关课程");
        }
    }

    @Override
    public void getTabLayoutTitle(List<TabLayoutTitleBean> scrollList) {
        initTabLayout(scrollList);
    }

    /**
     * 弹出选择
     */
    @Override
    public void onTextChosen(int id, String titleContent, String subTitleContent) {
        // Receives the entry chosen in the popup. The id replaces intentionId before the request
        // is made, so a retry after a failure reloads this choice.
        title_text.setText(titleContent);
        intentionId = id;
        statusLayoutManager.showLoading();
        if (doExercisePresenter != null) {
            doExercisePresenter.getTabLayoutTitle(id);
        }
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout(List<TabLayoutTitleBean> tabLayoutData) {
        // INVISIBLE rather than GONE keeps the tab strip's space in the layout.
        tabLayout.setVisibility(tabLayoutData.isEmpty()?View.INVISIBLE:View.VISIBLE);
        // Stored even when empty, which replaces any earlier tab list.
        scrollList = tabLayoutData;
        if (tabLayoutData.size() == 0) {
            statusLayoutManager.showEmptyData(R.drawable.no_course, "你没有购买相关课程");
        } else {
            //适配器里的数据
            ArrayList<String> strings = new ArrayList<>();
            List<Fragment> fragmentList = new ArrayList<>();
            for (TabLayoutTitleBean bean : tabLayoutData) {
                strings.add(bean.getTitle());//标题数据

                DoExerciseInnerFragment exerciseInnerFragment = new DoExerciseInnerFragment();//Fragment
                Bundle bundle = new Bundle();
                bundle.putInt("id", bean.getId());
                bundle.putString("title", bean.getTitle());
                // Every inner fragment receives the whole tab list along with its own id and
                // title; the cast requires the list's runtime class to be Serializable.
                bundle.putSerializable("scrollList", (Serializable) tabLayoutData);
                exerciseInnerFragment.setArguments(bundle);

                fragmentList.add(exerciseInnerFragment);
            }
            // With four or fewer tabs they share the width equally, so 3 tabs each take a third.
            // With 5 or more, the layout's default spacing stays.
            if (tabLayoutData.size() <= 4) {//4以下平均
                tabLayout.setTabSpaceEqual(true);
            }
            // getChildFragmentManager is used because the pages are nested inside this fragment.
            ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getChildFragmentManager(), fragmentList, strings);
            viewPager.setAdapter(viewPageAdapter);

            // Attached after the adapter is set, so the tab strip can take the page titles from
            // it.
            tabLayout.setViewPager(viewPager);
            statusLayoutManager.showContent();
        }
    }

    @OnClick({R.id.title_constraint_layout, R.id.tv_mistakes_questions, R.id.tv_favorite, R.id.tv_records})
    public void onViewClicked(View view) {
        // Returns early when NoDoubleClick.isFastClick reports true for this view id.
        if (NoDoubleClick.isFastClick(view.getId())) return;
        if (view.getId() == R.id.title_constraint_layout) {
            // popupWin is null until popup data has arrived, so an early tap on the title is
            // ignored.
            if (popupWin != null) {
                popupWin.showAsDropDown(title_layout);
                ViewUtil.titleDown(ivTextDown);
            }
        } else {
            // The favourite and mistakes buttons share this intent and bean; the records button
            // builds its own intent but reuses the bean.
            Intent intent = new Intent(getContext(), ErrorCollecteFallibleActivity.class);
            TopicDataBean bean = new TopicDataBean();
            bean.setIntentId(intentionId);
            // Setting the type and title after putExtra still takes effect, because the extras are
            // only marshalled when startActivity sends the intent.
            intent.putExtra("bean", bean);
            switch (view.getId()) {
                case R.id.tv_favorite:
                    bean.setType(2);
                    bean.setTitle("收藏夹");
                    startActivity(intent);
                    break;
                case R.id.tv_mistakes_questions:
                    bean.setType(1);
                    bean.setTitle("错题集");
                    startActivity(intent);
                    break;
                case R.id.tv_records:
                    // The subject id and title come from the tab on the current ViewPager page; on
                    // the second page, for example, they are the id and title of
                    // scrollList.get(1).
                    bean.setSubjectId(scrollList.get(viewPager.getCurrentItem()).getId());
                    bean.setTitle(scrollList.get(viewPager.getCurrentItem()).getTitle());
                    Intent intentRecords = new Intent(getContext(), ExerciseRecordsActivity.class);
                    intentRecords.putExtra("bean", bean);
                    intentRecords.putExtra("scrollList", (Serializable) scrollList);
                    intentRecords.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentRecords);
                    break;
            }
        }
    }
}
