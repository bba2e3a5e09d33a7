/*
 * Presenter for the chapter-choosing screen: it builds its own ChooseChapterModel, asks it for the
 * chapter trees of the subject id the view reports, and passes the list to the view's success
 * method or the error text to showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter;

import com.ixraria.zhuchengjiaoyu.bean.ChooseChapterBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class ChooseChapterPresenter implements ChooseChapterContract.IChapterPresenter {
    private ChooseChapterContract.IChapterView chapterView;
    private ChooseChapterContract.IChapterModel chapterModel;

    public ChooseChapterPresenter(ChooseChapterContract.IChapterView chapterView) {
        this.chapterView = chapterView;
        chapterModel = new ChooseChapterModel();
    }

    @Override
    public void getChapterData() {
        // Context and subject id are read from the view at call time, so each call uses whatever
        // subject the view currently holds.
        chapterModel.getChapterData(chapterView.getcontext(), chapterView.getSubjectId(), new OnHttpCallBack<List<DataTree<ChooseChapterBean, ChooseChapterBean>>>() {
            @Override
            public void onSuccess(List<DataTree<ChooseChapterBean, ChooseChapterBean>> dataTrees) {
                chapterView.getChapterListSuccess(dataTrees);
            }

            @Override
            public void onFail(String err) {
                chapterView.showMsg(err);
            }
        });
    }
}
