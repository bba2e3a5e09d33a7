/*
 * Shows the folder's entries for one topic bank as a two-column grid. CollectionPresenter loads
 * and deletes them, then calls back into this activity through getListDataSuccess and
 * deleteItemSuccess. The TopicDataBean from the "bean" extra is shared state: it feeds the title,
 * is handed to the presenter through getTopicBean, and is changed in place before being forwarded
 * to ChapterExerciseActivity. Tapping an item opens that activity and remembers the row so its
 * returned count can be stored. Tapping a child view asks for confirmation before deleting.
 * Leaving through either back path returns the summed finish counts and the bank type.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.oldsimulation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.CollectFolderZhentiAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.CollectionContract;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.CollectionPresenter;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.List;

public class OldSimulationListActivity extends BaseActivity implements CollectionContract.CollectionFolderView, OnRetryListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CollectionPresenter collectionPresenter;
    /**
     * Index of the row whose child view was tapped. deleteItemSuccess removes this index, so it
     * must still point at the deleted row when the presenter reports success.
     */
    private int deletePos;
    private Dialog deleteDialog;
    private CollectFolderZhentiAdapter zhentiAdapter;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place rather
     * than reassigned. The adapter only shows changes after notifyDataSetChanged.
     */
    private List<CollectionFolderDataBean> dataList=new ArrayList<>();
    private TopicDataBean topicDataBean;
    /**
     * Row that was opened in ChapterExerciseActivity; onActivityResult writes the returned count
     * into this row.
     */
    private int clickPos;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager=StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.old_simulation_list_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // Starts on the loading view; getListDataSuccess later switches to the content view or the
        // empty view.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // A retry can arrive before initView has created the presenter, hence the null check.
        if(collectionPresenter!=null) {
            collectionPresenter.getListData();
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        // Relies on initData having read topicDataBean from the intent. For example, title "A" and
        // bank string "B" give "A • B".
        return topicDataBean.getTitle()+" • "+topicDataBean.getTopicBankString();
    }

    @Override
    protected void clickBack() {
        back();
    }

    @Override
    protected void initData() {
        super.initData();
        topicDataBean=(TopicDataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter is set up before the first request, so zhentiAdapter exists when
        // getListDataSuccess calls notifyDataSetChanged.
        setAdapter();
        collectionPresenter=new CollectionPresenter(this);
        collectionPresenter.getListData();
    }

    private void setAdapter() {
        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        zhentiAdapter=new CollectFolderZhentiAdapter(dataList);
        recyclerView.setAdapter(zhentiAdapter);
        zhentiAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickPos=position;
            // The shared bean is changed in place, so the chosen item's id stays on it after
            // returning. getTopicBean then hands that id to the presenter.
            topicDataBean.setTopicBankId(zhentiAdapter.getData().get(position).getId());
            topicDataBean.setChapterExercise(false);
            Intent intent=new Intent(this, ChapterExerciseActivity.class);
            intent.putExtra("bean",topicDataBean);
            intent.putExtra("title",topicDataBean.getTitle());
            intent.putExtra("exerciseName",zhentiAdapter.getData().get(position).getTitle());
            // Request code 0 is the only code onActivityResult reacts to.
            startActivityForResult(intent,0);
        });
        zhentiAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            deletePos=position;
            // Picks one of two labels depending only on whether the bank type equals "OLD_EXAM";
            // every other type gets the second label.
            String topicType=topicDataBean.getTopicBankType().equals("OLD_EXAM")?"真题":"模拟试题";
            CustomDialogTipBtn customDialogTipBtn=new CustomDialogTipBtn(OldSimulationListActivity.this);
            customDialogTipBtn.getTvTitle().setText("确定从"+topicDataBean.getTitle()+"中移除此"+topicType+"？");
            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(OldSimulationListActivity.this,R.color.white));
            customDialogTipBtn.getCancelText().setText("取消");
            customDialogTipBtn.getSureText().setText("确定");
            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(OldSimulationListActivity.this,R.color.c3));
            // Confirming deletes by the tapped row's id. dataList only changes once
            // deleteItemSuccess is called back.
            customDialogTipBtn.setActionLisenter(v -> collectionPresenter.deleteItemData(dataList.get(position).getId(),topicDataBean.getType()));
            customDialogTipBtn.show();
        });
    }


    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public TopicDataBean getTopicBean() {
        return topicDataBean;
    }

    @Override
    public void showDialog() {
        // The dialog is created lazily on first use and reused for every later delete.
        if(deleteDialog==null){
            deleteDialog=new LoadDialog().loadDialog(this,"删除中");
        }
        deleteDialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(deleteDialog);
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this,msg,statusLayoutManager);
    }

    @Override
    public void getTabLayoutDataSuccess(List<TabLayoutTitleBean> tabList) {

    }

    @Override
    public void getListDataSuccess(List<CollectionFolderDataBean> listData) {
        dataList.clear();
        dataList.addAll(listData);
        // With an empty result the adapter is not notified; only the empty view with its message
        // is shown.
        if(dataList.size()==0){
            statusLayoutManager.showEmptyData(0,"没有该分类数据");
        }else {
            zhentiAdapter.notifyDataSetChanged();
            statusLayoutManager.showContent();
        }
    }

    @Override
    public void deleteItemSuccess() {
        dataList.remove(deletePos);
        // Removing the last row switches to the empty view instead of redrawing an empty grid.
        if(dataList.size()==0){
            statusLayoutManager.showEmptyData(0,"没有该分类数据");
        }else {
            zhentiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0){
            // A null result intent leaves the row unchanged. A missing "count" extra stores 0.
            if(data!=null) {
                int count = data.getIntExtra("count",0);
                dataList.get(clickPos).setFinishNum(count);
                zhentiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back(), so the caller gets the same result as with
        // the toolbar back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        Intent intent=new Intent();
        intent.putExtra("count",getErrorCount());
        intent.putExtra("type",topicDataBean.getTopicBankType());
        // The result code is always 0; the caller gets its information from the "count" and "type"
        // extras.
        setResult(0,intent);
        finish();
    }

    /**
     * Sums getFinishNum over all rows. For example, rows with 3, 0 and 5 give 8, and an empty list
     * gives 0.
     */
    private int getErrorCount() {
        int errorCount=0;
        for(CollectionFolderDataBean bean:dataList){
            errorCount+=bean.getFinishNum();
        }
        return errorCount;
    }
}
