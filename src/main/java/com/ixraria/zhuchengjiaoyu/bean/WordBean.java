/*
 * Carries filtered chat text in one field that has a getter but no setter.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<敏感词过滤后的聊天内容></br>
 */
public class WordBean {
    private String word;//过滤后的内容

    public String getWord() {
        return word;
    }
}
