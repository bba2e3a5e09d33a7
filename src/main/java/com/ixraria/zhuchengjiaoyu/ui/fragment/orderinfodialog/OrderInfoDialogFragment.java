/*
 * Shows an order's details in a bottom dialog and lets the user confirm it, reject it, call a
 * support number or see every class type in a toast. setData reads a serialized MyOrderBean from
 * the arguments and fills the text views that findView looked up. onClick routes each tapped view
 * by id. Confirming shows a loading dialog and sends the order id with state "YES"; only on
 * success is the host activity notified, through the DialogBackListener held since onAttach,
 * before the dialog closes. Rejecting sends "NOT" and closes at once without waiting.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.orderinfodialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.calback.DialogBackListener;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的订单详情
public class OrderInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView cacle_text;
    private TextView call_text;
    private TextView user_name_text;
    private TextView user_phone_text;
    private TextView money_text;
    private TextView mianshou_text;
    private TextView subject_text;
    private TextView time_text;
    private TextView sure_order_text;
    /**
     * Loaded by setData; showAllClass and sureOrNotOrder read it afterwards.
     */
    private MyOrderBean bean;
    /**
     * Created lazily by showDialog and reused for later confirmations.
     */
    private Dialog sureDialog;
    private DialogBackListener<String> backListener;
    private ConstraintLayout linContent;

    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.root_constraint_layout)
    ConstraintLayout rootConstraintLayout;
    @Override
    protected int setLayoutId() {
        return R.layout.dialog_order_info;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DialogBackListener, otherwise this cast throws
        // ClassCastException on attach.
        backListener = (DialogBackListener<String>) context;

    }
    @Override
    public void onStart() {
        super.onStart();
        // Below API 21 the window is forced to fill the screen; otherwise the inherited mWidth and
        // mHeight are used unchanged.
        if (Build.VERSION.SDK_INT < 21) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        //设置显示在底部
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog);
        mWindow.setLayout(mWidth, mHeight);

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.navigationBarColor(R.color.black).init();
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        setData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cacle_text.setOnClickListener(this);
        call_text.setOnClickListener(this);
        sure_order_text.setOnClickListener(this);
        subject_text.setOnClickListener(this);
        constraintLayout.setOnClickListener(this);//拦截内容区域的点击，不关闭dialog
        rootConstraintLayout.setOnClickListener(this);//直接退出dialog
    }

    @Override
    public void onClick(View v) {
        // The content layout has no case here, so a tap on it is swallowed; only taps on the root
        // outside it reach the dismissing case.
        switch (v.getId()) {
            case R.id.positive_text_view:
                sureOrNotOrder("YES");
                break;
            case R.id.negative_text_view:
                sureOrNotOrder("NOT");
                break;
            case R.id.contact_text_view://客服
                Intent intent = new Intent();
                Uri data = Uri.parse("tel:" + "4000000000");
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.real_class_text_view://显示全部班型
                showAllClass();
                break;
            case R.id.root_constraint_layout://点击其他地方消失
                dismiss();
                break;
        }
    }
    //显示全部班型
    private void showAllClass() {
        List<String> strList = bean.getClassList();
        // A missing or empty list shows nothing.
        if(strList==null||strList.size()==0)  return;
        StringBuffer    stringBuffer = new StringBuffer();
        // A newline follows every item except the last, so ["A","B","C"] becomes three lines with
        // no trailing break.
        for (int i = 0; i < strList.size(); i++) {
            if (i != strList.size() - 1) {
                stringBuffer.append(strList.get(i) + "\n");
            } else {
                stringBuffer.append(strList.get(i));
            }
        }
        Util.t(getContext(),stringBuffer.toString());
    }
    //确认/否定订单
    private void sureOrNotOrder(String sure) {
        try {
            // Only confirmation shows the loading dialog; rejection has no progress UI.
            if(sure.equals("YES")){
                showDialog();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",bean.getId());
            jsonObject.put("state",sure);
            // The callbacks act only for "YES"; for "NOT" both success and failure are ignored.
            new MyHttpUtil().getDataNotSame(true, getContext(), "/member/order/edit", "/member/order/edit", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    if(sure.equals("YES")){
                        ToastUtils.showLong("确认成功");
                        Util.closeLoadingDialog(sureDialog);
                        if(backListener!=null){
                            // The host is notified with an empty string argument before the dialog
                            // closes.
                            backListener.sure("");
                        }
                        dismiss();
                    }
                }

                @Override
                public void onFail(String msg) {
                    if(sure.equals("YES")){
                        // On failure the message is shown and the dialog stays open, since dismiss
                        // is not called here.
                        Util.t(getContext(),msg);
                        Util.closeLoadingDialog(sureDialog);
                    }

                }
            });
            // Rejection closes the dialog right after the request is started, without waiting for
            // its result.
            if(sure.equals("NOT")){
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    private void showDialog() {
        if (sureDialog == null) {
            sureDialog = new LoadDialog().loadDialog(getContext(), "确认中");
        }
        sureDialog.show();
    }
    //设置数据
    private void setData() {
        bean = (MyOrderBean) getArguments().getSerializable("bean");
        // Without a bean the dialog closes and no fields are filled.
        if(bean==null){
            Util.t(getContext(),"打开订单详情失败");
            dismiss();
        }else{
            user_name_text.setText(bean.getUsername());
            user_phone_text.setText(bean.getPhone());
            money_text.setText(bean.getMoney() + "（元）");
            // The boolean picks one of two prefixes for the same label text.
            mianshou_text.setText((bean.isMianshou() ? "" : "不") + "包含面授");

            List<String> strList = bean.getClassList();
            if(strList==null||strList.size()==0) {
                subject_text.setText("无");
            }else{
                // Only the first class is shown, followed by "..." when more follow: ["A","B"]
                // shows "A..." and ["A"] shows "A". Tapping it lists them all.
                subject_text.setText(strList.size()>1?strList.get(0)+"...":strList.get(0));
            }
            time_text.setText("至" + bean.getTime());

        }
    }

    //findView
    private void findView() {
        // These views must be assigned before setListener and setData dereference them.
        cacle_text = findActivityViewById(R.id.negative_text_view);
        call_text = findActivityViewById(R.id.contact_text_view);
        user_name_text = findActivityViewById(R.id.real_name_text_view);
        user_phone_text = findActivityViewById(R.id.real_phone_text_view);
        money_text = findActivityViewById(R.id.real_amount_text_view);
        mianshou_text = findActivityViewById(R.id.real_instruction_text_view);
        subject_text = findActivityViewById(R.id.real_class_text_view);
        time_text = findActivityViewById(R.id.tv_time);
        sure_order_text = findActivityViewById(R.id.positive_text_view);
        linContent = findActivityViewById(R.id.constraint_layout);
    }
}
