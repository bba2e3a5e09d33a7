/*
 * Shows a fixed tip layout with a message and an OK text whose click cancels the dialog. The title
 * and message views are exposed so callers can change their text after construction.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;

import java.util.Objects;

/**
 * 提示对话框：标题、提示文字和一个“我知道了”按钮，按钮取消对话框（触发cancel和dismiss监听）
 */
public class CustomDialogTip extends Dialog {
    private final TextView tvTitle;
    private final TextView textView;

    public CustomDialogTip(@NonNull Context context, String msg) {
        super(context, R.style.CustomDialog);
        // Has to run before setContentView, after which the platform no longer accepts window
        // feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_tip);
        tvTitle = findViewById(R.id.tip_title_text);
        textView = findViewById(R.id.tip_msg_text);
        textView.setText(msg);
        findViewById(R.id.tip_ok_text).setOnClickListener(v -> cancel());
        // Dims the screen behind the dialog to 40%. The window is required to be non-null here.
        Objects.requireNonNull(getWindow()).setDimAmount(0.4f);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * 提示文字
     */
    public TextView getTextView() {
        return textView;
    }
}
