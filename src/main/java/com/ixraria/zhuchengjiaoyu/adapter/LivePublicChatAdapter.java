/*
 * Renders live chat messages with one of three layouts picked by item type, registered as 0, 1 and
 * 2 in the constructor. convert fills the date and time fields for every type, then sets name and
 * content for types 0 and 1 and only the name for type 2.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ChatEntity;

import java.util.List;

public class LivePublicChatAdapter extends BaseMultiItemQuickAdapter<ChatEntity, BaseViewHolder> {

    public LivePublicChatAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_chat_public);
        addItemType(1, R.layout.item_chat_me);
        addItemType(2, R.layout.item_chat_flower);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {
        String date, time;
        // getTime must hold a date and a time separated by a space. For "D T", tv_day gets D and
        // tv_time gets T; a value with no space leaves one element and timeArr[1] throws.
        String[] timeArr = item.getTime().split(" ");
        date = timeArr[0];
        time = timeArr[1];
        helper.setText(R.id.tv_day, date);
        helper.setText(R.id.tv_time, time);
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_content, item.getMsg());
                helper.setText(R.id.tv_name, item.getUserName());
                break;
            case 1:
                helper.setText(R.id.tv_name, item.getUserName());
                helper.setText(R.id.tv_content, item.getMsg());
                break;
            // Type 2 binds no message text, only the sender name.
            case 2:
                helper.setText(R.id.tv_name, item.getUserName());
                break;
        }

    }

}
