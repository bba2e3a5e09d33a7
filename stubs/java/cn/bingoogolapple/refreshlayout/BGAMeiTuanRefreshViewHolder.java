/* Stand-in for the BGARefreshLayout library's BGAMeiTuanRefreshViewHolder (not served): builds the
 * pull-to-refresh header of a BGARefreshLayout (an image that grows with the pull, then plays the
 * release and refreshing animations) and, when loading more is enabled, its "loading" footer. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BGAMeiTuanRefreshViewHolder {

    private final Context context;
    final boolean loadingMoreEnabled;
    private int pullDownImageRes;
    private int releaseAnimRes;
    private int refreshingAnimRes;
    private ImageView headerImage;
    private View footer;

    public BGAMeiTuanRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setPullDownImageResource(int resId) {
        pullDownImageRes = resId;
    }

    public void setChangeToReleaseRefreshAnimResId(int resId) {
        releaseAnimRes = resId;
    }

    public void setRefreshingAnimResId(int resId) {
        refreshingAnimRes = resId;
    }

    /** Height of the header while refreshing, and the pull distance that starts a refresh. */
    int headerHeight() {
        return (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    View getRefreshHeaderView() {
        if (headerImage == null) {
            headerImage = new ImageView(context);
            headerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            changeToIdle();
        }
        return headerImage;
    }

    View getLoadMoreFooterView() {
        if (footer == null && loadingMoreEnabled) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            int pad = headerHeight() / 5;
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(0xFFF5F5F5);
            row.addView(new ProgressBar(context), new LinearLayout.LayoutParams(pad * 2, pad * 2));
            TextView text = new TextView(context);
            text.setText("加载中...");
            text.setPadding(pad, 0, 0, 0);
            row.addView(text);
            footer = row;
        }
        return footer;
    }

    void changeToIdle() {
        show(pullDownImageRes);
    }

    /** scale: how far the header is pulled, 0 to 1 of the header height. */
    void handleScale(float scale) {
        if (headerImage != null) {
            headerImage.setScaleX(Math.max(0.1f, scale));
            headerImage.setScaleY(Math.max(0.1f, scale));
        }
    }

    void changeToReleaseRefresh() {
        show(releaseAnimRes);
    }

    void changeToRefreshing() {
        handleScale(1f);
        show(refreshingAnimRes);
    }

    private void show(int resId) {
        if (headerImage == null) {
            return;
        }
        Drawable old = headerImage.getDrawable();
        if (old instanceof AnimationDrawable) {
            ((AnimationDrawable) old).stop();
        }
        if (resId == 0) {
            headerImage.setImageDrawable(null);
            return;
        }
        headerImage.setImageResource(resId);
        Drawable drawable = headerImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
