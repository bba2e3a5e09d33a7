/*
 * Renders each sub-question of a case-analysis exam item as a list row: choice rows (types 1, 2,
 * 11, 22) and free-text description rows (type 4). For every row, convert fills the shared case
 * text, the title and analysis lists and the answer area, then wires the taps that record an
 * answer. A recorded answer first moves the hosting DoZhenTiActivity on with toNext and then goes
 * through uploadRecord. uploadRecord writes result and score into the row item and both
 * DoZhenTiBean objects, then posts the record. setVideoWatch posts a video-explanation request
 * and, on success, marks dataBean so later taps only show a notice.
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
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect.UserErrorCorrectActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogScoreBtn;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Types 1, 2, 11 and 22 share the choice layout and type 4 uses the description layout; 11 and 22
 * lay options out in two columns, and only type 2 toggles several choices before confirming.
 */
public class OldCaseAnalysisAdapter extends BaseMultiItemQuickAdapter<CaseAnalysisItemBean, BaseViewHolder> {

    @BindView(R.id.tv_tip)
    @Nullable
    TextView tvTip;

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.title_recyclerView)
    RecyclerView titleRecyclerView;
    @BindView(R.id.option_recyclerView)
    @Nullable
    RecyclerView optionRecyclerView;

    @BindView(R.id.sure_select_text)
    @Nullable
    TextView sureSelectText;
    @BindView(R.id.see_analysis_text)
    TextView seeAnalysisText;
    @BindView(R.id.correct_error_img)
    ImageView correctErrorImg;
    @BindView(R.id.correct_answer_text)
    TextView correctAnswerText;

    @BindView(R.id.tv_answer_tip)
    TextView tvAnswerTip;

    @BindView(R.id.my_answer_text)
    TextView myAnswerText;
    @BindView(R.id.lin_answer)
    LinearLayout linAnswer;
    @BindView(R.id.view_split)
    View viewSplit;
    @BindView(R.id.recyclerView_analysis)
    RecyclerView recyclerViewAnalysis;
    @BindView(R.id.user_up_error_text)
    TextView userUpErrorText;
    @BindView(R.id.tv_video_explain)
    TextView tvVideoExplain;
    @Nullable
    @BindView(R.id.user_input_edit)
    EditText userInputEdit;

    @BindView(R.id.tv_score)
    @Nullable
    TextView tvScore;
    @BindView(R.id.see_analysis_layout)
    SCardView seeAnalysisLayout;
    /**
     * The title and analysis adapters are rebuilt on every convert, so these fields always hold
     * the ones for the row bound last.
     */
    private CaseAnalysisTitleAdapter caseAnalysisTitleAdapter;
    private CaseAnalysisTitleAdapter caseAnalysisAdapter;
    /**
     * Replaced on each choice-row bind; sureMultiselect reads it, so the confirm button acts on
     * the option adapter created most recently.
     */
    private OldCaseAnalysisItemSelectAdapter itemSelectAdapter;
    /**
     * Supplies needExplain for the video button and is the object handed to joinOrNot; bean
     * supplies the case text, image domain and topic id.
     */
    private DoZhenTiBean dataBean;
    /**
     * Sent as topicBankType with every answer record, while setVideoWatch always sends 1.
     */
    private int type;
    /**
     * Rebuilt on every convert from the stored answer and used only for the right/wrong icon.
     */
    private List<String> userAnswers;
    private Activity activity;
    private DoZhenTiBean bean;
    private int topicBank;
    boolean isHome;
    /**
     * True for review mode: taps on options are ignored, the confirm button stays hidden and the
     * analysis is shown at once.
     */
    boolean showAnalysis;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Each new holder rebinds the adapter's @BindView fields to its own views, so the fields
        // refer to the holder created last; the option list and the input field are fetched again
        // from helper for that reason.
        ButterKnife.bind(this, view);
        return super.createBaseViewHolder(view);
    }

    /**
     * Stores both DoZhenTiBean objects under their two roles and registers one layout per item
     * type before any row is bound.
     */
    public OldCaseAnalysisAdapter(Activity activity, @Nullable List<CaseAnalysisItemBean> data, DoZhenTiBean bean, DoZhenTiBean dataBean, int topicBank, boolean isHome, boolean showAnalysis, int type) {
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
        this.isHome = isHome;
        this.showAnalysis = showAnalysis;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseAnalysisItemBean item) {
        // Every row repeats the same case description from bean at its top.
        tvHead.setText(bean.getDescribe());
        // StringUtil.imageTitleBeans splits the title into text and image pieces; image paths are
        // relative and get bean.getImageDomain() in front when previewed.
        ArrayList<ImageTitleBean> imageTitleBeans = StringUtil.imageTitleBeans(item.getTitle());
        caseAnalysisTitleAdapter = new CaseAnalysisTitleAdapter(imageTitleBeans, bean.getImageDomain());
        //设置item以及图片点击事件 用来查看大图
        caseAnalysisTitleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ArrayList<Image> images = new ArrayList<>();
            // Only the tapped image is previewed, so the preview starts at index 0.
            Image image = new Image(bean.getImageDomain() + caseAnalysisTitleAdapter.getData().get(position).getImg(), 0, bean.getImageDomain() + caseAnalysisTitleAdapter.getData().get(position).getImg(), true);
            images.add(image);
            PreviewActivity.openActivity(activity, images, 0, false, false);
        });
        // A fresh layout manager is needed because a RecyclerView cannot share one with another
        // list.
        LinearLayoutManager linearLayoutManagerT = new LinearLayoutManager(mContext);
        titleRecyclerView.setLayoutManager(linearLayoutManagerT);
        titleRecyclerView.setHasFixedSize(true);
        titleRecyclerView.setAdapter(caseAnalysisTitleAdapter);

        // The reference analysis is split into text and image pieces the same way as the title.
        ArrayList<ImageTitleBean> imageTitleAnalysisBeans = StringUtil.imageTitleBeans(item.getTopicResolve());
        caseAnalysisAdapter = new CaseAnalysisTitleAdapter(imageTitleAnalysisBeans, bean.getImageDomain());
        LinearLayoutManager linearLayoutManagerA = new LinearLayoutManager(mContext);
        recyclerViewAnalysis.setLayoutManager(linearLayoutManagerA);
        recyclerViewAnalysis.setHasFixedSize(true);
        recyclerViewAnalysis.setAdapter(caseAnalysisAdapter);


        correctAnswerText.setText(item.getAnswer());
        myAnswerText.setText(item.getUserAnswer());
        // Plain string equality against the stored answer; it only feeds the score calculation
        // below, which decides the icon.
        boolean isRight = item.getAnswer().equals(myAnswerText.getText().toString());
        // Stored multi answers split on the full-width comma: "A，C" becomes [A, C], "B" becomes
        // [B], and an empty answer leaves the list empty.
        userAnswers = new ArrayList<String>();
        if (!TextUtils.isEmpty(item.getUserAnswer())) {
            if (!item.getUserAnswer().contains("，")) {
                userAnswers.add(item.getUserAnswer());
            } else {
                userAnswers = Arrays.asList(item.getUserAnswer().split("，"));
            }
        }

        // A positive score from StringUtil.getScore marks the row right, so the icon follows the
        // score rather than the equality test alone.
        if (StringUtil.getScore(isRight, item.getItemType(), item.getAnswer(), userAnswers) > 0) {
            correctErrorImg.setImageResource(R.drawable.itembank_right);
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.c87b4d6));
        } else {
            correctErrorImg.setImageResource(R.drawable.itembank_wrong);
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.cf2a979));
        }
        // needExplain == 1 means an explanation was already requested, so only a grey notice
        // appears; otherwise a yes/no dialog asks first and its confirm calls setVideoWatch.
        tvVideoExplain.setOnClickListener(v -> {
            if (dataBean.getNeedExplain() == 1) {
                TextView textView = ViewUtils.layoutId2View(R.layout.custom_tip_gray).findViewById(R.id.text_view);
                textView.setText(mContext.getString(R.string.exercise_video_fb_already));
                ToastUtils.make().show(textView.getRootView());
            } else {
                final CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(activity);
                customDialogTipBtn.getTvTitle().setText(mContext.getString(R.string.exercise_video_tip));
                customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(activity, R.color.white));
                customDialogTipBtn.getSureText().setText("是");
                customDialogTipBtn.getCancelText().setText("否");
                customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(activity, R.color.c3));
                customDialogTipBtn.setActionLisenter(v12 -> {
                    setVideoWatch();
                });
                customDialogTipBtn.show();
            }
        });
        // Only the button is hidden on the home entry; its click listener is still set below.
        if (isHome) {
            userUpErrorText.setVisibility(View.GONE);
        }
        userUpErrorText.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserErrorCorrectActivity.class);
            // topicBank carries the question bank id and topicId the item id.
            intent.putExtra("topicBank", topicBank);
            intent.putExtra("topicId", item.getId());
            ActivityUtils.startActivity(intent);
        });
        // Types 2 and 22 get the confirm button while answering; in review mode it stays hidden.
        boolean multiShow = (item.getItemType() == 2 || (item.getItemType() == 22)) && !showAnalysis;
        if (multiShow) {
            sureSelectText.setVisibility(View.VISIBLE);
        } else {
            sureSelectText.setVisibility(View.GONE);
        }
        seeAnalysisText.setVisibility(View.GONE);
        // The analysis card opens in review mode or once the row has a non-zero result, that is
        // after an answer was recorded.
        if (showAnalysis || (item.getResult() != 0)) {
            seeAnalysisLayout.setVisibility(View.VISIBLE);
        } else {
            seeAnalysisLayout.setVisibility(View.GONE);
        }

        switch (item.getItemType()) {
            case 1:
            case 2:
            case 11:
            case 22:
                // One column for types 1 and 2, two columns for 11 and 22.
                int gridCount = 1;
                if (item.getItemType() == 11 || (item.getItemType() == 22)) {
                    gridCount = 2;
                }
                // Taken from helper so the list belongs to this row's holder rather than to the
                // last-bound field.
                optionRecyclerView = helper.getView(R.id.option_recyclerView);
                // Options are separated by "|", while the stored and correct answers here split on
                // the ASCII comma: "A,C" becomes [A, C].
                List<String> data = Arrays.asList(item.getDescribe().split("\\|"));
                List<String> userAnswer = Arrays.asList(item.getUserAnswer().split(","));
                List<String> rightAnswer = Arrays.asList(item.getAnswer().split(","));

                boolean isMultiCheck = item.getItemType() == 2;
                // The last flag locks the options into review display when analysis is shown or
                // the row already has a result.
                itemSelectAdapter = new OldCaseAnalysisItemSelectAdapter(data, userAnswer, rightAnswer, isMultiCheck, item, bean.getImageDomain(), showAnalysis || (item.getResult() != 0));
                //设置多选确定按钮点击事件
                sureSelectText.setOnClickListener(v -> sureMultiselect(item));

                //每个选项点击事件
                itemSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // In review mode a tap does nothing, not even a refresh.
                    if (!showAnalysis) {
                        List<String> chooseAnswer = itemSelectAdapter.getChooseAnswer();
                        // The option letter is the first character of the option text, so "B．…"
                        // yields "B".
                        String answer = itemSelectAdapter.getData().get(position).substring(0, 1);

                        // Single-choice path: the new letter replaces any earlier one, and the
                        // activity advances at once.
                        if (!isMultiCheck) {
                            chooseAnswer.clear();
                            chooseAnswer.add(answer);
                            //跳转
                            ((DoZhenTiActivity) activity).toNext();
                            // Must be set before uploadRecord, which reads the answer and its "无"
                            // check from this view.
                            myAnswerText.setText(answer);

                            //判断是否正确
                            boolean right = item.getAnswer().equals(myAnswerText.getText().toString());
                            uploadRecord(item, false, StringUtil.getScore(right, item.getItemType(), item.getAnswer(), itemSelectAdapter.getChooseAnswer()));
                        } else if (isMultiCheck) {
                            // Multi-choice taps only toggle the letter; nothing is recorded until
                            // the confirm button calls sureMultiselect.
                            if (chooseAnswer.contains(answer)) {
                                chooseAnswer.remove(answer);
                            } else {
                                chooseAnswer.add(answer);
                            }
                        }
                        // Redraws the options so the chosen letters show their selected state.
                        itemSelectAdapter.notifyDataSetChanged();
                    }
                });

                //设置item以及图片点击事件 用来查看大图
                itemSelectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    try {
                        ArrayList<Image> images = new ArrayList<>();
                        // The image path is the part after the full-width dot with the title-image
                        // markup stripped by IMAGES_TITLE_REGEX; an option without that dot
                        // throws, and the exception is sent to Bugly instead of crashing.
                        String img = bean.getImageDomain() + itemSelectAdapter.getData().get(position).split("．")[1].replaceAll(StringUtil.IMAGES_TITLE_REGEX, "");
                        Image image = new Image(img, 0, img, true);
                        images.add(image);
                        PreviewActivity.openActivity(activity, images, 0, false, false);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new Throwable("OldCaseAnalysisAdapter itemSelectAdapter: setOnItemChildClickListener" + e.getMessage()));
                    }
                });

                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, gridCount);
                optionRecyclerView.setLayoutManager(gridLayoutManager);
                optionRecyclerView.setHasFixedSize(true);
                optionRecyclerView.setAdapter(itemSelectAdapter);
                break;
            // Description rows hide the choice answer row and its divider; the self-score button
            // stays hidden until the analysis is opened.
            case 4:
                linAnswer.setVisibility(View.GONE);
                viewSplit.setVisibility(View.GONE);
                userInputEdit = helper.getView(R.id.user_input_edit);
                tvScore.setVisibility(View.GONE);
                // An answered or reviewed row shows the stored text read-only with the analysis
                // open.
                if (showAnalysis || item.getResult() != 0) {
                    seeAnalysisText.setVisibility(View.GONE);
                    seeAnalysisLayout.setVisibility(View.VISIBLE);
                    tvScore.setVisibility(View.GONE);
                    userInputEdit.setText(item.getUserAnswer());
                    userInputEdit.setEnabled(false);
                    tvScore.setVisibility(View.GONE);
                } else {
                    // Before answering, only the button that reveals the analysis is offered.
                    seeAnalysisText.setVisibility(View.VISIBLE);
                    seeAnalysisLayout.setVisibility(View.GONE);
                }
                // Revealing the analysis is what makes the self-score button appear, so scoring
                // comes after reading the reference answer.
                seeAnalysisText.setOnClickListener(v -> {
                    seeAnalysisLayout.setVisibility(View.VISIBLE);
                    seeAnalysisText.setVisibility(View.GONE);
                    // The description layout holds sureSelectText only to keep it gone.
                    sureSelectText.setVisibility(View.GONE);
                    tvScore.setVisibility(View.VISIBLE);
                });
                userInputEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Shows the current length against 300, e.g. 42 characters gives "42/300";
                        // the watcher itself does not cut off longer text.
                        tvTip.setText(s.length() + "/300");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Self-scoring: empty input and text that Double.parseDouble rejects each get a
                // toast and keep the dialog open.
                tvScore.setOnClickListener(v -> {
                    CustomDialogScoreBtn customDialogScoreBtn = new CustomDialogScoreBtn(activity);
                    customDialogScoreBtn.setActionListener(v1 -> {
                        if (customDialogScoreBtn.getEtInput().getText().length() == 0) {
                            ToastUtils.showLong("请输入分数");
                            return;
                        }
                        double score;
                        try {
                            score = Double.parseDouble(customDialogScoreBtn.getEtInput().getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtils.showLong("请输入正确的分数格式，例如0.5");
                            return;
                        }

                        // A score above the topic's maximum is refused, e.g. 2.5 against a maximum
                        // of 2, while exactly 2 is accepted.
                        if (item.getTopicScore() < score) {
                            ToastUtils.showLong("输入分数值不能大于" + item.getTopicScore());
                        } else {
                            ((DoZhenTiActivity) activity).toNext();
                            // Recorded as a description answer, so uploadRecord takes the text
                            // from the input field and sets result 1 whatever the score.
                            uploadRecord(item, true, score);
                            customDialogScoreBtn.cancel();
                        }
                    });
                    // Guards against opening the same dialog twice.
                    if (!customDialogScoreBtn.isShowing()) {
                        customDialogScoreBtn.show();
                    }
                });

                break;
            default:
                break;

        }
    }

    /**
     * Confirms a multiple choice: ignored in review mode, and an empty selection only shows a
     * prompt.
     */
    private void sureMultiselect(CaseAnalysisItemBean item) {
        if (!showAnalysis) {
            if (itemSelectAdapter.getChooseAnswer().size() != 0) {
                // Letters are sorted before joining so the order of taps does not matter: picking
                // C then A gives "A,C".
                String s = Stream.ofNullable(itemSelectAdapter.getChooseAnswer())
                        .sorted()
                        .collect(Collectors.joining(","));
                myAnswerText.setText(s);
                //跳转
                ((DoZhenTiActivity) activity).toNext();
                boolean isRight = correctAnswerText.getText().equals(s);
                uploadRecord(item, false, StringUtil.getScore(isRight, item.getItemType(), item.getAnswer(), itemSelectAdapter.getChooseAnswer()));
            } else {
                Util.t(mContext, "请选择答案");
            }
        }
    }

    /**
     * 申请视频讲解，成功后弹窗提示并刷新状态
     */
    public void setVideoWatch() {

        // The request names the question bank, bean's topic id and a fixed bank type of 1.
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
        // When RequestUtil.postRequest returns null, no request is sent and no state changes.
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(activity) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    CustomDialogTip customDialogTip = new CustomDialogTip(activity, activity.getResources().getString(R.string.exercise_video_fb));
                    customDialogTip.show();
                    // 刷新子项状态
                    dataBean.setState(1);
                    dataBean.setNeedExplain(1);
                    ((DoZhenTiActivity) activity).joinOrNot(dataBean);
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                }
            });
        }
    }

    /**
     * Result codes: a positive score gives 1; a zero score gives 0 when the answer text is "无" and
     * 2 otherwise, e.g. answer "B" with score 0 gives 2.
     */
    public void uploadRecord(CaseAnalysisItemBean itemBean, Boolean isDesc, double score) {
        JSONObject jsonObject = new JSONObject();
        int result = 0;
        if (score > 0) {
            result = 1;
        } else {
            if (myAnswerText.getText().toString().equals("无")) {
                result = 0;
            } else {
                result = 2;
            }
        }
        String answer = myAnswerText.getText().toString();
        // Description answers come from the input field and always count as result 1, even with a
        // score of 0.
        if (isDesc) {
            answer = userInputEdit.getText().toString();
            result = 1;
        }
        //更新总结果
        bean.setResult(result);
        bean.setScore(score);
        dataBean.setResult(result);
        dataBean.setScore(score);

        //更新子结果
        itemBean.setResult(result);
        itemBean.setScore(score);
        itemBean.setUserAnswer(answer);

        try {
            jsonObject.put("topicBank", topicBank);
            jsonObject.put("topicId", bean.getId());
            jsonObject.put("answer", answer);
            jsonObject.put("result", result);
            jsonObject.put("score", score);
            jsonObject.put("topicAnalysisId", itemBean.getId());
            // Uses the bank type given to the constructor rather than the fixed 1 used for video
            // requests.
            jsonObject.put("topicBankType", type);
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
