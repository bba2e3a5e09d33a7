/*
 * Two-button dialog over a fixed layout with separate title and content texts. The title and
 * content setters return the dialog so they can be chained after construction. The confirm
 * listener is read when the click happens, so it may be set even after show().
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;

import java.util.Objects;

/**
 * 带标题和内容的两按钮对话框；内容默认是报名热线。
 * 确定按钮先回调监听再关闭，取消按钮直接取消。
 */
public class CustomDialogTitleBtn extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView sureText;
    private final TextView cancelText;
    private View.OnClickListener actionListener;

    public CustomDialogTitleBtn(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_title_btn);
        tvTitle = findViewById(R.id.tip_title_text);
        tvContent = findViewById(R.id.tip_content_text);
        sureText = findViewById(R.id.tip_sure_text);
        cancelText = findViewById(R.id.tip_cancel_text);
        sureText.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onClick(v);
            }
            // Dismisses rather than cancels, so an OnCancelListener fires only through the cancel
            // text or Back, not through confirm.
            dismiss();
        });
        // The cancel text has no callback hook of its own; callers that need one can register an
        // OnCancelListener on the dialog.
        cancelText.setOnClickListener(v -> cancel());
        // Dims the content behind the dialog to 40%; a null window would throw here.
        Objects.requireNonNull(getWindow()).setDimAmount(0.4f);
    }

    public CustomDialogTitleBtn setTvTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CustomDialogTitleBtn setTvContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getSureText() {
        return sureText;
    }

    public TextView getCancelText() {
        return cancelText;
    }

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }
}
