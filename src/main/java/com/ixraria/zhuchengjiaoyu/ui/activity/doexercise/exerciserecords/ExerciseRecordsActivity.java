/*
 * Shows a user's exercise records for one subject as two tabs, unfinished and finished, each
 * backed by an ExerciseRecordsFragment. initData reads the topic and the subject list from the
 * launching Intent. When that list has entries, it builds a one-group subject popup from them and
 * lays out the tabs; otherwise it shows the empty-data view. Tapping the title drops the popup
 * down. Choosing a subject rewrites the title, the topic's subject id and the first list entry,
 * then rebuilds both tabs so they query the new subject.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordsActivity extends BaseActivity implements OnRetryListener, IHomePopupChooseText {

    @BindView(R.id.title_image_view)
    AppCompatImageView ivTextDown;
    @BindView(R.id.title_constraint_layout)
    ConstraintLayout title_layout;
    @BindView(R.id.title_text_view)
    AppCompatTextView title_text;
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    //tab标题
    private List<TabLayoutTitleBean> scrollList;

    /**
     * Topic taken from the Intent extra "bean". Its subject id is what the fragments send, and
     * onTextChosen changes that id in place.
     */
    private TopicDataBean topicDataBean;
    /**
     * Subject chooser. It stays null when the subject list is empty, and in that case clickTitle
     * does nothing.
     */
    private HomePopupWin homePopoup;
    /**
     * The same object as the first entry of scrollList, so edits made in onTextChosen also change
     * that list entry. Other code reads it through getTempTabLayoutTitleBean.
     */
    private TabLayoutTitleBean tempTabLayoutTitleBean;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.exercise_records_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this).build();
        // Starts on the content view; initData switches to the empty-data view when there are no
        // subjects.
        statusLayoutManager.showContent();
    }

    public void showContent() {
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_actionbar;
    }

    @Override
    protected String titleString() {
        // Reads topicDataBean, which is assigned in initData, so it can only build a title after
        // initData has run.
        return topicDataBean.getTitle() + " • 做题记录";
    }

    @Override
    protected void initData() {
        super.initData();
        ivTextDown.setImageResource(R.drawable.ic_drop_white);

        topicDataBean = (TopicDataBean) getIntent().getSerializableExtra("bean");
        scrollList = (List<TabLayoutTitleBean>) getIntent().getSerializableExtra("scrollList");
        if (!scrollList.isEmpty()) {
            // The first subject is the one that onTextChosen later overwrites with the chosen id
            // and title.
            tempTabLayoutTitleBean = scrollList.get(0);
            //科目
            HomePopupBean homePopupBean = new HomePopupBean();
            List<HomePopupBean.HomeInnerBean> dataList = new ArrayList<>();
            for (TabLayoutTitleBean bean : scrollList) {
                HomePopupBean.HomeInnerBean homeInnerBean = new HomePopupBean.HomeInnerBean();
                homeInnerBean.setId(bean.getId());
                // The subject title serves as both the short name and the full name.
                homeInnerBean.setShortName(bean.getTitle());
                homeInnerBean.setName(bean.getTitle());
                dataList.add(homeInnerBean);
            }
            homePopupBean.setType("科目");
            homePopupBean.setDataList(dataList);
            List<HomePopupBean> popupList = new ArrayList<>();
            popupList.add(homePopupBean);

            // This activity is both the context and the IHomePopupChooseText callback, so a pick
            // from the popup arrives in onTextChosen.
            homePopoup = new HomePopupUtil().initPopup(this, popupList, this);
            //关闭回调
            homePopoup.setOnDismissListener(() -> {
                // Turns the title arrow back up whenever the popup closes, undoing the titleDown
                // call made in clickTitle.
                ViewUtil.titleUp(ivTextDown);
            });
            setTabLayout();
        } else {
            // With no subjects, neither the popup nor the tabs are created.
            statusLayoutManager.showEmptyData(R.drawable.no_data, "你没有购买相关课程");
        }
    }


    /**
     * Builds a fresh adapter with two new fragments on each call. Titles and fragments are added
     * in the same order, so tab 0 "未完成" uses TYPE_NO_YET (2) and tab 1 "已完成" uses TYPE_ALREADY
     * (1).
     */
    private void setTabLayout() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        titleList.add("未完成");
        titleList.add("已完成");
        // 创建2个fragment的集合
        ExerciseRecordsFragment fragmentNoYet = ExerciseRecordsFragment.newInstance(topicDataBean, ExerciseRecordsFragment.TYPE_NO_YET);
        fragmentList.add(fragmentNoYet);
        ExerciseRecordsFragment fragmentAlready = ExerciseRecordsFragment.newInstance(topicDataBean, ExerciseRecordsFragment.TYPE_ALREADY);
        fragmentList.add(fragmentAlready);
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(),fragmentList, titleList);
        viewPager.setAdapter(viewPageAdapter);
        tablayout.setTabSpaceEqual(true);
        tablayout.setViewPager(viewPager);
    }

    @Override
    public void onRetry() {

    }

    public void showMsg(String msg) {
        // Hands the message to Util.showMsg together with this screen's status layout manager.
        Util.showMsg(this, msg, statusLayoutManager);
    }

    @Override
    public void onTextChosen(int id, String text, String shortName) {
        title_text.setText(text + " • 做题记录");
        // Set before setTabLayout so the new fragments are created from a topic that already
        // carries the chosen subject id.
        topicDataBean.setSubjectId(id);

        tempTabLayoutTitleBean.setId(id);
        tempTabLayoutTitleBean.setTitle(text);
        setTabLayout();
    }


    @Override
    protected void clickTitle() {
        super.clickTitle();
        // 科目
        if (homePopoup != null) {
            homePopoup.showAsDropDown(title_layout);
            // Flips the arrow down while the popup is open; the dismiss listener flips it back.
            ViewUtil.titleDown(ivTextDown);
        }
    }

    public TabLayoutTitleBean getTempTabLayoutTitleBean() {
        return tempTabLayoutTitleBean;
    }
}
