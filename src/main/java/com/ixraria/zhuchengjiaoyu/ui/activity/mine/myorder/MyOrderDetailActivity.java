/*
 * Shows one order's fields from the MyOrderBean passed in the intent under "bean", and lets the
 * phone label open the dialer. initData finds the views and wires the dial click, and initView
 * fills them, so initData must run first or setInfo would write to null fields.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;

import java.util.List;
import java.util.Locale;

public class MyOrderDetailActivity extends BaseActivity {
    private TextView name_text;
    private TextView phone_text;
    private TextView money_text;
    private TextView mianshou_text;
    private TextView subject_text;
    private TextView date_text;
    private TextView tvTel;
    @Override
    protected void initStatusLayout() {
        statusLayoutManager=StatusLayoutManager.newBuilder(this).contentView(R.layout.my_order_detail_content_layout)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "订单详情";
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        setInfo();
    }

    private void setInfo() {
        Intent intent=getIntent();
        MyOrderBean bean= (MyOrderBean) intent.getSerializableExtra("bean");
        // Without an order there is nothing to show, so the screen closes right away.
        if(bean==null){
            finish();
        }
        else{
            name_text.setText(bean.getUsername());
            phone_text.setText(bean.getPhone());
            // The amount is an integer, so 300 is shown as "300  (元)" with two spaces before the
            // bracket.
            money_text.setText(String.format(Locale.getDefault(),"%d  (元)",bean.getMoney()));
            mianshou_text.setText(bean.isMianshou()?"是":"否");
            StringBuilder buffer=new StringBuilder();
            List<String> classList=bean.getClassList();
            // Each class name goes on its own line, and every line ends with a newline, the last
            // one included; an empty list leaves the text blank.
            for (String str:classList){
                buffer.append(str).append("\n");
            }
            subject_text.setText(buffer.toString());
            date_text.setText(bean.getTime());
        }
    }

    private void findView() {
        name_text=findViewById(R.id.name_text);
        phone_text=findViewById(R.id.phone_text);
        money_text=findViewById(R.id.money_text);
        mianshou_text=findViewById(R.id.mianshou_text);
        subject_text=findViewById(R.id.subject_text);
        date_text=findViewById(R.id.date_text);
        tvTel=findViewById(R.id.tv_tel);
        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps that NoDoubleClick.isFastClick flags for this view id are dropped.
                if (!NoDoubleClick.isFastClick(v.getId())) {
                    Intent intent = new Intent();
                    // ACTION_DIAL only fills the dialer with the text of tvTel; the user still has
                    // to place the call.
                    Uri uri = Uri.parse("tel:" + tvTel.getText().toString());
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
    }
}
