/*
 * Shows a numbered list of sign-in records in a RecyclerView, one row per record.
 * onCreateViewHolder inflates the row through ContainerViewHolder.createFrom. onBindViewHolder
 * hands the record at that position, and the position itself, to bindTo. bindTo draws either a
 * full attendance row or a bare row that shows only the "more" icon. The list given to the
 * constructor is held as the same object and read on every bind and count, so changes to it appear
 * once the adapter is notified.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Objects;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.SignRecordBean;

import java.util.List;

/**
 * 签到列表适配器
 */
public class SignRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with getState in bindTo: a record in this state hides the attendance icon, and any
     * other value shows it.
     */
    private static final int STATE_ABNORMAL = 2;              // 签到异常

    private List<SignRecordBean> signRecordList;

    public SignRecordRecyclerAdapter(List<SignRecordBean> signRecordList) {
        this.signRecordList = signRecordList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // There is only one row type, so the type argument is ignored.
        return ContainerViewHolder.createFrom(viewGroup);
    }

    /**
     * The cast below holds because onCreateViewHolder only ever creates ContainerViewHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((ContainerViewHolder) viewHolder).bindTo(signRecordList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return signRecordList.size();
    }

    static class ContainerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timeline_view)
        View timelineView;           // 时间轴
        @BindView(R.id.index_text_view)
        TextView indexTextView;      // 第几次
        @BindView(R.id.date_text_view)
        TextView dateTextView;       // 上课日期
        @BindView(R.id.time_text_view)
        TextView timeTextView;       // 上课时间
        @BindView(R.id.stage_text_view)
        TextView stageTextView;      // 上课阶段
        @BindView(R.id.teacher_text_view)
        TextView teacherTextView;    // 授课老师
        @BindView(R.id.more_image_view)
        ImageView moreImageView;     // 更多
        @BindView(R.id.sign_card_view)
        CardView signCardView;       // 签到卡片
        @BindView(R.id.state_image_view)
        ImageView stateImageView;    // 出勤状态

        static ContainerViewHolder createFrom(@NonNull ViewGroup parent) {
            // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
            // row still gets the parent's layout params.
            return new ContainerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sign_record, parent, false));
        }

        ContainerViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated row. Until this runs they are null, and
            // bindTo relies on all of them.
            ButterKnife.bind(this, itemView);
        }

        void bindTo(@NonNull SignRecordBean signRecordBean, int position) {
            // TextUtils.isEmpty is true for null as well as "". In that case the row is drawn
            // bare: date, time, timeline and card are hidden, and none of the texts are updated.
            if (TextUtils.isEmpty(signRecordBean.getSectionName())) {
                dateTextView.setVisibility(View.GONE);
                timelineView.setVisibility(View.GONE);
                timeTextView.setVisibility(View.GONE);
                signCardView.setVisibility(View.GONE);
                moreImageView.setVisibility(View.VISIBLE);
            } else {
                // Every visibility is set on both branches because holders are reused. A holder
                // that was drawn bare before must get its card and timeline back here.
                dateTextView.setVisibility(View.VISIBLE);
                timelineView.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.VISIBLE);
                signCardView.setVisibility(View.VISIBLE);
                moreImageView.setVisibility(View.GONE);
                if (signRecordBean.getState() == STATE_ABNORMAL) {
                    stateImageView.setVisibility(View.GONE);
                } else {
                    stateImageView.setVisibility(View.VISIBLE);
                }

                // The index is 1-based, so position 0 shows "1".
                indexTextView.setText(String.valueOf(position + 1));
                // The date is expected as "date time" with one space, e.g. "2019-03-01 09:00:00"
                // gives "2019-03-01" here and "09:00:00" below. A value with no space yields an
                // array of length one, and the time line is then left empty.
                dateTextView.setText(!Objects.isNull(signRecordBean.getSignDate()) ? signRecordBean.getSignDate().split(" ")[0] : "");
                timeTextView.setText(!Objects.isNull(signRecordBean.getSignDate()) && signRecordBean.getSignDate().split(" ").length > 1 ? signRecordBean.getSignDate().split(" ")[1] : "");
                // String.format turns a null teacher name into the text "null" rather than
                // throwing.
                stageTextView.setText(String.format("上课阶段：%s", signRecordBean.getSectionName()));
                teacherTextView.setText(String.format("授课老师：%s", signRecordBean.getTeacherName()));
            }
        }
    }
}
