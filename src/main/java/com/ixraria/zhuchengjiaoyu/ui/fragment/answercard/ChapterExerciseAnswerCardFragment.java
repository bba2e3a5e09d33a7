/*
 * Bottom-anchored answer-card dialog for a chapter exercise. It splits the serialized exercise
 * list from its arguments into single-choice, multiple-choice and case-analysis groups by subject
 * type and shows each group in its own six-column grid. It hides any group that is empty and shows
 * how many items have a result of 0. Tapping a cell reports that question's overall index to the
 * host activity and closes the dialog. setAdapter reads the split lists, so getBundleData has to
 * fill them before the grids are built.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answercard;

import android.app.Activity;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ChapterExerciseAnswerCardAdapter;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.calback.FragToAvtiListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习答题卡
 */

public class ChapterExerciseAnswerCardFragment extends BaseDialogFragment {
    @BindView(R.id.background_image_view)
    AppCompatImageView backgroundImageView;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;
    @BindView(R.id.action_image_view)
    AppCompatImageView actionImageView;
    @BindView(R.id.action_text_view)
    AppCompatTextView actionTextView;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radio_gridview)
    RecyclerView radioGridview;
    @BindView(R.id.multiselect_gridview)
    RecyclerView multiselectGridview;
    @BindView(R.id.choosed_num_text)
    TextView choosedNumText;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    @BindView(R.id.tv_multi)
    TextView tvMulti;
    @BindView(R.id.tv_case)
    TextView tvCase;
    @BindView(R.id.case_gridview)
    RecyclerView caseGridview;
    @BindView(R.id.tv_round_already)
    TextView tvRoundAlready;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    /**
     * Set in onAttach from the host activity and used by every grid's click handler to send back
     * the chosen question index.
     */
    private FragToAvtiListener<Integer> fragTo2AvtiListener;
    private List<ChapterExerciseBean> exerciseList;
    /**
     * The three group lists are filled only in getBundleData; subject types other than 1, 2 and 5
     * go into none of them.
     */
    private List<ChapterExerciseBean> radioList = new ArrayList<>();//单选
    private List<ChapterExerciseBean> multiselectList = new ArrayList<>();//多选
    private List<ChapterExerciseBean> caseAnalysisList = new ArrayList<>();//案例分析


    @Override
    public void onStart() {
        super.onStart();
        // On API levels below 21 the dialog is forced to fill the screen; on newer levels whatever
        // mWidth and mHeight already hold is used.
        if (Build.VERSION.SDK_INT < 21) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog);
        mWindow.setLayout(mWidth, mHeight);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_chapter_exercise_answer_card;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragToAvtiListener, or this cast throws
        // ClassCastException; the Integer type argument is not checked at runtime.
        fragTo2AvtiListener = (FragToAvtiListener<Integer>) activity;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.navigationBarColor(R.color.black).
                titleBar(toolbar).
                init();
    }

    @Override
    protected void initData() {
        super.initData();
        getBundleData();
        getChoosedNum();
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white);
        titleTextView.setText("答题卡");
    }

    @Override
    protected void setListener() {
        super.setListener();
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Each adapter gets the number of items in the groups before it, the same offset the
        // matching click handler adds, so numbering runs on across the three grids.
        ChapterExerciseAnswerCardAdapter radioAdapter = new ChapterExerciseAnswerCardAdapter(radioList, 0, false);
        GridLayoutManager layoutManagerRadio = new GridLayoutManager(getActivity(), 6);
        radioGridview.setLayoutManager(layoutManagerRadio);
        radioGridview.setAdapter(radioAdapter);
        ChapterExerciseAnswerCardAdapter multiAdapter = new ChapterExerciseAnswerCardAdapter(multiselectList, radioList.size(), false);
        GridLayoutManager layoutManagerMulti = new GridLayoutManager(getActivity(), 6);
        multiselectGridview.setLayoutManager(layoutManagerMulti);
        multiselectGridview.setAdapter(multiAdapter);
        ChapterExerciseAnswerCardAdapter caseAdapter = new ChapterExerciseAnswerCardAdapter(caseAnalysisList, radioList.size() + multiselectList.size(), true);
        GridLayoutManager layoutManagerCase = new GridLayoutManager(getActivity(), 6);
        caseGridview.setLayoutManager(layoutManagerCase);
        caseGridview.setAdapter(caseAdapter);
        radioAdapter.setOnItemClickListener((adapter, view, position) -> {
            fragTo2AvtiListener.backListener(position);
            dismiss();
        });
        multiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions are local to each grid, so the single-choice count is added; with 10
            // single-choice items, tapping the third multiple-choice cell reports 12.
            fragTo2AvtiListener.backListener(radioList.size() + position);
            dismiss();
        });
        caseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Case positions sit after both earlier groups; with 10 single and 5 multiple, case
            // position 2 reports 17.
            fragTo2AvtiListener.backListener(radioList.size() + position + multiselectList.size());
            dismiss();
        });
    }

    /**
     * 获取数据
     */
    private void getBundleData() {
        // The arguments must hold a list under "data"; if it is missing, the loop below throws a
        // NullPointerException.
        exerciseList = (List<ChapterExerciseBean>) getArguments().getSerializable("data");
        // Clearing first stops a repeated call from adding duplicates.
        radioList.clear();
        multiselectList.clear();
        caseAnalysisList.clear();
        for (ChapterExerciseBean bean : exerciseList) {
            if (bean.getSubjectType() == 1) {
                radioList.add(bean);
            } else if (bean.getSubjectType() == 2) {
                multiselectList.add(bean);
            } else if (bean.getSubjectType() == 5) {
                caseAnalysisList.add(bean);
            }
        }
        if (radioList.isEmpty()){
            tvSingle.setVisibility(View.GONE);
            radioGridview.setVisibility(View.GONE);
        }
        if (multiselectList.isEmpty()){
            tvMulti.setVisibility(View.GONE);
            multiselectGridview.setVisibility(View.GONE);
        }
        // An empty case group also hides the two extra labels, which appear only alongside the
        // case grid.
        if (caseAnalysisList.isEmpty()){
            tvCase.setVisibility(View.GONE);
            caseGridview.setVisibility(View.GONE);
            tvAlready.setVisibility(View.GONE);
            tvRoundAlready.setVisibility(View.GONE);
        }
    }

    /**
     * 显示做了多少题
     */
    private void getChoosedNum() {
        // Counts beans whose result is 0 and shows the count over the total; 3 such beans out of 8
        // display as "3/8".
        int choosed = 0;
        for (ChapterExerciseBean bean : exerciseList) {
            if (bean.getResult() == 0) {
                choosed++;
            }
        }
        choosedNumText.setText(choosed + "/" + exerciseList.size());

    }


}
