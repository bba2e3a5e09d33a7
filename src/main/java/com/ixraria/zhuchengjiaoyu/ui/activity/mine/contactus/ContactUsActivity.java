/*
 * Shows the app's contact channels and handles a tap on each row: the phone row opens the dialer
 * with the displayed number, the Weibo row tries to open a profile screen in the Weibo app and
 * shows a QR-code dialog if that throws, and the WeChat row either copies the app name to the
 * clipboard and offers to launch WeChat, or shows a QR-code dialog when no WeChat client is
 * detected. Views are looked up in initData and click listeners are attached in setListener, so
 * the lookup has to come first.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.contactus;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialog;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.List;
import java.util.Objects;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener{
    private CustomDialog dialog;
    private LinearLayout servicePhone;
    /**
     * The dialed number is read from this view's current text, so it is whatever the layout shows.
     */
    private TextView telNum;
    private LinearLayout wbAccount;
    private LinearLayout wxAccount;

    @Override
    protected void initStatusLayout() {
        // The content state is shown at once because nothing on this screen loads asynchronously.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_contact_us)
                .build();
        statusLayoutManager.showContent();
    }


    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "联系我们";
    }

    @Override
    protected void initData() {
        super.initData();
        // These fields must be non-null before setListener runs, or its setOnClickListener calls
        // throw a NullPointerException.
        findView();
    }

    private void findView() {
        servicePhone = findViewById(R.id.service_phone_linear);
        wbAccount = findViewById(R.id.wb_linear);
        wxAccount = findViewById(R.id.wx_linear);
        telNum = findViewById(R.id.tel_num_text);
    }

    @Override
    protected void setListener() {
        super.setListener();
        wbAccount.setOnClickListener(this);
        wxAccount.setOnClickListener(this);
        servicePhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.service_phone_linear:
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Uri uri = Uri.parse("tel:" + telNum.getText().toString());
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.wb_linear:
                toWeiBo();
                break;
            case R.id.wx_linear:
                toWeChat();
                break;
        }
    }

    private void toWeChat() {
        // The clipboard route needs a client to open, so the QR-code dialog is the fallback when
        // none is found.
        if (isWeChatAppInstalled()){
            showCopyNameDialog();
        } else {
            showWXdialog();
        }
    }

    private void showCopyNameDialog(){
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The name is copied before the dialog appears, so it is on the clipboard whether or not
        // the user accepts.
        cm.setText(getString(R.string.app_name));
        CustomDialogTipBtn dialog = new CustomDialogTipBtn(this);
        dialog.setTvTitle("公众号已复制到粘贴板,是否打开微信？");
        dialog.setActionLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Explicit component for WeChat's launcher screen, and FLAG_ACTIVITY_NEW_TASK
                // starts it in its own task.
                ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /***
     * 判断是否安装微信
     * <p/>
     * 返回true 安装微信
     * 返回false 没有安装微信
     */
    public boolean isWeChatAppInstalled() {
        // The SDK check runs first, with a new IWXAPI built from the wechat_appid resource on
        // every call.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wechat_appid)); // 填应用AppId
        if (iwxapi.isWXAppInstalled()) { // 判断是否安装微信客户端
            return true;
        } else {
            // Fallback when the SDK reports no client: scan installed packages for the WeChat
            // package name, ignoring case, and return false if the list is null or has no match.
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (null != pinfo) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    private void toWeiBo() {
        try {
            // A fixed uid extra goes to the profile screen. If the app or that activity is absent,
            // startActivity throws and the catch shows the QR-code dialog.
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            intent.putExtra("uid", "1000000000");
            startActivity(intent);
        }catch(Exception e){
            showWBdialog();
        }
    }

    private void showWBdialog() {
        // Half the screen wide and 200 dp tall, cancelled by an outside touch; a 1080 px screen
        // gives a 540 px wide dialog.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .view(R.layout.text_image_dialog_layout)
                .style(R.style.CustomDialog)
                .touchOutToCancel(true)
                .heightDp(200)
                .widthPx(Util.getScreenWidth(this) / 2)
                .setViewAttr(new CustomDialog.IGetViewListener() {
                    @Override
                    public void getView(View view) {
                        TextView textView = view.findViewById(R.id.text_view);
                        textView.setText("星河学堂微博账号");
                        ImageView imageView = view.findViewById(R.id.image_view);
                        imageView.setImageResource(R.drawable.wb_qr_code);
                    }
                }).build();
        // Dim amount 0 leaves the screen behind undimmed, and requireNonNull throws if the dialog
        // has no window.
        Objects.requireNonNull(dialog.getWindow()).setDimAmount(0.f);
        dialog.show();
    }

    private void showWXdialog() {
        // Same setup as showWBdialog, with only the caption and QR-code drawable changed.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .view(R.layout.text_image_dialog_layout)
                .style(R.style.CustomDialog)
                .touchOutToCancel(true)
                .heightDp(200)
                .widthPx(Util.getScreenWidth(this) / 2)
                .setViewAttr(new CustomDialog.IGetViewListener() {
                    @Override
                    public void getView(View view) {
                        TextView textView = view.findViewById(R.id.text_view);
                        textView.setText("星河学堂微信公众号");
                        ImageView imageView = view.findViewById(R.id.image_view);
                        imageView.setImageResource(R.drawable.wx_qr_code);
                    }
                }).build();
        Objects.requireNonNull(dialog.getWindow()).setDimAmount(0.f);
        dialog.show();
    }
}
