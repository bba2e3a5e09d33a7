/*
 * Shows a paged list of system messages in a pull-to-refresh RecyclerView, and lets the user open
 * them, mark them read and delete them. Loading goes through SystemMsgPresenter, which reads the
 * page number back from this activity and returns results to getSystemMsgSuccess or showMsg.
 * Deletion takes the same route and ends in deleteMsgSuccess. Marking messages read is posted
 * straight from changeSate rather than through the presenter. A selection mode, switched by the
 * action button, lets unread messages be checked and marked read together; outside it, a tap opens
 * a page chosen by message type and marks that one message read.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.SystemMsgAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.SystemMsgBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.birthday.BirthdayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion.MyQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialog;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the contract's view, the refresh layout's delegate and the status layout's retry target,
 * so all three feed back into the same paging state.
 */
public class SystemMsgActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        SystemMsgContract.ISystemMsgView, OnRetryListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.select_img)
    ImageView selectImg;
    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    @BindView(R.id.action_text_view)
    AppCompatTextView actionTextView;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;
    @BindView(R.id.tv_read)
    TextView tvRead;

    private SystemMsgAdapter systemMsgAdapter;
    /**
     * The same instance is handed to the adapter and to ViewUtil.loadData, so rows added or
     * removed here are what the adapter shows after a notify call.
     */
    private List<SystemMsgBean> systemMsgList = new ArrayList<>();
    /**
     * One-based page number. The presenter reads it through getPage when it builds a request, so
     * it must be set before getSystemMsg is called.
     */
    private int page = 1;
    private SystemMsgPresenter systemMsgPresenter;
    private CustomDialog deleteDialog;
    private Dialog dialog;
    /**
     * Row chosen by the last long press. deleteMsgSuccess removes this index once the server
     * confirms. It is -1 until a delete is requested.
     */
    private int deletePosition = -1;
    /**
     * Row of the last tapped unread message. Outside selection mode, changeSate uses it to pick
     * the id and to mark that row read after success.
     */
    private int clickPosition = -1;
    /**
     * Whether another page may be requested. It is reset to true on refresh and replaced by the
     * result of ViewUtil.loadData after each page arrives.
     */
    private boolean isLoad = true;

    @Override
    protected void initStatusLayout() {
        // Each state gets its own layout. The retry listener is this activity, so the error views
        // lead back to onRetry.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_system_msg)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // Loading stays visible until the first answer for page 1 arrives.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        statusLayoutManager.showLoading();
        // Retry restarts from page 1. The null check keeps the refresh call, which uses the
        // presenter directly, from running before initView has created it.
        page = 1;
        if (systemMsgPresenter != null) {
            onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "我的消息";
    }

    @Override
    protected void initView() {
        super.initView();
        actionTextView.setText("选择");
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this, true));
        refreshLayout.setDelegate(this);
        // The adapter must exist before the first request, because getSystemMsgSuccess hands it to
        // ViewUtil.loadData.
        setAdapter();
        systemMsgPresenter = new SystemMsgPresenter(this);
        // The presenter is created first because this refresh calls it directly. This call starts
        // the first load of page 1.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
        actionConstraintLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void showMsg(String msg) {
        // Stops any running refresh or load-more spinner before the status layout shows the
        // message. It runs for both load failures and delete failures.
        Util.endRefreshOrLoadMore(refreshLayout);
        Util.showMsg(this, msg, statusLayoutManager);
    }

    @Override
    public void getSystemMsgSuccess(List<SystemMsgBean> systemMsgList) {
        // ViewUtil.loadData merges the new page into the shared list according to the current page
        // and reports whether more pages may follow. That result decides whether the next
        // load-more runs.
        isLoad = ViewUtil.loadData(page, this.systemMsgList, systemMsgList, statusLayoutManager, refreshLayout,
                systemMsgAdapter, 0, "你还没有任何系统消息", isLoad);
    }

    @Override
    public void deleteMsgSuccess() {
        // Removes the row at the index stored by deleteItem. The empty view appears only once the
        // last row is gone.
        systemMsgList.remove(deletePosition);
        systemMsgAdapter.notifyDataSetChanged();
        Util.closeLoadingDialog(dialog);
        if (systemMsgList.size() == 0) {
            statusLayoutManager.showEmptyData(0, "你还没有任何系统消息");
        }
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        systemMsgAdapter = new SystemMsgAdapter(systemMsgList);
        recyclerView.setAdapter(systemMsgAdapter);

        // Outside selection mode a tap opens the message. Inside it, a tap toggles the check box
        // of unread rows only, and read rows ignore the tap.
        systemMsgAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!systemMsgAdapter.isShow()) {
                clickItem(systemMsgAdapter.getItem(position), position);
            } else {
                SystemMsgBean systemMsgBean = systemMsgAdapter.getItem(position);
                if (!systemMsgBean.isReadOrNot()) {
                    systemMsgBean.setCheck(!systemMsgBean.isCheck());
                    systemMsgAdapter.notifyItemChanged(position);
                    // Keeps the select-all control in step: it shows 取消 with an orange box when
                    // the adapter reports every item checked, and otherwise 全选 with a gray box.
                    if (systemMsgAdapter.isAllCheck()) {
                        selectImg.setImageResource(R.drawable.ic_box_orange);
                        chooseAllText.setText("取消");
                    } else {
                        selectImg.setImageResource(R.drawable.ic_box_gray);
                        chooseAllText.setText("全选");
                    }
                }
            }
        });

        // Returning true marks the long press as handled.
        systemMsgAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            deleteItem(position);
            return true;
        });
    }

    public void clickItem(SystemMsgBean bean, int position) {
        // NoDoubleClick.isFastClick is keyed by position. A tap it reports as too fast does
        // nothing at all.
        if (!NoDoubleClick.isFastClick(position)) {
            // 按消息类型跳转对应页面，CUSTOM 和 BANNER 打开网页
            String type = bean.getMessageType();
            // Types not listed open no page, but an unread message of any type is still marked
            // read below.
            switch (type) {
                case "BIRTHDAY":
                    startActivity(new Intent(this, BirthdayActivity.class));
                    break;
                case "ANSWER_QUESTION":
                    startActivity(new Intent(this, MyQuestionActivity.class));
                    break;
                case "CUSTOM":
                case "BANNER":
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", bean.getUrl());
                    startActivity(intent);
                    break;
            }

            // Only unread messages are sent. clickPosition is stored first because changeSate
            // reads it outside selection mode.
            if (!bean.isReadOrNot()) {
                clickPosition = position;
                changeSate();
            }
        }
    }

    public void deleteItem(int position) {
        // Stored before the dialog so that deleteMsgSuccess knows which row to drop when the
        // server answers.
        deletePosition = position;
        CustomDialogTipBtn dialogTipBtn = new CustomDialogTipBtn(this);
        dialogTipBtn.setTvTitle("确认删除该条信息？");
        dialogTipBtn.setActionLisenter(v -> {
            showDialog();
            // The id is looked up only when the user confirms, using the position captured at the
            // long press.
            systemMsgPresenter.deleteMsg(systemMsgList.get(position).getId());
        });
        dialogTipBtn.show();
    }

    private void showDialog() {
        // The loading dialog is built once and reused. Its text stays 删除中 even when changeSate
        // shows it.
        if (dialog == null)
            dialog = new LoadDialog().loadDialog(this, "删除中");
        dialog.show();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh re-enables load-more and goes back to page 1.
        isLoad = true;
        page = 1;
        systemMsgPresenter.getSystemMsg();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once loadData has reported no more pages, the page is not advanced and the return value
        // tells the layout that no load started.
        if (!isLoad)
            return isLoad;
        // The page is advanced before the request because the presenter reads it through getPage.
        // For example, after page 2 the next call asks for page 3.
        page++;
        systemMsgPresenter.getSystemMsg();
        return isLoad;
    }

    /**
     * Read messages keep their check state, so select-all and clear-all change unread rows only.
     */
    public void setCheck(boolean check) {
        for (SystemMsgBean bean : systemMsgAdapter.getData()) {
            if (!bean.isReadOrNot()) {
                bean.setCheck(check);
            }
        }
        systemMsgAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_read, R.id.action_constraint_layout, R.id.all_choose_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_constraint_layout:
                // The action label doubles as the mode flag: 选择 means selection mode is off, so a
                // tap turns it on, and 取消 turns it off.
                showHide(actionTextView.getText().equals("选择"));
                break;
            case R.id.all_choose_layout:
                // The select-all label is also the state. Any other text leaves the checks
                // unchanged.
                if (chooseAllText.getText().equals("全选")) {
                    setCheck(true);
                    chooseAllText.setText("取消");
                    selectImg.setImageResource(R.drawable.ic_box_orange);
                } else if (chooseAllText.getText().equals("取消")) {
                    setCheck(false);
                    chooseAllText.setText("全选");
                    selectImg.setImageResource(R.drawable.ic_box_gray);
                }
                break;

            case R.id.tv_read:
                changeSate();
                break;
        }
    }

    /**
     * Posts a read-status change either for the checked rows or for the single tapped row,
     * depending on whether selection mode is on.
     */
    public void changeSate() {
        String ids = "";
        if (systemMsgAdapter.isShow()) {
            // Checked ids are joined with commas; for example, checked ids 3 and 7 give "3,7".
            // With nothing checked, an empty string is sent.
            ids = Stream.of(systemMsgAdapter.getData()).filter(SystemMsgBean::isCheck).map(b -> String.valueOf(b.getId()))
                    .collect(Collectors.joining(","));
        } else {
            // Outside selection mode the id comes from the row stored in clickPosition.
            ids = Integer.toString(systemMsgAdapter.getData().get(clickPosition).getId());
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("schoolMessageId", ids);
            // The ids go under schoolMessageId to the messageStatus path, and the loading dialog
            // is shown from onStart until onFinish.
            PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(this,
                    "/member/message/list", "/member/message/messageStatus", jsonObject, true);
            postRequest.execute(new MyStringCallback<BaseCallModel<String>>(this) {

                @Override
                public void onStart(Request<BaseCallModel<String>, ? extends Request> request) {
                    super.onStart(request);
                    showDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Util.closeLoadingDialog(dialog);
                }

                @Override
                public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                    super.onResponseSuccess(response);
                    ToastUtils.showLong(response.body().getMsg());
                    // In selection mode, several rows may have changed, so the code leaves the
                    // mode, resets select-all and reloads from page 1. Otherwise only the tapped
                    // row is marked read locally and redrawn.
                    if (systemMsgAdapter.isShow()) {
                        showHide(false);
                        chooseAllText.setText("全选");
                        selectImg.setImageResource(R.drawable.ic_box_gray);
                        onBGARefreshLayoutBeginRefreshing(refreshLayout);
                    } else {
                        systemMsgAdapter.getData().get(clickPosition).setReadOrNot(true);
                        systemMsgAdapter.notifyItemChanged(clickPosition);
                    }
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                    ToastUtils.showLong(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches selection mode on the adapter and sets the action label and bottom bar to match.
     * Leaving the mode does not clear check states.
     */
    public void showHide(boolean show) {
        if (show) {
            actionTextView.setText("取消");
            systemMsgAdapter.setShow(true);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            systemMsgAdapter.setShow(false);
            actionTextView.setText("选择");
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
