/*
 * Callback reporting the chosen popup item's id, display text and short name.
 */
package com.ixraria.zhuchengjiaoyu.calback;

/**
 * 首页弹窗选中某一项
 */
public interface IHomePopupChooseText {
    void onTextChosen(int id, String text, String shortName);
}
