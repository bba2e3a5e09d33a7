/*
 * Shows the entries of one question and lets the user add a follow-up question. initView reads the
 * question bean and a type code from the launching intent and sets up the refresh layout and list.
 * onResume, pull-to-refresh and retry all call getData, which requests the entries by problemId
 * and loads them into the adapter. After each successful load it chooses what tapping the card
 * does, marks the bean read and sets RESULT_OK. The status layout starts in its loading state and
 * leaves it on the first success.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.questiondetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.QuestionDetailAdapter;
import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;
import com.ixraria.zhuchengjiaoyu.bean.QuestionDetailBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionAddActivity;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class QuestionDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, OnRetryListener {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ask_question_text)
    TextView askQuestionText;
    private AnsweredBean answeredBean;
    private QuestionDetailAdapter mAdapter;
    /**
     * Intent extra keys written by both launch helpers and read back in initView.
     */
    public static final String ANSWER = "ANSWER_BEAN";
    public static final String TYPE = "TYPE";
    private int typeCode;
    @BindView(R.id.card_view)
    SCardView sCardView;
    @BindView(R.id.question_tip_text)
    TextView questionTipText;
    /**
     * Stays false until the first successful load, so only that load scrolls to the end. Later
     * loads from onResume or pull-to-refresh keep the user's position.
     */
    public boolean isReInitialized;

    public static void callActivity(Context context, AnsweredBean bean, int typeCode) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(ANSWER, bean);
        intent.putExtra(TYPE, typeCode);
        context.startActivity(intent);
    }

    /**
     * Use this variant when the caller needs the RESULT_OK that getData's success sets.
     */
    public static void callActivityForResult(Activity context, int requestCode, AnsweredBean bean, int typeCode) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(ANSWER, bean);
        intent.putExtra(TYPE, typeCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initStatusLayout() {
        // Retry taps on the error views are routed to onRetry through this builder.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_qestion_detail)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays until getData succeeds and calls showContent, or until a failure
        // is handed to Util.showMsg.
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "答疑详情";
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        // The bean must be present, because getData reads its id without a null check.
        answeredBean = (AnsweredBean) getIntent().getSerializableExtra(ANSWER);
        // The type code falls back to 0 when the extra is missing.
        typeCode = getIntent().getIntExtra(TYPE, 0);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this, false));
        // The adapter starts with no data; each getData success replaces its contents through
        // setNewData.
        mAdapter = new QuestionDetailAdapter(null, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded every time the screen returns to the foreground, so entries added from
        // another screen appear on return.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getData() {
        JSONObject object = new JSONObject();
        try {
            // The id is sent as a string value under problemId.
            object.put("problemId", answeredBean.getId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MyHttpUtil().getDataNotSame(true, this, "/member/problems/select", "/user/problems/detail", object, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String strings) {
                statusLayoutManager.showContent();
                // The refresh or load-more animation is ended on both success and failure, so the
                // header never stays stuck.
                Util.endRefreshOrLoadMore(refreshLayout);
                Gson gson = new Gson();
                // The response string is parsed as a JSON array into a list of detail beans.
                List<QuestionDetailBean> beanList = gson.fromJson(strings, new TypeToken<List<QuestionDetailBean>>() {
                }.getType());
                mAdapter.setNewData(beanList);
                // Jump to the latest entry only on the first load
                if (!isReInitialized) {
                    isReInitialized = true;
                    // With 5 entries this scrolls to index 4, the newest item.
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
                // The card is made visible only after a successful load.
                sCardView.setVisibility(View.VISIBLE);
                // Follow-up questions are allowed only while the last entry's problem number is below 9
                if (beanList != null && !beanList.isEmpty() && beanList.get(beanList.size() - 1).getProblemNumber() < 9) {
                    // For example, if the last entry has problem number 8, tapping opens the
                    // follow-up screen with the question id. At 9 or above, or with an empty list,
                    // the dialog below is shown instead.
                    sCardView.setOnClickListener((v) -> AskQuestionAddActivity.callActivity(QuestionDetailActivity.this, String.valueOf(answeredBean.getId())));
                } else {
                    sCardView.setOnClickListener((v) -> {
                        // The dialog's only visible action opens a new question screen and
                        // finishes this one, because the cancel button is hidden.
                        CustomDialogTipBtn tipBtn = new CustomDialogTipBtn(QuestionDetailActivity.this);
                        tipBtn.getTvTitle().setText(Html.fromHtml("无法追问，<a href=\"#\" style=\"color: #fd9b55\">点击这里</a>提交新问题"));
                        tipBtn.setActionLisenter((bv) -> {
                            startActivity(new Intent(QuestionDetailActivity.this, AskQuestionActivity.class));
                            finish();
                        });
                        tipBtn.getCancelText().setVisibility(View.GONE);
                        tipBtn.show();
                    });
                }
                // The local bean is marked read, and the launching intent is returned as result
                // data, so a caller using callActivityForResult gets RESULT_OK and its original
                // extras back.
                answeredBean.setRead(1);
                setResult(Activity.RESULT_OK, getIntent());
            }

            @Override
            public void onFail(String msg) {
                Util.endRefreshOrLoadMore(refreshLayout);
                // The failure message is shown through the status layout manager rather than in
                // the list.
                Util.showMsg(QuestionDetailActivity.this, msg, statusLayoutManager);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns down load-more, because getData fetches the whole list in one
        // request.
        return false;
    }

    @Override
    public void onRetry() {
        // The loading view is shown again before refetching, replacing whichever error view was
        // visible.
        statusLayoutManager.showLoading();
        getData();
    }

}
