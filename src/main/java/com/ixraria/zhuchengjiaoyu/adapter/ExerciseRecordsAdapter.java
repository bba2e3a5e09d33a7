/*
 * Renders practice records grouped by entry. Each outer row shows a dated summary with the
 * answered count and accuracy, plus a nested list of child records drawn by the inner
 * RecordsItemAdapter. The type field is fixed at construction and selects unfinished or finished
 * mode, which drives both the child row text and what a click does. A click on a child card
 * reaches the outer click handler, which does one of three things: opens a chapter or exam screen
 * directly, shows a two-button dialog whose buttons map to state codes, or opens daily-practice
 * review.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciseeveryday.ExerciseEveryDayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords.ExerciseRecordsActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords.ExerciseRecordsFragment;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordsAdapter extends BaseQuickAdapter<ExerciseRecordBean.DatasBean, BaseViewHolder> {
    /**
     * Kept as an Activity because launches use startActivityForResult and the tip dialog is built
     * on it.
     */
    private Activity context;
    /**
     * Compared with ExerciseRecordsFragment.TYPE_NO_YET and TYPE_ALREADY. Any other value makes
     * child clicks do nothing and gives child rows the finished-style text.
     */
    int type;

    public ExerciseRecordsAdapter(@Nullable List<ExerciseRecordBean.DatasBean> data, int type, Activity context) {
        super(R.layout.item_exercise_records, data);
        this.type = type;
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExerciseRecordBean.DatasBean itemBean) {
        // Holders are kept out of reuse, so each bind builds its nested list for this item alone.
        helper.setIsRecyclable(false);
        RecyclerView recyclerViewItem = helper.getView(R.id.recyclerView_item);

        // The nested adapter is created even for an empty or null child list, but it is attached
        // only in the non-empty branch.
        final RecordsItemAdapter mAdapter = new RecordsItemAdapter(itemBean.getChild());
        // A null or empty child list hides the card and shows the waiting placeholder instead.
        if (itemBean.getChild() != null && itemBean.getChild().size() > 0) {
            helper.setGone(R.id.card_view, true);
            helper.setGone(R.id.lin_waiting, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerViewItem.setLayoutManager(layoutManager);
            layoutManager.setSmoothScrollbarEnabled(true);
            recyclerViewItem.setLayoutManager(layoutManager);
            recyclerViewItem.setHasFixedSize(true);
            recyclerViewItem.setNestedScrollingEnabled(false);
            recyclerViewItem.setAdapter(mAdapter);
            // Child clicks arrive here because the inner convert registers rel_card_content as a
            // child-click view. position indexes the nested adapter's data, not the outer list.
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                ExerciseRecordBean.DatasBean.ChildBean item = mAdapter.getData().get(position);
                final CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(context);
                // Topic bank types outside 1 to 4 fall through with no action.
                switch (item.getTopicBankType()) {
                    case 1:// 章节练习
                        // An unfinished chapter skips the dialog and goes straight to state 3.
                        if (type == ExerciseRecordsFragment.TYPE_NO_YET) {//进入继续做题
                            startDoExercise(3, item.getBankId(), item.getId(), item.getFinishNum(), item.getTitle());
                        } else if (type == ExerciseRecordsFragment.TYPE_ALREADY) {
                            // In this dialog the confirm button opens answers with state 1 and the
                            // cancel button restarts with state 2. Both pass the child's
                            // finishNum.
                            customDialogTipBtn.getTvTitle().setText("本章节练习题已全部做完，是否重新开始？");
                            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(context, R.color.white));
                            customDialogTipBtn.getSureText().setText("查看答案");
                            customDialogTipBtn.getCancelText().setText("重新开始");
                            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(context, R.color.c3));
                            customDialogTipBtn.setActionLisenter(v -> startDoExercise(1, item.getBankId(), item.getId(), item.getFinishNum(), item.getTitle())); //查看答案
                            customDialogTipBtn.setNoLisenter(v -> startDoExercise(2, item.getBankId(), item.getId(), item.getFinishNum(), item.getTitle()));//重新开始
                            customDialogTipBtn.show();
                        }
                        break;
                    case 2:// 历年真题
                        if (type == ExerciseRecordsFragment.TYPE_NO_YET) {//进入继续做题
                            // Unfinished exam: confirm continues with state 3 and cancel restarts
                            // with state 2. The second argument 0 marks a past exam, which becomes
                            // intent type 2.
                            customDialogTipBtn.getTvTitle().setText("你上一次考试并未结束，是否继续答题？");
                            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(context, R.color.white));
                            customDialogTipBtn.getCancelText().setText("重新开始");
                            customDialogTipBtn.getSureText().setText("继续答题");
                            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(context, R.color.c3));
                            customDialogTipBtn.setActionLisenter(v -> startExamExercise(3, 0, "OLD_EXAM", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration())); //继续做题
                            customDialogTipBtn.setNoLisenter(v -> startExamExercise(2, 0, "OLD_EXAM", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration()));//重新开始
                            customDialogTipBtn.show();
                        } else if (type == ExerciseRecordsFragment.TYPE_ALREADY) {
                            // A submitted exam swaps the roles. Cancel opens the analysis with
                            // state 1, which also adds showAnalysis, and confirm restarts with
                            // state 2.
                            customDialogTipBtn.getTvTitle().setText("该试题已交卷，是否重新做题");
                            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(context, R.color.white));
                            customDialogTipBtn.getCancelText().setText("查看解析");
                            customDialogTipBtn.getSureText().setText("重新开始");
                            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(context, R.color.c3));
                            customDialogTipBtn.setNoLisenter(v -> startExamExercise(1, 0, "OLD_EXAM", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration())); //查看解析
                            customDialogTipBtn.setActionLisenter(v -> startExamExercise(2, 0, "OLD_EXAM", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration()));//重新开始
                            customDialogTipBtn.show();
                        }
                        break;
                    case 3:// 模拟试题
                        // Same button mapping as past exams, but with kind code 1 and
                        // "SIMULATION", which becomes intent type 3.
                        if (type == ExerciseRecordsFragment.TYPE_NO_YET) {//进入继续做题
                            customDialogTipBtn.getTvTitle().setText("你上一次考试并未结束，是否继续答题？");
                            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(context, R.color.white));
                            customDialogTipBtn.getCancelText().setText("重新开始");
                            customDialogTipBtn.getSureText().setText("继续答题");
                            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(context, R.color.c3));
                            customDialogTipBtn.setActionLisenter(v -> startExamExercise(3, 1, "SIMULATION", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration())); //继续做题
                            customDialogTipBtn.setNoLisenter(v -> startExamExercise(2, 1, "SIMULATION", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration()));//重新开始
                            customDialogTipBtn.show();
                        } else if (type == ExerciseRecordsFragment.TYPE_ALREADY) {
                            customDialogTipBtn.getTvTitle().setText("该试题已交卷，是否重新做题");
                            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(context, R.color.white));
                            customDialogTipBtn.getCancelText().setText("查看解析");
                            customDialogTipBtn.getSureText().setText("重新开始");
                            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(context, R.color.c3));
                            customDialogTipBtn.setNoLisenter(v -> startExamExercise(1, 1, "SIMULATION", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration())); //查看解析
                            customDialogTipBtn.setActionLisenter(v -> startExamExercise(2, 1, "SIMULATION", item.getBankId(), item.getId(), item.getViewers(), item.getYear(), item.getTitle(), item.getEasyType(), item.getScore(), item.getTopicBankType(), item.getDuration()));//重新开始
                            customDialogTipBtn.show();
                        }
                        break;
                    case 4:// 每日一练
                        // Daily practice reacts only in finished mode; in unfinished mode the
                        // click does nothing.
                        if (type == ExerciseRecordsFragment.TYPE_ALREADY) {
                            Intent intentDay = new Intent(context, ExerciseEveryDayActivity.class);
                            List<TabLayoutTitleBean> scrollList = new ArrayList<>();
                            // Requires the hosting Activity to be an ExerciseRecordsActivity;
                            // otherwise the cast throws ClassCastException. Its single tab title
                            // is sent as a one-element list.
                            scrollList.add(((ExerciseRecordsActivity) context).getTempTabLayoutTitleBean());
                            intentDay.putExtra("scrollList", (Serializable) scrollList);
                            intentDay.putExtra("everyDayType", 2);
                            // The date comes from the outer group, not the clicked child, so every
                            // child of a group opens the same day.
                            intentDay.putExtra("date", itemBean.getCreateDate());
                            context.startActivity(intentDay);
                        }
                        break;
                }
            });
        } else {
            helper.setGone(R.id.lin_waiting, true);
            helper.setGone(R.id.card_view, false);
        }
        int percent;
        if (itemBean.getFinishNum() > 0) {
            // Integer division truncates: 7 right of 9 finished gives 700 / 9 = 77. The guard
            // turns zero finished into 0% instead of a division by zero.
            percent = itemBean.getRightNum() * 100 / itemBean.getFinishNum(); //正确率
        } else {
            percent = 0;
        }
        // Produces text such as "<date>(共答9题 正确率77%)", with the count and the percentage in accent
        // colors.
        helper.setText(R.id.tv_date, getSpannable(itemBean.getTempCreateDate() + "(共答", itemBean.getFinishNum() + "", "题 正确率", percent + "%", ")"));
    }

    /**
     * Builds five segments, each sized at 12dp converted to pixels. SpanUtils applies each style
     * call to the segment appended just before it, so the second and fourth pieces get the two
     * accent colors and the rest use c3.
     */
    public SpannableStringBuilder getSpannable(String one,String two,String three,String four,String five){
        return new SpanUtils().append(one).setFontSize(ConvertUtils.dp2px(12)).setForegroundColor(ContextCompat.getColor(mContext, R.color.c3))
                .append(two).setFontSize(ConvertUtils.dp2px(12)).setForegroundColor(ContextCompat.getColor(mContext, R.color.c7e9dd3))
                .append(three).setFontSize(ConvertUtils.dp2px(12)).setForegroundColor(ContextCompat.getColor(mContext, R.color.c3))
                .append(four).setFontSize(ConvertUtils.dp2px(12)).setForegroundColor(ContextCompat.getColor(mContext, R.color.cf4893e))
                .append(five).setFontSize(ConvertUtils.dp2px(12)).setForegroundColor(ContextCompat.getColor(mContext, R.color.c3)).create();
    }

    /**
     * A non-static inner class, so it reads the outer type field and getImageType directly.
     */
    private class RecordsItemAdapter extends BaseQuickAdapter<ExerciseRecordBean.DatasBean.ChildBean, BaseViewHolder> {
        public RecordsItemAdapter(@Nullable List<ExerciseRecordBean.DatasBean.ChildBean> data) {
            super(R.layout.item_exercise_records_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ExerciseRecordBean.DatasBean.ChildBean item) {
            helper.setIsRecyclable(false);
            // The first child shows no divider. Later positions turn view_split on, and position 0
            // keeps the layout's default visibility.
            if (helper.getLayoutPosition() > 0) {
                helper.setVisible(R.id.view_split, true);
            }
            ProgressBar progressBar = helper.getView(R.id.progress);
            helper.setImageResource(R.id.iv_icon, getImageType(item));
            helper.setText(R.id.tv_title, item.getTitle());
            // Unfinished mode shows progress. For example, 4 finished of 10 fills the bar to 4/10
            // and the text reads "4/10  做对N题".
            if (type == ExerciseRecordsFragment.TYPE_NO_YET) {
                progressBar.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_data, item.getFinishNum() + "/" + item.getTopicNum() + "  做对" + item.getRightNum() + "题");
                progressBar.setMax(item.getTopicNum());
                progressBar.setProgress(item.getFinishNum());
            } else {
                helper.setText(R.id.tv_data, "总共" + item.getTopicNum() + "题  做对" + item.getRightNum() + "题");
                progressBar.setVisibility(View.GONE);
            }
            // Registers the card as a child-click view, which feeds the listener set in the outer
            // convert.
            helper.addOnClickListener(R.id.rel_card_content);
        }
    }

    /**
     * 开始科目章节练习
     *
     * @param state         1查看答案,2重新开始,3继续做题
     * @param topicBankId   科目id
     * @param recordId      最近考试ID
     * @param finishNum     用户做完题目数
     * @param exerciseName 头部课程名称
     */
    private void startDoExercise(int state, int topicBankId, int recordId, int finishNum, String exerciseName) {
        // The bean is always tagged CHAPTER with chapter-exercise set; only state, ids and
        // finishNum vary between calls.
        TopicDataBean bean = new TopicDataBean();
        bean.setState(state);
        bean.setTopicBankId(topicBankId);
        bean.setRecordId(recordId);
        bean.setTopicBankType("CHAPTER");
        bean.setChapterExercise(true);
        bean.setFinishNum(finishNum);
        Intent intent = new Intent(context, ChapterExerciseActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("exerciseName", exerciseName);
        // Launched for a result with request code 0 on the hosting Activity, so any result goes to
        // that Activity rather than to this adapter.
        context.startActivityForResult(intent, 0);
    }

    /**
     * 开始考试练习
     *
     * @param state     1查看解析,2重新开始,3继续做题
     * @param type      0历年真题,1模拟试题
     * @param typeString OLD_EXAM或SIMULATION
     * @param id        科目id
     * @param recordId  最近考试ID
     */
    private void startExamExercise(int state, int type, String typeString, int id, int recordId, int viewer, String year, String title, int easyType, int score, int topicType, int time) {
        OldSimulationBean bean = new OldSimulationBean();
        bean.setRecordId(recordId);
        bean.setState(state);
        bean.setType(typeString);
        bean.setId(id);
        bean.setViewers(viewer);
        bean.setHeadLine(year);
        bean.setTitle(title);
        bean.setEasyType(easyType);
        bean.setScore(score);
        bean.setDuration(time);
        Intent intent = new Intent(context, DoZhenTiActivity.class);
        intent.putExtra("bean", bean);
        // Kind 0 maps to 2; every other value maps to 3.
        intent.putExtra("type", type == 0 ? 2 : 3);//2.历年真题  3.模拟试题
        // Only topic types 2 and 3 get a label; any other value sends an empty string.
        intent.putExtra("topicType", topicType == 2 ? "历年真题" : topicType == 3 ? "模拟试题" : "");
        if (state == 1) {//查看解析
            intent.putExtra("showAnalysis", true);
        }
        context.startActivityForResult(intent, 0);
    }

    /**
     * Maps a child's topic bank type to its icon drawable. Unknown types return 0, which the
     * caller passes to setImageResource as is.
     */
    public int getImageType(ExerciseRecordBean.DatasBean.ChildBean item) {
        int image = 0;
        switch (item.getTopicBankType()) {
            case 1:// 章节练习
                image = R.drawable.ic_chapter_study;
                break;
            case 2:// 历年真题
                image = R.drawable.ic_year_study;
                break;
            case 3:// 模拟试题
                image = R.drawable.ic_simulation_study;
                break;
            case 4:// 每日一练
                image = R.drawable.ic_practice_day;
                break;
        }
        return image;
    }

}
