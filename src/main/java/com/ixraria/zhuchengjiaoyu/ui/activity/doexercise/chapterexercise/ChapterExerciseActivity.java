/*
 * Runs one chapter's practice session: a presenter loads the questions, and each question becomes
 * a page in a swipeable ViewPager, with toolbar controls for collecting or deleting the current
 * question. Single- and multiple-choice questions get one page each, while a case-analysis
 * question is split into one page per sub-question. exerciseList holds the loaded questions and
 * exerciseListCase holds one bean per page; each page bean's parentPosition points back into
 * exerciseList. The counter, collection state, answer results and deletion all go through that
 * mapping. On back, the finished count, total count and bank type are returned to the caller.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.youth.banner.transformer.ZoomOutSlideTransformer;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.DoZhenTiViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.FragToAvtiListener;
import com.ixraria.zhuchengjiaoyu.calback.IUpDoExerciseListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.answercard.ChapterExerciseAnswerCardFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.ChapterCaseAnalysisFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise.ChapterExerciseFragment;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterExerciseActivity extends BaseActivity implements ChapterExerciseContract.IChapterExerciseView, IUpDoExerciseListener,
        ViewPager.OnPageChangeListener, FragToAvtiListener<Integer>, OnRetryListener {

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.chapter_name_text)
    TextView chapterNameText;
    @BindView(R.id.subject_num_text)
    TextView subjectNumText;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_split)
    View tvSplit;
    @BindView(R.id.tv_answer_card)
    TextView tvAnswerCard;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;
    @BindView(R.id.action_image_view)
    ImageView delete_img;

    /**
     * Page fragments, kept index-aligned with exerciseListCase because initFragment adds to both
     * together.
     */
    private List<Fragment> fragmentList = new ArrayList<>();//存储fragment
    private DoZhenTiViewPageAdapter pageAdapter;//适配器
    private TopicDataBean topicDataBean;
    private ChapterExercisePresenter chapterExercisePresenter;
    /**
     * Questions as loaded, one entry per question, so its size is the total shown in the counter
     * and progress bar.
     */
    private List<ChapterExerciseBean> exerciseList = new ArrayList<>();
    /**
     * One bean per ViewPager page; a case-analysis page holds a clone of its parent with a single
     * sub-question.
     */
    private List<ChapterExerciseBean> exerciseListCase = new ArrayList<>();
    /**
     * Index of the current page in exerciseListCase and fragmentList, not in exerciseList.
     */
    private int position = 0;
    /**
     * First page with no recorded result, opened when the pages are built; it is only searched for
     * while it is still 0, so a later rebuild keeps the earlier value.
     */
    private int noResultPosition = 0;
    public static final String CHAPTER_TYPE = "type";//试题类型，返回时传回去
    public static final String CHAPTER_FINISH = "finish";//保存做完的题目数量
    public static final String CHAPTER_COUNT = "count";//总题目数量
    private Dialog loadDialog;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.chapter_exercise_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays up until getExerciseSuccess shows content or empty data, or
        // showMsg reports a failure.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // The presenter is created in initView, so a retry before that point does nothing.
        if (chapterExercisePresenter != null) {
            statusLayoutManager.showLoading();
            chapterExercisePresenter.getExerciseData();
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "";
    }

    @Override
    protected void clickBack() {
        back();
    }

    @Override
    protected void initData() {
        super.initData();
        topicDataBean = (TopicDataBean) getIntent().getSerializableExtra("bean");
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        chapterNameText.setText(getIntent().getStringExtra("exerciseName"));
        // Outside chapter-exercise mode the collection and answer-card bar is hidden and the
        // toolbar action becomes a delete button instead.
        if (!topicDataBean.isChapterExercise()) {
            tvSplit.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            delete_img.setVisibility(View.VISIBLE);
            actionConstraintLayout.setVisibility(View.VISIBLE);
            delete_img.setImageResource(R.drawable.ic_delete_white);
        }
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void initView() {
        super.initView();
        BarUtils.setStatusBarColor(this, android.graphics.Color.TRANSPARENT, true);
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);
        chapterExercisePresenter = new ChapterExercisePresenter(this);
        chapterExercisePresenter.getExerciseData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick({R.id.tv_collection, R.id.tv_answer_card, R.id.action_constraint_layout})
    public void onViewClicked(View view) {
        // Repeated taps on the same view within the throttle window are dropped, so the same
        // request is not sent twice.
        if (NoDoubleClick.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_answer_card:
                showAnswerCardFragment();
                break;
            case R.id.action_constraint_layout:
                deleteSubject();
                break;
            case R.id.tv_collection:
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    // Collection acts on the parent question, so every page of a case-analysis
                    // question toggles the same entry.
                    ChapterExerciseBean chapterExerciseBean = exerciseList.get(exerciseListCase.get(position).getParentPosition());
                    // Removing a collected question that has video explanation enabled needs
                    // confirmation; the dialog's no-listener sends status 0, which removes it.
                    if (chapterExerciseBean.getNeedExplain() != 0 && chapterExerciseBean.getState() == 1) {
                        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
                        customDialogTipBtn.getTvTitle().setText("取消收藏后，您将不会收到此章节的视频讲解推送");
                        customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
                        customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
                        customDialogTipBtn.getCancelText().setText("继 续");
                        customDialogTipBtn.getSureText().setText("取 消");
                        customDialogTipBtn.setNoLisenter(v -> {
                            chapterExercisePresenter.joinCollection(getTopicBean().getTopicBankId(), chapterExerciseBean.getId(), 0);
                        });
                        customDialogTipBtn.show();
                    } else {
                        // Any other case sends the opposite of the current state: 1 to collect, 0
                        // to remove.
                        chapterExercisePresenter.joinCollection(getTopicBean().getTopicBankId(), chapterExerciseBean.getId(), chapterExerciseBean.getState() == 1 ? 0 : 1);
                    }
                } else {
                    Util.t(this, "网络异常，请检查网络");
                }
                break;
        }
    }

    private void deleteSubject() {
        // Nothing is deleted before any page has been built.
        if (exerciseListCase == null || exerciseListCase.size() == 0)
            return;
        ChapterExerciseBean chapterExerciseBean = exerciseList.get(exerciseListCase.get(position).getParentPosition());
        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
        customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
        customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
        if (chapterExerciseBean.getNeedExplain() == 0) {
            customDialogTipBtn.getTvTitle().setText("确定将此题移出" + getIntent().getStringExtra("title") + "？");
            customDialogTipBtn.getCancelText().setText("取消");
            customDialogTipBtn.getSureText().setText("确定");
            customDialogTipBtn.setActionLisenter(v -> {
                showLoadingDialog();
                // deleteTopic takes no arguments, so the id to delete is passed through the shared
                // TopicDataBean that getTopicBean returns.
                getTopicBean().setTopicId(chapterExerciseBean.getId());
                chapterExercisePresenter.deleteTopic();
            });
        } else {
            customDialogTipBtn.getTvTitle().setText("取消收藏后，您将不会收到此章节的视频讲解推送");
            customDialogTipBtn.getCancelText().setText("继 续");
            customDialogTipBtn.getSureText().setText("取 消");
            customDialogTipBtn.setNoLisenter(v -> {
                showLoadingDialog();
                getTopicBean().setTopicId(chapterExerciseBean.getId());
                chapterExercisePresenter.deleteTopic();
            });
        }
        customDialogTipBtn.show();
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public TopicDataBean getTopicBean() {
        return topicDataBean;
    }

    @Override
    public void showMsg(String msg) {
        // Any reported message also closes the delete progress dialog, so a failed delete does not
        // leave it spinning.
        Util.showMsg(this, msg, statusLayoutManager);
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void getExerciseSuccess(List<ChapterExerciseBean> exerciseList) {
        if (exerciseList != null && exerciseList.size() != 0) {
            this.exerciseList.clear();
            this.exerciseList.addAll(exerciseList);
            // initFragment must run before the counter is set, because it rebuilds
            // exerciseListCase, which page selection reads.
            initFragment();
            progress.setMax(exerciseList.size());
            setSubjectNumProgress(1, exerciseList.size());
            joinOrNot(exerciseList.get(0));
            statusLayoutManager.showContent();
        } else {
            statusLayoutManager.showEmptyData(0, "暂无该章节的练习题");
        }
    }

    @Override
    public void joinOrCacelCollect(String msg) {
        // The toast uses a custom gray layout, with the message placed in its text view.
        TextView textView = ViewUtils.layoutId2View(R.layout.custom_tip_gray).findViewById(R.id.text_view);
        textView.setText(msg);
        ToastUtils.make().show(textView.getRootView());
        ChapterExerciseBean bean = exerciseList.get(exerciseListCase.get(position).getParentPosition());
        // The server call has already succeeded, so the local state flips to match it: 0 becomes 1
        // and 1 becomes 0.
        bean.setState(bean.getState() == 0 ? 1 : 0);
        // A question that is no longer collected also loses its explanation flag, so removing it
        // again later will not ask for confirmation.
        if (bean.getState() == 0 && bean.getNeedExplain() == 1) {
            bean.setNeedExplain(0);
        }
        joinOrNot(bean);
    }

    @Override
    public void deleteTopicSuccess(String msg) {
        Util.closeLoadingDialog(loadDialog);
        // The deleted question is the parent of the current page, so deleting from any page of a
        // case-analysis question removes all of its pages.
        ChapterExerciseBean bean = exerciseList.get(exerciseListCase.get(position).getParentPosition());
        exerciseList.remove(bean);
        if (exerciseList.isEmpty()) {
            statusLayoutManager.showEmptyData(0, "暂无该章节的练习题");
            // Once the last question is deleted, the screen closes and the emptied total is
            // returned to the caller.
            back();
        } else {
            initFragment();
            if (position != 0)
                viewPager.setCurrentItem(position - 1);
            progress.setMax(exerciseList.size());
            setSubjectNumProgress(viewPager.getCurrentItem() + 1, exerciseList.size());
        }
    }

    private void showLoadingDialog() {
        // The dialog is created on first use and reused for later deletes.
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(this, "删除中");
        }
        loadDialog.show();
    }

    /**
     * 显示答题卡界面
     */
    private void showAnswerCardFragment() {
        ChapterExerciseAnswerCardFragment answerCardFragment = new ChapterExerciseAnswerCardFragment();
        Bundle bundle = new Bundle();
        // The answer card receives the whole question list, one entry per question rather than per
        // page, so the index it sends back through backListener is an exerciseList index.
        bundle.putSerializable("data", (Serializable) exerciseList);
        answerCardFragment.setArguments(bundle);
        answerCardFragment.show(getSupportFragmentManager(), "ChapterExerciseAnswerCardFragment");
    }

    private void setSubjectNumProgress(int position, int size) {
        // Text and progress both use a 1-based question number, for example "2/3" with the bar at
        // 2 of 3.
        subjectNumText.setText(position + "/" + size);
        progress.setProgress(position);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Rebuilds everything from exerciseList: it resets the page index, clears both page lists,
        // and gives each question its index as parentPosition.
        position = 0;
        fragmentList.clear();
        exerciseListCase.clear();
        for (ChapterExerciseBean bean : exerciseList) {
            bean.setParentPosition(exerciseList.indexOf(bean));
            // Subject types other than 1, 2 and 5, and type 5 with no topic list, get no page and
            // no exerciseListCase entry.
            if (bean.getSubjectType() == 1) {//单选
                addFragment(bean);
                exerciseListCase.add(bean);
            } else if (bean.getSubjectType() == 2) {//多选
                addFragment(bean);
                exerciseListCase.add(bean);
            } else if (bean.getSubjectType() == 5 && bean.getTopicList() != null) {//案例
                // Example: [single, case with 3 sub-questions, multiple] yields 5 pages with
                // parentPositions 0,1,1,1,2, while the counter total stays 3.
                for (CaseAnalysisItemBean itemBean : bean.getTopicList()) {
                    itemBean.setParentId(bean.getId());
                    List<CaseAnalysisItemBean> topicListItem = new ArrayList<>();
                    setItemBeanType(itemBean);
                    topicListItem.add(itemBean);
                    // Each case page gets a clone of its parent carrying only its own
                    // sub-question, while "dataBean" passes the full parent to the fragment.
                    ChapterExerciseBean analysisBean = bean.clone();
                    analysisBean.setTopicList(topicListItem);
                    exerciseListCase.add(analysisBean);
                    ChapterCaseAnalysisFragment testCaseAnalysisFragment = new ChapterCaseAnalysisFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", getTopicBean().getTopicBankId());
                    bundle.putSerializable("bean", analysisBean);
                    bundle.putSerializable("dataBean", bean);//直接把父类传过去
                    testCaseAnalysisFragment.setArguments(bundle);
                    fragmentList.add(testCaseAnalysisFragment);
                }
            }
        }
        for (ChapterExerciseBean bean : exerciseListCase) {
            if (bean.getResult() == 0 && noResultPosition == 0) {
                noResultPosition = exerciseListCase.indexOf(bean);
                break;
            }
        }
        pageAdapter = new DoZhenTiViewPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pageAdapter);
        // Posted so the jump runs after the newly set adapter has been attached and laid out.
        viewPager.post(() -> viewPager.setCurrentItem(noResultPosition));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The counter shows the parent question number, so all three pages of the case question in
        // the earlier example read "2/3".
        setSubjectNumProgress(exerciseListCase.get(position).getParentPosition() + 1, exerciseList.size());
        joinOrNot(exerciseList.get(exerciseListCase.get(position).getParentPosition()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void joinOrNot(ChapterExerciseBean chapterExerciseBean) {
        // Any non-zero state counts as collected.
        boolean isCollected = chapterExerciseBean.getState() != 0;
        tvCollection.setText(isCollected ? "取消收藏" : "加入收藏");
        Drawable drawableTop = ContextCompat.getDrawable(this, isCollected ? R.drawable.icon_star_collection_has : R.drawable.icon_star_collection);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its natural size first.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tvCollection.setCompoundDrawables(null, drawableTop, null, null);
    }

    @Override
    public void backListener(Integer index) {
        // The index from the answer card refers to exerciseList, so it is mapped to a page before
        // moving there.
        viewPager.setCurrentItem(getViewPagerDataPosition(index));

    }

    @Override
    public void upDoExerciseListener(int result) {
        // The result is stored on the parent question, and each call adds 1 to the finished count
        // that back() reports.
        exerciseList.get(exerciseListCase.get(position).getParentPosition()).setResult(result);
        topicDataBean.setFinishNum(topicDataBean.getFinishNum() + 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back goes through back() as well, so the caller always receives the result
            // extras.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra(CHAPTER_FINISH, topicDataBean.getFinishNum());
        intent.putExtra(CHAPTER_COUNT, exerciseList.size());
        intent.putExtra(CHAPTER_TYPE, topicDataBean.getTopicBankType());
        // Result code 0 carries the finished count, the current question total after any
        // deletions, and the bank type.
        setResult(0, intent);
        finish();
    }

    /*
     * 返回真正的从0开始的position
     */
    public int getViewPagerDataPosition(int position) {
        // Finds the first page whose parentPosition matches; in the earlier example, question 1
        // maps to page 1 and question 2 to page 4. An index with no page yields 0.
        int dataPosition = 0;
        for (int i = 0; i < exerciseListCase.size(); i++) {
            ChapterExerciseBean bean = exerciseListCase.get(i);
            if (position == bean.getParentPosition()) {
                dataPosition = exerciseListCase.indexOf(bean);
                break;
            }
        }
        return dataPosition;
    }

    public boolean setItemBeanType(CaseAnalysisItemBean itemBean) {
        // Topic types 1 and 2 get an image variant (11 or 22) when the description contains the
        // image marker. Type 4 maps to 4, and any other type is left unchanged and returns false.
        switch (itemBean.getTopicType()) {
            case 1:
                itemBean.setItemType(1);
                if (itemBean.getDescribe().contains(StringUtil.IMAGES_TITLE_END))
                    itemBean.setItemType(11);
                break;
            case 2:
                itemBean.setItemType(2);
                if (itemBean.getDescribe().contains(StringUtil.IMAGES_TITLE_END))
                    itemBean.setItemType(22);
                break;
            case 4:
                itemBean.setItemType(4);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Creates a plain question page, passing the bank id and the question, and appends it to
     * fragmentList; the caller must add the matching bean to exerciseListCase.
     */
    public void addFragment(ChapterExerciseBean bean) {
        ChapterExerciseFragment exerciseFragment = new ChapterExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", getTopicBean().getTopicBankId());
        bundle.putSerializable("bean", bean);
        exerciseFragment.setArguments(bundle);
        fragmentList.add(exerciseFragment);
    }
}
