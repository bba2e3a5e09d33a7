/*
 * Assembles a title-less dialog from any layout resource through a fluent Builder. The setters
 * only record options. build() creates the dialog, inflates the layout, applies the window size
 * and the outside-touch rule, hands the inflated view to the optional IGetViewListener, then
 * attaches the recorded click listeners. Nothing is inflated before build(), so each build() call
 * yields a new dialog with its own view tree.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用任意布局构造的对话框：new CustomDialog.Builder(context).view(布局).style(样式)...build()
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so dialogs are only made through Builder.build(). A style of 0, which is what you
     * get when style() was never called, lets Dialog fall back to the context's default dialog
     * theme.
     */
    private CustomDialog(@NonNull Context context, @StyleRes int style) {
        super(context, style);
    }

    /**
     * build时把加载好的布局交给调用方设置文字、图片
     */
    public interface IGetViewListener {
        void getView(View view);
    }

    public static final class Builder {
        private final Context context;
        private int layoutId;
        private int style;
        private boolean touchOutToCancel;
        /**
         * Both sizes are pixels passed straight to Window.setLayout. Width starts at 280dp from
         * the constructor and height at WRAP_CONTENT.
         */
        private int width;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private IGetViewListener viewListener;
        /**
         * The LinkedHashMap attaches listeners in the order they were added, and a later call for
         * the same id replaces the earlier listener.
         */
        private final LinkedHashMap<Integer, View.OnClickListener> clicks = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context;
            // 默认宽280dp，与应用里其他对话框（dialog_custom_tip等布局）一致
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        }

        public Builder view(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder style(@StyleRes int style) {
            this.style = style;
            return this;
        }

        public Builder touchOutToCancel(boolean touchOutToCancel) {
            this.touchOutToCancel = touchOutToCancel;
            return this;
        }

        /**
         * Converts dp to pixels and the int cast truncates, so 150dp at density 2.75 gives 412.5,
         * which is stored as 412px.
         */
        public Builder heightDp(int heightDp) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                    context.getResources().getDisplayMetrics());
            return this;
        }

        /**
         * Unlike heightDp, this takes pixels as given, with no conversion.
         */
        public Builder widthPx(int widthPx) {
            width = widthPx;
            return this;
        }

        public Builder setViewAttr(IGetViewListener listener) {
            viewListener = listener;
            return this;
        }

        /**
         * 给布局里id为viewId的控件设置点击事件
         */
        public Builder addViewOnclick(@IdRes int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context, style);
            // Must come before setContentView, because the platform rejects window feature
            // requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // view() must have been called first, since layoutId is otherwise 0 and inflation
            // fails. With a null root, the layout params on the layout's root tag are not applied,
            // so setLayout below decides the size.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(touchOutToCancel);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
            if (viewListener != null) {
                // Runs before the dialog is shown, so any text or images set here are already in
                // place at first display.
                viewListener.getView(view);
            }
            for (Map.Entry<Integer, View.OnClickListener> click : clicks.entrySet()) {
                // Each id passed to addViewOnclick must exist in the inflated layout; otherwise
                // findViewById returns null and this line throws.
                view.findViewById(click.getKey()).setOnClickListener(click.getValue());
            }
            return dialog;
        }
    }
}
