/*
 * Binds SignInActivity's action layout, action text and code image view. The constructor also
 * decodes a drawable resource into the activity's qrLogoBitmap field. Unbind resets the three view
 * fields.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.signin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // The decor view serves as the lookup root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.actionConstraintLayout = Utils.findRequiredViewAsType(source, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", AppCompatTextView.class);
    target.codeImageView = Utils.findRequiredViewAsType(source, R.id.code_image_view, "field 'codeImageView'", ImageView.class);

    // Resources come from the source view's context, so the bitmap is decoded once during binding
    // and is ready when the constructor returns.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.qrLogoBitmap = BitmapFactory.decodeResource(res, R.drawable.img_qr_logo);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset here. qrLogoBitmap keeps the value decoded in the
    // constructor.
    target.actionConstraintLayout = null;
    target.actionTextView = null;
    target.codeImageView = null;
  }
}
