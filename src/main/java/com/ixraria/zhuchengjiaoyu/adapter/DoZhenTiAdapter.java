/*
 * Shows the options of one question as rows, each split into a label and a text. Each label is
 * coloured by whether the user picked it and, when analysis is shown, whether it is a correct
 * answer. Options come from the bean's "|"-separated answer string, the picks from its
 * comma-separated user answer, and the correct answers from its comma-separated right answer. A
 * tap only reports the option's first character to IClickIetm; the shown selection changes only
 * when setChooseList replaces it and redraws.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoZhenTiAdapter extends RecyclerView.Adapter {
    private Context context;
    private DoZhenTiBean bean;
    private List<String> answerList;
    private List<String> chooseList = new ArrayList<>();
    private List<String> correctList = new ArrayList<>();
    private boolean showAnalysis;
    public IClickIetm iClickIetm;
    public DoZhenTiAdapter(Context context, DoZhenTiBean b, boolean showAnalysis) {
        this.context = context;
        this.bean = b;
        this.showAnalysis = showAnalysis;

        // With a null bean, answerList stays null and getItemCount reports 0 rows.
        if (b != null){
            // For example, "A．x|B．y" yields two options. Arrays.asList returns a fixed-size list.
            answerList = Arrays.asList(b.getAnswer().split("\\|"));
            if (!TextUtils.isEmpty(b.getUserAnswer())){
                String [] arrayUserAnswer = b.getUserAnswer().split(",");
                for (String temp:arrayUserAnswer) {
                    chooseList.add(temp);
                }
            }
            // correctList is filled only when analysis is shown; otherwise it stays empty and no
            // option gets the correct-answer style.
            if (showAnalysis){
                correctList = Arrays.asList(b.getRightAnswer().split(","));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(context).inflate(R.layout.answer_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyView myView = (MyView) holder;
        try {
            // The full-width dot splits each option: the part before it is the label and the part
            // after it the text. An option without that dot makes index 1 throw; the catch shows a
            // toast and returns before any colouring.
            myView.checkBox.setText(answerList.get(position).split("．")[0]);
            myView.answer_text.setText(answerList.get(position).split("．")[1]);
            // Subject types other than 1 and 2 leave the text size unchanged.
            if(bean.getSubjectType()==1){
                myView.answer_text.setTextSize(15);
            }else if(bean.getSubjectType()==2){
                myView.answer_text.setTextSize(13);
            }
        } catch (Exception e) {
            ToastUtils.showLong("题目不合法");
            return;
        }
        String tempStr = answerList.get(position);
        if (!TextUtils.isEmpty(tempStr) && tempStr.length()>0){
            // The option key is its first character, for example "B" from "B．text". Both selection
            // lists hold keys of this form.
            String answer = tempStr.substring(0,1);
            if (chooseList.contains(answer)){
                setTextCss(1,myView.checkBox);
            }else {
                //未选中，先默认为未选中,若需要显示解析，后面给他改
                setTextCss(3,myView.checkBox);
            }
            // The correct-answer style is applied last, so an option that is both picked and
            // correct shows as correct. A picked option that is wrong keeps the picked style.
            if (showAnalysis){
                if (chooseList.contains(answer)){
                    setTextCss(1,myView.checkBox);
                }
                if (correctList.contains(answer)){
                    setTextCss(2,myView.checkBox);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return answerList == null ? 0 : answerList.size();
    }


    private class MyView extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CheckBox checkBox;
        private TextView answer_text;
        public MyView(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.ck_answer);
            answer_text = (TextView) itemView.findViewById(R.id.answer_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //返回选中答案
            String tempStr = answerList.get(getLayoutPosition());
            // Uses the same first-character key as binding; nothing is reported without a listener
            // or for an empty option.
            if (!TextUtils.isEmpty(tempStr) && tempStr.length()>0 && iClickIetm != null){
                iClickIetm.clickItem(tempStr.substring(0,1));
            }
        }
    }

    /**
     * Copies the given picks into the adapter's own list, so later changes to the argument do not
     * affect it, then redraws all rows.
     */
    public void setChooseList(List<String> list){
        chooseList.clear();
        chooseList.addAll(list);
        notifyDataSetChanged();
    }
    public void setiClickIetm(IClickIetm iClickIetm) {
        this.iClickIetm = iClickIetm;
    }


    public interface IClickIetm {
        void clickItem(String checkQuestionStr);
    }

    /**
     * 1 is the picked style, 2 the correct-answer style and 3 the neutral style; any other value
     * leaves the view unchanged.
     */
    public void setTextCss(int checkState, TextView textView) {
        switch (checkState) {
            case 1://选中待提交的答案
                textView.setBackgroundResource(R.drawable.shape_bac_corners3_f8c078);
                textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                break;
            case 2://背景色为标准的答案
                textView.setBackgroundResource(R.drawable.shape_bac_corners3_c87b4d6);
                textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                break;
            case 3:
                textView.setBackgroundResource(R.drawable.shape_border_corners3_graybfc2c8);
                textView.setTextColor(ContextCompat.getColor(context,R.color.c3));
                break;

        }
    }
}
