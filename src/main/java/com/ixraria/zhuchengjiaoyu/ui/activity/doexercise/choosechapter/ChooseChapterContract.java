/*
 * The model takes a context and subject id and answers through a callback with a tree of chapters
 * and their sub-chapters. The view supplies both inputs and receives either that tree or a
 * message.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.ChooseChapterBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class ChooseChapterContract {
    interface IChapterModel{
        void getChapterData(Context context, int subjectId, OnHttpCallBack<List<DataTree<ChooseChapterBean,ChooseChapterBean>>> onHttpCallBack);
    }

    interface IChapterPresenter{
        void getChapterData();
    }

    interface IChapterView{
        Context getcontext();
        int getSubjectId();
        void showMsg(String msg);
        void getChapterListSuccess(List<DataTree<ChooseChapterBean,ChooseChapterBean>> chapterList);
    }

}
