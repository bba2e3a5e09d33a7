/*
 * Shows one exercise question, takes the learner's answer, then reveals the analysis and records
 * the attempt. The question comes from the "bean" argument in chapter practice. When that argument
 * is absent it is fetched by subject, type and date in daily mode, where isDay is true. Taps go
 * through clickItem: a single-choice tap goes straight to showAnalysisUpRecord, while multi-choice
 * letters build up in multiselectList until the see-analysis button confirms them through
 * sureMultiselect. Chapter answers are uploaded through ExercisePresenter, which reads
 * getRecordBean and reports back through upDoExerciseRecordSuccess; daily answers go through
 * uploadDayRecord instead.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.meetsl.scardview.SCardView;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ChapterExerciseAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.DaySubjectBean;
import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.IUpDoExerciseListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciseeveryday.ExerciseEveryDayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect.UserErrorCorrectActivity;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogDayCalendar;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view, supplying context and the record to upload, and as the status
 * layout's retry target, which reloads the daily question.
 */
public class ChapterExerciseFragment extends BaseFragment implements ExerciseContract.IExerciseView, OnRetryListener {


    @BindView(R.id.radio_img)
    TextView radioImg;
    @BindView(R.id.answer_rv)
    RecyclerView answerRv;
    @BindView(R.id.see_analysis_text)
    TextView seeAnalysisText;
    @BindView(R.id.correct_answer_text)
    TextView correctAnswerText;
    @BindView(R.id.my_answer_text)
    TextView myAnswerText;
    @BindView(R.id.view_split)
    View viewSplit;
    @BindView(R.id.correct_error_img)
    ImageView correctErrorImg;
    @BindView(R.id.subject_text)
    TextView subjectText;
    @BindView(R.id.analysis_content_text)
    TextView analysisContentText;
    @BindView(R.id.see_analysis_layout)
    SCardView seeAnalysisLayout;
    @BindView(R.id.user_up_error_text)
    TextView userUpErrorText;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.lin_answer)
    LinearLayout linAnswer;
    @BindView(R.id.tv_video_explain)
    TextView tvVideoExplain;

    /**
     * Holds the option letters picked for the current question and is cleared on every
     * initExerciseView. For single choice it holds the one tapped letter. It is passed to
     * StringUtil.getScore together with the displayed answer.
     */
    List<String> multiselectList = new ArrayList<>();//多选答案list

    /**
     * Set in onAttach by casting the host activity, so any host must implement
     * IUpDoExerciseListener. It receives the result state after a chapter record upload succeeds.
     */
    private IUpDoExerciseListener upDoExerciseListener;//回调
    private ChapterExerciseAdapter exerciseAdapter;
    private ExercisePresenter exercisePresenter;//网络请求
    private ChapterExerciseBean bean;
    private int topicBank;//题库id
    private int subjectId;//学科
    private int everyDayType;//每日一练类型
    private long date;//每日一练日期
    /**
     * Becomes true only in getBundleDataSet when no bean argument is given. It picks the upload
     * path in showAnalysisUpRecord, the past-date lock in initExerciseView and the request type in
     * setVideoWatch.
     */
    public boolean isDay;//判断是否是每日一练

    private CustomDialogDayCalendar dialogDayCalendar;
    /**
     * Read from the arguments in daily mode only and handed back to
     * ExerciseEveryDayActivity.setCollection with the current bean.
     */
    private int position;//添加收藏位置

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host does not implement the listener.
        upDoExerciseListener = (IUpDoExerciseListener) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the question is loaded; showAnalysisUpRecord still null-checks it before
        // uploading.
        exercisePresenter = new ExercisePresenter(this);
        getBundleDataSet();
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public DoExerciseRecordBean getRecordBean() {
        boolean isRight = bean.getRightAnswer().equals(myAnswerText.getText().toString());
        DoExerciseRecordBean bean1 = new DoExerciseRecordBean();
        bean1.setTopicId(bean.getId());
        bean1.setAnswer(myAnswerText.getText().toString().equals("无") ? "" : myAnswerText.getText().toString());
        // Result code is 1 when the score is above zero, 0 when the displayed answer is 无, and 2
        // otherwise. Example: a score of 0 with answer "B" gives 2; a score of 0 with 无 gives 0.
        bean1.setResult(StringUtil.getScore(isRight, bean.getSubjectType(), bean.getRightAnswer(), multiselectList) > 0 ? 1 : (myAnswerText.getText().toString().equals("无") ? 0 : 2));
        bean1.setState(0);
        bean1.setScore(StringUtil.getScore(isRight, bean.getSubjectType(), bean.getRightAnswer(), multiselectList));
        bean1.setTopicBankId(topicBank);
        return bean1;
    }

    @Override
    public void upDoExerciseRecordSuccess(String msg) {
        try {
            boolean isRight = bean.getRightAnswer().equals(myAnswerText.getText().toString());
            int state = StringUtil.getScore(isRight, bean.getSubjectType(), bean.getRightAnswer(), multiselectList) > 0 ? 1 : (myAnswerText.getText().toString().equals("无") ? 0 : 2);
            bean.setResult(state);
            upDoExerciseListener.upDoExerciseListener(state);
        } catch (Exception e) {
            CrashReport.postCatchedException(new Throwable("upDoExerciseRecordSuccess: 网络请求：" + e.getMessage()));
        }
    }

    //多选确认
    private void sureMultiselect() {
        // A visible button with the analysis hidden means the question is still unanswered on
        // screen.
        if (seeAnalysisText.getVisibility() == View.VISIBLE && seeAnalysisLayout.getVisibility() == View.GONE) {
            if (bean.getResult() == 0) {
                exerciseAdapter.setSureMultiselect(true);
                // Sorts the letters before joining so that tap order does not matter: tapping C
                // then A gives "A,C". An empty selection gives "", which skips the presenter
                // upload in chapter mode.
                String answer = Stream.ofNullable(multiselectList).sorted().collect(Collectors.joining(","));
                showAnalysisUpRecord(answer);
            }
        }
    }

    //获取参数并进行第一次请求
    private void getBundleDataSet() {
        // Defaults to 0; setVideoWatch returns early in chapter mode when it is 0.
        topicBank = getArguments().getInt("id", 0);
        bean = (ChapterExerciseBean) getArguments().getSerializable("bean");
        if (bean != null) {
            initExerciseView(bean);
            statusLayoutManager.showContent();
        } else {//每日一练 需要网络请求题目数据
            // Daily mode: the question is fetched using the subject, type and date taken from the
            // arguments.
            isDay = true;
            everyDayType = getArguments().getInt("everyDayType");
            subjectId = getArguments().getInt("subjectId");
            date = getArguments().getLong("date");
            position = getArguments().getInt("position");
            getSubject(everyDayType);
        }
    }

    //初始化ui并选择初始值
    public void initExerciseView(ChapterExerciseBean bean) {
        // Public so a host can load another question into the same fragment. It resets
        // multiselectList and rebuilds the adapter, so no selection carries over.
        this.bean = bean;
        multiselectList.clear();
        radioImg.setText(bean.getSubjectType() == 1 ? "单选" : "多选");
        correctAnswerText.setText(bean.getRightAnswer());
        subjectText.setText(bean.getSubject());
        myAnswerText.setText(bean.getUserAnswer());// 设置各自答案
        // The initial icon and colour come from an exact text match between the stored user answer
        // and the right answer; the analysis area showing them is hidden while the result is 0.
        if (myAnswerText.getText().toString().equals(correctAnswerText.getText().toString())) {
            correctErrorImg.setImageResource(R.drawable.itembank_right);
            myAnswerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.c87b4d6));

        } else {
            myAnswerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.cf2a979));
            correctErrorImg.setImageResource(R.drawable.itembank_wrong);
        }
        analysisContentText.setText(bean.getAnalysisAnswer());
        setAdapter();
        // A result of 0 means no recorded answer: the see-analysis button is shown and the
        // analysis hidden. Any other result shows the analysis directly.
        if (bean.getResult() == 0) {
            seeAnalysisText.setVisibility(View.VISIBLE);
            seeAnalysisLayout.setVisibility(View.GONE);
        } else {
            seeAnalysisText.setVisibility(View.GONE);
            seeAnalysisLayout.setVisibility(View.VISIBLE);
        }
        if (isDay) {//每日一练
            // Past-day daily questions always open on the analysis; that state also makes
            // clickItem's guard reject taps.
            if (!TimeUtils.isToday(date)) {//不是当天--看解析
                seeAnalysisText.setVisibility(View.GONE);
                seeAnalysisLayout.setVisibility(View.VISIBLE);
            }
            //每日一练保证顶部内边距
            if (linContent.getPaddingTop() < 30) {
                // Applies a 30dp top padding only when the current top padding is below 30 pixels,
                // so repeated loads do not grow it.
                linContent.setPadding(0, ConvertUtils.dp2px(30), 0, 0);
            }
        }
        statusLayoutManager.showContent();
    }


    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        answerRv.setLayoutManager(manager);
        // The adapter is rebuilt on every initExerciseView, so the adapter's selection state
        // resets whenever a new question is loaded. multiselectList is cleared in initExerciseView.
        exerciseAdapter = new ChapterExerciseAdapter(bean);
        answerRv.setAdapter(exerciseAdapter);
        // The first character of the option text is used as the answer letter; an item "B. text"
        // yields "B".
        exerciseAdapter.setOnItemClickListener((adapter, view, position) -> clickItem(exerciseAdapter.getItem(position).substring(0, 1)));
    }

    //选择答案
    public void clickItem(String answer) {
        if (seeAnalysisText.getVisibility() == View.VISIBLE && seeAnalysisLayout.getVisibility() == View.GONE) {
            if (bean.getResult() == 0) {
                // Type 1 is single choice, as the radioImg label shows, and it submits on the
                // first tap. Other types toggle letters until sureMultiselect confirms.
                if (bean.getSubjectType() == 1) {
                    multiselectList.add(answer);
                    exerciseAdapter.setSelectList(multiselectList);
                    showAnalysisUpRecord(answer);
                } else {//多选没有结果时可以取消
                    if (multiselectList.contains(answer)) {
                        multiselectList.remove(answer);
                    } else {
                        multiselectList.add(answer);
                    }
                    exerciseAdapter.setSelectList(multiselectList);

                    if (answer.equals("无")) {

                    }
                }
            }
        }
    }

    //显示答案解析 上传做题记录
    private void showAnalysisUpRecord(String answer) {
        // The answer is written to myAnswerText first because the right/wrong check here,
        // getRecordBean and uploadDayRecord all read it from that view.
        myAnswerText.setText(answer);
        seeAnalysisText.setVisibility(View.GONE);
        seeAnalysisLayout.setVisibility(View.VISIBLE);
        boolean isRight = bean.getRightAnswer().equals(myAnswerText.getText().toString());
        // The icon follows the score from StringUtil.getScore, not the exact match computed just
        // above.
        if (StringUtil.getScore(isRight, bean.getSubjectType(), bean.getRightAnswer(), multiselectList) > 0) {
            correctErrorImg.setImageResource(R.drawable.itembank_right);
            myAnswerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.c87b4d6));
        } else {
            myAnswerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.cf2a979));
            correctErrorImg.setImageResource(R.drawable.itembank_wrong);
        }
        if (isDay) {
            uploadDayRecord();
        } else {
            // Chapter uploads are skipped for an empty answer; daily uploads are not.
            if (exercisePresenter != null && !answer.isEmpty())
                exercisePresenter.upDoExerciseRecord();
        }
    }

    @Override
    protected void initStatusLayout() {
        // The layout starts in the loading state; getBundleDataSet or initExerciseView switches it
        // to content.
        statusLayoutManager = StatusLayoutManager.newBuilder(getActivity())
                .contentView(R.layout.chapter_exercise_fragment_layout)//内容布局
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return "";
    }

    @OnClick({R.id.see_analysis_text, R.id.tv_video_explain, R.id.user_up_error_text})
    public void onViewClicked(View view) {
        // Repeated fast clicks are filtered per view id.
        if (NoDoubleClick.isFastClick(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.see_analysis_text:
                sureMultiselect();
                break;
            case R.id.tv_video_explain:
                // A needExplain of 1 shows a gray toast instead of the request dialog.
                // setVideoWatch sets it to 1 on success, so a second request for the same question
                // only gets the toast.
                if (bean.getNeedExplain() == 1) {
                    View toastView = ViewUtils.layoutId2View(R.layout.custom_tip_gray);
                    TextView textView = toastView.findViewById(R.id.text_view);
                    textView.setText(getString(R.string.exercise_video_fb_already));
                    ToastUtils.make().show(toastView);
                } else {
                    //没有视频解析 提示是否能上传
                    CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(getActivity());
                    customDialogTipBtn.getTvTitle().setText(getString(R.string.exercise_video_tip));
                    customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    customDialogTipBtn.getSureText().setText("是");
                    customDialogTipBtn.getCancelText().setText("否");
                    customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(getActivity(), R.color.c3));
                    // The confirm button labelled 是 sends the video-explanation request.
                    customDialogTipBtn.setActionLisenter(v -> setVideoWatch());
                    customDialogTipBtn.show();
                }


                break;
            case R.id.user_up_error_text:
                //用户纠错
                Intent intent = new Intent(getContext(), UserErrorCorrectActivity.class);
                assert getArguments() != null;
                // The correction screen receives the bank id and the question id.
                intent.putExtra("topicBank", topicBank);
                intent.putExtra("topicId", bean.getId());
                startActivity(intent);
                break;
        }
    }


    //获取每日一练题目
    public void getSubject(int everyDayType) {
        // The body carries subjectId, type and date. If RequestUtil.postRequest returns null,
        // nothing is sent and the loading view stays.
        statusLayoutManager.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectId", subjectId);
            jsonObject.put("type", everyDayType);
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<DaySubjectBean>> postRequest = RequestUtil.postRequest(getActivity(), "/member/topic/study", "/resources/topic/get_day_topic_by_subject", jsonObject, true);
        if (postRequest != null)
            postRequest.execute(new MyStringCallback<BaseCallModel<DaySubjectBean>>(getActivity()) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<DaySubjectBean>> response) {
                    super.onResponseSuccess(response);
                    // Stops view updates once the fragment is detached from its activity.
                    if (getActivity() == null) return;
                    // A null data payload gives a null bean, which shows the empty-data view.
                    ChapterExerciseBean bean = parseExerciseJson(response.body().getData());
                    if (bean == null) {
                        statusLayoutManager.showEmptyData(R.drawable.img_no_data_update, "该项目题目更新中");
                    } else {
                        initExerciseView(bean);
                    }
                    //给头部收藏做赋值
                    ((ExerciseEveryDayActivity) Objects.requireNonNull(getActivity()))
                            .setCollection(bean, position);
                }

                @Override
                public void onResponseError(int errorId, String msg) {
                    super.onResponseError(errorId, msg);
                    // The error view's retry calls onRetry, which fetches again with the stored
                    // everyDayType.
                    statusLayoutManager.showError();
                }
            });
    }

    //设置观看视频
    public void setVideoWatch() {
        int type = 1;
        // Daily requests send bank 0 with type 4; chapter requests send topicBank with type 1 and
        // are abandoned when topicBank is 0.
        int bank = isDay ? 0 : topicBank;
        //每日一练使用参数 topicBankType=4
        if (isDay) {
            type = 4;
        } else {
            if (topicBank == 0) {
                return;
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicBank", bank);
            jsonObject.put("topicId", bean.getId());
            jsonObject.put("topicBankType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(getActivity(), "/member/topic/study", "/resources/topic/add_video_explain", jsonObject, true);
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(getActivity()) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), getResources().getString(R.string.exercise_video_fb));
                    customDialogTip.show();
                    // Marks the local bean before handing it to whichever host type is attached,
                    // so the host sees the updated explanation state.
                    bean.setState(1);
                    bean.setNeedExplain(1);
                    if (getActivity() instanceof ChapterExerciseActivity) {
                        ((ChapterExerciseActivity) getActivity()).joinOrNot(bean);
                    } else if (getActivity() instanceof ExerciseEveryDayActivity) {
                        ((ExerciseEveryDayActivity) getActivity()).setCollection(bean, position);
                    }
                }

                @Override
                public void onResponseError(int errorId, String msg) {
                    super.onResponseError(errorId, msg);
                    ToastUtils.showLong(msg);
                }
            });
        }
    }

    //上传做题记录
    public void uploadDayRecord() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", bean.getId());
            jsonObject.put("answer", myAnswerText.getText().toString());
            // The result here uses an exact match against the displayed right answer, not
            // StringUtil.getScore; the codes are 1 right, 0 for 无 and 2 wrong.
            jsonObject.put("result", (correctAnswerText.getText().equals(myAnswerText.getText().toString())) ? 1 : (myAnswerText.getText().toString().equals("无") ? 0 : 2));
            jsonObject.put("subjectId", subjectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(getActivity(), "/member/topic/study", "/resources/topic/add_user_day_topic_record", jsonObject, true);
        if (postRequest != null) {
            // The response is ignored and bean.getResult() stays unchanged. Further taps are still
            // blocked because the see-analysis button is now hidden.
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(getActivity()) {
            });
        }
    }

    @Override
    public void onRetry() {
        getSubject(everyDayType);
    }


    /**
     * Creates the calendar dialog once and reuses it, so its subjectId argument is captured on the
     * first call. It casts the host to ExerciseEveryDayActivity, so it works only in daily mode.
     * The title image goes down on show and back up on dismiss.
     */
    public void initCalendarDialog() {
        if (dialogDayCalendar == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("subjectId", subjectId);
            dialogDayCalendar = new CustomDialogDayCalendar().setSelectListener((view, date1) -> {
                // The picked date is stored first because setTvTitle and getSubject both read the
                // date field.
                date = date1;
                setTvTitle();
                getSubject(2);
                linContent.postDelayed(() -> getSubject(2), 10);
            }).setDismissListener(dialogInterface -> ViewUtil.titleUp(((ExerciseEveryDayActivity) getActivity()).getTitleImage()));
            dialogDayCalendar.setArguments(bundle);
        }
        dialogDayCalendar.show(getChildFragmentManager(), "dialogDayCalendar");
        ViewUtil.titleDown(((ExerciseEveryDayActivity) getActivity()).getTitleImage());
    }

    public ChapterExerciseBean getBean() {
        return bean;
    }

    /**
     * Replaces the bean without refreshing any view; initExerciseView is the call that also
     * updates the screen.
     */
    public void setBean(ChapterExerciseBean bean) {
        this.bean = bean;
    }

    /**
     * Maps the daily response onto the chapter bean and returns null for null input, which
     * getSubject treats as no question. The describe text is stored as the bean's answer field.
     */
    private ChapterExerciseBean parseExerciseJson(DaySubjectBean string) {
        ChapterExerciseBean bean = null;
        if (string != null) {
            bean = new ChapterExerciseBean();
            bean.setId(string.getId());
            bean.setSubject(string.getTitle());
            bean.setRightAnswer(string.getAnswer());
            bean.setSubjectType(string.getTopicType());
            bean.setAnalysisAnswer(string.getTopicResolve());
            bean.setAnswer(string.getDescribe());
            bean.setState(string.getState());
            bean.setResult(string.getResult());
            bean.setUserAnswer(string.getUserAnswer());
        }
        return bean;
    }

    public void setTvTitle() {
        // The cast assumes the daily host; another host type throws ClassCastException here.
        ExerciseEveryDayActivity activity = (ExerciseEveryDayActivity) getActivity();
        activity.setTvTitle(date);
    }

    /**
     * Returns the daily date last loaded or picked in the calendar; it stays 0 in chapter mode.
     */
    public long getDate() {
        return date;
    }
}
