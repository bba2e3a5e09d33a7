/*
 * Binds each answer option of one question into a row with a checkbox label, the option text and,
 * for picture questions, an image, and colours the checkbox by answer state. Each option string is
 * split into a label and content, and the content is also turned into an image URL using the
 * stored domain. In review mode (showAnalysis) the colours come from the user and right answer
 * lists given to the constructor. Otherwise they come from chooseAnswer, which callers reach
 * through getChooseAnswer, change, and then refresh.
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
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老版模考解析
 */
public class OldCaseAnalysisItemSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> userAnswer;
    private List<String> rightAnswer;
    private boolean isMultiCheck;
    private CaseAnalysisItemBean itemBean;
    private String imageDomain;
    private boolean showAnalysis;
    /**
     * Starts empty, and nothing in this class adds to it, so in answering mode every option is
     * unselected until a caller fills it with option labels.
     */
    private List<String> chooseAnswer;

    public OldCaseAnalysisItemSelectAdapter(@Nullable List<String> data, List<String> userAnswer, List<String> rightAnswer, boolean isMultiCheck, CaseAnalysisItemBean itemBean, String imageDomain, boolean showAnalysis) {
        super(R.layout.item_case_analysise_select_pic_no, data);
        this.userAnswer = userAnswer;
        this.rightAnswer = rightAnswer;
        this.isMultiCheck = isMultiCheck;
        this.itemBean = itemBean;
        this.imageDomain = imageDomain;
        this.showAnalysis = showAnalysis;
        chooseAnswer = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        CheckBox checkBox = helper.getView(R.id.ck_answer);
        TextView answerText = helper.getView(R.id.answer_text);
        // The split is on the full-width dot, so "A．text" gives label "A" and content "text"; a
        // string without that dot yields one element, index 1 throws, and the row is left unbound
        // after a toast.
        String[] answerItem = item.split("．");
        String answer;
        String answerContent;
        try {
            answer = answerItem[0];
            answerContent = answerItem[1];
        } catch (Exception e) {
            ToastUtils.showLong("题目不合法");
            return;
        }
        // Removes every match of StringUtil.IMAGES_TITLE_REGEX from the content and prefixes
        // imageDomain to build the URL that Glide loads for picture options.
        String img = imageDomain + answerContent.replaceAll(StringUtil.IMAGES_TITLE_REGEX, "");
        // 图片选项
        if (itemBean.getItemType() == 22 || itemBean.getItemType() == 11) {
            // For the two picture item types the image replaces the text view; for every other
            // type only the image view is hidden.
            imageView.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.GONE);
            GlideUtil.load(mContext, img, imageView, null);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The label goes on the checkbox and the content goes on answerText even for picture
        // options, where answerText is hidden.
        checkBox.setText(answer);
        answerText.setText(answerContent);
        if (!TextUtils.isEmpty(answer)) {
            if (answer.length() > 0) {
                // After answering, a chosen option is styled first and then overwritten by the
                // correct-answer style, so a correct choice shows as correct. Options that are
                // neither keep the default style.
                if (showAnalysis) {//答题结束
                    setTextCss(3, checkBox);
                    if (userAnswer.contains(answer)) {//选中
                        setTextCss(1, checkBox);
                    }
                    if (rightAnswer.contains(answer)) {//正确答案
                        setTextCss(2, checkBox);
                    }
                } else {//答题页面
                    // Both branches set a style, so a reused row never keeps the highlight of the
                    // option it showed before.
                    if (chooseAnswer.contains(answer)) {//选中
                        setTextCss(1, checkBox);
                    } else {
                        setTextCss(3, checkBox);
                    }
                }
            }
        }

        // Registers the image as a child-click target, so taps reach the base adapter's item-child
        // click listener with this row's position.
        helper.addOnClickListener(R.id.iv_img);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes affect the next bind.
     */
    public List<String> getChooseAnswer() {
        return chooseAnswer;
    }

    /**
     * States 1 and 2 both use white text and differ only in the filled background; 3 uses a
     * bordered background with the c3 colour, and any other number leaves the view unchanged.
     */
    public void setTextCss(int state, TextView textView) {
        switch (state) {
            case 1://选中
                textView.setBackgroundResource(R.drawable.shape_bac_corners3_f8c078);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 2://正确答案
                textView.setBackgroundResource(R.drawable.shape_bac_corners3_c87b4d6);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 3://未选中
                textView.setBackgroundResource(R.drawable.shape_border_corners3_graybfc2c8);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.c3));
                break;
        }
    }
}
