/*
 * Connects the password activity to its layout. It finds the three eye icons under the given root
 * and gives each one a debounced click listener that calls the activity's showEyes with the tapped
 * view. It also copies seven string resources into the activity's fields. unbind removes those
 * listeners and drops the activity reference, and it can succeed only once per binding.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbyold;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class PCMyPasswordByOldActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private PCMyPasswordByOldActivity target;

    /**
     * The three icon views are kept only so that unbind can remove their listeners.
     */
    private View view7f0900fb;
    private View view7f090269;
    private View view7f090265;

    @UiThread
    public PCMyPasswordByOldActivity_ViewBinding(PCMyPasswordByOldActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PCMyPasswordByOldActivity_ViewBinding(PCMyPasswordByOldActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails the binding if the layout lacks this id, naming showEyes in its
        // message.
        view = Utils.findRequiredView(source, R.id.cur_pwd_img, "method 'showEyes'");
        view7f0900fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEyes(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.new_pwd_img, "method 'showEyes'");
        view7f090269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEyes(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.new_again_pwd_img, "method 'showEyes'");
        view7f090265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEyes(p0);
            }
        });

        // String resources come from the root view's context and are written straight into the
        // target's package-private fields.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.phoneEmpty = res.getString(R.string.phone_empty);
        target.phoneWrong = res.getString(R.string.phone_wrong);
        target.passwordEmpty = res.getString(R.string.password_empty);
        target.passwordWrong = res.getString(R.string.password_wrong);
        target.passwordAtypism = res.getString(R.string.password_atypism);
        target.verificationEmpty = res.getString(R.string.verification_empty);
        target.verificationWrong = res.getString(R.string.verification_wrong);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0900fb.setOnClickListener(null);
        view7f0900fb = null;
        view7f090269.setOnClickListener(null);
        view7f090269 = null;
        view7f090265.setOnClickListener(null);
        view7f090265 = null;
    }
}
