/*
 * Lists course videos for a full-screen player and highlights the one whose id equals the stored
 * id. setPosition stores a new id and rebinds every row. getPositionById maps an id back to a row
 * index. A tap on the playing row shows a toast, and a tap on any other row passes its bean and
 * layout position to the IClickItem listener.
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

public class FullScreenVideoListAdapter extends RecyclerView.Adapter {
    private List<CourseVideoBean> list;
    private Context context;
    /**
     * Id of the playing video. It starts at 0, so before setPosition is called any bean whose
     * getId returns 0 is drawn as playing.
     */
    private int id = 0;
    public IClickItem iClickItem;
    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }
    public interface IClickItem{
       void clickItem(CourseVideoBean bean,int position);
    }


    public FullScreenVideoListAdapter(Context context,List<CourseVideoBean> list) {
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
        // The presenter name is shown after a fixed label prefix.
        myView.teacher_text.setText("主讲人："+bean.getVideoTeacher());
        // Every bind sets both color and typeface because recycled holders would otherwise keep
        // the look of a previous row.
        if (id == list.get(position).getId()) {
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
     * Takes a video id, not a row index, and rebinds every row so the highlight follows that id.
     */
    public void setPosition(int id) {
        this.id = id;
        notifyDataSetChanged();
    }

    /**
     * Linear scan for the first bean with this id. It returns 0 when no bean matches, which cannot
     * be told apart from a match in the first row.
     */
    public int getPositionById(int id){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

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
            // The playing row is found by id at tap time, using the holder's current layout
            // position.
            if (id == list.get(getLayoutPosition()).getId()) {
                Util.t(context,"该视频正在播放");
            }else{
                if (iClickItem != null) {
                    iClickItem.clickItem(list.get(getLayoutPosition()),getLayoutPosition());
                }
            }
        }
    }
}
