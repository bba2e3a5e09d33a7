/*
 * Shows a subject's exercise statistics and entry tiles for chapter practice, past papers, mock
 * papers and daily exercises. initView reads the subject id from the fragment arguments and then
 * posts the statistics request. The success callback fills the counts, percentages, progress bar
 * and comparison arrow, and switches the status layout from loading to content. Pull-to-refresh,
 * the error view's retry and the return from any launched activity all go through
 * onBGARefreshLayoutBeginRefreshing, which sends the same request again. Tile clicks start
 * activities for result, so the statistics reload when the user comes back.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.ExerciseStatisticsBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter.ChooseChapterActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciseeveryday.ExerciseEveryDayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.oldsimulationexam.OldSimulationExamActivity;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DoExerciseInnerFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, DoExerciseContract.IDoView, OnRetryListener {
    @BindView(R.id.correct_rate_text)
    TextView correctRateText;
    @BindView(R.id.correct_num_text)
    TextView correctNumText;
    @BindView(R.id.error_num_text)
    TextView errorNumText;
    @BindView(R.id.total_num_text)
    TextView totalNumText;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.tv_right_percent)
    TextView tvRightPercent;
    @BindView(R.id.tv_practice_percent)
    TextView tvPracticePercent;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_right_completed_tip_old)
    TextView tvRightCompletedTipOld;
    @BindView(R.id.tv_simulation_paper)
    TextView tvSimulationPaper;
    @BindView(R.id.tv_simulation_completed)
    TextView tvSimulationCompleted;
    @BindView(R.id.tv_right_old_complete)
    TextView tvRightOldComplete;
    @BindView(R.id.tv_paper_old)
    TextView tvPaperOld;
    @BindView(R.id.rel_practice)
    RelativeLayout relPractice;
    @BindView(R.id.rel_old)
    RelativeLayout relOld;
    @BindView(R.id.rel_simulation)
    RelativeLayout relSimulation;
    @BindView(R.id.tv_waiting_practice)
    TextView tvWaitingPractice;
    @BindView(R.id.tv_waiting_year)
    TextView tvWaitingYear;
    @BindView(R.id.tv_waiting_simulation)
    TextView tvWaitingSimulation;
    @BindView(R.id.tv_waiting_day)
    TextView tvWaitingDay;
    @BindView(R.id.rel_exercise_day)
    RelativeLayout relExerciseDay;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_correct_rate)
    TextView tvCorrectRate;
    @BindView(R.id.tv_day_param)
    TextView tvDayParam;
    /**
     * Subject id taken from the "id" argument, 0 when absent. It is sent as subjectId in every
     * statistics request and passed to every launched activity, so initView must set it before the
     * first request.
     */
    private int id;
    /**
     * Tab titles read from the "scrollList" argument through an unchecked cast; the only use is to
     * pass them on to the daily exercise screen.
     */
    List<TabLayoutTitleBean> scrollList;
    @Override
    protected void initStatusLayout() {
        // Registers this fragment as the retry listener and starts in the loading state; only a
        // successful response calls showContent.
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.do_exercise_inner_fragment_layout)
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
        // Retry reuses the refresh path, so the error view just sends the statistics request
        // again.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // without a null check.
        scrollList= (List<TabLayoutTitleBean>) getArguments().getSerializable("scrollList");
    }

    @Override
    protected void initView() {
        super.initView();
        // Day of the month for today; on the 7th the text is "7".
        tvDayParam.setText(""+TimeUtils.getValueByCalendarField(new Date(),Calendar.DATE));
        // The refresh delegate is set up first, so the refresh that follows has a layout to end in
        // onFinish.
        initRefreshLlayout();
        id = getArguments().getInt("id", 0);
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    /**
     * Stops any running refresh animation before handing the message and status manager to
     * Util.showMsg.
     */
    @Override
    public void showMsg(String msg) {
        Util.endRefreshOrLoadMore(refreshLayout);
        Util.showMsg(getContext(), msg, statusLayoutManager);
    }

    /**
     * Required by the view contract; this screen ignores popup data and tab titles.
     */
    @Override
    public void getPopupDataSuccess(List<HomePopupBean> list) {

    }

    @Override
    public void getTabLayoutTitle(List<TabLayoutTitleBean> scrollList) {

    }

    private void initRefreshLlayout() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(), false));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getStatisticalData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more, so the screen only supports pull-to-refresh.
        return false;
    }



    @OnClick({R.id.rel_exercise_day, R.id.rel_old, R.id.rel_simulation, R.id.rel_practice})
    public void onViewClicked(View view) {
        // NoDoubleClick.isFastClick is keyed on the view id and drops quick repeated taps on the
        // same tile; the listeners attached by the binding class also debounce.
        if (!NoDoubleClick.isFastClick(view.getId())) {
            switch (view.getId()) {
                case R.id.rel_practice:
                    Intent intent1 = new Intent(getContext(), ChooseChapterActivity.class);
                    intent1.putExtra("id", id);
                    intent1.putExtra("title", getArguments().getString("title", ""));
                    startActivityForResult(intent1, 0);
                    break;
                case R.id.rel_old:
                    // The past-paper and mock-paper tiles open the same activity and differ only
                    // in the type extra, 0 or 1.
                    Intent intent2 = new Intent(getContext(), OldSimulationExamActivity.class);
                    intent2.putExtra("id", id);
                    intent2.putExtra("type", 0);
                    startActivityForResult(intent2, 0);
                    break;
                case R.id.rel_simulation:
                    Intent intent3 = new Intent(getContext(), OldSimulationExamActivity.class);
                    intent3.putExtra("id", id);
                    intent3.putExtra("type", 1);
                    startActivityForResult(intent3, 0);
                    break;
                case R.id.rel_exercise_day:
                    // The daily tile sends the current time in milliseconds as "date" and
                    // everyDayType 1 together with the tab list.
                    Intent intent4 = new Intent(getActivity(), ExerciseEveryDayActivity.class);
                    intent4.putExtra("scrollList",(Serializable) scrollList );
                    intent4.putExtra("everyDayType",1);
                    intent4.putExtra("date", System.currentTimeMillis());
                    intent4.putExtra("id", id);
                    startActivityForResult(intent4, 0);
                    break;

            }
        }
    }

    /**
     * Builds a two-part label: text1 is bold at 14dp and text2 is 12dp, both in color c3. For
     * example ("25", "道") gives a bold "25" followed by a smaller "道". requireNonNull throws if
     * the fragment is no longer attached to an activity.
     */
    public SpannableStringBuilder getSpanable(String text1, String text2) {
        return new SpanUtils()
                .append(text1)
                .setBold()
                .setFontSize(ConvertUtils.dp2px(14))
                .setForegroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.c3))
                .append(text2)
                .setFontSize(ConvertUtils.dp2px(12))
                .setForegroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.c3))
                .create();
    }

    public void getStatisticalData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectId", id);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // RequestUtil.postRequest may return null; in that case nothing is sent and no callback
        // runs.
        PostRequest<BaseCallModel<ExerciseStatisticsBean>> sss = RequestUtil.postRequest(getActivity(), "/member/topic/study", "/resources/topic_bank/get_user_topic_bank_statistics", jsonObject, true);
        if (sss != null) {
            sss.execute(new MyStringCallback<BaseCallModel<ExerciseStatisticsBean>>(getActivity()) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<ExerciseStatisticsBean>> response) {
                    super.onResponseSuccess(response);
                    ExerciseStatisticsBean bean = response.body().getData();
                    // Guards the division. If chapterStudy is 0, the rate text keeps its previous
                    // content. Integer division truncates: 7 right out of 9 studied gives 700 / 9
                    // = 77, shown as "77%".
                    if (bean.getChapterStudy() > 0) {
                        tvRightPercent.setText(bean.getChapterRight()* 100 / bean.getChapterStudy() + "%");
                    }
                    tvPracticePercent.setText("章节进度" + bean.getChapterStudy() + "/" + bean.getChapterTotal());
                    tvPaperOld.setText("共" + bean.getOldExamTotal() + "套");
                    tvRightOldComplete.setText(bean.getOldExamStudy() + "套");
                    tvSimulationPaper.setText("共" + bean.getSimulationTotal() + "套");
                    tvSimulationCompleted.setText(bean.getSimulationStudy() + "套");
                    // A tile becomes clickable and loses its "waiting" label only when the server
                    // reports content for it. None of these branches undo that, so a later
                    // response with zero keeps the earlier state. Progress for 3 of 8 chapters is
                    // 300 / 8 = 37.
                    if (bean.getChapterTotal() > 0) {
                        relPractice.setClickable(true);
                        tvWaitingPractice.setVisibility(View.GONE);
                        progress.setProgress(bean.getChapterStudy() * 100 /bean.getChapterTotal());
                    }
                    if (bean.getOldExamTotal() > 0) {
                        relOld.setClickable(true);
                        tvWaitingYear.setVisibility(View.GONE);
                    }
                    if (bean.getSimulationTotal() > 0) {
                        relSimulation.setClickable(true);
                        tvWaitingSimulation.setVisibility(View.GONE);
                    }
                    if (bean.getIsExistDayTopic() > 0) {
                        relExerciseDay.setClickable(true);
                        tvWaitingDay.setVisibility(View.GONE);
                    }

                    totalNumText.setText(getSpanable(bean.getTotal() + "", "道"));
                    // The wrong count is derived as finished minus right; for example 40 finished
                    // with 31 right shows 9.
                    errorNumText.setText(getSpanable((bean.getFinishNum() - bean.getRight()) + "", "道"));
                    correctNumText.setText(getSpanable(bean.getRight() + "", "道"));
                    // Only signInType 0 or 1 selects a day format; any other value leaves tvDay
                    // unchanged.
                    if (bean.getSignInType()==0) {
                        tvDay.setText(String.format(getString(R.string.exercise_day), bean.getDay()));
                    }else  if (bean.getSignInType()==1){
                        tvDay.setText(String.format(getString(R.string.exercise_day_continuous), bean.getDay()));
                    }
                    // Stays 0 when nothing is finished, so the arrow below then compares 0 with
                    // the reference rate.
                    int correctRatio=0;
                    if (bean.getFinishNum()!=0){
                        correctRatio=bean.getRight()* 100 /bean.getFinishNum();
                        correctRateText.setText(getSpanable(correctRatio + "", "%"));
                    }else {
                        correctRateText.setText(getSpanable( "0", "%"));
                    }
                    // A down arrow shows when the user's ratio is at or below correctRate, an up
                    // arrow otherwise. The text is the absolute gap: 62 against 70 gives a down
                    // arrow and "8%".
                    Drawable  drawableLeft= ContextCompat.getDrawable(getActivity(), correctRatio<=bean.getCorrectRate()?R.drawable.arrow_down:R.drawable.arrow_up);
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the arrow would have empty bounds and not appear.
                    drawableLeft.setBounds(0,0,drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
                    tvCorrectRate.setCompoundDrawables(drawableLeft,null,null,null);
                    tvCorrectRate.setText(Math.abs(correctRatio-bean.getCorrectRate())+ "%");
                    statusLayoutManager.showContent();
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                    // The error view's retry leads back to onRetry and sends this request again.
                    statusLayoutManager.showError();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // OkGo calls onFinish once the request ends, whether it succeeded or failed,
                    // so the refresh animation stops in both cases.
                    refreshLayout.endRefreshing();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the request and result codes: returning from any launched activity reloads the
        // statistics.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }
}
