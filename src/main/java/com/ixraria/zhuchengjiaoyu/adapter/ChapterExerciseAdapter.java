/*
 * Renders the option rows of one exercise question and colours each option's letter badge
 * according to whether the user picked it and whether it is correct. The constructor splits the
 * bean's answer text on "|" into rows, and splits the right answer and the stored user answer on
 * commas into letter lists. In convert, an answered question (non-zero result) is compared against
 * the stored answers. An unanswered one is compared against selectList, which the host pushes in
 * through setSelectList; for type 2, setSureMultiselect decides when correct options appear.
 * setTextCss maps a state number to a badge style.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChapterExerciseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Letters of the correct options; for example, rightAnswer "A,C" gives [A, C], and each row is
     * matched by its first character.
     */
    private List<String> correctList = new ArrayList<>();//正确答案
    private ChapterExerciseBean bean;
    /**
     * Letters picked while answering, replaced wholesale by setSelectList; the entry "无" switches
     * convert to marking only the correct options.
     */
    private List<String> selectList = new ArrayList<>();//用户所选答案
    private boolean sureMultiselect = false;//是否确定为多选，影响之后用户选择的显示状态
    private String[] answerString;
    /**
     * Stored letters for an already answered question; this stays empty when userAnswer is empty,
     * so every badge keeps the default style.
     */
    private List<String> userDoneList=new ArrayList<>();

    public ChapterExerciseAdapter(ChapterExerciseBean bean) {
        super(R.layout.answer_item_layout, null);
        this.bean = bean;
        // Arrays.asList gives fixed-size lists, so correctList and userDoneList cannot be added to
        // or removed from.
        correctList = Arrays.asList(bean.getRightAnswer().split(","));
        answerString = bean.getAnswer().split("\\|");
        if (!TextUtils.isEmpty(bean.getUserAnswer())){
            userDoneList= Arrays.asList(bean.getUserAnswer().split(","));
        }
        // Each row is one option string such as "A．text", so the row count equals the number of
        // "|"-separated parts.
        setNewData(Arrays.asList(answerString));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvCk = helper.getView(R.id.ck_answer);
        TextView tvAnswer = helper.getView(R.id.answer_text);
        try {
            // Rows are split on the full-width dot "．". A row without one throws at index 1; the
            // catch then shows a toast, reports to Bugly and returns, leaving that badge unstyled.
            tvCk.setText(item.split("．")[0]);
            tvAnswer.setText(item.split("．")[1]);
            // Type 1 gets 15sp text and type 2 gets 13sp; any other type keeps the layout's size.
            if (bean.getSubjectType() == 1) {
                tvAnswer.setTextSize(15);
            } else if (bean.getSubjectType() == 2) {
                tvAnswer.setTextSize(13);
            }
        }catch (Exception e){
            ToastUtils.showLong("题目不合法");
            CrashReport.postCatchedException(new Throwable("ChapterExerciseAdapter 题目不合法: bean"+bean.getId()+"--"+bean.getTitle()+"=="+e.getMessage()));
            return;
        }
        /*用户答完题*/
        if (bean.getResult()!=0){
            // The default style is applied first, then picked, then correct. The last call wins,
            // so if the user picked A and A is correct, badge A shows state 2.
            setTextCss(3, tvCk);
            if (!TextUtils.isEmpty(item)&&!userDoneList.isEmpty()){
                /*拿到用户这道题的暂存选择列表**判断每个选择给了不同显示即可*/
                if (userDoneList.contains(item.substring(0, 1))) {
                    setTextCss(1, tvCk);
                }
                if (correctList.contains(item.substring(0, 1))) {
                    setTextCss(2, tvCk);
                }
            }
        }else {/*用户未做答*/
            setTextCss(3, tvCk);
            // With nothing selected yet, every row keeps the default style.
            if (!TextUtils.isEmpty(item)&&!selectList.isEmpty()) {
                /*用户未选择无*/
                if (!selectList.contains("无")) {
                    if (selectList.contains(item.substring(0, 1))) {
                        setTextCss(1, tvCk);
                    }
                    /*如果确定多选可以显示正确选项*/
                    if (sureMultiselect && bean.getSubjectType() == 2) {
                        if (correctList.contains(item.substring(0, 1))) {
                            setTextCss(2, tvCk);
                        }
                    }
                    if (bean.getSubjectType() == 1) {
                        if (correctList.contains(item.substring(0, 1))) {
                            setTextCss(2, tvCk);
                        }
                    }
                } else {
                    /*用户选择无，不区分单选多选，直接给正确答案数据设置正确即可*/
                    if (correctList.contains(item.substring(0, 1))) {
                        setTextCss(2, tvCk);
                    } else {
                        setTextCss(3, tvCk);
                    }
                }
            }
        }

    }

    /**
     * States are 1 picked, 2 correct and 3 default; any other value leaves the view's current
     * background and colour untouched.
     */
    public void setTextCss(int state, TextView textView) {
        switch (state) {
            case 1:/*用户选择*/
                textView.setBackgroundResource(R.drawable.shape_bac_corners3_f8c078);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 2:/*正确*/
                textView.setBackgroundResource(R.drawable.shape_bac_corners3_c87b4d6);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 3:/*默认*/
                textView.setBackgroundResource(R.drawable.shape_border_corners3_graybfc2c8);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.c3));
                break;
        }
    }

    public void setSelectList(List<String> selectList) {
        // The list is kept by reference, so later changes by the caller show up on the next
        // redraw.
        this.selectList = selectList;
        notifyDataSetChanged();
    }

    /**
     * 设置用户做题选项为多选时的特殊逻辑
     */
    public void setSureMultiselect(boolean sureMultiselect) {
        this.sureMultiselect = sureMultiselect;
        notifyDataSetChanged();
    }
}
