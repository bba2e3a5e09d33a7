/*
 * Binds each collection-folder entry to a row showing its title and a progress line whose wording
 * depends on the entry's type. Each row is built from one layout, and its holder looks up the two
 * text views once.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;

import java.util.List;

/**
 * 错题本(收藏夹)章节练习目录的条目：章节名和已做错(收藏)题数。
 * 条目可侧滑删除（SideslipRecyclerView），点击和删除由列表回调。
 */
public class CollectFolderChapterExerciseAdapter extends RecyclerView.Adapter<CollectFolderChapterExerciseAdapter.ViewHolder> {
    private Context context;
    private List<CollectionFolderDataBean> dataList;

    public CollectFolderChapterExerciseAdapter(Context context, List<CollectionFolderDataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.collect_folder_chapter_exercise_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CollectionFolderDataBean bean = dataList.get(position);
        holder.nameText.setText(bean.getTitle());
        // Type 1 reads as wrong answers and any other type as saved ones; for example, type 1 with
        // finishNum 3 and topicNum 20 gives "已做错3题/共20题", and any other type gives "已收藏3题/共20题".
        holder.numText.setText("已" + (bean.getType() == 1 ? "做错" : "收藏") + bean.getFinishNum() + "题/共" + bean.getTopicNum() + "题");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the name and count views so binding does not search the view tree each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, numText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            numText = itemView.findViewById(R.id.tv_num);
        }
    }
}
