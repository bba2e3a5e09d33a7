/*
 * Bottom-anchored answer-card dialog for a past-exam paper, which also handles submitting the
 * paper. It reads a showAnalysis flag and a serialized question list from its arguments, splits
 * the list by subject type into single, multiple and case groups, and builds a six-column grid for
 * each non-empty group. Tapping a cell sends the question's overall index to the host activity and
 * closes the dialog. The submit button checks that every question has a user answer, asks for
 * confirmation if any do not, and then passes the three groups to the host through
 * ISureAssignmentListener. The fragment binds its own views in onCreateView and unbinds them in
 * onDestroyView.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answercard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ZhenTiAnswerCardAdapter;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.calback.FragToAvtiListener;
import com.ixraria.zhuchengjiaoyu.calback.ISureAssignmentListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题答题卡
 */

public class ZhenTiAnswerCardFragment extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set in onCreateView and released in onDestroyView, so it is non-null only while the view
     * exists.
     */
    Unbinder unbinder;
    @BindView(R.id.radio_gridview)
    RecyclerView radioGridview;
    @BindView(R.id.case_gridview)
    RecyclerView caseGridview;
    @BindView(R.id.multiselect_gridview)
    RecyclerView multiselectGridview;
    @BindView(R.id.see_result_text)
    TextView seeResultText;
    @BindView(R.id.lin_answer)
    LinearLayout linAnswer;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    @BindView(R.id.tv_multi)
    TextView tvMulti;
    @BindView(R.id.tv_case)
    TextView tvCase;
    @BindView(R.id.tv_round_already)
    TextView tvRoundAlready;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    private FragToAvtiListener<Integer> fragTo2AvtiListener;
    private ISureAssignmentListener assignment;
    private List<DoZhenTiBean> zhenTiList;
    /**
     * Read from the arguments; when true, the answer panel is shown, the submit button is hidden,
     * and each adapter gets false as its third argument.
     */
    private boolean showAnalysis;

    private List<DoZhenTiBean> radioList = new ArrayList<>();//单选
    private List<DoZhenTiBean> multiselectList = new ArrayList<>();//多选
    private List<DoZhenTiBean> caseAnalysisList = new ArrayList<>();//案例分析


    @Override
    public void onStart() {
        super.onStart();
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
        return R.layout.answer_card_dialog_fragment_layout;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragTo2AvtiListener = (FragToAvtiListener<Integer>) activity;
        // The host activity must implement both interfaces, or one of these casts throws
        // ClassCastException.
        assignment = (ISureAssignmentListener) activity;

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.navigationBarColor(R.color.black).
                init();
        mImmersionBar.
                titleBar(toolbar).
                init();
    }

    @Override
    protected void initData() {
        super.initData();
        getBundleData();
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
        seeResultText.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Unlike the chapter card, empty groups are hidden here, while the adapters are set up,
        // and no adapter is made for them.
        if (!radioList.isEmpty()) {
            // The second argument is the number of items in earlier groups, matching the offset
            // added in the click handler; the third is the inverse of showAnalysis.
            ZhenTiAnswerCardAdapter radioAdapter = new ZhenTiAnswerCardAdapter(radioList, 0, !showAnalysis, false);
            GridLayoutManager radioManager = new GridLayoutManager(getActivity(), 6);
            radioGridview.setLayoutManager(radioManager);
            radioGridview.setAdapter(radioAdapter);
            radioAdapter.setOnItemClickListener((adapter, view, position) -> {
                fragTo2AvtiListener.backListener(position);
                dismiss();
            });
        }else {
            tvSingle.setVisibility(View.GONE);
            radioGridview.setVisibility(View.GONE);
        }
        if (!multiselectList.isEmpty()) {
            ZhenTiAnswerCardAdapter multiSelectAdapter = new ZhenTiAnswerCardAdapter(multiselectList, radioList.size(),
                    !showAnalysis, false);
            GridLayoutManager multiManager = new GridLayoutManager(getActivity(), 6);
            multiselectGridview.setLayoutManager(multiManager);
            multiselectGridview.setAdapter(multiSelectAdapter);
            multiSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
                fragTo2AvtiListener.backListener(radioList.size() + position);
                dismiss();
            });
        }else {
            tvMulti.setVisibility(View.GONE);
            multiselectGridview.setVisibility(View.GONE);
        }
        if (!caseAnalysisList.isEmpty()) {
            ZhenTiAnswerCardAdapter caseAdapter = new ZhenTiAnswerCardAdapter(caseAnalysisList,
                    radioList.size() + multiselectList.size(), showAnalysis ? false : true, true);
            GridLayoutManager caseManager = new GridLayoutManager(this.getActivity(), 6);
            caseGridview.setLayoutManager(caseManager);
            caseGridview.setAdapter(caseAdapter);
            caseAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Case positions come after both earlier groups; with 20 single and 10 multiple,
                // case position 0 reports 30.
                fragTo2AvtiListener.backListener(radioList.size() + position + multiselectList.size());
                dismiss();
            });
        }else {
            tvCase.setVisibility(View.GONE);
            caseGridview.setVisibility(View.GONE);
            tvAlready.setVisibility(View.GONE);
            tvRoundAlready.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据
     */
    private void getBundleData() {
        // A missing flag defaults to false, which means answering mode with the submit button
        // visible.
        showAnalysis = getArguments().getBoolean("showAnalysis", false);
        if (showAnalysis) linAnswer.setVisibility(View.VISIBLE);
        else linAnswer.setVisibility(View.GONE);
        // The arguments must hold a list under "data"; without it, the loop throws a
        // NullPointerException.
        zhenTiList = (List<DoZhenTiBean>) getArguments().getSerializable("data");
        // The lists are cleared first so a repeated call does not add duplicates; types other than
        // 1, 2 and 5 are left out.
        radioList.clear();
        multiselectList.clear();
        caseAnalysisList.clear();
        for (DoZhenTiBean bean : zhenTiList) {
            if (bean.getSubjectType() == 1) {
                radioList.add(bean);
            } else if (bean.getSubjectType() == 2) {
                multiselectList.add(bean);
            } else if (bean.getSubjectType() == 5) {
                caseAnalysisList.add(bean);
            }
        }
        if (showAnalysis) seeResultText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the submit text is registered with this listener in setListener, so other ids fall
        // to default and do nothing.
        switch (view.getId()) {
            case R.id.see_result_text:
                seeResult();
                break;
            default:
                break;
        }
    }

    /**
     * 交卷结果
     */
    private void seeResult() {
        // Submits at once when every question has an answer; otherwise it asks first.
        if (getChooseAll()) {
            sure();
        } else {
            showDialog();
        }

    }

    /**
     * 确定交卷
     */
    private void sure() {
        // Only the three grouped lists are sent, so any question with another subject type is not
        // included in the submission.
        assignment.sureAssignment(radioList, multiselectList, caseAnalysisList);
        dismiss();
    }

    /**
     * 二次确认
     */
    private void showDialog() {
        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(getActivity());
        customDialogTipBtn.getTvTitle().setText("您还有题目未作答，是否现在交卷？");
        customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(getActivity(), R.color.c3));
        // The labels are swapped relative to the button roles: the cancel-side text reads "submit
        // now" and the sure-side text reads "continue answering".
        customDialogTipBtn.getCancelText().setText("现在交卷");
        customDialogTipBtn.getSureText().setText("继续答题");
        // The handler passed to setNoLisenter is the one that submits, matching the "submit now"
        // label.
        customDialogTipBtn.setNoLisenter(v -> {
            sure();
        });
        customDialogTipBtn.show();
    }

    /**
     * 判断是否全部答完
     */
    private boolean getChooseAll() {
        // TextUtils.isEmpty treats null and "" alike, so any unanswered question gives false,
        // while an empty list gives true.
        boolean chooseAll = true;
        for (DoZhenTiBean bean : zhenTiList) {
            if (TextUtils.isEmpty(bean.getUserAnswer())) {
                chooseAll = false;
            }
        }
        return chooseAll;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has built the root view, so the annotated fields
        // point at that view tree.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This relies on onCreateView having set unbinder; calling unbind clears the bound view
        // fields.
        unbinder.unbind();
    }
}
