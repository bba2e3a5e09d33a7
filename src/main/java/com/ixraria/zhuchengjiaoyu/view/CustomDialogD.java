/*
 * A small message dialog with a title, a content text, an optional divider and one confirm button.
 * The setters return this so that calls can be chained. Confirming runs the optional listener and
 * then cancels the dialog.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixraria.zhuchengjiaoyu.R;

import java.util.Objects;

public class CustomDialogD extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.sure_text)
    TextView sureText;
    @BindView(R.id.view_split)
    View viewSplit;
    @BindView(R.id.content)
    LinearLayout content;
    private View.OnClickListener actionLisenter;

    public CustomDialogD(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_live);
        ButterKnife.bind(this);

        // requireNonNull throws if the dialog has no window. The dim amount of 0.2 lightens the
        // backdrop behind the dialog.
        Objects.requireNonNull(getWindow()).setDimAmount(0.2f);
    }

    /**
     * Two views route here, but only sure_text has a case, so clicks on the other one fall through
     * and do nothing.
     */
    @OnClick({2131297217, R.id.sure_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_text:
                if (actionLisenter != null) {
                    actionLisenter.onClick(view);
                }
                // cancel() runs after the listener, so the listener still sees the dialog showing.
                // Dialog.cancel also notifies any cancel listener before dismissing.
                cancel();
                break;
        }
    }

    public CustomDialogD setTvContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * Takes the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public CustomDialogD setViewSplit(int visibility) {
        viewSplit.setVisibility(visibility);
        return this;
    }

    public CustomDialogD setTvTitle(String content) {
        tvTitle.setText(content);
        return this;
    }

    /**
     * Passing null removes the action, and confirm then only cancels.
     */
    public CustomDialogD setActionLisenter(View.OnClickListener actionLisenter) {
        this.actionLisenter = actionLisenter;
        return this;
    }
}
