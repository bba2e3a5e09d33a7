/*
 * Sets up a full-width, content-high PopupWindow that takes focus, closes on an outside touch or
 * back, and animates with personal_popup_anim; the caller supplies the content and the position.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 修改头像的底部弹窗（拍照、从相册选择、取消，内容由页面设置）：与屏幕同宽，点外面或返回键关闭
 */
public class PersonalPopupWin extends PopupWindow {

    public PersonalPopupWin() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions a PopupWindow only dismisses on an outside touch when a
        // background is set; transparent keeps the content's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.personal_popup_anim);
    }
}
