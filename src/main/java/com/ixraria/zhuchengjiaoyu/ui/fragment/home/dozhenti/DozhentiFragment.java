/*
 * Shows one exam question from the Serializable "data" argument, lets the user pick options and
 * reports the choice to the host activity, which must implement IChooseAnswerListener.
 * onActivityCreated first reads the arguments and fills the question and the optional analysis
 * card, then builds the option adapter. Option clicks from the adapter arrive in clickItem, which
 * updates chooseList. Single choice reports at once, while multi choice waits for the confirm
 * button. A correction button opens another screen, and the video-explain button posts a request
 * that, on success, marks the question and passes it to a DoZhenTiActivity host.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.dozhenti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.DoZhenTiAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.calback.IChooseAnswerListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect.UserErrorCorrectActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's item-click callback and as the shared click listener for the confirm and
 * correction buttons.
 */
public class DozhentiFragment extends Fragment implements DoZhenTiAdapter.IClickIetm, View.OnClickListener{

    @BindView(R.id.radio_img)
    TextView radioImg;
    @BindView(R.id.subject_text)
    TextView subjectText;
    @BindView(R.id.answer_rv)
    RecyclerView answerRv;
    @BindView(R.id.sure_select_text)
    TextView sureSelectText;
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
    @BindView(R.id.lin_answer)
    LinearLayout linAnswer;
    @BindView(R.id.view_split)
    View viewSplit;
    @BindView(R.id.analysis_content_text)
    TextView analysisContentText;
    @BindView(R.id.user_up_error_text)
    TextView userUpErrorText;

    @BindView(R.id.tv_video_explain)
    TextView tvVideoExplain;
    @BindView(R.id.see_analysis_layout)
    SCardView seeAnalysisLayout;

    private DoZhenTiAdapter doZhenTiAdapter;
    /**
     * The host activity, cast in onAttach, which receives each DoExerciseRecordBean built from the
     * current selection.
     */
    private IChooseAnswerListener chooseAnswerListener;
    /**
     * Selected option strings for this question: single choice keeps at most one entry, and in
     * multi choice each click toggles one entry.
     */
    private List<String> chooseList = new ArrayList<>();
    private DoZhenTiBean zhenTiBean;
    /**
     * When true the fragment is read-only: clickItem ignores clicks and the confirm button stays
     * hidden.
     */
    private boolean showAnalysis;//是否显示解析页面
    /**
     * Read from the "id" argument with default 0, and sent as topicBank in the correction intent
     * and the video request.
     */
    private int topicBank;
    /**
     * When true (online test), both the correction and the video-explain actions only show a
     * toast.
     */
    private boolean isHome;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.do_zhenti_fragment_layout,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared so a re-created view starts with no selection; getDataAndSet must run before
        // setAdapter because the adapter needs zhenTiBean.
        chooseList.clear();
        getDataAndSet();
        setAdapter();
        setListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement IChooseAnswerListener.
        chooseAnswerListener = (IChooseAnswerListener) activity;
    }

    private void setListener() {
        sureSelectText.setOnClickListener(this);
        userUpErrorText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Clicks that NoDoubleClick reports as too fast for this view id are dropped.
        if (NoDoubleClick.isFastClick(v.getId())){
            return;
        }

        switch (v.getId()){
            case R.id.sure_select_text:
                sureMultiSelect();
                break;
            case R.id.user_up_error_text:
                if (isHome){
                    Util.t(getContext(),"在线测试题不能纠错");
                }else {
                    Intent intent = new Intent(getContext(),UserErrorCorrectActivity.class);
                    intent.putExtra("topicBank",topicBank);
                    intent.putExtra("topicId",zhenTiBean.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 确认多选
     */
    private void sureMultiSelect() {
        // With nothing chosen the user is prompted and no record is sent to the host.
        if (chooseList == null || chooseList.size() == 0){
            Util.t(getContext(),"请选择答案");
        }else {
            chooseAnswerListener.chooseAnswerBack(getRecordBean());
        }
    }


    /**
     * 获取数据并显示在页面上
     */
    private void getDataAndSet() {

        // Requires arguments holding a DoZhenTiBean under "data"; showAnalysis and isHome default
        // to false and the id to 0.
        zhenTiBean = (DoZhenTiBean) getArguments().getSerializable("data");
        showAnalysis = getArguments().getBoolean("showAnalysis",false);
        isHome = getArguments().getBoolean("isHome");
        topicBank =  getArguments().getInt("id", 0);

        subjectText.setText(zhenTiBean.getTitle());
        // Subject type 1 gets the single-choice label, 2 the multi-choice label, and any other
        // value the case-analysis label.
        radioImg.setText(zhenTiBean.getSubjectType() == 1 ? "单选" : zhenTiBean.getSubjectType() == 2 ? "多选" : "案例分析");

        // Only multi-choice questions need an explicit confirm, and never in read-only analysis
        // mode.
        if (zhenTiBean.getSubjectType() == 2 && !showAnalysis){
            sureSelectText.setVisibility(View.VISIBLE);
        }else {
            sureSelectText.setVisibility(View.GONE);
        }

        //显示答案解析布局
        if (showAnalysis){
            seeAnalysisLayout.setVisibility(View.VISIBLE);
            myAnswerText.setText(TextUtils.isEmpty(zhenTiBean.getUserAnswer()) ? "无" : zhenTiBean.getUserAnswer());
            correctAnswerText.setText(zhenTiBean.getRightAnswer());

            // Compares with the displayed text, so for an unanswered question the right answer is
            // compared with the placeholder "无".
            boolean isSelectedRight = zhenTiBean.getRightAnswer().equals(myAnswerText.getText().toString());
            // getUserAnswer() is split on commas here, and a null user answer gives an empty
            // list; a value like "A,C" gives the list [A, C].
            double score = StringUtil.getScore(isSelectedRight,zhenTiBean.getSubjectType(),zhenTiBean.getRightAnswer(),zhenTiBean.getUserAnswer() == null ? new ArrayList<String>() : Arrays.asList(zhenTiBean.getUserAnswer().split(",")));

            // Any positive score counts as right here, matching the result rule used when a record
            // is built.
            if (score > 0){
                correctErrorImg.setImageResource(R.drawable.itembank_right);
                correctErrorImg.setImageResource(R.drawable.itembank_right);
                myAnswerText.setTextColor(ContextCompat.getColor(getActivity(),R.color.c87b4d6));
            }else {
                correctErrorImg.setImageResource(R.drawable.itembank_wrong);
                myAnswerText.setTextColor(ContextCompat.getColor(getActivity(),R.color.cf2a979));
            }

            analysisContentText.setText(zhenTiBean.getAnalysisAnswer());
        }else {
            seeAnalysisLayout.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        // Vertical scrolling is turned off on the layout manager, so the option list does not
        // scroll by itself.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        answerRv.setLayoutManager(manager);
        /**
         * showAnalysis :是否显示答案，只有查看答案时才为true。默认为false
         */
        doZhenTiAdapter = new DoZhenTiAdapter(getContext(),zhenTiBean,showAnalysis);
        answerRv.setAdapter(doZhenTiAdapter);
        // From here on, option clicks in the adapter come back to clickItem.
        doZhenTiAdapter.setiClickIetm(this);
    }


    @Override
    public void clickItem(String str) {
        // In analysis mode the options are for display only.
        if (showAnalysis){return;}
        // Single choice replaces the selection; multi choice toggles it, so clicking A, then C,
        // then A leaves [C].
        if (zhenTiBean.getSubjectType() == 1){
            chooseList.clear();
            chooseList.add(str);
        }else if (zhenTiBean.getSubjectType() == 2){
            if (chooseList.contains(str)){
                chooseList.remove(str);
            }else {
                chooseList.add(str);
            }
        }
        // Passes the current selection to the adapter so it can redraw which options are chosen.
        doZhenTiAdapter.setChooseList(chooseList);

        // Single choice reports right away; multi choice waits for sureMultiSelect.
        if (zhenTiBean.getSubjectType() == 1){
            chooseAnswerListener.chooseAnswerBack(getRecordBean());
        }
    }

    /**
     * Builds the record for the host from the current selection; getScore receives chooseList in
     * click order, while the answer string is sorted.
     */
    private DoExerciseRecordBean getRecordBean() {
        DoExerciseRecordBean recordBean = new DoExerciseRecordBean();
        recordBean.setTopicId(zhenTiBean.getId());
        String userAnswer = getUserChooseAnswer();
        recordBean.setAnswer(userAnswer);
        // Exact string match against the sorted, comma-joined answer, so the right answer only
        // matches when it is in the same form, such as "A,C".
        boolean isSelectedRight = zhenTiBean.getRightAnswer().equals(userAnswer);
        double score = StringUtil.getScore(isSelectedRight,zhenTiBean.getSubjectType(),zhenTiBean.getRightAnswer(),chooseList);
        recordBean.setResult(score > 0 ? 1 : 2);//1:正确(包括部分正确),2:错误
        recordBean.setScore(score);
        return recordBean;
    }

    /**
     * 获取用户选择的答案
     */
    private String getUserChooseAnswer() {
        // Sorting makes click order irrelevant: picking C then A gives "A,C", and an empty list
        // gives an empty string.
        return Stream.ofNullable(chooseList).sorted().collect(Collectors.joining(","));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the bound views must not be used after this.
        unbinder.unbind();
    }

    // 申请视频讲解
    @OnClick(R.id.tv_video_explain)
    public void onViewClicked() {
        if (isHome){
            Util.t(getContext(),"在线测试题不能添加视频录制");
        } else {
            // A needExplain of 1, which setVideoWatch sets after a successful request, shows a
            // toast instead of asking again.
            if (zhenTiBean.getNeedExplain()==1){
                View toastView = ViewUtils.layoutId2View(R.layout.custom_tip_gray);
                TextView tv_toast = toastView.findViewById(R.id.text_view);
                tv_toast.setText(getString(R.string.exercise_video_fb_already));
                ToastUtils.make().show(toastView);
            }else{
                CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(getActivity());
                customDialogTipBtn.getTvTitle().setText(getString(R.string.exercise_video_tip));
                customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                customDialogTipBtn.getSureText().setText("是");
                customDialogTipBtn.getCancelText().setText("否");
                customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(getActivity(),R.color.c3));
                // Only the confirm action of the dialog sends the request.
                customDialogTipBtn.setActionLisenter(v -> {
                    setVideoWatch();
                });
                customDialogTipBtn.show();
            }
        }
    }

    public void setVideoWatch(){

        int  topicBankId= topicBank;

        // A JSONException from put is only logged, so the request still goes out with whatever
        // keys were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicBank",topicBankId);
            jsonObject.put("topicId",zhenTiBean.getId());
            // Every request from this fragment sends a topicBankType of 1.
            jsonObject.put("topicBankType",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<BaseCallModel<String>> request = RequestUtil.postRequest(getActivity(), "/member/topic/study",
                "/resources/topic/add_video_explain", jsonObject, true);
        // When RequestUtil returns null, nothing is sent and no feedback is given.
        if (request != null) {
            request.execute(new MyStringCallback<BaseCallModel<String>>(getActivity()) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    // The host activity may be gone when the response arrives; then no dialog
                    // is shown and the host is not notified.
                    Activity activity = DozhentiFragment.this.getActivity();
                    if (activity != null) {
                        CustomDialogTip customDialogTip = new CustomDialogTip(activity, activity.getResources().getString(R.string.exercise_video_fb));
                        customDialogTip.show();
                    }
                    //标记为已申请视频讲解
                    zhenTiBean.setState(1);
                    zhenTiBean.setNeedExplain(1);
                    if (activity != null) {
                        ((DoZhenTiActivity)activity).joinOrNot(zhenTiBean);
                    }
                }
                @Override
                public void onResponseError(int errorType, String errorMsg) {
                    // Errors are left to MyStringCallback's default handling, and the bean is not
                    // changed.
                    super.onResponseError(errorType, errorMsg);
                }
            });
        }
    }


}
