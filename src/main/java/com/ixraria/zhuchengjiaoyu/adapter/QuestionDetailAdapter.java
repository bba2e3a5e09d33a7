/*
 * Renders a question thread in which each entry is either a student's question or a teacher's
 * answer, and type decides which of two sections in the shared item layout is visible. Both
 * sections fill in a date, name, title, body, circular avatar and an optional grid of attached
 * images. A tap on an image opens PreviewActivity at that image. Entries of any other type leave
 * both sections as they were last bound.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.QuestionDetailBean;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailAdapter extends BaseQuickAdapter<QuestionDetailBean, BaseViewHolder> {

    /**
     * Used as the Glide context and as the activity that starts the image preview.
     */
    private Activity mActivity;
    /**
     * Values that item.getType() is matched against in convert.
     */
    public interface DisplayType {
        int STUDENT = 1;
        int TEACHER = 2;
    }

    public QuestionDetailAdapter(@Nullable List<QuestionDetailBean> data, Activity activity) {
        super(R.layout.item_question_detail, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionDetailBean item) {
        switch (item.getType()) {
            case DisplayType.STUDENT:
                // setGone shows the view when true and hides it when false, so a student entry
                // shows only the question section.
                helper.setGone(R.id.line_answer, false);
                helper.setGone(R.id.line_question, true);

                displayQuestion(helper, item);
                break;
            case DisplayType.TEACHER:
                // A teacher entry shows only the answer section.
                helper.setGone(R.id.line_answer, true);
                helper.setGone(R.id.line_question, false);

                displayAnswer(helper, item);
                break;
            default:
                break;
        }
    }

    private void displayQuestion(BaseViewHolder holder, QuestionDetailBean bean) {
        // Dashes in the date become dots, and the literal marker sequence in title and body
        // becomes a line break.
        holder.setText(R.id.detail_qst_time_text, bean.getCreateDate().replace("-", ".").trim());
        holder.setText(R.id.detail_qst_name_text, bean.getUserName().trim());
        holder.setText(R.id.user_title_text, bean.getTitle().replace("{<!--;}", "\n").trim());
        holder.setText(R.id.detail_qst_msg_text, bean.getDescribe().replace("{<!--;}", "\n").trim());
        // The title is shown only for the entry at position 0, so only the thread's first question
        // shows it.
        holder.setGone(R.id.user_title_text, holder.getLayoutPosition() <= 0);

        // Shows the placeholder while loading and the error drawable on failure, cropped to a
        // circle.
        Glide.with(mActivity)
                .load(bean.getHeadPortraitUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_loading_rectangle)
                        .error(R.drawable.ic_loading_fail_rectangle)
                        .circleCrop())
                .into((ImageView) holder.getView(R.id.detail_qst_head_image));

        GridView gridView = (GridView) holder.getView(R.id.detail_qst_grid);
        List<String> relatedImageList = bean.getRelatedImage();

        // Each URL string becomes an Image built from that string, which is the form the preview
        // screen takes.
        List<Image> imageList = Stream.of(relatedImageList)
                .map(s -> new Image(s, 0, s, true))
                .collect(Collectors.toList());

        // An entry with no attachments hides the grid so no empty space remains.
        if (relatedImageList.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            // The grid click passes the tapped position p, and the preview gets a new list copied
            // from imageList and opens at p.
            AskPicAdapter askPicAdapter = new AskPicAdapter(mActivity, relatedImageList, (v, p) ->
                    PreviewActivity.openActivity(mActivity, new ArrayList<>(imageList), p, false, false), false, false);
            gridView.setAdapter(askPicAdapter);
        }
    }

    /**
     * Mirrors displayQuestion using the answer-section views, except that the copied title view is
     * always hidden.
     */
    private void displayAnswer(BaseViewHolder holder, QuestionDetailBean bean) {
        holder.setText(R.id.detail_ans_time_text, bean.getCreateDate().replace("-", ".").trim());
        holder.setText(R.id.detail_ans_name_text, bean.getUserName().trim());
        holder.setText(R.id.user_title_text_copy, bean.getTitle().replace("{<!--;}", "\n").trim());
        holder.setText(R.id.detail_ans_msg_text, bean.getDescribe().replace("{<!--;}", "\n").trim());
        holder.setGone(R.id.user_title_text_copy, false);

        Glide.with(mActivity)
                .load(bean.getHeadPortraitUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_loading_rectangle)
                        .error(R.drawable.ic_loading_fail_rectangle)
                        .circleCrop())
                .into((ImageView) holder.getView(R.id.detail_ans_head_image));

        GridView gridView = (GridView) holder.getView(R.id.detail_ans_grid);
        List<String> relatedImageList = bean.getRelatedImage();

        List<Image> imageList = Stream.of(relatedImageList)
                .map(s -> new Image(s, 0, s, true))
                .collect(Collectors.toList());

        if (relatedImageList.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            // Same as the question grid: the preview opens on a copy of this entry's images at the
            // tapped position.
            gridView.setAdapter(new AskPicAdapter(mActivity, relatedImageList, (v, p) ->
                    PreviewActivity.openActivity(mActivity, new ArrayList<>(imageList), p, false, false), false, false));
        }
    }
}
