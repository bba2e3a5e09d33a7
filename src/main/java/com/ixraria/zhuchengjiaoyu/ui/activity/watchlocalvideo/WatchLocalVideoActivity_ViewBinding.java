/*
 * Binds WatchLocalVideoActivity's title text, teacher text, video player and episode list from its
 * window. It clears the four fields on unbind, and unbinding twice throws.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.watchlocalvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceVideoPlayer;

public class WatchLocalVideoActivity_ViewBinding implements Unbinder {
  private WatchLocalVideoActivity target;

  @UiThread
  public WatchLocalVideoActivity_ViewBinding(WatchLocalVideoActivity target) {
    // The decor view is searched when no root is passed, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchLocalVideoActivity_ViewBinding(WatchLocalVideoActivity target, View source) {
    this.target = target;

    target.playTitleText = Utils.findRequiredViewAsType(source, R.id.play_title_text, "field 'playTitleText'", TextView.class);
    target.playTeacherText = Utils.findRequiredViewAsType(source, R.id.play_teacher_text, "field 'playTeacherText'", TextView.class);
    // The view at video_player must be a NiceVideoPlayer. Any other class fails the cast check and
    // throws during binding.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchLocalVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields, so a repeated unbind trips the check above.
    this.target = null;

    target.playTitleText = null;
    target.playTeacherText = null;
    target.videoPlayer = null;
    target.recyclerView = null;
  }
}
