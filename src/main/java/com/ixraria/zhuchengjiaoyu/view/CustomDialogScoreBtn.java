/*
 * A dialog for typing a short score, with confirm, cancel and clear buttons. The constructor binds
 * the views, dims the backdrop and installs input filters that limit the entry to three characters
 * and block a misplaced "." in two positions. onViewClicked sends each click to its listener or
 * closes the dialog. The getters and setters expose the bound views and the two listeners to
 * callers.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixraria.zhuchengjiaoyu.R;

import java.util.Objects;

public class CustomDialogScoreBtn extends Dialog {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.cancel_text)
    TextView cancelText;
    @BindView(R.id.sure_text)
    TextView sureText;
    @BindView(R.id.content)
    LinearLayout content;
    private View.OnClickListener actionListener;
    private View.OnClickListener noListener;

    public CustomDialogScoreBtn(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_score_btn);
        ButterKnife.bind(this);
        Objects.requireNonNull(getWindow()).setDimAmount(0.4f);
        // The filters run in order. The first returns null to accept the input, or "" to reject a
        // "." typed first or as the third character. The LengthFilter then caps the text at 3. For
        // example, "9.5" is accepted, ".5" is rejected at the dot, and "99." is rejected at the
        // dot.
        etInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = null;
                // This checks the length of the whole current text rather than the insert
                // position, and only an insertion made of exactly "." counts as a dot.
                if (etInput.getText().length() == 0 && source.equals(".")) {
                     text = "";
                }else if (etInput.getText().length() == 2 && source.equals(".")) {
                    text = "";
                }

                return text;
            }
        }, new InputFilter.LengthFilter(3)});
    }

    @OnClick({R.id.cancel_text, R.id.sure_text, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The no-listener runs first, and then the dialog is cancelled either way.
            case R.id.cancel_text:
                if (noListener != null) {
                    noListener.onClick(view);
                }
                cancel();
                break;
            case R.id.iv_close:
                // Clearing the input leaves the dialog open.
                etInput.setText("");
                break;
            case R.id.sure_text:
                // With a listener set, the dialog stays open and closing it is up to the listener.
                // Without one, confirm just cancels.
                if (actionListener != null) {
                    actionListener.onClick(view);
                } else {
                    cancel();
                }
                break;
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    public void setEtInput(EditText etInput) {
        // This only swaps the field. The filters from the constructor stay on the bound view,
        // while the getter and the clear button use whichever view is stored here.
        this.etInput = etInput;
    }


    public TextView getCancelText() {
        return cancelText;
    }

    public void setCancelText(TextView cancelText) {
        this.cancelText = cancelText;
    }



    public TextView getSureText() {
        return sureText;
    }

    public void setSureText(TextView sureText) {
        this.sureText = sureText;
    }

    public LinearLayout getContent() {
        return content;
    }

    public void setContent(LinearLayout content) {
        this.content = content;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public View.OnClickListener getNoListener() {
        return noListener;
    }

    public void setNoListener(View.OnClickListener noListener) {
        this.noListener = noListener;
    }

}
