/* Stand-in for the com.zhy.view.flowlayout library's TagFlowLayout (not served): a FlowLayout of
 * the tags a TagAdapter makes. Tapping a tag toggles it in the selection (any number may be
 * selected) and sets its view's selected state, tells the adapter (onSelected / unSelected), then
 * tells the OnTagClickListener. Rebuilding (setAdapter, notifyDataChanged) selects exactly the
 * adapter's setSelectedList positions. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this::buildTags);
        buildTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** A copy of the selected positions. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private void buildTags() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = tagView(adapter, i);
            addView(view);
            if (adapter.getPreCheckedList().contains(i)) {
                setChecked(i, view, true);
            }
            final int position = i;
            view.setOnClickListener(v -> {
                setChecked(position, v, !selected.contains(position));
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
        }
    }

    private <T> View tagView(TagAdapter<T> tagAdapter, int position) {
        return tagAdapter.getView(this, position, tagAdapter.getItem(position));
    }

    private void setChecked(int position, View view, boolean checked) {
        view.setSelected(checked);
        if (checked) {
            selected.add(position);
            adapter.onSelected(position, view);
        } else {
            selected.remove(position);
            adapter.unSelected(position, view);
        }
    }

    public interface OnTagClickListener {
        /** Heard after the tap changed the selection; the return value is not used. */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
