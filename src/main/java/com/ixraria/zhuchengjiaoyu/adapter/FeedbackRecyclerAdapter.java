/*
 * Displays the image URIs for the feedback form, each loaded with Glide and paired with a delete
 * button. The adapter keeps the caller's list reference, so deletions made here change that list
 * directly. After a deletion, FeedbackActivity is told to show its counter once fewer than three
 * images remain. Taps on an image go to an optional OnItemClickListener.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.listener.OnItemClickListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.feedback.FeedbackActivity;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.List;

/**
 * 意见反馈添加图片列表
 */
public class FeedbackRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the caller passed in; removals by the delete button are visible to that
     * caller.
     */
    private List<String> uriList;
    private OnItemClickListener onItemClickListener ;


    public FeedbackRecyclerAdapter(List<String> list) {
        this.uriList = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored.
        return ContainerViewHolder.createFrom(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ContainerViewHolder) holder).bindTo(this, uriList, uriList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return uriList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * A static nested class has no outer adapter instance, which is why bindTo receives the
     * adapter and list as arguments.
     */
    static class ContainerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView picImageView;
        @BindView(R.id.delete_img)
        ImageView delImageView;
        /**
         * Holds the same view passed to super, so it mirrors the inherited itemView.
         */
        View itemView;

        static ContainerViewHolder createFrom(@NonNull ViewGroup parent) {
            return new ContainerViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_pic, parent, false)
            );
        }

        ContainerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Runs after super so the @BindView fields are filled from this item's layout.
            ButterKnife.bind(this, itemView);
        }

        void bindTo(@NonNull FeedbackRecyclerAdapter recyclerAdapter,
                    @NonNull List<String> uriList, @NonNull String uri, int position) {
            Context context = itemView.getContext();
            Glide.with(context)
                    .load(uri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(GlideUtil.optionsM)
                    .into(picImageView);

            delImageView.setOnClickListener(v -> {
                // position is captured at bind time. notifyDataSetChanged rebinds every row, so
                // captured indexes are refreshed: deleting index 0 of three rebinds the old 1 and
                // 2 as 0 and 1.
                uriList.remove(position);
                recyclerAdapter.notifyDataSetChanged();//传入recycleAdapter不能用this
                // The size is checked after removal, so deleting one of three images leaves two
                // and shows the counter.
                if (context instanceof FeedbackActivity && uriList.size() < 3) {
                    ((FeedbackActivity) context).showCustomCounter();
                }
            });
            // With no listener set, the tap is ignored.
            itemView.setOnClickListener(v-> Optional.ofNullable(recyclerAdapter.onItemClickListener)
                    .ifPresent(l->l.onItemClick(v,position)));
        }
    }

}
