/*
 * Shows the user's face-to-face sign-in QR code and an action that opens the sign-in record
 * screen. initData builds the QR payload from the stored user id, and initView depends on it. In
 * initView a background thread renders the code with a logo through CuteR and posts the bitmap to
 * the "qrCode" channel of LiveDataBus. An observer bound to this activity receives the bitmap and
 * loads it into codeImageView through Glide with rounded corners.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindBitmap;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sina.weibo.sdk.utils.MD5;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.livedata.LiveDataBus;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.cuteqr.CuteR;

/**
 * 面授签到
 */

@Route(path = "/signin/signinactivity")
public class SignInActivity extends BaseActivity {

    /**
     * Top-bar action area: initView makes it visible with the record label, and setListener
     * attaches the navigation click.
     */
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;

    @BindView(R.id.action_text_view)
    AppCompatTextView actionTextView;

    @BindView(R.id.code_image_view)
    ImageView codeImageView;

    /**
     * QR payload, set in initData and read by the rendering thread that initView starts.
     */
    private String qrData;
    /**
     * 80% of the shorter screen side, truncated to int; a 1080 x 1920 screen gives 864.
     */
    private int qrSize;

    @BindBitmap(R.drawable.img_qr_logo)
    Bitmap qrLogoBitmap;

    /**
     * Starts the sign in activity.
     *
     * @param context the context
     */
    public static void startSelf(@NonNull Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Override
    protected String titleString() {
        return "面授签到";
    }

    @Override
    @LayoutRes
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_sign_in)
                .build();
        statusLayoutManager.showContent();
    }

    //初始化配置
    @Override
    protected void initConfig() {
        super.initConfig();
        Util.setScreenBrightness(this, 127);
    }


    //初始化数据
    @Override
    protected void initData() {
        super.initData();

        ARouter.getInstance().inject(this);

        //密钥生成二维码
        qrSize = (int) (Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) * 0.8);
        // Because concat binds before +, the result is id + "&" + digest, where the digest is the
        // hex MD5 of the id followed by a fixed suffix; for id 42 this is "42&" plus the digest of
        // that id-and-suffix string.
        qrData = SharedPreferencesUtils.UserInfo.newInstance().getId() + "&".concat(MD5.hexdigest(SharedPreferencesUtils.UserInfo.newInstance().getId() + "QR_SIGN_SALT_PLACEHOLDER"));
    }

    //初始化视图
    @Override
    protected void initView() {
        super.initView();

        actionTextView.setText("签到记录");
        actionConstraintLayout.setVisibility(View.VISIBLE);

        // Keeps the display on while this view is shown, so the code stays on screen.
        codeImageView.setKeepScreenOn(true);

        // Rendering runs off the main thread, and postValue hands the bitmap to the observer
        // registered just below.
        new Thread(() -> LiveDataBus.get()
                .with("qrCode", Bitmap.class)
                .postValue(CuteR.productLogo(qrLogoBitmap, qrData, false, Color.BLACK))).start();

        // The observer is tied to this activity's lifecycle, and the 12 dp corner radius is
        // converted to pixels before Glide applies it.
        LiveDataBus.get()
                .with("qrCode", Bitmap.class)
                .observe(SignInActivity.this, bitmap -> Glide
                        .with(SignInActivity.this)
                        .load(bitmap)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(Util.dip2px(this, 12.0F))))
                        .into(codeImageView));
    }

    //设置监听
    @Override
    protected void setListener() {
        super.setListener();

        // The path matches the @Route of the sign-in record activity.
        actionConstraintLayout.setOnClickListener(v -> ARouter.getInstance().build("/signinrecord/signinrecordactivity").navigation());

        // Runs after the listener is set so HookHelper can wrap it; Consumer.Util.safe ignores any
        // exception the hook throws, which leaves the plain listener in place.
        Stream.of(actionConstraintLayout).forEach(Consumer.Util.safe(HookHelper::hookOnClickListener));
    }
}
