/*
 * Serves question pictures to an adapter view, where each entry is a string that holds either a
 * local file path or a remote address. A row tap is passed to the caller's listener along with its
 * position. The delete icon, shown only when delete is true, removes the entry from the list the
 * caller passed in and refreshes the rows. Once fewer than three pictures remain, it asks the
 * hosting ask-question screen to show its counter. The constructor keeps the caller's list
 * reference, so removals here are visible to the caller.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionAddActivity;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.io.File;
import java.util.List;

/**
 * 描述：提问上传图片列表的 适配器
 *
 */

public class AskPicAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private OnItemClickListener onItemClickListener;// 子项点击事件的接口
    /**
     * When true, each entry is wrapped in a File and loaded from disk; otherwise the string is
     * passed straight to the loader as an address.
     */
    private boolean localpath; //标记上传图片为本地图片
    private boolean delete; //是否能删除图片

    public AskPicAdapter(Context context, List<String> list, OnItemClickListener onItemClickListener, boolean localpath, boolean delete) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        this.localpath = localpath;
        this.delete = delete;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the view's tag is reused, so every bind below must reset all per-row state.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ask_pic_item_layout, viewGroup, false);
            holder.imageView = view.findViewById(R.id.image_view);
            holder.delete_img = view.findViewById(R.id.delete_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, because a recycled row would otherwise keep its old visibility.
        holder.delete_img.setVisibility(delete ? View.VISIBLE: View.GONE);

        // RGB_565 uses two bytes per pixel instead of four, which reduces memory for these
        // thumbnails, and the ALL strategy caches both the source and the resized image on disk.
        RequestOptions optionsM = new RequestOptions()
                .placeholder(R.drawable.ic_loading_rectangle)
                .error(R.drawable.ic_loading_fail_rectangle)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .priority(Priority.LOW)//设置请求优先级
                .diskCacheStrategy(DiskCacheStrategy.ALL);  // 设置缓存策略;

        if (localpath) {
            File file = new File(list.get(i));
            GlideUtil.loadFile(context, file, holder.imageView, optionsM);
        } else {
            GlideUtil.load(context, list.get(i), holder.imageView, optionsM);
        }

        // 为每一个子项设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, i);
            }
        });

        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The removal uses the position captured at bind time, and the full refresh that
                // follows rebinds every row so the remaining rows get their new positions.
                list.remove(i);
                notifyDataSetChanged();
                // For example, deleting one of three pictures leaves two, so the counter is shown;
                // only the two ask-question screen types are notified.
                if(list.size() < 3 ){
                    if(context instanceof AskQuestionActivity){
                        ((AskQuestionActivity)context).showCustomCounter();
                    } else if(context instanceof AskQuestionAddActivity){
                        ((AskQuestionAddActivity)context).showCustomCounter();
                    }
                }
            }
        });
        return view;
    }

    /**
     * 图片点击事件 回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its adapter position.
         */
        void onItemClick(View view, int postition);
    }

    public class ViewHolder {
        private ImageView imageView;
        private ImageView delete_img;//删除按钮
    }
}
