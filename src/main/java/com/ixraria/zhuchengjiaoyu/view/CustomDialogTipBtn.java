/*
 * Confirmation dialog over a fixed layout with a title, a confirm text and a cancel text. The
 * listeners stored by the setters are read at click time, so they can be set or replaced at any
 * point before the click.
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
 * 两个按钮的确认对话框：提示文字、确定（sure）和取消（cancel）。
 * 点任一按钮先回调对应监听（可不设），再关闭对话框。
 */
public class CustomDialogTipBtn extends Dialog {
    private final TextView tvTitle;
    private final TextView sureText;
    private final TextView cancelText;
    private View.OnClickListener actionLisenter;
    private View.OnClickListener noLisenter;

    public CustomDialogTipBtn(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_tip_btn);
        tvTitle = findViewById(R.id.tip_title_text);
        sureText = findViewById(R.id.tip_sure_text);
        cancelText = findViewById(R.id.tip_cancel_text);
        sureText.setOnClickListener(v -> {
            if (actionLisenter != null) {
                actionLisenter.onClick(v);
            }
            // The confirm path calls dismiss(), so only an OnDismissListener fires; an
            // OnCancelListener on this dialog does not.
            dismiss();
        });
        cancelText.setOnClickListener(v -> {
            if (noLisenter != null) {
                noLisenter.onClick(v);
            }
            // The cancel path calls cancel(), which fires an OnCancelListener and then dismisses
            // the dialog.
            cancel();
        });
        // Dims whatever is behind the dialog to 40%; getWindow() must not be null here.
        Objects.requireNonNull(getWindow()).setDimAmount(0.4f);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getSureText() {
        return sureText;
    }

    public TextView getCancelText() {
        return cancelText;
    }

    /**
     * 确定按钮
     */
    public void setActionLisenter(View.OnClickListener actionLisenter) {
        this.actionLisenter = actionLisenter;
    }

    /**
     * 取消按钮
     */
    public void setNoLisenter(View.OnClickListener noLisenter) {
        this.noLisenter = noLisenter;
    }
}
