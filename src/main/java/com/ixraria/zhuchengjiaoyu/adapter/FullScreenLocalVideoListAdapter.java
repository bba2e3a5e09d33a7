/*
 * Lists course videos for a full-screen player and marks the one now playing by comparing each
 * row's title with playName. setPlayName stores that title and rebinds every row, so the highlight
 * moves to the new row. getPositionByName maps a title back to a row index. Taps go through the
 * inner holder: the playing video shows a toast, and any other video hands its bean and position
 * to the IClickItem listener.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.List;

public class FullScreenLocalVideoListAdapter extends RecyclerView.Adapter {
    private List<CourseVideoBean> list;
    private Context context;
    private String playName;
    /**
     * Optional listener; while it is null, taps on rows that are not playing do nothing.
     */
    public IClickItem iClickItem;
    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }
    public interface IClickItem{
        void clickItem(CourseVideoBean bean,int id);
    }
    public FullScreenLocalVideoListAdapter(Context context,List<CourseVideoBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(context).inflate(R.layout.full_screen_video_list_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyView myView = (MyView) holder;
        CourseVideoBean bean = list.get(position);
        myView.title_text.setText(bean.getVideoTitle());
        myView.teacher_text.setText(bean.getVideoTeacher());
        // Both branches set color and typeface because holders are recycled, and a reused row
        // would otherwise keep orange bold text. playName must be set through setPlayName before
        // the first bind, since equals is called on it.
        if (playName.equals(list.get(position).getVideoTitle())) {
            myView.title_text.setTextColor(context.getResources().getColor(R.color.cf39e53));
            myView.teacher_text.setTextColor(context.getResources().getColor(R.color.cf39e53));
            myView.title_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            myView.teacher_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            myView.title_text.setTextColor(context.getResources().getColor(R.color.white));
            myView.teacher_text.setTextColor(context.getResources().getColor(R.color.white));
            myView.title_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            myView.teacher_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the playing title and rebinds all rows, because any row may gain or lose the
     * highlight.
     */
    public void setPlayName(String playName) {
        this.playName = playName;
        notifyDataSetChanged();
    }

    /**
     * Scans in order and returns the first row whose title equals name. If nothing matches it
     * returns 0, the same value as a match in the first row.
     */
    public int getPositionByName(String name){
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getVideoTitle())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Row holder that looks up the item views and listens for taps on the content layout.
     */
    private class MyView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title_text,teacher_text;
        private ConstraintLayout item_layout;
        private ImageView imageView;

        public MyView(View itemView) {
            super(itemView);
            title_text = itemView.findViewById(R.id.tv_title);
            teacher_text = itemView.findViewById(R.id.tv_person);
            item_layout = itemView.findViewById(R.id.content);
            imageView = itemView.findViewById(R.id.imageView);
            item_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is read at tap time, so the bean passed on is the one at the row's
            // current place in the list.
            if (playName.equals(list.get(getLayoutPosition()).getVideoTitle())) {
                Util.t(context,"该视频正在播放");
            }else{
                if (iClickItem != null) {
                    iClickItem.clickItem(list.get(getLayoutPosition()),getLayoutPosition());
                }
            }
        }
    }

}
