/*
 * Shows one past exam paper, passed in as the intent's "bean" extra, as swipeable question pages,
 * and records answers, elapsed time and collected questions. The presenter loads the questions
 * into zhenTiList. initDataFragment flattens that list into zhenTiListCase, making one page per
 * ordinary question and one per supported sub-question of a case-analysis question; each page
 * entry keeps parentPosition pointing back into zhenTiList, and fragmentList stays index-aligned
 * with it. pagePosition indexes pages, and most actions map it through parentPosition to the real
 * question. startDoExercise hides the intro layout and starts the time counter; that visibility
 * pair later decides whether progress is saved, handed in or reported back.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.youth.banner.transformer.ZoomOutSlideTransformer;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.DoZhenTiViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.FragToAvtiListener;
import com.ixraria.zhuchengjiaoyu.calback.IChooseAnswerListener;
import com.ixraria.zhuchengjiaoyu.calback.ISureAssignmentListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.answerresult.AnswerResultActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.answercard.ZhenTiAnswerCardFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.OldCaseAnalysisFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.dozhenti.DozhentiFragment;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view and also takes callbacks for a chosen answer, a page index to jump
 * to, hand-in with the answered lists, and retry from the status layout.
 */
public class DoZhenTiActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IChooseAnswerListener,
        DoZhenTiContract.zhentiView, FragToAvtiListener<Integer>, ISureAssignmentListener, OnRetryListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.chapter_name_text)
    TextView chapterNameText;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.easy_type_layout)
    LinearLayout easyTypeLayout;
    @BindView(R.id.do_num_text)
    TextView doNumText;
    @BindView(R.id.score_text)
    TextView scoreText;
    @BindView(R.id.title_text2)
    TextView titleText2;
    @BindView(R.id.do_exercise_layout)
    LinearLayout doExerciseLayout;
    @BindView(R.id.start_do_text)
    TextView startDoText;
    @BindView(R.id.exercise_layout)
    RelativeLayout exerciseLayout;
    @BindView(R.id.subject_num_text)
    TextView subjectNumText;
    @BindView(R.id.count_down_text)
    TextView countDownText;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.answer_card_layout)
    LinearLayout answerCardLayout;

    @BindView(R.id.tv_book_mark)
    TextView tvBookMark;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_answer_card)
    TextView tvAnswerCard;

    /**
     * Read in initData and dereferenced there straight away, so the activity needs this extra to
     * be present.
     */
    private OldSimulationBean simulationBean;//试卷模型
    /**
     * One entry per ViewPager page, in the same order as fragmentList; case-analysis entries are
     * clones of their parent holding a single sub-question.
     */
    private List<DoZhenTiBean> zhenTiListCase = new ArrayList<>();
    private List<DoZhenTiBean> zhenTiList = new ArrayList<>();//本次考试题目
    private List<Fragment> fragmentList = new ArrayList<>();

    private DoZhenTiPresenter doZhenTiPresenter;
    /**
     * Elapsed answering time in milliseconds. It is written on the counter's io thread and read on
     * the main thread by hand-in, save and back.
     */
    private int time = 0;
    /**
     * Created only in initTime, so stringForTime cannot run before startDoExercise has called it.
     */
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    private String timeString = "";

    /**
     * Volatile because the counter loop reads it on a background thread while the main thread
     * clears it.
     */
    private volatile boolean startCountTime = true;
    /**
     * Kept so onDestroy can unsubscribe the counter.
     */
    private Subscription countSubscription;
    private boolean showAnalysis = false;//是否显示试题解析
    private int type;//题库类型
    private boolean finishExam = false;//是否已交卷


    /**
     * Index into zhenTiListCase (pages), not into zhenTiList; go through getParentPosition to
     * reach the question itself.
     */
    private int pagePosition = 0;
    /**
     * Index into zhenTiListCase, filled only by setAdapter when a paper in state 3 is resumed.
     */
    private int noResultPosition=0;//第一道未作答题的位置

    @Override
    protected void initStatusLayout() {
        // Wraps the content in swappable state views; the loading view stays up until a later call
        // switches it.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.do_zhenti_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();
    }


    @Override
    public void onRetry() {
        // The presenter is created in initView, so a retry that arrives before then has nothing to
        // reload.
        if (null != doZhenTiPresenter) {
            statusLayoutManager.showLoading();
            doZhenTiPresenter.getZhenTiData();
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
        showAnalysis = getIntent().getBooleanExtra("showAnalysis", false);
        simulationBean = (OldSimulationBean) getIntent().getSerializableExtra("bean");
        // Falls back to 2 when the extra is absent; the value is stamped on answer records and
        // passed to case-analysis pages.
        type = getIntent().getIntExtra("type", 2);
        chapterNameText.setText(simulationBean.getTitle());
        // The home-test flag also disables server records, hand-in and collecting elsewhere in
        // this class.
        if (simulationBean.isHomeTest()) {
            //在线测试隐藏收藏
            tvCollection.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        BarUtils.setStatusBarColor(this, android.graphics.Color.TRANSPARENT, true);
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);
        // Loading starts as soon as the presenter exists, and the list arrives in
        // getZhenTiDataSuccess.
        doZhenTiPresenter = new DoZhenTiPresenter(this);
        doZhenTiPresenter.getZhenTiData();
        findViewById(R.id.action_constraint_layout).setVisibility(View.VISIBLE);
        // The caller's "topicType" extra is shown as the bookmark label.
        tvBookMark.setText(getIntent().getStringExtra("topicType"));
    }

    @Override
    public Context getcontext() {
        return DoZhenTiActivity.this;
    }

    @Override
    public OldSimulationBean getSimulationBean() {
        return simulationBean;
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this, msg, statusLayoutManager);
    }

    @Override
    public void getZhenTiDataSuccess(List<DoZhenTiBean> zhentiList) {
        // The contents are replaced rather than the list object, so every reference to zhenTiList
        // keeps seeing the new data.
        zhenTiList.clear();
        zhenTiList.addAll(zhentiList);
        if (null == zhenTiList || zhenTiList.size() == 0) {
            statusLayoutManager.showEmptyData(0, "没有该分类的题目数据");
        } else {
            // Pages and adapter are built before the content view is shown, so the pager is never
            // displayed empty.
            setData();
            initDataFragment();
            statusLayoutManager.showContent();
            // Papers in state 2, and home tests, wait on the intro layout for the start button;
            // any other state goes straight into answering.
            if (simulationBean.getState() != 2 && !simulationBean.isHomeTest()) {
                //没答完的话，直接进入答题
                startDoExercise();
            }
        }
    }

    @Override
    public void joinOrCacelCollect(String msg) {
        // The message is shown through a custom gray toast layout rather than a plain text toast.
        TextView textView = ViewUtils.layoutId2View(R.layout.custom_tip_gray)
                .findViewById(R.id.text_view);
        textView.setText(msg);
        ToastUtils.make().show(textView.getRootView());
        // Runs after the server accepted a collect or un-collect, so the local state is flipped to
        // match: 1 means collected and 0 means not.
        DoZhenTiBean bean = zhenTiList.get(zhenTiListCase.get(pagePosition).getParentPosition());
        bean.setState(bean.getState() == 0 ? 1 : 0);
        if (bean.getState() == 0 && bean.getNeedExplain() == 1)//取消收藏后不再推送讲解
            bean.setNeedExplain(0);
        // Refreshes the collect button for the question whose state just changed.
        joinOrNot(bean);
    }

    @Override
    public void upRecordSuccess() {
        //完成数加1
        int finishNum = simulationBean.getFinishNum();
        // Counts uploaded answer records; back() hands this count to the caller as "finish".
        simulationBean.setFinishNum(finishNum + 1);
    }

    @Override
    public void addFinishExamRecordSuccess() {
        // Marks the paper as finished so back() reports finishExam as true.
        finishExam = true;
    }

    /**
     * 加入或取消收藏
     */
    private void joinCollection() {
        DoZhenTiBean doZhenTiBean = zhenTiList.get(zhenTiListCase.get(pagePosition).getParentPosition());
        if (simulationBean.isHomeTest()) {
            //在线测试不处理收藏
            Util.t(DoZhenTiActivity.this, "在线测试题不能加入收藏");
        } else {
            doZhenTiPresenter.joinCollection(getSimulationBean().getId(),
                    doZhenTiBean.getId(), doZhenTiBean.getState() == 0 ? 1 : 0);
        }
    }

    /**
     * 展示答题卡界面
     */
    private void showAnswerCardFragment() {
        // The card gets the whole question list, not the page list, along with the current
        // analysis mode.
        ZhenTiAnswerCardFragment answerCardFragment = new ZhenTiAnswerCardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAnalysis", showAnalysis);
        bundle.putSerializable("data", (Serializable) zhenTiList);
        answerCardFragment.setArguments(bundle);
        answerCardFragment.show(getSupportFragmentManager(), "ZhenTiAnswerCardFragment");
    }

    /**
     * 开始答题
     */
    private void startDoExercise() {
        // Resumes from the paper's saved duration; multiplying by 1000 puts it in the same
        // milliseconds unit as time.
        time = getSimulationBean().getDuration() * 1000;
        // Must come before startCountDown, because each tick formats the time through this
        // formatter.
        initTime();

        joinOrNot(zhenTiList.get(zhenTiListCase.get(pagePosition).getParentPosition()));

        // This GONE/VISIBLE pair is the "answering has started" test used by sureAssignment,
        // onStop and back.
        doExerciseLayout.setVisibility(View.GONE);
        exerciseLayout.setVisibility(View.VISIBLE);
        startCountDown();

        // Counts questions, not pages. For example, 10 questions where one is a case with 3 usable
        // sub-questions make 12 pages, but the label reads "1/10".
        subjectNumText.setText(1 + "/" + zhenTiList.size());
        progress.setMax(zhenTiList.size());
        progress.setProgress(1);
        // Home tests never report to the server.
        if ((doZhenTiPresenter != null) && !getSimulationBean().isHomeTest()) {
            doZhenTiPresenter.addDoExerciseNum();
        }
    }

    private void setAdapter() {
        // Each call adds the activity as a page listener again; the adapter is rebuilt from the
        // current fragmentList.
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        DoZhenTiViewPageAdapter zhenTiViewPageAdapter =
                new DoZhenTiViewPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(zhenTiViewPageAdapter);
        viewPager.addOnPageChangeListener(this);
        //跳到第一道未作答的题
        if (simulationBean.getState() == 3) {

            // Looks for the first page whose result is 0, meaning unanswered, so a resumed paper
            // opens there.
            for (DoZhenTiBean bean : zhenTiListCase) {
                if (bean.getResult() == 0 && noResultPosition == 0) {
                    noResultPosition = zhenTiListCase.indexOf(bean);
                    break;
                }
            }
            // Posted so the jump runs from the pager's message queue, after the new adapter has
            // been set above.
            viewPager.post(() -> {
                viewPager.setCurrentItem(noResultPosition);
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps pagePosition in step with the pager, since answer, collect and next-page logic all
        // read it.
        pagePosition = position;
        // The label uses parentPosition + 1, so all sub-question pages of one case show the same
        // number. For example, pages 3 to 5 from the case at index 2 all read "3/10".
        subjectNumText.setText(zhenTiListCase.get(position).getParentPosition() + 1 + "/" +
                zhenTiList.size());
        progress.setProgress(zhenTiListCase.get(position).getParentPosition() + 1);
        joinOrNot(zhenTiList.get(zhenTiListCase.get(position).getParentPosition()));
    }

    /**
     * 底部收藏按钮的变化
     */
    public void joinOrNot(DoZhenTiBean doZhenTiBean) {
        // State 1 means collected; any other value is treated as not collected.
        boolean isCollected = doZhenTiBean.getState() == 1;
        tvCollection.setText(isCollected ? "取消收藏" : "加入收藏");
        Drawable drawableTop = ContextCompat.getDrawable(DoZhenTiActivity.this,
                isCollected ? R.drawable.icon_star_collection_has : R.drawable.icon_star_collection);
        // setCompoundDrawables draws nothing without explicit bounds, so they are set to the
        // drawable's minimum size.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tvCollection.setCompoundDrawables(null, drawableTop, null, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置星星
     */
    private void setData() {
        // Draws a five-star difficulty row of equal-weight images.
        if (null != simulationBean) {
            easyTypeLayout.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = 0;
                params.weight = 1.0f;
                imageView.setLayoutParams(params);
                // The child count before adding is the star's index. With easyType 3, indices 0 to
                // 2 are filled and 3 to 4 are gray.
                if (easyTypeLayout.getChildCount() < simulationBean.getEasyType()) {
                    imageView.setImageResource(R.drawable.star_five);
                } else if (easyTypeLayout.getChildCount() < 5) {
                    imageView.setImageResource(R.drawable.star_five_gray);
                }
                easyTypeLayout.addView(imageView);
            }

            doNumText.setText(simulationBean.getViewers() + "");
            scoreText.setText(simulationBean.getScore() + "分");
            // Commas are stripped and "年" appended; for example, a headline "2019," becomes
            // "2019年".
            titleText2.setText(simulationBean.getHeadLine().replace(",", "") + "年");
            tvTitle.setText(simulationBean.getTitle());
        }
    }

    /**
     * Also called again from onActivityResult, so both lists are cleared before rebuilding.
     */
    private void initDataFragment() {
        fragmentList.clear();
        zhenTiListCase.clear();
        //类型1、2为普通题，5为案例分析，其余类型不显示
        for (DoZhenTiBean bean : zhenTiList) {
            // indexOf returns the first equal element, so this is the bean's own index only while
            // no earlier element equals it.
            bean.setParentPosition(zhenTiList.indexOf(bean));
            if (bean.getSubjectType() == 1 || bean.getSubjectType() == 2) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showAnalysis", showAnalysis);
                bundle.putInt("id", simulationBean.getId());
                bundle.putBoolean("isHome", simulationBean.isHomeTest());
                bundle.putSerializable("data", bean);
                DozhentiFragment dozhentiFragment = new DozhentiFragment();
                dozhentiFragment.setArguments(bundle);
                fragmentList.add(dozhentiFragment);
                zhenTiListCase.add(bean);
            } else if (bean.getSubjectType() == 5) {//案例分析
                // A case with no topicList produces no pages.
                if (bean.getTopicList() != null) {
                    for (CaseAnalysisItemBean itemBean : bean.getTopicList()) {
                        // parentId is set on the shared sub-question object even when its type is
                        // later rejected.
                        itemBean.setParentId(bean.getId());
                        List<CaseAnalysisItemBean> topicListItem = new ArrayList<>();
                        // Each supported sub-question becomes its own page: the parent is cloned
                        // and its topicList cut down to that one item. Sub-types [1, 3, 4] give
                        // two pages, because type 3 is rejected.
                        if (setItemBeanType(itemBean)) {
                            topicListItem.add(itemBean);
                            DoZhenTiBean analysisBean = bean.clone();
                            analysisBean.setTopicList(topicListItem);
                            zhenTiListCase.add(analysisBean);
                            OldCaseAnalysisFragment testCaseAnalysisFragment = new OldCaseAnalysisFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("showAnalysis", showAnalysis);
                            bundle.putInt("id", simulationBean.getId());
                            bundle.putBoolean("isHome", simulationBean.isHomeTest());
                            bundle.putSerializable("bean", analysisBean);
                            // The fragment gets both the single-item clone and the full parent
                            // question.
                            bundle.putSerializable("dataBean", bean);
                            bundle.putInt("type", type);
                            testCaseAnalysisFragment.setArguments(bundle);
                            fragmentList.add(testCaseAnalysisFragment);
                        }
                    }
                }
            }
        }
        setAdapter();
    }

    @Override
    public void chooseAnswerBack(DoExerciseRecordBean bean) {
        try {
            bean.setTopicBankId(getSimulationBean().getId());
            bean.setTopicBankType(type);
            DoZhenTiBean doZhenTiBean = zhenTiList.get(zhenTiListCase.get(pagePosition).getParentPosition());
            doZhenTiBean.setUserAnswer(bean.getAnswer());
            doZhenTiBean.setScore(bean.getScore());
            if ((doZhenTiPresenter != null) && !getSimulationBean().isHomeTest()) {
                doZhenTiPresenter.upDoExerciseRecord(bean);
            }
            toNext();
        } catch (Exception e) {
            return;
        }
    }

    public void toNext() {
        // On the last page no move happens; a dialog with only a confirm button asks the user to
        // check and hand in from the answer card.
        if (pagePosition == zhenTiListCase.size() - 1) {
            CustomDialogTipBtn dialogTipBtn = new CustomDialogTipBtn(this);
            dialogTipBtn.getTvTitle().setText("你已做到最后一题，请检查是否全部做完！若已做完，可点击答题卡进行交卷");
            dialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
            dialogTipBtn.getCancelText().setVisibility(View.GONE);
            dialogTipBtn.getSureText().setText("确定");
            dialogTipBtn.show();
        } else {
            // The move to the next page waits 100 ms.
            new Handler().postDelayed(() -> {
                if (pagePosition < zhenTiListCase.size()) {
                    viewPager.setCurrentItem(pagePosition + 1);
                }
            }, 100);
        }
    }

    @Override
    public void backListener(Integer integer) {
        // The index is a page index into zhenTiListCase.
        viewPager.setCurrentItem(integer);
    }


    @Override
    public void sureAssignment(List<DoZhenTiBean> radioList, List<DoZhenTiBean> multiselectList, List<DoZhenTiBean> caseList) {
        // Only a started paper that is not a home test is submitted to the server; a home test
        // goes straight to results without any request. A paper still on its intro layout does
        // neither.
        if (!simulationBean.isHomeTest() && doExerciseLayout.getVisibility() == View.GONE && exerciseLayout.getVisibility() == View.VISIBLE) {
            handIn(simulationBean.getId(), time, radioList, multiselectList, caseList);
        } else if (simulationBean.isHomeTest()) {
            startAnswerActivity(radioList, multiselectList, caseList);
        }
        // Cleared in every case, so the counter loop exits after its current sleep.
        startCountTime = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AnswerResultActivity is started with request code 0; when it replies with data, pages
        // are rebuilt in analysis mode and the pager jumps to the returned position.
        if (requestCode == 0 && null != data) {
            showAnalysis = true;
            initDataFragment();
            int position = data.getIntExtra("position", 0);
            viewPager.setCurrentItem(position);
            // The returned position is used directly as both the page and the number shown,
            // without mapping through parentPosition.
            subjectNumText.setText(position + 1 + "/" + zhenTiList.size());
            progress.setProgress(position + 1);
        } else if (resultCode == Activity.RESULT_OK) {
            // Any other OK result closes this screen too.
            finish();
        }
    }

    private void startCountDown() {
        // Runs on an io thread and adds 1000 ms to time each second. It only stops once
        // startCountTime is false, which happens after hand-in in sureAssignment or when the
        // page is destroyed.
        countSubscription = Observable.<Integer>create(subscriber -> {
            while (startCountTime) {
                try {
                    Thread.sleep(1000);
                    time += 1000;
                    // The emitted value is not used; onNext reads the time field directly.
                    subscriber.onNext(time);
                } catch (InterruptedException e) {
                    // An interrupted sleep is printed and the loop continues while the flag is
                    // still true.
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                timeString = stringForTime(time);
                countDownText.setText(timeString);
            }
        });
    }

    private void initTime() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * Formats milliseconds as a clock. For example, 3,725,000 ms is 3725 s, shown as "1:02:05";
     * 125,000 ms has no hours and shows "02:05".
     */
    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to this builder, so it is emptied before each format.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Any time under a minute reads "1分钟"; otherwise it is whole minutes rounded down, so 150,000
     * ms gives "2分钟".
     */
    public String time2String(int timeMs) {
        int totalSeconds = timeMs / 1000;
        String times;
        if (totalSeconds < 60) {
            times = "1分钟";
        } else {
            times = (totalSeconds / 60) + "分钟";
        }
        return times;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the elapsed time whenever the screen stops mid-answer, but only for started papers
        // that are not home tests.
        if ((doZhenTiPresenter != null) && !simulationBean.isHomeTest() &&
                doExerciseLayout.getVisibility() == View.GONE && exerciseLayout.getVisibility() == View.VISIBLE) {
            doZhenTiPresenter.saveExamRecord(simulationBean.getId(), time);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag ends the loop, and unsubscribing stops further text updates on a
        // destroyed view.
        startCountTime = false;
        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key uses the same path as the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键回调
     */
    private void back() {
        // Only a started paper that is not a home test sends progress back; otherwise the screen
        // closes without setting result data.
        if (!getSimulationBean().isHomeTest() &&
                doExerciseLayout.getVisibility() == View.GONE && exerciseLayout.getVisibility() == View.VISIBLE) {
            //把答题进度返回给上一页
            Intent intent = new Intent();
            intent.putExtra("back", true);
            // Sent in whole seconds.
            intent.putExtra("time", time / 1000);
            intent.putExtra("finish", getSimulationBean().getFinishNum());
            intent.putExtra("finishExam", finishExam || showAnalysis);//查看过解析的也算已交卷
            setResult(0, intent);
        }
        finish();
    }

    @OnClick({R.id.start_do_text, R.id.tv_answer_card, R.id.tv_collection})
    public void onViewClicked(View view) {
        // Fast repeat clicks are ignored, per view id.
        if (NoDoubleClick.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.start_do_text:
                startDoExercise();
                break;
            case R.id.tv_answer_card:
                showAnswerCardFragment();
                break;
            case R.id.tv_collection:
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    DoZhenTiBean zhenTiBean = zhenTiList.get(zhenTiListCase.get(pagePosition).getParentPosition());
                    // Removing a collected question that has needExplain set asks for confirmation
                    // first. The button wired through setNoLisenter, labelled "继 续", sends the
                    // un-collect with 0; the other button gets no action here.
                    if (zhenTiBean.getNeedExplain() != 0 && zhenTiBean.getState() == 1) {
                        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(DoZhenTiActivity.this);
                        customDialogTipBtn.getTvTitle().setText("取消收藏后，您将不会收到此章节的视频讲解推送");
                        customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(DoZhenTiActivity.this, R.color.white));
                        customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(DoZhenTiActivity.this, R.color.c3));
                        customDialogTipBtn.getCancelText().setText("继 续");
                        customDialogTipBtn.getSureText().setText("取 消");
                        customDialogTipBtn.setNoLisenter(v -> {
                            if (simulationBean.isHomeTest()) {
                                Util.t(DoZhenTiActivity.this, "在线测试题不能加入收藏");
                            } else {
                                doZhenTiPresenter.joinCollection(getSimulationBean().getId(),
                                        zhenTiBean.getId(), 0);
                            }
                        });
                        customDialogTipBtn.show();
                    } else {
                        if (simulationBean.isHomeTest()) {
                            Util.t(DoZhenTiActivity.this, "在线测试题不能加入收藏");
                        } else {
                            // Requests 1 (collect) unless the question is already collected, in
                            // which case it requests 0.
                            doZhenTiPresenter.joinCollection(getSimulationBean().getId(),
                                    zhenTiBean.getId(), zhenTiBean.getState() == 1 ? 0 : 1);
                        }
                    }
                } else {
                    Util.t(DoZhenTiActivity.this, "网络异常，请检查网络");
                }
                break;
        }
    }

    /**
     * 普通考试交卷
     *
     * @param id       模考的id
     * @param time     答题的时间
     */
    public void handIn(int id, long time,
                       List<DoZhenTiBean> radioList,
                       List<DoZhenTiBean> multiselectList,
                       List<DoZhenTiBean> caseList) {
        // If building the body fails, the error is printed and the request is still sent with
        // whatever fields were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicBankId", id);
            jsonObject.put("time", time / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<String>> postRequest =
                RequestUtil.postRequest(this, "/member/topic/study", "/resources/topic/hand_in", jsonObject, true);
        if (postRequest != null)
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(this) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    ToastUtils.showLong("交卷成功");
                    // finishExam is set and results open only on success; on error the user stays
                    // on this page with a failure toast.
                    finishExam = true;
                    startAnswerActivity(radioList, multiselectList, caseList);
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                    ToastUtils.showLong("交卷失败");
                }
            });
    }

    /**
     * Maps a sub-question's topic type to a display type. Types 1 and 2 become 11 and 22 when the
     * description contains IMAGES_TITLE_END; type 4 stays 4. Any other type returns false, for
     * example 3, and initDataFragment skips it.
     */
    public boolean setItemBeanType(CaseAnalysisItemBean itemBean) {
        boolean addBean = true;
        switch (itemBean.getTopicType()) {
            case 1://判断
                itemBean.setItemType(1);
                if (itemBean.getDescribe().contains(StringUtil.IMAGES_TITLE_END)) {
                    itemBean.setItemType(11);
                }
                break;
            case 2://单选、多选题
                itemBean.setItemType(2);
                if (itemBean.getDescribe().contains(StringUtil.IMAGES_TITLE_END)) {
                    itemBean.setItemType(22);
                }
                break;
            case 4://简答
                itemBean.setItemType(4);
                break;
            default:
                addBean = false;
        }
        return addBean;
    }

    /**
     * The base class's immersion-bar setup is left out here; the status bar is set up in initView
     * instead.
     */
    @Override
    protected void initImmersionBar() {
        /**
         * 重写为空实现
         */
    }

    /**
     * Passes elapsed time as minutes text plus the three answer lists; request code 0 is what
     * onActivityResult checks for.
     */
    public void startAnswerActivity(List<DoZhenTiBean> radioList, List<DoZhenTiBean> multiselectList, List<DoZhenTiBean> caseList) {
        Intent intent = new Intent(this, AnswerResultActivity.class);
        intent.putExtra("time", time2String(time));
        intent.putExtra("radio", (Serializable) radioList);
        intent.putExtra("multiselect", (Serializable) multiselectList);
        intent.putExtra("caseList", (Serializable) caseList);
        this.startActivityForResult(intent, 0);
    }
}
