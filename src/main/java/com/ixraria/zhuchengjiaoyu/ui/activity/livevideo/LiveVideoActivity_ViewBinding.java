/*
 * Binds 28 view fields of LiveVideoActivity by id from a root view, by default the activity's
 * decor view. Six of those views also get a debouncing click listener, and all six listeners
 * forward the clicked view to the activity's onViewClicked. Those six views are also kept in
 * fields of this binder, so unbind can detach their listeners after it nulls every bound field on
 * the activity. A binder holds one activity, and calling unbind a second time throws.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.livevideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.RelativeLayoutM;
import com.ixraria.zhuchengjiaoyu.view.heart.widget.HeartLayout;

public class LiveVideoActivity_ViewBinding implements Unbinder {
    private LiveVideoActivity target;

    /**
     * These six views are kept only so unbind can remove their click listeners; the activity's own
     * fields are nulled first.
     */
    private View tvEnrollView;
    private View ivSwitchView;
    private View relTopView;
    private View backView;
    private View ckFlowerView;
    private View ivDoubleView;

    @UiThread
    public LiveVideoActivity_ViewBinding(LiveVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveVideoActivity_ViewBinding(final LiveVideoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view is not of the stated
        // class, so a layout mismatch fails here instead of causing a null field later.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TextureView.class);
        target.ckFull = Utils.findRequiredViewAsType(source, R.id.ck_full, "field 'ckFull'", CheckBox.class);
        // The field linBottom is bound to R.id.rel_bottom as a RelativeLayout, so the names of the
        // field and the id differ.
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.rel_bottom, "field 'linBottom'", RelativeLayout.class);
        target.tvPcPortraitPrepare = Utils.findRequiredViewAsType(source, R.id.tv_pc_portrait_prepare, "field 'tvPcPortraitPrepare'", TextView.class);
        target.recyclerViewChat = Utils.findRequiredViewAsType(source, R.id.recyclerView_chat, "field 'recyclerViewChat'", RecyclerView.class);
        target.linSend = Utils.findRequiredViewAsType(source, R.id.lin_send, "field 'linSend'", LinearLayout.class);
        target.etSend = Utils.findRequiredViewAsType(source, R.id.et_send, "field 'etSend'", EditText.class);
        target.linLoading = Utils.findRequiredViewAsType(source, R.id.lin_loading, "field 'linLoading'", LinearLayout.class);
        target.pcPortraitProgressBar = Utils.findRequiredViewAsType(source, R.id.pc_portrait_progressBar, "field 'pcPortraitProgressBar'", ImageView.class);
        target.relVideo = Utils.findRequiredViewAsType(source, R.id.rel_video, "field 'relVideo'", RelativeLayout.class);
        // Views that need a listener are fetched as plain View first, then cast for the field, so
        // the same instance can get the listener and be stored in tvEnrollView; the local view is
        // reused for the other five.
        View view = Utils.findRequiredView(source, R.id.tv_enroll, "field 'tvEnroll' and method 'onViewClicked'");
        target.tvEnroll = Utils.castView(view, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
        tvEnrollView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on the previous one; the
        // single handler receives the clicked view and must tell the six apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.liveDoc = Utils.findRequiredViewAsType(source, R.id.live_doc, "field 'liveDoc'", DocView.class);
        // Same pattern as tvEnroll: ivSwitch is both bound and wired to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
        target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        ivSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relFull = Utils.findRequiredViewAsType(source, R.id.rel_full, "field 'relFull'", RelativeLayout.class);
        target.ivDocLoading = Utils.findRequiredViewAsType(source, R.id.iv_doc_loading, "field 'ivDocLoading'", ImageView.class);
        target.linDocLoading = Utils.findRequiredViewAsType(source, R.id.lin_doc_loading, "field 'linDocLoading'", LinearLayout.class);
        target.ivBar = Utils.findRequiredViewAsType(source, R.id.iv_bar, "field 'ivBar'", ImageView.class);
        target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'heartLayout'", HeartLayout.class);
        target.tvFlowers = Utils.findRequiredViewAsType(source, R.id.tv_flowers, "field 'tvFlowers'", TextView.class);
        // relTop is a RelativeLayout, so a tap anywhere on that container reaches onViewClicked.
        view = Utils.findRequiredView(source, R.id.rel_top, "field 'relTop' and method 'onViewClicked'");
        target.relTop = Utils.castView(view, R.id.rel_top, "field 'relTop'", RelativeLayout.class);
        relTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'linMain'", LinearLayout.class);
        // linDoc is bound as the app's RelativeLayoutM, not a LinearLayout, despite its prefix.
        target.linDoc = Utils.findRequiredViewAsType(source, R.id.lin_doc, "field 'linDoc'", RelativeLayoutM.class);
        target.linVideoContent = Utils.findRequiredViewAsType(source, R.id.lin_video_content, "field 'linVideoContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.linTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'linTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ck_flower, "field 'ckFlower' and method 'onViewClicked'");
        // ckFlower is bound as an ImageView, not a CheckBox, so the cast requires an ImageView in
        // the layout.
        target.ckFlower = Utils.castView(view, R.id.ck_flower, "field 'ckFlower'", ImageView.class);
        ckFlowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivDouble is the last listener view; unbind must clear all six stored views.
        view = Utils.findRequiredView(source, R.id.iv_double, "field 'ivDouble' and method 'onViewClicked'");
        target.ivDouble = Utils.castView(view, R.id.iv_double, "field 'ivDouble'", ImageView.class);
        ivDoubleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveVideoActivity target = this.target;
        // Taking the target into a local and nulling the field first makes a second unbind fail
        // fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 28 bound fields are nulled so the activity holds no view references after unbind.
        target.videoView = null;
        target.ckFull = null;
        target.linBottom = null;
        target.tvPcPortraitPrepare = null;
        target.recyclerViewChat = null;
        target.linSend = null;
        target.etSend = null;
        target.linLoading = null;
        target.pcPortraitProgressBar = null;
        target.relVideo = null;
        target.tvEnroll = null;
        target.liveDoc = null;
        target.ivSwitch = null;
        target.relFull = null;
        target.ivDocLoading = null;
        target.linDocLoading = null;
        target.ivBar = null;
        target.heartLayout = null;
        target.tvFlowers = null;
        target.relTop = null;
        target.linMain = null;
        target.linDoc = null;
        target.linVideoContent = null;
        target.back = null;
        target.title = null;
        target.linTitle = null;
        target.ckFlower = null;
        target.ivDouble = null;

        // Removing the listeners stops the views from calling onViewClicked once unbound; each
        // stored view is then dropped.
        tvEnrollView.setOnClickListener(null);
        tvEnrollView = null;
        ivSwitchView.setOnClickListener(null);
        ivSwitchView = null;
        relTopView.setOnClickListener(null);
        relTopView = null;
        backView.setOnClickListener(null);
        backView = null;
        ckFlowerView.setOnClickListener(null);
        ckFlowerView = null;
        ivDoubleView.setOnClickListener(null);
        ivDoubleView = null;
    }
}
