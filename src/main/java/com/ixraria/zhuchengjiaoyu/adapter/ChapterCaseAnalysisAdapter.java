/*
 * Shows the questions of one case-analysis exercise as list rows: choice questions (item types 1,
 * 2, 11 and 22) and a free-text description question (type 4). ButterKnife binds the view fields
 * on each new holder, and convert fills those fields, builds the title and analysis sub-lists and
 * wires the clicks. Answering goes through setSeeAnalysis, which shows the analysis panel, scores
 * the answer and calls uploadRecord. uploadRecord writes the result into the shared beans and
 * posts it. setVideoWatch posts a video-explanation request and hands the updated dataBean to the
 * hosting ChapterExerciseActivity.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.meetsl.scardview.SCardView;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect.UserErrorCorrectActivity;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterCaseAnalysisAdapter extends BaseMultiItemQuickAdapter<CaseAnalysisItemBean, BaseViewHolder> {

    /**
     * These fields are bound in createBaseViewHolder, so they hold the views of the most recently
     * created holder, not of a particular row.
     */
    @BindView(R.id.title_recyclerView)
    RecyclerView titleRecyclerView;
    /**
     * Optional: it is left null when the inflated layout has no such id, so convert fetches it
     * again through the holder before using it.
     */
    @BindView(R.id.option_recyclerView)
    @Nullable
    RecyclerView optionRecyclerView;
    @BindView(R.id.see_analysis_text)
    TextView seeAnalysisText;
    @BindView(R.id.correct_answer_text)
    TextView correctAnswerText;
    @BindView(R.id.tv_answer_tip)
    TextView tvAnswerTip;
    @BindView(R.id.my_answer_text)
    TextView myAnswerText;
    @BindView(R.id.correct_error_img)
    ImageView correctErrorImg;
    @BindView(R.id.recyclerView_analysis)
    RecyclerView recyclerViewAnalysis;
    @BindView(R.id.view_split)
    View viewSplit;
    @BindView(R.id.user_up_error_text)
    TextView userUpErrorText;
    @BindView(R.id.tv_video_explain)
    TextView tvVideoExplain;
    @BindView(R.id.see_analysis_layout)
    SCardView seeAnalysisLayout;
    @BindView(R.id.lin_answer)
    LinearLayout linAnswer;
    @BindView(R.id.tv_head)
    TextView tvHead;
    /**
     * Optional like optionRecyclerView; the description branch fetches it again through the holder
     * before use.
     */
    @BindView(R.id.user_input_edit)
    @Nullable
    EditText userInputEdit;
    @BindView(R.id.tv_tip)
    @Nullable
    TextView tvTip;
    @BindView(R.id.tv_score)
    @Nullable
    TextView tvScore;
    private Activity activity;
    /**
     * bean supplies the describe text, image domain and topic id; dataBean also carries the
     * needExplain flag and the state and result that are sent back to the activity.
     */
    private ChapterExerciseBean bean, dataBean;
    private CaseAnalysisTitleAdapter caseAnalysisTitleAdapter;
    private CaseAnalysisTitleAdapter caseAnalysisAdapter;
    private CaseAnalysisItemSelectAdapter itemSelectAdapter;
    /**
     * Sent as the question bank id in every request and in the error-correction intent.
     */
    private int topicBank;
    /**
     * The correct option letters of the last choice row bound; setSeeAnalysis passes them to the
     * scorer.
     */
    private List<String> rightAnswer;

    /**
     * Binding has to happen before the holder is returned, because convert uses the fields rather
     * than the holder's views.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ButterKnife.bind(this, view);
        return super.createBaseViewHolder(view);
    }

    /**
     * Types 1, 2, 11 and 22 share the choices layout, and type 4 uses the description layout.
     */
    public ChapterCaseAnalysisAdapter(Activity activity, @Nullable List<CaseAnalysisItemBean> data, ChapterExerciseBean bean, ChapterExerciseBean dataBean, int topicBank) {
        super(data);
        addItemType(1, R.layout.item_case_analysis_choices);
        addItemType(2, R.layout.item_case_analysis_choices);
        addItemType(11, R.layout.item_case_analysis_choices);
        addItemType(22, R.layout.item_case_analysis_choices);
        addItemType(4, R.layout.item_case_analysis_description);
        this.activity = activity;
        this.bean = bean;
        this.topicBank = topicBank;
        this.dataBean = dataBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseAnalysisItemBean item) {
        tvHead.setText(bean.getDescribe());//标题和题干是两个
        // The title is turned into ImageTitleBean rows by StringUtil.imageTitleBeans, and a new
        // adapter is built on each bind.
        ArrayList<ImageTitleBean> imageTitleBeans = StringUtil.imageTitleBeans(item.getTitle());
        //标题
        caseAnalysisTitleAdapter = new CaseAnalysisTitleAdapter(imageTitleBeans, bean.getImageDomain());
        caseAnalysisTitleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //预览图片
            try {
                ArrayList<Image> images = new ArrayList<>();
                // The preview URL is the image domain plus the image path at the clicked position.
                // Only that image is put in the list, so the preview starts at index 0.
                final Image image = new Image(bean.getImageDomain() + caseAnalysisTitleAdapter.getData().get(position).getImg(), 0, bean.getImageDomain() + caseAnalysisTitleAdapter.getData().get(position).getImg(), true);
                images.add(image);
                PreviewActivity.openActivity(activity, images, 0, false, false);
            } catch (Exception e) {
                // Failures while building the preview are reported to Bugly instead of crashing
                // the list.
                CrashReport.postCatchedException(new Throwable("ChapterCaseAnalysisAdapter itemSelectAdapter: setOnItemChildClickListener" + e.getMessage()));
            }
        });
        LinearLayoutManager linearLayoutManagerT = new LinearLayoutManager(mContext);
        titleRecyclerView.setLayoutManager(linearLayoutManagerT);
        titleRecyclerView.setHasFixedSize(true);
        titleRecyclerView.setAdapter(caseAnalysisTitleAdapter);
        //解析标题
        ArrayList<ImageTitleBean> imageTitleAnalysisBeans = StringUtil.imageTitleBeans(item.getTopicResolve());
        // The analysis text goes through the same split as the title; unlike the title adapter, it
        // gets no image-click handler.
        caseAnalysisAdapter = new CaseAnalysisTitleAdapter(imageTitleAnalysisBeans, bean.getImageDomain());
        LinearLayoutManager linearLayoutManagerA = new LinearLayoutManager(mContext);
        recyclerViewAnalysis.setLayoutManager(linearLayoutManagerA);
        recyclerViewAnalysis.setHasFixedSize(true);
        recyclerViewAnalysis.setAdapter(caseAnalysisAdapter);
        //正确答案
        correctAnswerText.setText(item.getAnswer());
        //我的答案
        myAnswerText.setText(item.getUserAnswer());
        // The match is exact on the text: "A,C" against "A,C" is right. An unanswered row has ""
        // against, for example, "A", so it shows the wrong icon.
        if (myAnswerText.getText().equals(correctAnswerText.getText())) {
            //正确图片
            correctErrorImg.setImageResource(R.drawable.itembank_right);
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.c87b4d6));
        } else {
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.cf2a979));
            correctErrorImg.setImageResource(R.drawable.itembank_wrong);
        }
        //视频解析
        tvVideoExplain.setOnClickListener(v -> {
            // needExplain is set to 1 by setVideoWatch after a successful post. In that case only
            // a gray toast is shown; otherwise a yes/no dialog appears, and its action runs
            // setVideoWatch.
            if (dataBean.getNeedExplain() == 1) {
                View layout = ViewUtils.layoutId2View(R.layout.custom_tip_gray);
                TextView textView = (TextView) layout.findViewById(R.id.text_view);
                textView.setText(mContext.getString(R.string.exercise_video_fb_already));
                ToastUtils.make().show(layout);
            } else {
                CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(activity);
                customDialogTipBtn.getTvTitle().setText(mContext.getString(R.string.exercise_video_tip));
                customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(activity, R.color.white));
                customDialogTipBtn.getSureText().setText("是");
                customDialogTipBtn.getCancelText().setText("否");
                customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(activity, R.color.c3));
                customDialogTipBtn.setActionLisenter(view -> {
                    setVideoWatch();
                });
                customDialogTipBtn.show();
            }
        });
        //纠错  跳转
        userUpErrorText.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserErrorCorrectActivity.class);
            // topicBank carries the question bank id and topicId the item id.
            intent.putExtra("topicBank", topicBank);
            intent.putExtra("topicId", item.getId());
            ActivityUtils.startActivity(intent);
        });
        //0未答  1答对  2答错
        if (item.getResult() == 0) {
            // Unanswered rows show the submit text and hide the analysis card; answered rows show
            // the card straight away.
            seeAnalysisText.setVisibility(View.VISIBLE);
            seeAnalysisLayout.setVisibility(View.GONE);
        } else {
            seeAnalysisText.setVisibility(View.GONE);
            seeAnalysisLayout.setVisibility(View.VISIBLE);
        }
        // Types 11 and 22 lay the options out in two columns. Only type 2 is multi-select, so 1,
        // 11 and 22 behave as single choice.
        if (item.getItemType() == 1 || item.getItemType() == 2 || item.getItemType() == 11 || item.getItemType() == 22) {
            int gridCount = 1;
            if (item.getItemType() == 11 || item.getItemType() == 22) {
                gridCount = 2;
            }
            // The field may point at another row's view or be null, so the view is taken from this
            // holder.
            optionRecyclerView = helper.getView(R.id.option_recyclerView);
            // Options are split on "|", so "A．x|B．y" gives two rows. The first character of each
            // row is later used as the option letter.
            List<String> data = Arrays.asList(item.getDescribe().split("\\|"));
            List<String> userAnswer = null;
            // userAnswer stays null when nothing has been saved yet.
            if (!TextUtils.isEmpty(item.getUserAnswer()))
                userAnswer = Arrays.asList(item.getUserAnswer().split(","));
            // A comma-separated answer such as "A,C" becomes [A, C].
            rightAnswer = Arrays.asList(item.getAnswer().split(","));
            boolean isMultiSelect = false;
            if (item.getItemType() == 2) {
                isMultiSelect = true;
            }
            itemSelectAdapter = new CaseAnalysisItemSelectAdapter(data, userAnswer, rightAnswer, isMultiSelect, item, bean.getImageDomain());
            boolean isMultiSelectFinal = isMultiSelect;
            itemSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Taps only count while the row is unanswered and the submit text is still shown,
                // so once submitted the options are frozen.
                if (seeAnalysisText.getVisibility() == View.VISIBLE && item.getResult() == 0) {
                    List<String> chooseAnswer = itemSelectAdapter.getChooseAnswer();
                    String answer = itemSelectAdapter.getData().get(position).substring(0, 1);
                    // In single choice, the first tap adds its letter and submits at once.
                    // setSeeAnalysis then hides the submit text, so later taps fail the check
                    // above. In multi-select, each tap toggles the letter without submitting.
                    if (!isMultiSelectFinal && chooseAnswer.size() < 1) {
                        chooseAnswer.add(answer);
                        //直接答案
                        setSeeAnalysis(answer, item, false);
                    } else {
                        if (isMultiSelectFinal) {
                            if (chooseAnswer.contains(answer)) {
                                chooseAnswer.remove(answer);
                            } else {
                                chooseAnswer.add(answer);
                            }
                        }
                    }
                    itemSelectAdapter.notifyDataSetChanged();
                }
            });
            itemSelectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                //预览图片
                try {
                    ArrayList<Image> images = new ArrayList<>();
                    // The image path is the part of the option after the full-width "．", with
                    // IMAGES_TITLE_REGEX removed and the domain prepended. An option without "．"
                    // throws, and the catch below handles it.
                    String img = bean.getImageDomain() + itemSelectAdapter.getItem(position).split("．")[1].replaceAll(StringUtil.IMAGES_TITLE_REGEX, "");
                    final Image image = new Image(img, 0, img, true);
                    images.add(image);
                    PreviewActivity.openActivity(activity, images, 0, false, false);
                } catch (Exception e) {
                    CrashReport.postCatchedException(new Throwable("ChapterCaseAnalysisAdapter itemSelectAdapter: setOnItemChildClickListener" + e.getMessage()));
                }
            });
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, gridCount);
            optionRecyclerView.setLayoutManager(gridLayoutManager);
            optionRecyclerView.setHasFixedSize(true);
            optionRecyclerView.setAdapter(itemSelectAdapter);

            // The chosen letters are sorted before joining, so picks C then A give "A,C" and can
            // equal an answer stored as "A,C". Nothing chosen gives "", which setSeeAnalysis shows
            // but does not upload.
            seeAnalysisText.setOnClickListener(v -> {
                String s = Stream.ofNullable(itemSelectAdapter.getChooseAnswer())
                        .sorted()
                        .collect(Collectors.joining(","));
                setSeeAnalysis(s, item, false);
            });

        } else if (item.getItemType() == 4) {
            //描述
            linAnswer.setVisibility(View.GONE);
            viewSplit.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
            userInputEdit = helper.getView(R.id.user_input_edit);
            // An answered description shows the saved text and locks the input.
            if (item.getResult() == 0) {
                seeAnalysisLayout.setVisibility(View.GONE);
            } else {
                userInputEdit.setText(item.getUserAnswer());
                userInputEdit.setEnabled(false);
                seeAnalysisText.setVisibility(View.GONE);
                seeAnalysisLayout.setVisibility(View.VISIBLE);
            }
            // A watcher is added on every bind of this row; each one updates the character
            // counter, for example "12/300".
            userInputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    tvTip.setText(s.length() + "/300");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            seeAnalysisText.setOnClickListener(v -> {
                // An empty input is shown and submitted as "无". isDesc is true, so no score is
                // computed.
                setSeeAnalysis("" + (userInputEdit.getText().toString().isEmpty() ? "无" : userInputEdit.getText().toString()), item, true);
                tvScore.setVisibility(View.GONE);
                userInputEdit.setEnabled(false);
            });
        }

    }

    /**
     * Shows the analysis card, hides the submit text and displays the answer. For choice rows,
     * StringUtil.getScore works out the score from an exact match with the stored answer, the item
     * type, the correct letters and the adapter's chosen letters. For a single choice, the letter
     * is already in chooseAnswer when this runs.
     */
    public void setSeeAnalysis(String answer, CaseAnalysisItemBean itemBean, boolean isDesc) {
        seeAnalysisLayout.setVisibility(View.VISIBLE);
        seeAnalysisText.setVisibility(View.GONE);
        myAnswerText.setText(answer);
        double score = 0;
        // Description answers keep score 0, so they always get the wrong icon.
        if (!isDesc) {
            //计算得分
            boolean isRight = itemBean.getAnswer().equals(answer);
            score = StringUtil.getScore(isRight, itemBean.getItemType(), StringUtil.getString(rightAnswer), itemSelectAdapter.getChooseAnswer());
        }
        // Any positive score from getScore shows the right icon and color.
        if (score > 0) {
            //正确图片
            correctErrorImg.setImageResource(R.drawable.itembank_right);
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.c87b4d6));
        } else {
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.cf2a979));
            correctErrorImg.setImageResource(R.drawable.itembank_wrong);
        }
        // An empty answer (multi-select with nothing picked) updates the display but records
        // nothing.
        if (!answer.isEmpty())
            uploadRecord(itemBean, isDesc, score);
    }

    /**
     * Posts the bank id, the topic id from bean and topicBankType 1. A null request from
     * RequestUtil means nothing is sent.
     */
    public void setVideoWatch() {
        int topicBankId = topicBank;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicBank", topicBankId);
            jsonObject.put("topicId", bean.getId());
            jsonObject.put("topicBankType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(activity, "/member/topic/study", "/resources/topic/add_video_explain", jsonObject, true);
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(activity) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    CustomDialogTip customDialogTip = new CustomDialogTip(activity, activity.getResources().getString(R.string.exercise_video_fb));
                    customDialogTip.show();
                    // On success dataBean is marked, so the next click on the video text only
                    // shows the toast. The cast requires the host activity to be a
                    // ChapterExerciseActivity.
                    dataBean.setState(1);
                    dataBean.setNeedExplain(1);
                    (((ChapterExerciseActivity) activity)).joinOrNot(dataBean);
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                }
            });

        }
    }

    /**
     * The result is 1 when the score is positive, 0 when the shown answer is "无" and 2 otherwise.
     * For example, a wrong single choice "B" with score 0 gives 2. For descriptions, result is
     * forced to 1 and the raw input is sent, so an empty input is sent as "".
     */
    public void uploadRecord(CaseAnalysisItemBean itemBean, Boolean isDesc, double score) {
        JSONObject jsonObject = new JSONObject();
        int result = score > 0 ? 1 : myAnswerText.getText().toString().equals("无") ? 0 : 2;
        String answer = myAnswerText.getText().toString().equals("无") ? "" : myAnswerText.getText().toString();
        if (isDesc) {
            answer = userInputEdit.getText().toString();
            result = 1;
        }
        //题目状态设置
        bean.setResult(result);
        dataBean.setResult(result);
        itemBean.setResult(result);
        try {
            jsonObject.put("topicBank", topicBank);
            jsonObject.put("topicId", bean.getId());
            jsonObject.put("answer", answer);
            jsonObject.put("result", result);
            jsonObject.put("score", score);
            // The topic id comes from the exercise, while topicAnalysisId is the id of this row's
            // question.
            jsonObject.put("topicAnalysisId", itemBean.getId());
            jsonObject.put("topicBankType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(activity, "/member/topic/study", "/resources/topic/add_user_analysis_topic_record", jsonObject, true);
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(activity) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                }
            });
        }
    }
}
