/*
 * Shows the result of a finished past-paper round. The screen has an answer card with grids for
 * single-choice, multiple-choice and case questions, along with the total score, the answered and
 * wrong counts, the elapsed time and a progress ring. The three question lists and the time string
 * arrive as intent extras and are read in initData, and initView then fills the grids and the
 * score. Each card cell maps to one global question index across the three lists in that order.
 * Every exit path passes either that index or a plain result code back to the caller through
 * setResult.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.answerresult;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ZhenTiAnswerCardAdapter;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.view.CircleProgress;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.List;

public class AnswerResultActivity extends BaseActivity {
    @BindView(R.id.roundView)
    CircleProgress roundView;
    @BindView(R.id.done_text)
    TextView doneText;
    @BindView(R.id.do_error_text)
    TextView doErrorText;
    @BindView(R.id.time1_text)
    TextView time1Text;
    @BindView(R.id.radio_gridview)
    RecyclerView radioGridview;
    @BindView(R.id.multiselect_gridview)
    RecyclerView multiselectGridview;
    @BindView(R.id.see_result_text)
    TextView seeResultText;
    @BindView(R.id.score_text)
    TextView scoreText;
    @BindView(R.id.case_gridview)
    RecyclerView caseGridview;
    @BindView(R.id.tv_case)
    TextView tvCase;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    @BindView(R.id.tv_multi)
    TextView tvMulti;
    @BindView(R.id.tv_round_already)
    TextView tvRoundAlready;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    @BindView(R.id.rel_title)
    RelativeLayout relTitle;

    /**
     * Read from the "radio", "multiselect" and "caseList" extras. All three must be present,
     * because setAdapter and setScoreData call methods on them without null checks.
     */
    private List<DoZhenTiBean> radioList;
    private List<DoZhenTiBean> multiselectList;
    private List<DoZhenTiBean> caseList;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.answer_result_content_layout)
                .build();
        statusLayoutManager.showContent();

    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return "";
    }

    @Override
    protected void initData() {
        super.initData();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar()
                .titleBarMarginTop(relTitle)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // setAdapter and setScoreData in initView read the lists loaded here, so initData must run
        // before initView.
        getBundleList();
    }

    /**
     * Empty, since the status bar is already configured in initData with a top margin on relTitle.
     */
    @Override
    protected void initImmersionBar() {
        //不需要设置
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        setScoreData();
    }

    /**
     * Returns the chosen global question index as the extra "position" with result code 0, the
     * value of Activity.RESULT_CANCELED, and then closes the screen.
     */
    private void back(int position){
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(0, intent);
        finish();
    }
    /**
     * Each grid uses six columns. When its list is empty, the grid is hidden along with its
     * heading.
     */
    private void setAdapter() {
        radioGridview.setFocusable(false);
        multiselectGridview.setFocusable(false);
        caseGridview.setFocusable(false);

        if (!radioList.isEmpty()) {
            ZhenTiAnswerCardAdapter radioAdapter = new ZhenTiAnswerCardAdapter(radioList, 0, false, false);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
            radioGridview.setLayoutManager(layoutManager);
            radioGridview.setAdapter(radioAdapter);
            //item点击监听
            radioAdapter.setOnItemClickListener((adapter, view, position) -> {
                back(position);
            });
        }else {
            tvSingle.setVisibility(View.GONE);
            radioGridview.setVisibility(View.GONE);
        }
        if (!multiselectList.isEmpty()) {
            // The second argument is the number of questions before this section, which is the
            // same offset the click handler adds.
            ZhenTiAnswerCardAdapter multiselectAdapter=new ZhenTiAnswerCardAdapter(multiselectList,radioList.size(),false,false);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
            multiselectGridview.setLayoutManager(layoutManager);
            multiselectGridview.setAdapter(multiselectAdapter);
            //item点击监听
            multiselectAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Turns the position within the section into a global index. For example, with 10
                // single questions, the third multi cell (position 2) returns 12.
                back(position+radioList.size());
            });
        }else {
            tvMulti.setVisibility(View.GONE);
            multiselectGridview.setVisibility(View.GONE);
        }
        if (!caseList.isEmpty()) {
            // Offsets by both earlier sections, and the last argument is true only for the case
            // grid.
            ZhenTiAnswerCardAdapter caseAdapter = new ZhenTiAnswerCardAdapter(caseList, radioList.size() + multiselectList.size(), false, true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
            caseGridview.setLayoutManager(layoutManager);
            caseGridview.setAdapter(caseAdapter);
            //item点击监听
            caseAdapter.setOnItemClickListener((adapter, view, position) -> back(position+radioList.size()+multiselectList.size()));

        } else {
            tvCase.setVisibility(View.GONE);
            caseGridview.setVisibility(View.GONE);
            // tvAlready and tvRoundAlready are hidden only when there are no case questions.
            tvAlready.setVisibility(View.GONE);
            tvRoundAlready.setVisibility(View.GONE);
        }
    }

    /**
     * Only answered questions, meaning those with a non-empty user answer, count as right or
     * wrong; unanswered ones add nothing. A single is right when its answer string exactly equals
     * the right answer, and it adds 1 point. A multi is right when its own score is above 0, and
     * it adds that score. Every case sub-question adds its score to the points but not to the
     * done, wrong or ring counts. Example: 3 answered singles with 2 right, 2 answered multis
     * scoring 2 and 0, and case sub-scores of 1.5 give 5.5 points, 5 done, 2 wrong and a ring at 3
     * of 5.
     */
    private void setScoreData() {
        int radioRight = 0;
        int radioError = 0;
        int multiselectRight = 0;
        int multiselectError = 0;
        double zhontiScore = 0;
        try {
            int score = radioList.size() + multiselectList.size() * 2;
            for (int i = 0; i < radioList.size(); i++) {
                if (!TextUtils.isEmpty(radioList.get(i).getUserAnswer())) {
                    if (radioList.get(i).getRightAnswer().equals(radioList.get(i).getUserAnswer())) {
                        radioRight++;
                        zhontiScore += 1;
                    } else {
                        radioError++;
                    }
                }
            }
            for (int i = 0; i < multiselectList.size(); i++) {
                if (!TextUtils.isEmpty(multiselectList.get(i).getUserAnswer())) {
                    if (multiselectList.get(i).getScore()>0) {
                        multiselectRight++;
                        zhontiScore += multiselectList.get(i).getScore();
                    } else {
                        multiselectError++;
                    }
                }
            }
            for (int i = 0; i < caseList.size(); i++) {
                for (int i1 = 0; i1 < caseList.get(i).getTopicList().size(); i1++) {
                    score += caseList.get(i).getTopicList().get(i1).getTopicScore();
                    zhontiScore += caseList.get(i).getTopicList().get(i1).getScore();
                }
            }
            int done = radioRight + radioError + multiselectRight + multiselectError;
            // String.valueOf on a double always prints a decimal part, so 5 points show as "5.0".
            scoreText.setText(new SpanUtils()
                    .append(String.valueOf(zhontiScore)).setBold().setFontSize(ConvertUtils.dp2px(42)).setForegroundColor(ContextCompat.getColor(this, R.color.c484643))
                    .append("分").setFontSize(ConvertUtils.dp2px(14)).setForegroundColor(ContextCompat.getColor(this, R.color.c63605b))
                    .create());
            doneText.setText(done + "题");
            doErrorText.setText((radioError + multiselectError) + "题");
            roundView.setMaxValue(radioList.size() + multiselectList.size());
            // The ring's maximum is the number of single and multi questions, and its value is a
            // count of correct questions, so both use the same scale.
            roundView.setValue(radioRight + multiselectRight);
        } catch (Exception e) {
        }

    }

    /**
     * The time string is shown exactly as it was passed in, with no formatting.
     */
    private void getBundleList() {
        String time = getIntent().getStringExtra("time");
        time1Text.setText(time);
        radioList = (List<DoZhenTiBean>) getIntent().getSerializableExtra("radio");
        multiselectList = (List<DoZhenTiBean>) getIntent().getSerializableExtra("multiselect");
        caseList = (List<DoZhenTiBean>) getIntent().getSerializableExtra("caseList");
    }
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and returns index 0, the same as the result button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick({R.id.see_result_text, R.id.lin_left})
    public void onViewClicked(View view) {
        // Clicks that isFastClick flags fall into the empty branch and are ignored.
        if (NoDoubleClick.isFastClick(view.getId())) {
        }else {
            switch (view.getId()) {
                case R.id.see_result_text:
                    back(0);
                    break;
                case R.id.lin_left:
                    CustomDialogTipBtn dialogTipBtn=new CustomDialogTipBtn(this);
                    dialogTipBtn.getTvTitle().setText("是否查看所有解析？");
                    dialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
                    dialogTipBtn.getCancelText().setText("取  消");
                    dialogTipBtn.getSureText().setText("查  看");
                    // This handler returns result -1, the value of Activity.RESULT_OK, with no
                    // position extra. The other button returns index 0 through back.
                    dialogTipBtn.setNoLisenter(v -> {
                        setResult(-1);
                        finish();
                    });
                    dialogTipBtn.setActionLisenter(v -> back(0));
                    dialogTipBtn.show();
                    break;
            }
        }
    }
}
