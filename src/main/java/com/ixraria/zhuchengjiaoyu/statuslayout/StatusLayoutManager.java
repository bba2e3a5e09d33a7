/*
 * Switches a page between content, loading, empty and error views stacked in one FrameLayout. The
 * Builder collects layout ids, build inflates the content view and shows it, and each show method
 * inflates its view on first use, adds it to the frame and calls showOnly, which makes that child
 * visible and every other child gone. A layout id of 0 means the state is not configured: inflate
 * returns null, and the show call leaves the current view on screen.
 */
package com.ixraria.zhuchengjiaoyu.statuslayout;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 页面状态管理：一个根FrameLayout里放内容、加载中、暂无数据、错误四种布局，每次只显示其中一种。
 * 内容布局在build时就加载（ButterKnife要能绑定到它），其余布局第一次显示时才加载。
 */
public class StatusLayoutManager {

    private final Context context;
    private final FrameLayout rootLayout;
    private final View contentView;
    private final int loadingLayoutId;
    private final int emptyDataLayoutId;
    private final int errorLayoutId;
    /**
     * Called when the error view is tapped; may be null.
     */
    private final OnRetryListener onRetryListener;

    /**
     * Created lazily and cached, so each status view is inflated and added at most once.
     */
    private View loadingView;
    private View emptyDataView;
    private View errorView;

    private StatusLayoutManager(Builder builder) {
        context = builder.context;
        loadingLayoutId = builder.loadingLayoutId;
        emptyDataLayoutId = builder.emptyDataLayoutId;
        errorLayoutId = builder.errorLayoutId;
        onRetryListener = builder.onRetryListener;

        rootLayout = new FrameLayout(context);
        // 加到BaseActivity/BaseFragment的content_layout里时占满剩余空间
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a content id of 0, contentView is null and no view is shown until another state is
        // set.
        contentView = inflate(builder.contentLayoutId);
        showOnly(contentView);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * 根布局，由Base类加到content_layout中
     */
    public View getRootLayout() {
        return rootLayout;
    }

    public void showContent() {
        showOnly(contentView);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(loadingLayoutId);
        }
        showOnly(loadingView);
    }

    /**
     * 暂无数据
     *
     * @param iconId 图标，0则用布局里的默认图标
     * @param text   提示文字，空则用布局里的默认文字
     */
    public void showEmptyData(@DrawableRes int iconId, String text) {
        if (emptyDataView == null) {
            emptyDataView = inflate(emptyDataLayoutId);
        }
        // Tips are applied after inflating and before showing; values set earlier stay, e.g.
        // showEmptyData(0, "A") then showEmptyData(0, null) still shows A.
        setTip(emptyDataView, R.id.empty_data_image, R.id.empty_data_text, iconId, text);
        showOnly(emptyDataView);
    }

    public void showError() {
        // 0 and null keep the layout's own icon and text, or whatever an earlier call set.
        showError(0, null);
    }

    /**
     * 出错，点击错误布局回调OnRetryListener
     */
    public void showError(@DrawableRes int iconId, String text) {
        if (errorView == null) {
            errorView = inflate(errorLayoutId);
            // Checked because an unset error layout yields null; the retry listener is attached
            // only once, at first inflation.
            if (errorView != null) {
                errorView.setOnClickListener(v -> {
                    if (onRetryListener != null) {
                        onRetryListener.onRetry();
                    }
                });
            }
        }
        setTip(errorView, R.id.error_image, R.id.error_text, iconId, text);
        showOnly(errorView);
    }

    private View inflate(@LayoutRes int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        // Passing rootLayout as parent without attaching lets the layout's own size attributes be
        // resolved; the view is then added explicitly.
        View view = LayoutInflater.from(context).inflate(layoutId, rootLayout, false);
        rootLayout.addView(view);
        return view;
    }

    private static void setTip(View layout, int imageId, int textId, int iconId, String text) {
        // A null layout means the state was not configured, so there is nothing to update.
        if (layout == null) {
            return;
        }
        ImageView imageView = layout.findViewById(imageId);
        if (imageView != null && iconId != 0) {
            imageView.setImageResource(iconId);
        }
        TextView textView = layout.findViewById(textId);
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 显示一个布局，隐藏其他的；要显示的布局没有设置时保持原样
     */
    private void showOnly(View shown) {
        if (shown == null) {
            return;
        }
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            // GONE rather than INVISIBLE, so hidden states take no space in the frame.
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every id starts at 0, meaning not configured, until its setter is called.
     */
    public static final class Builder {
        private final Context context;
        private int contentLayoutId;
        private int loadingLayoutId;
        private int emptyDataLayoutId;
        private int errorLayoutId;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(@LayoutRes int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder loadingView(@LayoutRes int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(@LayoutRes int layoutId) {
            emptyDataLayoutId = layoutId;
            return this;
        }

        public Builder errorView(@LayoutRes int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        /**
         * 页面都传了无网络布局，但没有页面要显示无网络状态（出错一律showError），所以不加载它
         */
        public Builder netWorkErrorView(@LayoutRes int layoutId) {
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
