/*
 * Builds a HomePopupWin whose content is a RecyclerView of HomePopupBean items that does not
 * scroll, and acts as the adapter's click listener. initPopup stores the chosen-text callback and
 * the popup in fields. clickItem later uses both to report the picked item and close the popup, so
 * each instance tracks only the popup it built most recently.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.PopupAdapter;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;

import java.util.List;

public class HomePopupUtil implements PopupAdapter.IClickItem {

    private HomePopupWin homePopoup;
    private IHomePopupChooseText chooseText;

    public HomePopupWin initPopup(Context context, List<HomePopupBean> popupList, IHomePopupChooseText chooseText) {
        // Passing zeros for both counts selects the adapter's two-argument constructor.
        return initPopup(context,popupList,chooseText,0,0);
    }

    public HomePopupWin initPopup(Context context, List<HomePopupBean> popupList, IHomePopupChooseText chooseText,int maxVisibleRowCount,int columnCount) {
        this.chooseText = chooseText;
        homePopoup = new HomePopupWin();
        View view = LayoutInflater.from(context).inflate(R.layout.home_popup_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Vertical scrolling is turned off, so the list shows as a fixed block inside the popup.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        PopupAdapter popupAdapter;
        // columnCount matters only when maxVisibleRowCount is positive. For example, (0, 3) still
        // uses the plain adapter, (4, 0) limits rows only, and (4, 3) passes both values.
        if (maxVisibleRowCount<=0){
             popupAdapter = new PopupAdapter(context, popupList);
        }else if (columnCount<=0){
             popupAdapter = new PopupAdapter(context, popupList,maxVisibleRowCount);
        }else {
            popupAdapter = new PopupAdapter(context, popupList,maxVisibleRowCount,columnCount);
        }
        recyclerView.setAdapter(popupAdapter);
        homePopoup.setContentView(view);
        popupAdapter.setIClickItem(this);
        return homePopoup;
    }



    @Override
    public void clickItem(int id, String title,String shortName) {
       if (chooseText!=null){
           chooseText.onTextChosen(id,title,shortName);
       }
       if (homePopoup!=null){
           homePopoup.dismiss();
       }
    }
}
