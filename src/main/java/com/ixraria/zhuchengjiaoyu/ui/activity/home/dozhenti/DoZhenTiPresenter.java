/*
 * Connects the question view to the model. Each call reads the current context, and where needed
 * the question set, from the view, passes them to the model, and turns the model's callbacks into
 * view methods. It creates its own DoZhenTiModel and keeps the view for its whole lifetime.
 * addDoExerciseNum and saveExamRecord pass no callback, so the view hears nothing back from them.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti;

import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class DoZhenTiPresenter implements DoZhenTiContract.zhentiPresenter{

    private DoZhenTiContract.zhentiModel zhentiModel;
    private DoZhenTiContract.zhentiView zhentiView;


    public DoZhenTiPresenter(DoZhenTiContract.zhentiView zhentiView) {
        this.zhentiView = zhentiView;
        zhentiModel = new DoZhenTiModel();
    }


    @Override
    public void getZhenTiData() {
        // On success the parsed list goes to getZhenTiDataSuccess, and on failure the message text
        // goes to showMsg.
        zhentiModel.getZhenTiData(zhentiView.getcontext(), zhentiView.getSimulationBean(), new OnHttpCallBack<List<DoZhenTiBean>>() {
            @Override
            public void onSuccess(List<DoZhenTiBean> list) {
                zhentiView.getZhenTiDataSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                zhentiView.showMsg(msg);
            }
        });
    }

    @Override
    public void addDoExerciseNum() {
        // Uses the question set's id, which the model sends as topicBankId.
        zhentiModel.addDoExerciseNum(zhentiView.getcontext(),zhentiView.getSimulationBean().getId());
    }

    @Override
    public void upDoExerciseRecord(DoExerciseRecordBean doExerciseRecordBean) {
        // Only success is relayed, through upRecordSuccess, and the response string is dropped.
        zhentiModel.upDoExerciseRecord(zhentiView.getcontext(), doExerciseRecordBean, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                zhentiView.upRecordSuccess();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void joinCollection(int id,int courseId,int state) {
        // courseId fills the model's topicId slot. The raw response string is passed to
        // joinOrCacelCollect for the view to interpret.
        zhentiModel.joinCollection(zhentiView.getcontext(), id,courseId,state, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                zhentiView.joinOrCacelCollect(s);
            }

            @Override
            public void onFail(String msg) {
                zhentiView.showMsg(msg);
            }
        });
    }

    @Override
    public void saveExamRecord(int id, int time) {
        // Time is passed as given, and the model divides it by 1000 before sending.
        zhentiModel.saveExamRecord(zhentiView.getcontext(), id, time);
    }

    @Override
    public void addFinishExamRecord(int id) {
        // Only success is relayed, through addFinishExamRecordSuccess.
        zhentiModel.addFinishExamRecord(zhentiView.getcontext(), id, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                zhentiView.addFinishExamRecordSuccess();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
