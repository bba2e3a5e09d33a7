/*
 * Shows the course tab. A logged-out user sees a sign-in and sign-up prompt instead of courses.
 * Otherwise the presenter fetches the list of category groups. Its first item becomes the current
 * category, and its subject titles are requested next. Each title becomes one CourseInnerFragment
 * page in the ViewPager under a SlidingTabLayout. Tapping the title bar opens a popup of
 * categories, and a choice reloads the titles for that id. The shared intentId holds the current
 * category, or 0 before any popup data arrives. onRetry uses it to decide which of the two
 * requests to repeat.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment implements CourseContract.ICourseView, IHomePopupChooseText, OnRetryListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sign_in_text_view)
    TextView signInTextView;
    @BindView(R.id.sign_up_text_view)
    TextView signUpTextView;
    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tablayout;
    @Override
    protected void initStatusLayout() {
        // The status layout sends retries back to this fragment and starts in the loading state,
        // so loading stays up until content, the login prompt, an empty view or a message replaces
        // it.
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext()).contentView(R.layout.course_fragment_content_layout).emptyDataView(R.layout.empty_data_layout).
                errorView(R.layout.error_layout).loadingView(R.layout.loading_data_layout).netWorkErrorView(R.layout.network_error_layout).onRetryListener(this).build();
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // coursePresenter is only created in initView, so a retry before that does nothing.
        // intentId 0 means no category was ever picked, so the chain restarts from the popup list;
        // otherwise only the subject titles for the current category are fetched again.
        if (coursePresenter!=null){
            statusLayoutManager.showLoading();
            if (intentId==0){
                coursePresenter.getPopupData(false);
            }else {
                coursePresenter.getScorllTitleData(intentId);
            }
        }
    }

    /**
     * These title-bar and pager views are found by id in findView rather than bound by
     * ButterKnife.
     */
    private ViewPager viewPager;
    /**
     * Null until popup data first loads successfully; clickTitle does nothing while it is null.
     */
    private HomePopupWin coursePopupWin;
    private CoursePresenter coursePresenter;
    private ConstraintLayout title_layout;
    private TextView title_text;
    private ImageView ivTextDown;
    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return "正在获取";
    }

    @Override
    protected void initData() {
        super.initData();
        // findView must run before initView, because initView immediately writes to title_text and
        // ivTextDown.
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        title_text.setText("正在获取");
        ivTextDown.setImageResource(R.drawable.ic_drop_white);
        coursePresenter = new CoursePresenter(this);
        // Passes false as the auto-refresh flag for the first load.
        loginOrNot(false);
    }

    /**
     * Either shows the login prompt over an empty-course image and hides the pager, or starts the
     * popup-data request. The flag is only forwarded to the presenter.
     */
    private void loginOrNot(boolean isAutoRefresh){
        if (!Util.isLoggedIn()) {
            title_text.setText("未登录");
            relativeLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            emptyImg.setImageResource(R.drawable.img_no_data_course);
            signInTextView.setOnClickListener(v -> startActivity(new Intent(getContext(), LoginActivity.class)));
            // Sign-up opens the same LoginActivity, with the extra "register" set to true and
            // request code 0.
            signUpTextView.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), LoginActivity.class).putExtra("register",true),0));
            Stream.of(signInTextView, signUpTextView)
                    .forEach(view -> Exceptional.of(() -> HookHelper.hookOnClickListener(view)));
            // The prompt lives in the content layout, so content is shown to replace the loading
            // state.
            statusLayoutManager.showContent();
        } else {
            if (coursePresenter!=null){
                coursePresenter.getPopupData(isAutoRefresh);
            }
        }
    }

    @Override
    protected void clickTitle() {
        super.clickTitle();
        if (coursePopupWin!=null){
            coursePopupWin.showAsDropDown(title_layout);
            // The arrow icon is turned down here, and the popup's dismiss listener set in
            // getPopupDataSuccess turns it back up.
            ViewUtil.titleDown(ivTextDown);
        }
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(getContext(),msg,statusLayoutManager);
    }

    @Override
    public void getScrollDataSuccess(List<TabLayoutTitleBean> list) {
        // INVISIBLE hides the tabs while keeping their space in the layout.
        tablayout.setVisibility(list.isEmpty()?View.INVISIBLE:View.VISIBLE);
        if (list==null||list.size()==0){
            statusLayoutManager.showEmptyData(R.drawable.no_course,"你尚未购买该科目课程");
        }else {
            initScrollTitle(list);
        }
    }

    @Override
    public void getPopupDataSuccess(List<HomePopupBean> popupBeanList) {
        // The first item of the first group becomes the current category. For example, a first
        // group with datas [{id 7, name "A"}, …] sets the title to "A" and intentId to 7, then
        // requests titles for 7. CourseModel marks that same item as clicked. The first group's
        // dataList must not be empty, or get(0) throws.
        if (popupBeanList.size()!=0) {
            title_text.setText(popupBeanList.get(0).getDataList().get(0).getName());
            intentId = popupBeanList.get(0).getDataList().get(0).getId();
            coursePresenter.getScorllTitleData(intentId);
            // The popup is rebuilt on each successful load and reports choices to this fragment
            // through onTextChosen.
            coursePopupWin = new HomePopupUtil().initPopup(getContext(), popupBeanList, this);
            coursePopupWin.setOnDismissListener(() -> ViewUtil.titleUp(ivTextDown));
        }else {
            statusLayoutManager.showEmptyData(R.drawable.no_course,"你没有购买相关课程");
        }
    }
    private void initScrollTitle(List<TabLayoutTitleBean> titleList){
        // Clears the views of any previous set of pages before a new adapter is attached.
        viewPager.removeAllViewsInLayout();
        List<String> list = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Each page receives the subject id, which CourseInnerFragment sends with its request. It
        // also receives the title, which CourseInnerFragment prefixes to class names for its
        // preference keys and "path" extra.
        for (TabLayoutTitleBean bean : titleList) {
            list.add(bean.getTitle());
            CourseInnerFragment fragment = new CourseInnerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", bean.getId());
            bundle.putString("title",bean.getTitle());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager(), fragments, list);
        viewPager.setAdapter(adapter);
        // With up to four tabs they share the width equally, for example three tabs each take a
        // third; with five or more the equal-spacing flag is not set here.
        if (titleList.size()<=4)
            tablayout.setTabSpaceEqual(true);
        tablayout.setViewPager(viewPager);
        statusLayoutManager.showContent();
    }
    /**
     * The id of the currently selected category, 0 until popup data first arrives.
     */
    private int intentId;
    @Override
    public void onTextChosen(int id,String text,String shortName) {
        // Storing the id first means a failed title request followed by retry reloads this same
        // category.
        intentId = id;
        title_text.setText(text);
        statusLayoutManager.showLoading();
        coursePresenter.getScorllTitleData(id);
    }

    private void findView() {
        title_layout = (ConstraintLayout) findViewById(R.id.title_constraint_layout);
        title_text = (TextView) findViewById(R.id.title_text_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivTextDown = (ImageView) findViewById(R.id.title_image_view);
    }
}
