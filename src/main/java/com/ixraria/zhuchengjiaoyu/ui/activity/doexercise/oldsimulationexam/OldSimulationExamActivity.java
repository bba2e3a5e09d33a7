/*
 * Shows a two-column grid of past or simulation exam papers for one subject, chosen by the "type"
 * and "id" intent extras. initView sets the title, pull-to-refresh and the adapter, then asks the
 * presenter to load. Results arrive through the view callbacks, which replace the contents of the
 * shared list and switch the status layout between loading, empty and content. Tapping a paper
 * picks a start mode from its progress state, sometimes through a dialog, and opens the exercise
 * screen. On return the list is reloaded so the progress it shows is current.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.oldsimulationexam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.OldSimulationExamAdapter;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.List;

//模拟试题和真题
public class OldSimulationExamActivity extends BaseActivity implements OldSimulationContract.SimulationView, BGARefreshLayout.BGARefreshLayoutDelegate, OnRetryListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private OldSimulationExamAdapter simulationExamAdapter;
    /**
     * The adapter holds this same list instance, so updates must change its contents rather than
     * replace the reference.
     */
    private List<OldSimulationBean> oldSimulationList = new ArrayList<>();
    private OldSimulationPresenter oldSimulationPresenter;
    /**
     * Display title set in initView; it differs from the request type string that getType returns.
     */
    private String type;
    private int subjectId;
    private Dialog deleteRecordDialog;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    /**
     * Index of the last tapped paper, read later by the dialogs and startDoExercise.
     */
    private int position = 0;

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }


    @Override
    protected String titleString() {
        return type;
    }

    @Override
    protected void initView() {
        super.initView();
        // Extra "type" 0 selects the past-exam title; any other value, including the -1 default
        // when absent, selects the simulation title.
        type = getIntent().getIntExtra("type", -1)==0?getString(R.string.ex_old):getString(R.string.ex_simulation);
        subjectId = getIntent().getIntExtra("id", 0);
        initRefreshLayout();
        setAdapter();
        oldSimulationPresenter = new OldSimulationPresenter(this);
        // The first load passes isRefresh false; pull-to-refresh and returns from the exercise
        // screen pass true.
        oldSimulationPresenter.getSubjectData(false);
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public void showDialog() {
        // The loading dialog is built once and reused on later calls.
        if (deleteRecordDialog == null) {
            deleteRecordDialog = new LoadDialog().loadDialog(this, "加载中");
        }
        deleteRecordDialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(deleteRecordDialog);
    }

    @Override
    public int getSubjectId() {
        return subjectId;
    }

    @Override
    public String getType() {
        // Applies the same 0 test as initView but yields the code sent to the server and stored on
        // the bean, e.g. extra 1 gives "SIMULATION".
        return getIntent().getIntExtra("type", -1) == 0 ? "OLD_EXAM" : "SIMULATION";
    }

    @Override
    public void showMsg(String msg) {
        // Stops any running refresh animation before handing the message to the status layout.
        Util.endRefreshOrLoadMore(refreshLayout);
        Util.showMsg(this,msg,statusLayoutManager);
    }

    @Override
    public void getSubjectSuccess(List<OldSimulationBean> oldSimulationList) {
        // Contents are copied into the adapter's list; the argument is a separate list built by
        // the model.
        this.oldSimulationList.clear();
        this.oldSimulationList.addAll(oldSimulationList);
        refreshLayout.endRefreshing();
        // An empty result shows the empty view with the updating text; the adapter is only
        // notified when there are items.
        if (oldSimulationList == null || oldSimulationList.isEmpty()) {
            statusLayoutManager.showEmptyData(0, getString(R.string.ex_updating));
        } else {
            simulationExamAdapter.notifyDataSetChanged();
            statusLayoutManager.showContent();
        }
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.gridview_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // Starts in the loading view; getSubjectSuccess later switches to content or empty.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // Reloads only once the presenter exists, showing the loading view again first.
        if (oldSimulationPresenter != null) {
            statusLayoutManager.showLoading();
            oldSimulationPresenter.getSubjectData(false);
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this, false));
        refreshLayout.setDelegate(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads with isRefresh true; onActivityResult also routes through here.
        if (oldSimulationPresenter != null) {
            oldSimulationPresenter.getSubjectData(true);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more; the model already asks for a single page of up to
        // 1000 papers.
        return false;
    }

    private void setAdapter() {
        simulationExamAdapter = new OldSimulationExamAdapter(oldSimulationList);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(simulationExamAdapter);
        // The tapped index is saved in the field first because the dialog buttons act on it later.
        // State 2 asks continue or restart, state 1 asks view analysis or restart, and any other
        // state starts fresh with mode 2.
        simulationExamAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.position = position;
            int topicBankState = oldSimulationList.get(this.position).getTopicBankState();
            if (topicBankState == 2) {
                showAgainDialog();
            } else if (topicBankState == 1) {
                showFinisExamDialog();
            } else {
                startDoExercise(2);
            }
        });
    }

    /**
     * 提示已经做过这套卷子,看看解析还是重新做
     */
    private void showFinisExamDialog() {
        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
        customDialogTipBtn.getTvTitle().setText(getString(R.string.ex_again));
        customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
        customDialogTipBtn.getCancelText().setText(getString(R.string.ex_analysis));
        customDialogTipBtn.getSureText().setText(R.string.ex_replay);
        customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
        // Cancel opens the paper in mode 1 with the analysis flag; confirm resets local progress
        // to state 0, duration 0 and finish count 0, redraws the grid, then starts over in mode 2.
        customDialogTipBtn.setNoLisenter(v -> startDoExercise(1));
        customDialogTipBtn.setActionLisenter(v -> {
            oldSimulationList.get(position).setTopicBankState(0);
            oldSimulationList.get(position).setDuration(0);
            oldSimulationList.get(position).setFinishNum(0);
            simulationExamAdapter.notifyDataSetChanged();
            startDoExercise(2);
        });
        customDialogTipBtn.show();
    }

    /**
     * 提示做过这套卷子 继续做还是重新做
     */
    private void showAgainDialog() {
        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
        customDialogTipBtn.getTvTitle().setText(R.string.ex_again_last);
        customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
        customDialogTipBtn.getCancelText().setText(R.string.ex_replay);
        customDialogTipBtn.getSureText().setText(R.string.ex_continue);
        customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
        // Confirm continues in mode 3; cancel clears local progress the same way as the
        // finished-paper dialog and restarts in mode 2.
        customDialogTipBtn.setActionLisenter(v -> startDoExercise(3));
        customDialogTipBtn.setNoLisenter(v -> {
            oldSimulationList.get(position).setTopicBankState(0);
            oldSimulationList.get(position).setDuration(0);
            oldSimulationList.get(position).setFinishNum(0);
            simulationExamAdapter.notifyDataSetChanged();
            startDoExercise(2);
        });
        customDialogTipBtn.show();
    }

    /**
     * @param state 1完成可看解析2从头做3继续完成
     */
    private void startDoExercise(int state) {
        // This local int shadows the title field: it is the raw intent extra, mapped below to 2
        // for past exams and 3 otherwise.
        int type = getIntent().getIntExtra("type", -1);
        OldSimulationBean bean = oldSimulationList.get(position);
        // Mode and request type are written onto the list's own bean before it is put in the
        // intent.
        bean.setState(state);
        bean.setType(getType());
        Intent intent = new Intent(this, DoZhenTiActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type == 0 ? 2 : 3);
        intent.putExtra("topicType", type == 0?getString(R.string.ex_old):getString(R.string.ex_simulation));
        if (state == 1) {
            intent.putExtra("showAnalysis", true);
        }
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the exercise screen, whatever the codes, reloads the list as a refresh
        // so progress states are current.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }
}
