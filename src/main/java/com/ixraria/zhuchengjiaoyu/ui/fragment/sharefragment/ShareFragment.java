/*
 * Shows a bottom-anchored share sheet that sends one fixed title, description and link to WeChat
 * chat, WeChat Moments, QQ, QQ Zone or Weibo. initView prepares the WeChat helper and registers a
 * Weibo share handler, and onViewClicked routes each button tap to a share method and then
 * dismisses the sheet. The WeChat and QQ targets build the same UMWeb card (title, logo thumbnail,
 * description, link) and send it through a Umeng ShareAction, whose outcome umShareListener
 * reports as a toast. Weibo instead sends a plain text message through the Weibo share handler.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.sharefragment;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.IsInstallWeChatOrAliPay;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.WeChatShareUtil;
import com.ixraria.zhuchengjiaoyu.videoplayer.LogUtil;

public class ShareFragment extends BaseDialogFragment {


    @BindView(R.id.share_to_wechat)
    ImageView shareToWechat;
    @BindView(R.id.share_to_frient)
    ImageView shareToFrient;
    @BindView(R.id.share_weibo)
    ImageView shareWeibo;
    @BindView(R.id.share_qq)
    ImageView shareQq;
    @BindView(R.id.share_qq_zone)
    ImageView shareQqZone;
    Unbinder unbinder;
    /**
     * title, content and url are the fixed payload shared to every platform; url serves both as
     * the card link and, for Weibo, as text appended to the message.
     */
    private String title = "筑成教育APP";
    private String content = "过考神器，轻松取证，以我所能筑你成功。";
    private String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ixraria.zhuchengjiaoyu&fromcase=40003";
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.cacle_text)
    TextView cacleText;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    private WeChatShareUtil weChatShareUtil;
    private WbShareHandler shareHandler;//微博分享

    @Override
    public void onStart() {
        super.onStart();
        // Below API 21 the inherited size is replaced by -1, which is MATCH_PARENT for window
        // layout params, so the sheet fills the window; on newer versions the base class's mWidth
        // and mHeight are used unchanged.
        if (Build.VERSION.SDK_INT < 21) {
            mWidth = -1;
            mHeight = -1;
        }
        // Anchors the window to the bottom edge and gives it the BottomDialog enter and exit
        // animation.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog);
        mWindow.setLayout(mWidth, mHeight);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.share_fragment_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.navigationBarColor(R.color.black).init();
    }

    @Override
    protected void initView() {
        super.initView();
        // The WeChat helper is kept for shareToWechatFrient, which asks it whether the installed
        // WeChat supports sharing to Moments.
        weChatShareUtil = WeChatShareUtil.getInstance(getContext());
        // The Weibo SDK is installed with its auth info before the handler is created and
        // registered; shareToWeibo relies on shareHandler having been registered here.
        WbSdk.install(getContext(), new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
    }

    @OnClick({R.id.share_to_wechat, R.id.share_to_frient, R.id.share_weibo, R.id.share_qq, R.id.share_qq_zone, R.id.relativeLayout})
    public void onViewClicked(View view) {
        // A fast repeat tap on a share button returns without sharing or dismissing. A tap on
        // relativeLayout, even a fast one, falls through a switch that has no case for it, so it
        // only dismisses the sheet.
        if (NoDoubleClick.isFastClick(view.getId())){
            if (view.getId()!=R.id.relativeLayout){
                return;
            }
        }
        switch (view.getId()) {
            case R.id.share_to_wechat:
                shareToWechat();
                break;
            case R.id.share_to_frient:
                shareToWechatFrient();
                break;
            case R.id.share_weibo:
                shareToWeibo();
                break;
            case R.id.share_qq:
                shareToQQ();
                break;
            case R.id.share_qq_zone:
                shareToQQZone();
                break;
        }
        // Runs after every handled tap, including when a share method returned early after showing
        // an install toast.
        dismiss();
    }

    /**
     * 分享到新浪微博
     */
    private void shareToWeibo() {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        //分享文本到微博
        weiboMultiMessage.textObject = getTextObj();
        // Only a text object, built by getTextObj, is attached to the Weibo message before it is
        // handed to the registered handler.
        shareHandler.shareMessage(weiboMultiMessage,false);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // content and url are joined with no separator, so the Weibo text ends with the link
        // placed directly after the slogan.
        textObject.text = content+url;
        textObject.title = title;
        textObject.actionUrl = url;
        return textObject;
    }


    /**
     * 分享到QQ空间
     */
    private void shareToQQZone() {
        // If the QQ client is not found, the toast asks the user to install QQ and nothing is
        // sent.
        if (!IsInstallWeChatOrAliPay.isQQClientAvailable(getActivity())) {
            ToastUtils.showLong("尚未安装QQ，请先安装");
            return;
        }
        UMImage thumb = new UMImage(getActivity(), R.mipmap.logo);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ() {
        // Follows the same flow as shareToQQZone and differs only in using the SHARE_MEDIA.QQ
        // target.
        if (!IsInstallWeChatOrAliPay.isQQClientAvailable(getActivity())) {
            ToastUtils.showLong("尚未安装QQ，请先安装");
            return;
        }
        UMImage thumb = new UMImage(getActivity(), R.mipmap.logo);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }

    /*
    分享到微信朋友圈
     */
    private void shareToWechatFrient() {
        if (!IsInstallWeChatOrAliPay.isWeixinAvilible(getActivity())) {
            ToastUtils.showLong("尚未安装微信，请先安装");
            return;
        }
        // Moments also requires the installed WeChat to pass isSupportWX; otherwise a toast says
        // this WeChat version cannot share to Moments.
        if (weChatShareUtil.isSupportWX()) {
            UMImage thumb = new UMImage(getActivity(), R.mipmap.logo);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(thumb);
            web.setDescription(content);
            //微信
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        } else {
            Util.t(getContext(), "手机上微信版本不支持分享到朋友圈");
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
        if (!IsInstallWeChatOrAliPay.isWeixinAvilible(getActivity())) {
            ToastUtils.showLong("尚未安装微信，请先安装");
            return;
        }
        UMImage thumb = new UMImage(getActivity(), R.mipmap.logo);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        //微信
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }


    /**
     * Shared by the four Umeng-based share methods. onStart only logs, while onResult, onError and
     * onCancel each log and show a toast saying the share succeeded, failed or was cancelled.
     */
    UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.i("share onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.i("share onResult");
            ToastUtils.showLong("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.i("share onError");
            ToastUtils.showLong("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.i("share onCancel");
            ToastUtils.showLong("取消分享");
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
