/*
 * Shows a list of exam info entries in a RecyclerView, one inflated row per entry with a title, a
 * date, a recommended badge and an image loaded through Glide. The adapter holds the caller's list
 * by reference and reads it directly for the item count and for binding. When built with an
 * Activity, it also sets up a Glide scroll preloader. That preloader is registered on attach and
 * removed on detach, and its size provider is given each created row's image view. Row clicks go
 * to an optional listener that is read at click time.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.listener.OnItemClickListener2;
import com.ixraria.zhuchengjiaoyu.bean.ExamInfoBean;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;

import java.util.Collections;
import java.util.List;

public class ExamInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by reference, not copied, so changes to the caller's list show up on the next count
     * or bind, and the caller must notify the adapter.
     */
    private List<ExamInfoBean.DataBean> examInfoList;

    private ListPreloader.PreloadSizeProvider<ExamInfoBean.DataBean> preloadSizeProvider;
    private ListPreloader.PreloadModelProvider<ExamInfoBean.DataBean> preloadModelProvider;
    private RecyclerViewPreloader<ExamInfoBean.DataBean> recyclerViewPreloader;

    /**
     * Number of items ahead of the scroll position whose images the preloader requests.
     */
    private static final int MAX_PRELOAD = 32;


    public ExamInfoRecyclerAdapter(List<ExamInfoBean.DataBean> list) {
        examInfoList = list;
    }

    /**
     * Only this constructor creates the preload providers; with the single-argument constructor
     * they stay null and preloading is skipped.
     */
    public ExamInfoRecyclerAdapter(@NonNull Activity activity, List<ExamInfoBean.DataBean> list) {
        this(list);

        preloadSizeProvider = new ViewPreloadSizeProvider<>();
        preloadModelProvider = new ListPreloader.PreloadModelProvider<ExamInfoBean.DataBean>() {
            @NonNull
            @Override
            public List<ExamInfoBean.DataBean> getPreloadItems(int position) {
                // Reads the constructor's list argument, which is the same object as examInfoList,
                // so position p preloads exactly the entry bound at p.
                return Collections.singletonList(list.get(position));
            }

            @NonNull
            @Override
            public RequestBuilder<Drawable> getPreloadRequestBuilder(@NonNull ExamInfoBean.DataBean item) {
                return Glide.with(activity).load(item.getImgUrl());
            }
        };
        recyclerViewPreloader =
                new RecyclerViewPreloader<>(Glide.with(activity), preloadModelProvider, preloadSizeProvider, MAX_PRELOAD);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A null layout manager passes, as does a LinearLayoutManager or any subclass of it; any
        // other manager makes attaching throw.
        if (!Objects.isNull(recyclerView.getLayoutManager()) &&
            !(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            throw new IllegalStateException("");

        // Registers the preloader only when the Activity constructor built it.
        Optional.ofNullable(recyclerViewPreloader)
                .ifPresent(recyclerView::addOnScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(recyclerViewPreloader);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ContainerViewHolder containerViewHolder = ContainerViewHolder.createFrom(parent);

        // The cast holds because preloadSizeProvider is only ever assigned a
        // ViewPreloadSizeProvider. Handing it the row's image view lets Glide size preload
        // requests to that view.
        Optional.ofNullable(preloadSizeProvider)
                .map(sizeProvider -> ((ViewPreloadSizeProvider<ExamInfoBean.DataBean>) sizeProvider))
                .ifPresent(viewPreloadSizeProvider ->
                        viewPreloadSizeProvider.setView(containerViewHolder.infoImageView));

        return containerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContainerViewHolder.bindTo(this, holder, examInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return examInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base adapter, which returns RecyclerView.NO_ID, since stable ids are
        // not set up here.
        return super.getItemId(position);
    }

    private OnItemClickListener2<ExamInfoBean.DataBean> onItemClickListener;

    public void setOnItemClickListener(@Nullable OnItemClickListener2<ExamInfoBean.DataBean> listener) {
        onItemClickListener = listener;
    }

    static class ContainerViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        @BindView(R.id.info_image_view)
        ImageView infoImageView;
        @BindView(R.id.title_text_view)
        TextView titleTextView;
        @BindView(R.id.time_text_view)
        TextView timeTextView;
        @BindView(R.id.recommended_image_view)
        ImageView recommendedImageView;

        ContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        static ContainerViewHolder createFrom(@NonNull ViewGroup parent) {
            return new ContainerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_exam_info, parent, false));
        }

        static void bindTo(@NonNull ExamInfoRecyclerAdapter recyclerAdapter,
                           @NonNull RecyclerView.ViewHolder holder,
                           @NonNull ExamInfoBean.DataBean item) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;

            containerViewHolder.titleTextView.setText(item.getTitle());
            containerViewHolder.timeTextView.setText(item.getCreateDate());
            // A recommend value of 0 hides the badge; any other value, such as 1, shows it.
            containerViewHolder.recommendedImageView.setVisibility(item.getRecommend() == 0? View.GONE: View.VISIBLE);

            // The listener is read when the click happens, so a listener set after binding still
            // receives clicks. The item is captured on each bind, so a recycled row reports its
            // latest entry.
            containerViewHolder.itemView.setOnClickListener(v ->
                    Optional.ofNullable(recyclerAdapter.onItemClickListener)
                            .ifPresent(l -> l.onItemClick(v, item)));
            // Any exception thrown by the hook is captured in the Exceptional, which is discarded,
            // so binding goes on.
            Exceptional.of(() -> HookHelper.hookOnClickListener(containerViewHolder.itemView));

            // Shows the loading drawable until the image arrives, and the failure drawable if the
            // load fails.
            Glide.with(containerViewHolder.infoImageView)
                    .load(item.getImgUrl())
                    .apply(new RequestOptions().error(R.drawable.ic_loading_fail_square).placeholder(R.drawable.ic_loading_square))
                    .into(containerViewHolder.infoImageView);
        }
    }
}
