/*
 * Edits the signed-in user's profile: avatar, nickname, sex and birthday, with links to the phone
 * and password screens. The views are first filled from the "userinfo" SharedPreferences. Nickname
 * and sex come back from child activities by request code, the avatar comes through a permission
 * check, a camera or album popup and a crop screen, and the birthday comes from a
 * CustomDatePicker. Closing the screen calls PersonalPresenter.saveUserInfo, and getUserInfo
 * builds the payload from the current views. The callbacks saveBaseInfoSuccess, getUpTokenSuccess
 * and upFileSuccess then chain the avatar upload: get a token, upload the file, and register its
 * name and size.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.PictureCropActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.myname.PCMyNameActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbyold.PCMyPasswordByOldActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.myphone.PCMyPhoneActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mysex.PCMySexActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.PictureUtil;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.datepicker.ConvertUtils;
import com.ixraria.zhuchengjiaoyu.view.CustomDatePicker;
import com.ixraria.zhuchengjiaoyu.view.PersonalPopupWin;
import com.ixraria.zhuchengjiaoyu.view.datepicker.DatePicker;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 我的页面
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener
       , PersonalContract.IPersonalView, OnPermissionResultListener{

    private TextView mName;
    private RelativeLayout myHead;
    private RelativeLayout myName;
    private RelativeLayout mySex;
    private RelativeLayout MyBirth;
    private RelativeLayout myPhone;
    private RelativeLayout MyPassword;
    private PersonalPresenter personalPresenter;
    private ConstraintLayout infoSave;
    private Dialog loadDialog;
    private PersonalPopupWin popupWin;
    private View popView;
    private TextView mSex;
    private ImageView mHeadImage;
    private TextView mBirth;
    /**
     * Path of the cropped avatar, taken from the crop result; it stays null until a new picture is
     * chosen, which makes saveBaseInfoSuccess skip the upload.
     */
    private String filePath;
    private DatePicker datePicker;
    private CustomDatePicker customDatePicker;
    /**
     * Full yyyy-MM-dd date picked in customDatePicker; while it is null, getUserInfo falls back to
     * the stored birthday.
     */
    private String birthday;
    private TextView mConfirm;
    private TextView user_phone_text;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        personalPresenter.saveUserInfo();
    }

    @Override
    public void finish() {
        super.finish();
        // The save starts after super.finish(), so its callbacks arrive while the activity is
        // finishing.
        personalPresenter.saveUserInfo();
    }

    @Override
    protected void initStatusLayout() {
        // Only a content view is configured, so progress is shown through loadDialog and not
        // through status views.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_personal_center)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "资料中心";
    }

    @Override
    protected void clickBack() {
        // The title-bar back goes through back(), so result code 102 is set before finishing.
        back();
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        // Created after findView because getUserInfo, which the presenter reaches through this
        // view, reads the bound views.
        personalPresenter = new PersonalPresenter(this);
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setHeadImg(filePath);
        // The stored form may use Chinese date markers; for example "1990年05月06日" becomes
        // "1990-05-06", while a picked "1990-05-06" passes through unchanged.
        userInfo.setBirthday(Optional.ofNullable(birthday)
                .orElseGet(() -> SharedPreferencesUtils.UserInfo.newInstance().getBirthday()).replace("年", "-").replace("月", "-").replace("日", ""));
        userInfo.setNickName(mName.getText().toString());
        // Reverses the decoding in getSpInfoAndSet: "男" becomes 0, "女" becomes 1, and any other
        // label, such as "保密", becomes 2.
        userInfo.setSex(mSex.getText().toString().equals("男") ? 0 : mSex.getText().toString().equals("女") ? 1 : 2);
        userInfo.setPhone(user_phone_text.getText().toString());
        return userInfo;
    }

    @Override
    public void showLoading() {
        // Created once and reused for every later save.
        if (loadDialog == null)
            loadDialog = new LoadDialog().loadDialog(this, "保存中");
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void showMsg(String msg) {
        Util.t(this, msg);
    }

    @Override
    public void saveBaseInfoSuccess(String msg) {
        // Local prefs are updated first, and the upload chain starts only when a new avatar path
        // exists; otherwise the save ends here and the dialog closes.
        personalPresenter.saveInfoToSp();
        if (!TextUtils.isEmpty(filePath))
            personalPresenter.getUpFileToken();
        else
            hideLoading();
    }

    @Override
    public void getUpTokenSuccess(String token) {
        // The cropped file may be gone by the time the token arrives; in that case a message is
        // shown and no upload starts.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()){
            showMsg("上传头像失败");
            return;
        }
        personalPresenter.upFile(token,new File(filePath));
    }

    @Override
    public void upFileSuccess(String fileName) {
        // Checked again because the length is sent next, and File.length() gives 0 for a missing
        // file.
        if (!new File(filePath).exists()){
            showMsg("上传头像失败");
            return;
        }
        personalPresenter.upFileNameToService(fileName,new File(filePath).length());
    }

    @Override
    protected void initView() {
        super.initView();
        //设置资料
        getSpInfoAndSet();
        //初始化头像PopupWindow
        initPopup();
        //设置日期
        setDatePicker();

        // Parses the stored birthday as yyyy-MM-dd; an empty value or one in another format yields
        // a null date, and the picker then starts on today.
        String time = SharedPreferencesUtils.UserInfo.newInstance().getBirthday();
        // The lambda below uses the same format, so a picked date is stored in the yyyy-MM-dd form
        // that was parsed here.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = TextUtils.isEmpty(time) ? null : sdf.parse(time, new ParsePosition(0));
        final Calendar startCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        if (date != null)
            startCalendar.setTime(date);

        customDatePicker = new CustomDatePicker(this, startCalendar, "确定", (dialog, calendar) -> {
            dialog.dismiss();
            // The full date is kept for saving, while the label shows only month and day;
            // Calendar.MONTH is zero-based, so a picked March 7 displays as "03月07日".
            birthday = sdf.format(calendar.getTime());
            mBirth.setText(String.format(Locale.getDefault(),"%02d月%02d日",calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DAY_OF_MONTH)));
        });

    }

    /**
     * Fills the views from the "userinfo" prefs. The avatar loads only when the stored value is a
     * URL, so otherwise the layout's default image stays.
     */
    private void getSpInfoAndSet() {
        SharedPreferences userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String picture = userinfo.getString("head_portrait","");
        if (!TextUtils.isEmpty(picture) && RegexUtils.isURL(picture))
            Glide.with(this).load(picture).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.ic_loading_rectangle).error(R.drawable.ic_loading_fail_rectangle).circleCrop()).into(mHeadImage);
        mName.setText(userinfo.getString("nickname",""));
        // A missing key reads as 0, which shows "男".
        int sexInt = userinfo.getInt("sex",0);
        mSex.setText(sexInt == 0 ? "男" : sexInt == 1 ? "女" : "保密");
        user_phone_text.setText(userinfo.getString("phone",""));
        // "1990-05-06" splits into three parts and shows "05月06日"; an empty value splits into one
        // part, so the label stays as it is.
        String[] split = userinfo.getString("birthday", "").split("-");
        if (split.length == 3)
            mBirth.setText(String.format(Locale.getDefault(),"%s月%s日",split[1],split[2]));


    }

    @Override
    protected void setListener() {
        super.setListener();
        myHead.setOnClickListener(this);
        myName.setOnClickListener(this);
        mySex.setOnClickListener(this);
        MyBirth.setOnClickListener(this);
        myPhone.setOnClickListener(this);
        MyPassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The head and birth rows skip the fast-click filter, since the first goes through the
        // permission request and the second is guarded by isShowing. Every other id, popup buttons
        // included, is dropped when NoDoubleClick reports a repeat.
        if ((id != R.id.my_head_relative) && (id != R.id.my_birth_relative)
                && NoDoubleClick.isFastClick(id))
            return;

        switch (id){
            case R.id.my_head_relative:
                //修改头像
                new RTPermission.Builder().permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA).start(this,this);
                break;
            case R.id.my_name_relative:
                //昵称
                Intent nameIntent = new Intent(this,PCMyNameActivity.class);
                nameIntent.putExtra("nick_name",mName.getText().toString());
                // The new name returns under request 1010 in the "name" extra.
                startActivityForResult(nameIntent,1010);
                break;
            case R.id.my_sex_relative:
                // 性别
                Intent sexIntent = new Intent(this,PCMySexActivity.class);
                sexIntent.putExtra("sex",mSex.getText().toString());
                // Sex goes out as its display text, and the child returns text under request 1011
                // that getUserInfo later maps to a number.
                startActivityForResult(sexIntent,1011);
                break;
            case R.id.my_birth_relative:
                //生日
                if (!customDatePicker.isShowing())
                    customDatePicker.show();
                break;
            case R.id.my_phone_relative:
                //手机号码修改
                startActivity(new Intent(this, PCMyPhoneActivity.class));
                break;
            case R.id.my_password_relative:
                //密码
                startActivity(new Intent(this,PCMyPasswordByOldActivity.class));
                break;
            case R.id.head_camera_text:
                if (popupWin != null && popupWin.isShowing())
                    popupWin.dismiss();
                // onActivityResult treats request code 3 as the camera return and crops
                // PictureUtil.tempFile.
                PictureUtil.getPicFromCamera(this);
                break;
            case R.id.head_album_text:
                if (popupWin != null && popupWin.isShowing())
                    popupWin.dismiss();
                // 1024 matches the album case in onActivityResult, which crops the first path in
                // "select_result".
                PictureUtil.picturesNumber(this,1024,true,1);
                break;
            case R.id.head_cancel_text:
                if (popupWin != null && popupWin.isShowing())
                    popupWin.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        showPop();
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t2(this,"权限申请失败，无法修改头像");
    }

    private void showPop() {
        // Runs only after initPopup has created the popup and only when it is not already open.
        // The window is dimmed to 0.7 alpha here, and the dismiss listener restores it.
        if (popupWin != null && !popupWin.isShowing()) {
            popupWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        }
    }

    private void setDatePicker() {
        datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ConvertUtils.toPx(this, 10));
        // The range runs from December 31 a hundred years back to today, and the wheel starts on
        // January 1 twenty years back.
        datePicker.setRangeEnd(Util.getYear(),Util.getMonth(),Util.getDay());
        datePicker.setRangeStart(Util.getYear() - 100, 12, 31);
        datePicker.setSelectedItem(Util.getYear() - 20, 1, 1);
        datePicker.setResetWhileWheel(false);
        datePicker.setGravity(Gravity.BOTTOM);
        datePicker.setDividerColor(Color.parseColor("#ed9b38"));
        datePicker.setTextColor(Color.parseColor("#ed9b38"),Color.parseColor("#999999"));
        datePicker.setCancelTextColor(Color.parseColor("#999999"));
        datePicker.setSubmitTextColor(Color.parseColor("#ed9b38"));
        datePicker.setLabelTextColor(Color.parseColor("#333333"));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The wheel passes strings, so they are parsed to int for zero padding; "3"
                // becomes "03".
                mBirth.setText(String.format(Locale.getDefault(),"%02d月%02d日",Integer.valueOf(month),Integer.valueOf(day)));
            }
        });
        // Each wheel change rewrites the title as year-month-day, combining the moved wheel's
        // value with the other two current selections.
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                datePicker.setTitleText(year + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + month + "-" + datePicker.getSelectedDay());

            }

            @Override
            public void onDayWheeled(int index, String day) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + day);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album (1024) and camera (3) both send the picture to PictureCropActivity under request
        // 1, and its result sets filePath and the preview.
        switch (requestCode){
            case 1:
                if (data != null) {
                    Uri resultUri = data.getParcelableExtra("data");
                    // This path is what getUpTokenSuccess and upFileSuccess later read and upload.
                    filePath = data.getStringExtra("fileName");
                    Glide.with(this).load(new File(filePath)).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.ic_loading_rectangle).error(R.drawable.ic_loading_fail_rectangle).circleCrop()).into(mHeadImage);
                    Intent intent = new Intent();
                    intent.putExtra("headuri", resultUri);
                    // Hands the cropped image's Uri to the caller under result code 2047 and the
                    // "headuri" extra.
                    setResult(2047, intent);
                }
                break;
            case 3:
                //照相后剪切
                if (resultCode == RESULT_OK) {
                    Uri uri = PictureUtil.fileToUri(this, PictureUtil.tempFile);
                    Intent intent = new Intent(this, PictureCropActivity.class);
                    intent.putExtra("uri",uri);
                    startActivityForResult(intent, 1);
                }
                break;
            case 1024:
                //从相册选择后剪切
                if (data != null){
                    ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent(this, PictureCropActivity.class);
                    // Only the first selected picture is cropped.
                    intent.putExtra("uri",Uri.fromFile(new File(resultList.get(0))));
                    startActivityForResult(intent, 1);
                }
                break;
            case 1010:
                if (data != null)
                    mName.setText(data.getStringExtra("name"));
                break;
            case 1011:
                if (data != null)
                    mSex.setText(data.getStringExtra("sex"));
                break;
            default:
                break;
        }
    }

    private void initPopup(){
        popupWin = new PersonalPopupWin();
        popView = LayoutInflater.from(this).inflate(R.layout.personal_popup_layout, null);

        TextView head_camera_text = popView.findViewById(R.id.head_camera_text);
        TextView head_album_text = popView.findViewById(R.id.head_album_text);
        TextView head_cancel_text = popView.findViewById(R.id.head_cancel_text);

        // The three buttons share this activity's onClick and are told apart by their ids.
        popupWin.setContentView(popView);
        head_camera_text.setOnClickListener(this);
        head_album_text.setOnClickListener(this);
        head_cancel_text.setOnClickListener(this);

        // Undoes the dimming from showPop however the popup is dismissed.
        popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    private void findView() {
        myHead = (RelativeLayout) findViewById(R.id.my_head_relative);
        myName = (RelativeLayout) findViewById(R.id.my_name_relative);
        mySex = (RelativeLayout) findViewById(R.id.my_sex_relative);
        MyBirth = (RelativeLayout) findViewById(R.id.my_birth_relative);
        myPhone = (RelativeLayout) findViewById(R.id.my_phone_relative);
        MyPassword = (RelativeLayout) findViewById(R.id.my_password_relative);

        mHeadImage = findViewById(R.id.my_head_image);
        mBirth = findViewById(R.id.my_birth_text);
        mName = findViewById(R.id.my_name_text);
        mSex = findViewById(R.id.my_sex_text);
        infoSave = findViewById(R.id.action_constraint_layout);
        mConfirm = findViewById(R.id.action_text_view);
        mConfirm.setText("保存");


        user_phone_text = findViewById(R.id.user_phone_text);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here and routed through back(), so it closes the screen
                // the same way as the title-bar back.
                back();
                result = true;
                break;
        }
        return result;
    }

    private void back(){
        // Sets result code 102 with an empty Intent, and then finish() starts the save.
        setResult(102,new Intent());
        finish();
    }
}
