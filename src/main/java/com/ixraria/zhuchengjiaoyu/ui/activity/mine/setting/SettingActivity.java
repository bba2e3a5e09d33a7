/*
 * Shows a settings screen with two on/off switches kept in the "setting" preferences, the image
 * cache size with a clear action, an app version check that can download an update, a logout
 * action, and a server address field kept in the "urlSetting" store. initData finds the views and
 * opens storage, initView fills the views from storage, and setListener wires them; onClick then
 * dispatches taps by view id. The version check posts the installed version code and parses the
 * reply in parseVersionJson. On confirmation it goes through the install-sources permission, then
 * the storage permissions, then the download. Logout calls the server and, on success, clears
 * local user data and opens the home screen.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.receiver.TagAliasOperatorHelper;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.util.DownloadAPK;
import com.ixraria.zhuchengjiaoyu.util.GlideCacheUtil;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.videoplayer.LogUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialog;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: the page of settings
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnPermissionResultListener {

    private TextView cache_text, version_name_text;
    private RelativeLayout checkUpdate, clearCache;
    private CustomDialog changeStorageDialog, exitLoginDialog, versionDialog, clearCacheDialog;
    private Dialog loadDialog;
    private TextView exitAccount;
    /**
     * Opened in initData, read in initView and written on every switch tap, so initData must run
     * before initView.
     */
    private SharedPreferences userinfo;
    private SPUtils urlSetting;
    /**
     * Current state of the switch saved under "load". It is flipped in onClick and written back at
     * once.
     */
    private boolean load;
    private ImageView setting_switch, set_play_video_img, out_storage_img;
    /**
     * Current state of the switch saved under "play", handled the same way as load.
     */
    private boolean play;
    /**
     * Update address taken from the version reply. onAllGranted reads it, so parseVersionJson must
     * set it before getPermssion runs.
     */
    private String downloadUrl;
    @BindView(R.id.download_layout)
    RelativeLayout downloadRelativeLayout;
    @BindView(R.id.play_layout)
    RelativeLayout playRelativeLayout;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;
    private TextView tvUrl;
    /**
     * Shows the server address loaded in initData; the tvUrl tap saves its text.
     */
    private EditText etUrl;
    private LinearLayout linSettingUrl;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_setting)
                .build();
        statusLayoutManager.showContent();
        mSwipeBackHelper.setIsNavigationBarOverlap(true);
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "设置";
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        // Both switches live in the private "setting" preferences file, which is separate from the
        // "userinfo" file that logout clears.
        userinfo = getSharedPreferences("setting", MODE_PRIVATE);
        urlSetting = SPUtils.getInstance("urlSetting");
        String hUrl = urlSetting.getString("urlSetting","");
        // An empty or missing saved address shows the built-in default address instead.
        if(TextUtils.isEmpty(hUrl)){
            etUrl.setText("https://app-server.example");
        }
        else{
            etUrl.setText(hUrl);
        }
    }


    @Override
    protected void initView() {
        super.initView();

        version_name_text.setText("V".concat(Util.getVersionName(SettingActivity.this)));
        // Both switches default to off when they were never saved.
        load = userinfo.getBoolean("load", false);
        setting_switch.setImageResource(load ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);

        play = userinfo.getBoolean("play", false);
        set_play_video_img.setImageResource(play ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);

        // The lookbehind drops a B only when it follows a non-digit. So "12.5MB" shows as "12.5M",
        // while a bare byte count such as "512B" keeps its B.
        cache_text.setText(GlideCacheUtil.getInstance().getCacheSize(this).replaceAll("(?<=\\D)B", ""));

    }


    @Override
    protected void setListener() {
        super.setListener();
        setting_switch.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        exitAccount.setOnClickListener(this);
        set_play_video_img.setOnClickListener(this);
        out_storage_img.setOnClickListener(this);
        downloadRelativeLayout.setOnClickListener(this);
        playRelativeLayout.setOnClickListener(this);

        tvUrl.setOnClickListener(v -> {
            // Saves the field's text as typed, under the same key that initData reads.
            urlSetting.put("urlSetting",etUrl.getText().toString());
        });

    }

    /**
     * Counts taps on the version label.
     */
    int clickCountSetting = 0;//点击计数
    @OnClick(R.id.version_name_text)
    public void onViewClicked() {
        clickCountSetting++;
        if (clickCountSetting % 5 == 0){
        }
        // Every tap hides the address row, whatever the count is.
        linSettingUrl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the whole row and a tap on the switch image do the same thing.
            case R.id.download_layout:
            case R.id.setting_switch:
                // The image shows the new state, then the field flips. commit writes
                // synchronously, so the value is stored before the handler returns.
                if (!load) {
                    setting_switch.setImageResource(R.drawable.ic_switch_on);
                } else {
                    setting_switch.setImageResource(R.drawable.ic_switch_off);
                }
                load = !load;
                userinfo.edit().putBoolean("load", load).commit();
                break;
            // Row tap and image tap both toggle the "play" switch, in the same steps as the "load"
            // switch above.
            case R.id.play_layout:
            case R.id.set_play_video_img:
                if (!play) {
                    set_play_video_img.setImageResource(R.drawable.ic_switch_on);
                } else {
                    set_play_video_img.setImageResource(R.drawable.ic_switch_off);
                }
                play = !play;
                userinfo.edit().putBoolean("play", play).commit();
                break;
            case R.id.clear_cache_relative:
                showdialogClearAche();
                break;
            case R.id.check_update_relative:
                checkVersion();
                break;
            case R.id.exit_text:
                showdialogExit();
                break;
            default:
                break;
        }
    }

    private void checkVersion() {
        // The loading dialog appears before the request; parseVersionJson or onFail closes it.
        showLoadDialog();
        try {
            int vCode = Util.getVersionCode(SettingActivity.this);
            // A version code of 0 stops the check before any request is sent.
            if (0 == vCode) {
                return;
            }
            JSONObject object = new JSONObject();
            object.put("versionCode", Util.getVersionCode(SettingActivity.this));
            object.put("sysType", 1);
            // The callback runs parseVersionJson on success; on failure it closes the dialog and
            // shows the error text.
            new MyHttpUtil().getHomeData(true, this, object, "/app/version/check_edition", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String info) {
                    parseVersionJson(info);
                }

                @Override
                public void onFail(String error) {
                    Util.closeLoadingDialog(loadDialog);
                    Util.t(SettingActivity.this, error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parseVersionJson(String info) {
        try {
            // The dialog is closed before parsing, so a parse error caught below does not leave it
            // on screen.
            Util.closeLoadingDialog(loadDialog);
            JSONObject object = new JSONObject(info);
            // A newState of YES shows the already-latest tip. Any other value, including a missing
            // field, is treated as an available update, and the download address comes from url.
            if (object.optString("newState").equals("YES")) {
                showdialog();
            } else {
                downloadUrl = object.optString("url");
                CustomDialogTipBtn tipBtn = new CustomDialogTipBtn(SettingActivity.this);
                // The prompt can only be closed through its two buttons, not by back or by
                // touching outside it.
                tipBtn.setCancelable(false);
                tipBtn.setCanceledOnTouchOutside(false);
                tipBtn.setTvTitle("检测到新版本，是否更新？");
                tipBtn.setActionLisenter(v -> {
                    tipBtn.dismiss();
                    // From Android 8.0 (API 26) the app needs permission to install packages.
                    // Without it, the user is sent to the system page for that permission, and
                    // onActivityResult resumes the flow with request code 10012.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (haveInstallPermission) {
                            getPermssion();
                        } else {
                            //弹框提示用户手动打开
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            startActivityForResult(intent, 10012);
                        }
                    } else {
                        getPermssion();
                    }

                });
                tipBtn.setNoLisenter(v -> tipBtn.dismiss());
                tipBtn.show();
            }
        } catch (Exception e) {
            // Parse errors are only logged; the user sees no message.
            LogUtil.i("parseVersionJson:" + e.getMessage());
        }

    }

    private void getPermssion() {
        // Asks for both storage permissions; the outcome arrives in onAllGranted or onDeined on
        // this activity.
        new RTPermission.Builder().permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).start(SettingActivity.this, SettingActivity.this);
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        // Starts the download from the address saved in parseVersionJson.
        new DownloadAPK(SettingActivity.this, downloadUrl).download();
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t(SettingActivity.this, "获取权限失败，无法更新！");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install-sources check is repeated after returning from the system page. If it is
        // still not allowed, the flow stops with a message and no download starts.
        if (requestCode == 10012) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (haveInstallPermission) {
                    getPermssion();
                } else {
                    Util.t(SettingActivity.this, "获取安装未知应用权限失败");
                }
            } else {
                getPermssion();
            }

        }
    }

    private void showLoadDialog() {
        // One dialog instance is created on first use and reused by every later call.
        if (null == loadDialog) {
            loadDialog = new LoadDialog().loadDialog(this, "加载中");
        }
        loadDialog.show();
    }

    private void showdialogClearAche() {
        CustomDialogTipBtn tipBtn = new CustomDialogTipBtn(SettingActivity.this);
        tipBtn.setTvTitle("您确定删除所有的缓存数据？");
        // The cache is cleared only when the user confirms; cancel just closes the prompt.
        tipBtn.setActionLisenter(v -> {
            clearGlideCache();
            tipBtn.dismiss();
        });
        tipBtn.setNoLisenter(v -> tipBtn.dismiss());
        tipBtn.show();

    }

    private void clearGlideCache() {
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        // Shows 0M right away instead of measuring the cache again.
        cache_text.setText("0M");
    }

    private void showdialogExit() {
        // A new dialog is built on every call. The field keeps the latest one so that exitLogin
        // and the cancel button can dismiss it.
        exitLoginDialog = new CustomDialog.Builder(SettingActivity.this)
                .view(R.layout.text_btn_dialog_layout)
                .style(R.style.CustomDialog)
                .touchOutToCancel(true)
                .heightDp(120)
                .setViewAttr(view -> {
                    TextView textTitle = view.findViewById(R.id.text_view);
                    textTitle.setText("退出当前账号？");
                }).addViewOnclick(R.id.confirm_text, v -> {
                    exitLogin();
                }).
                        addViewOnclick(R.id.cancel_text, v -> exitLoginDialog.dismiss()).
                        build();

        exitLoginDialog.show();
    }

    private void exitLogin() {
        exitLoginDialog.dismiss();
        showLoadDialog();
        // Sends the logout request with no parameters; local data is cleared only when the request
        // succeeds.
        new MyHttpUtil().getDataSame(SettingActivity.this, "/auth/user/logout", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String info) {
                TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                // Builds a tag/alias request with action 4 and isAliasAction false, stamped with a
                // freshly incremented sequence number, and hands it to TagAliasOperatorHelper.
                bean.action = 4;
                TagAliasOperatorHelper.sequence++;
                bean.isAliasAction = false;
                TagAliasOperatorHelper.getInstance().handleAction(SettingActivity.this, TagAliasOperatorHelper.sequence, bean);
                Util.closeLoadingDialog(loadDialog);
                // Removes everything in the "userinfo" preferences and in the Live store before
                // opening the home screen.
                getSharedPreferences("userinfo", MODE_PRIVATE).edit().clear().commit();
                SharedPreferencesUtils.Live.newInstance().clear();
                Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
                startActivity(intent);

            }

            @Override
            public void onFail(String error) {
                Util.closeLoadingDialog(loadDialog);
                Util.t(SettingActivity.this, "退出登录失败");
            }
        });

    }


    private void showdialog() {
        CustomDialogTip tip = new CustomDialogTip(SettingActivity.this, "已是最新版本，无需更新");
        tip.setCancelable(true);
        tip.setCanceledOnTouchOutside(true);
        tip.show();
    }

    private void findView() {
        setting_switch = (ImageView) findViewById(R.id.setting_switch);
        cache_text = (TextView) findViewById(R.id.cache_text);
        set_play_video_img = (ImageView) findViewById(R.id.set_play_video_img);
        clearCache = (RelativeLayout) findViewById(R.id.clear_cache_relative);
        checkUpdate = (RelativeLayout) findViewById(R.id.check_update_relative);
        exitAccount = (TextView) findViewById(R.id.exit_text);
        version_name_text = (TextView) findViewById(R.id.version_name_text);
        out_storage_img = (ImageView) findViewById(R.id.out_storage_img);
        // The logout entry is hidden when Util.isLoggedIn reports no session.
        if (!Util.isLoggedIn()) {
            exitAccount.setVisibility(View.GONE);
        }

        tvUrl = (TextView) findViewById(R.id.tv_url);
        etUrl = (EditText) findViewById(R.id.et_url);
        linSettingUrl = (LinearLayout) findViewById(R.id.lin_setting_url);
    }


}
