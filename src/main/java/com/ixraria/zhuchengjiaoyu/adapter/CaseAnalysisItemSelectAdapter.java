/*
 * Renders each answer option of a case question as a checkbox label, with an optional picture, and
 * styles it as neutral, chosen or correct. Each option string is split at a full-width dot into a
 * letter and its content. The styling depends on whether the question has a result, on the stored
 * user answers, on the correct answers and on chooseAnswer. This adapter creates chooseAnswer
 * empty and hands out the same list through getChooseAnswer, so the caller can fill it and then
 * refresh. Picture taps are reported through the adapter's child-click listener.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CaseAnalysisItemSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String imageDomain;
    private List<String> userAnswer;//已选答案
    private List<String> rightAnswer;//正确答案
    /**
     * Never filled inside this adapter; it changes only through the live list returned by
     * getChooseAnswer.
     */
    private List<String> chooseAnswer;//单选选中一个答案 多选选中多个
    private boolean isMultiCheck;
    private CaseAnalysisItemBean itemBean;

    /**
     * 单选 多选
     */
    public CaseAnalysisItemSelectAdapter(@Nullable List<String> data, List<String> userAnswer, List<String> rightAnswer, boolean isMultiCheck, CaseAnalysisItemBean itemBean,String imageDomain) {
        super(R.layout.item_case_analysise_select_pic_no, data);
        this.userAnswer = userAnswer;
        this.rightAnswer = rightAnswer;
        this.isMultiCheck = isMultiCheck;
        this.itemBean = itemBean;
        this.imageDomain = imageDomain;
        this.chooseAnswer = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_img);//选项
        CheckBox checkBox = helper.getView(R.id.ck_answer);
        TextView answerText = helper.getView(R.id.answer_text);
        // The split is on the full-width dot, so "A．text" gives the letter "A" and the content
        // "text".
        String[] answerItem = item.split("．");
        String answer;
        String answerContent;
        // If the string has no full-width dot, reading index 1 throws. The row then shows a toast,
        // reports the exception with the question's id and title, and returns without setting any
        // text or style.
        try {
            answer = answerItem[0];
            answerContent = answerItem[1];
        } catch (Exception e) {
            ToastUtils.showLong("题目不合法");
            CrashReport.postCatchedException(new Throwable("ChapterExerciseAdapter 题目不合法: bean" + itemBean.getId() + "--" + itemBean.getTitle() + "==" + e.getMessage()));
            return;
        }
        // Anything matching the image-title pattern is stripped from the content, and the
        // remainder is appended to imageDomain to form the picture address.
        String img = imageDomain + answerContent.replaceAll(StringUtil.IMAGES_TITLE_REGEX, "");
        // Item types 22 and 11 are treated as picture options: the picture is shown and the
        // content text is hidden.
        if (itemBean.getItemType() == 22 || itemBean.getItemType() == 11) { //图片选择题
            imageView.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.GONE);
            GlideUtil.load(mContext, img, imageView, null);
        } else {
            imageView.setVisibility(View.GONE);
        }
        checkBox.setText(answer);
        answerText.setText(answerContent);

        // The calls run in order, so a later style overrides an earlier one. If chooseAnswer
        // contains "无", only correct options are highlighted. Otherwise chosen options take the
        // chosen style, and in single-choice mode the correct option then overrides it. For
        // example, with single choice, chooseAnswer ["B"] and right answer ["A"], option A shows
        // as correct, B as chosen and the rest as neutral. In multi-choice mode, correct answers
        // are not revealed in this branch.
        if (itemBean.getResult() == 0) { //用户没有做这道题
            setTextCss(3, checkBox);//默认样式
            if (!TextUtils.isEmpty(item) && chooseAnswer != null && chooseAnswer.size() > 0) {
                if (!chooseAnswer.contains("无")) {
                    // The comparison uses the first character of the raw option string rather than
                    // the split letter.
                    if (chooseAnswer.contains(item.substring(0, 1))) {
                        setTextCss(1, checkBox);
                    }
                    if (!isMultiCheck) {
                        if (rightAnswer.contains(answer)) {
                            setTextCss(2, checkBox);
                        }
                    }
                } else {
                    if (rightAnswer.contains(answer)) {
                        setTextCss(2, checkBox);
                    } else {
                        setTextCss(3, checkBox);
                    }
                }
            }
        } else {
            // For an answered question, nothing beyond the neutral style is applied unless stored
            // user answers exist. Options that are chosen now or were answered before get the
            // chosen style, and the correct style is applied last so it wins.
            setTextCss(3, checkBox);//默认样式
            if (userAnswer != null && userAnswer.size() > 0) {
                if (chooseAnswer != null && chooseAnswer.contains(answer)) {
                    setTextCss(1, checkBox);
                }
                if (userAnswer.contains(answer)) {
                    setTextCss(1, checkBox);
                }
                if (rightAnswer.contains(answer)) {
                    setTextCss(2, checkBox);
                }
            }

        }

        // Registers the picture so taps on it reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_img);
    }

    /**
     * @description 得到当前选中项
     */
    public List<String> getChooseAnswer() {
        // Returns the adapter's own list, so changes the caller makes are seen on the next bind.
        return chooseAnswer;
    }

    /**
     * 1为选中 2为正确 3为无状态
     *
     * @param style
     */
    public void setTextCss(int style, TextView tv) {
        // Style 1 is chosen, 2 is correct and 3 is neutral; any other value leaves the view
        // unchanged.
        switch (style) {
            case 1: //选中
                tv.setBackgroundResource(R.drawable.shape_bac_corners3_f8c078);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 2: //正确
                tv.setBackgroundResource(R.drawable.shape_bac_corners3_c87b4d6);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.shape_border_corners3_graybfc2c8);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.c3));
                break;
        }
    }

}
