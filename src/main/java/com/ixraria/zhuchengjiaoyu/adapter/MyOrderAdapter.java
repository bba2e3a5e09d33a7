/*
 * Binds order rows: user name, money as a plain integer, a subject summary, and an icon showing
 * whether the order is confirmed.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean,BaseViewHolder>{
    public MyOrderAdapter(@Nullable List<MyOrderBean> data) {
        super(R.layout.my_order_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {
        helper.setText(R.id.user_name_text,item.getUsername());
        helper.setText(R.id.money_text,Integer.toString(item.getMoney()));
        helper.setText(R.id.user_name_text,item.getUsername());
        List<String> classList = item.getClassList();
        // A null or empty class list shows a fixed placeholder text instead of a subject.
        if (classList == null || classList.size() == 0) {
            helper.setText(R.id.subject_text,"无");
    }else {
        // In this branch the list is non-empty, so the size check is true and the first class name
        // is shown with "..." appended; for example, ["A","B"] gives "A...".
        helper.setText(R.id.subject_text,classList.size() > 0 ? classList.get(0)+"..." : classList.get(0));
        }
        // The confirmed or unconfirmed icon is chosen by isSureOrNot.
        helper.setImageResource(R.id.sure_img,item.isSureOrNot() ? R.drawable.ic_confirmed_order : R.drawable.ic_unconfirmed_order);
}
}
