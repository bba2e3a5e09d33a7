/*
 * Wires a course row holder to its inflated row. The constructor looks up the required course text
 * view in the source view and loads the checked and unchecked drawables through the source view's
 * context. unbind drops the holder reference, so a second unbind call throws.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class CourseRecyclerAdapter$ContainerViewHolder_ViewBinding implements Unbinder {
    private CourseRecyclerAdapter.ContainerViewHolder target;

    @UiThread
    public CourseRecyclerAdapter$ContainerViewHolder_ViewBinding(CourseRecyclerAdapter.ContainerViewHolder target, View source) {
        this.target = target;

        // The lookup fails if the id is missing from source or the view is not a TextView; the
        // quoted field name is used in that failure message.
        target.courseTextView = Utils.findRequiredViewAsType(source, R.id.course_text_view, "field 'courseTextView'", TextView.class);
        Context context = source.getContext();
        target.checkDrawable = ContextCompat.getDrawable(context, R.drawable.live_video_check);
        target.uncheckDrawable = ContextCompat.getDrawable(context, R.drawable.live_video_uncheck);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseRecyclerAdapter.ContainerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.courseTextView = null;

    }
}
