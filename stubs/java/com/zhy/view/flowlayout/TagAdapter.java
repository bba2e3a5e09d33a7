/* Stand-in for the com.zhy.view.flowlayout library's TagAdapter (not served): gives TagFlowLayout
 * one view per item of the list (kept by reference, so changes show after notifyDataChanged) and
 * hears which tags get selected. setSelectedList sets the positions selected when the tags are
 * next built, which notifyDataChanged does. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checked = new HashSet<>();
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The tag at position was selected; its view is already in the selected state. */
    public void onSelected(int position, View view) {
    }

    /** The tag at position was deselected; its view is no longer in the selected state. */
    public void unSelected(int position, View view) {
    }

    /**
     * Tags are not rebuilt here; the library's setSelectedList also calls notifyDataChanged.
     */
    public void setSelectedList(Set<Integer> set) {
        checked.clear();
        if (set != null) {
            checked.addAll(set);
        }
    }

    /** Rebuilds the tags of the TagFlowLayout showing this adapter. */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    Set<Integer> getPreCheckedList() {
        return checked;
    }

    void setOnDataChangedListener(Runnable listener) {
        onDataChanged = listener;
    }
}
