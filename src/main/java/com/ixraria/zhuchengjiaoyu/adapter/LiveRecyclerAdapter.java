/*
 * Renders a flat list that mixes date headers and live-room rows. The bean's type picks the view
 * type and layout; room rows bind cover, names, time and a state label, and both the label and the
 * whole row send clicks to one listener. insertContainerItems and insertHeaderItem append, and
 * deleteContainerItems empties the list, each sending the matching range notification.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;

import java.util.List;

/**
 * 直播列表：type 为 2 的是日期头，其余是直播间（封面、名称、老师、时间、状态和预约按钮）。
 * 点预约按钮或整行都交给 OnItemClickListener，按被点的 view 的 id 区分
 */
public class LiveRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marks date headers; any other type value maps to view type 1.
     */
    private static final int TYPE_DATE = 2;
    private final Fragment fragment;
    private final List<LiveVideoBean> liveVideoList;
    private OnItemClickListener onItemClickListener;

    public LiveRecyclerAdapter(List<LiveVideoBean> liveVideoList) {
        this(null, liveVideoList);
    }

    /**
     * @param fragment 封面图片随它的生命周期加载，null 时用列表的 context
     */
    public LiveRecyclerAdapter(Fragment fragment, List<LiveVideoBean> liveVideoList) {
        this.fragment = fragment;
        this.liveVideoList = liveVideoList;
    }

    @Override
    public int getItemViewType(int position) {
        return liveVideoList.get(position).getType() == TYPE_DATE ? TYPE_DATE : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_DATE ? R.layout.item_live_date : R.layout.item_live_room, parent, false);
        // An anonymous holder is enough because views are looked up on every bind instead of
        // cached.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveVideoBean bean = liveVideoList.get(position);
        View itemView = holder.itemView;
        if (bean.getType() == TYPE_DATE) {
            ((TextView) itemView.findViewById(R.id.live_date_text_view)).setText(bean.getDate());
            // Header rows only set the date text and skip the room binding below.
            return;
        }
        ImageView coverImageView = itemView.findViewById(R.id.live_cover_image_view);
        (fragment != null ? Glide.with(fragment) : Glide.with(itemView)).load(bean.getCover()).into(coverImageView);
        ((TextView) itemView.findViewById(R.id.live_name_text_view)).setText(bean.getRoomName());
        ((TextView) itemView.findViewById(R.id.live_teacher_text_view)).setText(bean.getTeacherName());
        ((TextView) itemView.findViewById(R.id.live_time_text_view)).setText(bean.getLiveTime());
        TextView subscribeTextView = itemView.findViewById(R.id.tv_subscribe);
        // 0 未开始（可预约或取消预约），1 直播中，2 已结束
        subscribeTextView.setText(bean.getLiveState() == 2 ? "已结束" : bean.getLiveState() == 1 ? "直播中"
                : bean.getSubscribe() == 1 ? "已预约" : "预约");
        // Selected state follows subscribe alone, so a booked room that has ended still gets the
        // selected style.
        subscribeTextView.setSelected(bean.getSubscribe() == 1);
        // The lambda captures this row's bean and reads the listener at click time, so a listener
        // set after binding still gets clicks; the callback tells button from row by the view
        // passed in.
        View.OnClickListener listener = v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, bean);
            }
        };
        subscribeTextView.setOnClickListener(listener);
        itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return liveVideoList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void insertContainerItems(List<LiveVideoBean> list) {
        // The new range starts at the old size; for example, 5 items plus 3 new ones notifies
        // positions 5 to 7.
        int startIndex = liveVideoList.size();
        liveVideoList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    public void deleteContainerItems() {
        int count = liveVideoList.size();
        liveVideoList.clear();
        notifyItemRangeRemoved(0, count);
    }

    /**
     * 加一个日期头（没有直播的那天也显示日期）
     */
    public void insertHeaderItem(String date) {
        LiveVideoBean dateBean = new LiveVideoBean();
        dateBean.setType(TYPE_DATE);
        dateBean.setDate(date);
        liveVideoList.add(dateBean);
        // The header goes after everything already in the list, so its position is the new last
        // index.
        notifyItemInserted(liveVideoList.size() - 1);
    }

    @FunctionalInterface
    public interface OnItemClickListener {
        void onItemClick(View view, LiveVideoBean liveVideoBean);
    }
}
