/* Stand-in for the BGARefreshLayout library's BGARefreshLayout (not served): a layout around one
 * content view. Pulling down while the content is at its top shows the holder's header; released
 * past the header height it refreshes (the delegate's onBGARefreshLayoutBeginRefreshing) until
 * endRefreshing. Moving up while the content is at its end asks the delegate to load more; if it
 * answers true the footer shows until endLoadingMore. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BGARefreshLayout extends FrameLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** @return true when more data is being loaded, false when there is none. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private BGAMeiTuanRefreshViewHolder holder;
    private View content;
    private View header;
    private View footer;
    private boolean showLoadingMoreView = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private boolean askedMoreThisGesture;
    private float downY;
    private float pullOffset;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            // a fling that ends at the bottom asks for more, like a drag there
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                    beginLoadingMore();
                }
            });
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGAMeiTuanRefreshViewHolder refreshViewHolder) {
        removeView(header);
        removeView(footer);
        holder = refreshViewHolder;
        header = holder.getRefreshHeaderView();
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, holder.headerHeight(), Gravity.TOP));
        footer = holder.getLoadMoreFooterView();
        if (footer != null) {
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        showLoadingMoreView = isShowLoadingMoreView;
    }

    public void beginRefreshing() {
        if (refreshing || holder == null) {
            return;
        }
        refreshing = true;
        offsetHeader(holder.headerHeight());
        holder.changeToRefreshing();
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        offsetHeader(0);
        if (holder != null) {
            holder.changeToIdle();
        }
    }

    public void beginLoadingMore() {
        if (loadingMore || refreshing || holder == null || !holder.loadingMoreEnabled || delegate == null) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            if (showLoadingMoreView && footer != null) {
                footer.setVisibility(VISIBLE);
            }
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private void offsetHeader(float offset) {
        pullOffset = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
            header.setTranslationY(offset - holder.headerHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return watch(ev);
    }

    /**
     * Starts a pull (returns true) on a downward move at the content's top; asks once per
     * gesture for more on an upward move at the content's end.
     */
    private boolean watch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                askedMoreThisGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content == null || holder == null || refreshing) {
                    break;
                }
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pulling = true;
                    downY = ev.getY();
                } else if (dy < -touchSlop && !askedMoreThisGesture && !content.canScrollVertically(1)) {
                    askedMoreThisGesture = true;
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            // the content did not take the gesture: keep watching it here
            watch(event);
            return true;
        }
        int height = holder.headerHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, (event.getY() - downY) / 2);
                offsetHeader(offset);
                holder.handleScale(Math.min(1f, offset / height));
                if (offset >= height) {
                    holder.changeToReleaseRefresh();
                } else {
                    holder.changeToIdle();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pullOffset >= height && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    endRefreshing();
                }
                return true;
            default:
                return true;
        }
    }
}
