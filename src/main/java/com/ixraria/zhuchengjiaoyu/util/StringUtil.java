/*
 * Static text helpers that split marked-up text into alternating text and image beans, test array
 * membership, join lists and score answers with partial credit. Others build video file names and
 * shorten large counts to units of 万. The methods are independent of one another, and the marker
 * constants are the only shared state.
 */
package com.ixraria.zhuchengjiaoyu.util;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * Regex form of the two markers with each $ escaped; IMAGES_TITLE_START and IMAGES_TITLE_END
     * are the literal forms that surround an image entry in the text.
     */
    public static String IMAGES_TITLE_REGEX = "<\\$%imageStart\\$%>|<\\$%imageEnd\\$%>";
    public static String IMAGES_TITLE_START = "<$%imageStart$%>";
    public static String IMAGES_TITLE_END = "<$%imageEnd$%>";

    /**
     * 解析图文混排
     *
     * @param str
     * @return
     */
    public static ArrayList<ImageTitleBean> imageTitleBeans(String str) {
        // Example: "a<$%imageStart$%>x.png<$%imageEnd$%>b" splits into a, x.png and b. A leading
        // marker yields an empty first title, while split drops trailing empty parts.
        String[] list = str.split(IMAGES_TITLE_REGEX);
        ArrayList<ImageTitleBean> imageTitleBeans = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            ImageTitleBean imageTitleBean = new ImageTitleBean();
            // Even positions are treated as text and odd positions as images, which lines up only
            // when the markers come in start/end pairs.
            if (i % 2 == 0) {
                imageTitleBean.setTitle(list[i]);
            } else {
                imageTitleBean.setImg(list[i]);
            }
            imageTitleBeans.add(imageTitleBean);
        }
        return imageTitleBeans;
    }

    //判断arr数组内是否包含targetValue
    public static boolean arrConTains(String[] arr, String targetValue) {
        boolean isExist = false;
        for (String s : arr) {
            // A null element in arr throws NullPointerException here.
            if (s.equals(targetValue)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public static String getString(List<String> list) {
        String right = "";
        for (String right1 : list) {
            right += right1;
        }
        return right;
    }

    /**
     * Types 1 and 11 score 1 or 0. Types 2 and 22 score 2 when right. Otherwise each checked
     * option found in title adds 0.5, capped at 1.5, and any option not found drops the score to
     * 0. Example: options A and C against title "ABC" give 1.0. Any other type scores 0.
     */
    public static double getScore(boolean isRight, int questionType, String title, List<String> checkedNumbers) {
        double score = 0d;
        if (questionType == 1 || questionType == 11) {
            if (isRight) {
                score = 1d;
            } else {
                score = 0d;
            }
        } else if (questionType == 2 || questionType == 22) {
            if (isRight) {
                score = 2d;
            } else {
                boolean include = true;
                for (String checkedNumber : checkedNumbers) {
                    if (title.contains(checkedNumber)) {
                        if (score < 1.5d) {
                            score += 0.5d;
                        }
                    } else {
                        include = false;
                        break;
                    }
                }
                if (!include) {
                    score = 0d;
                }
            }
        }
        return score;
    }

    /**
     * 名称组合
     *
     * @param courseVideoBean
     * @return
     */
    public static String getVideoFileName(CourseVideoBean courseVideoBean) {
        return courseVideoBean.getVideoTitle() + ".zc" + courseVideoBean.getVideoTeacher() + ".zc";
    }

    /**
     * Values below 10000, negatives included, are printed as they are. Larger values are divided
     * by 10000 and shown with one decimal, so 12345 becomes 1.2万 and 10000 becomes 1.0万.
     */
    public static String int2String(int flower) {
        if (flower < 10000) {
            return flower + "";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            System.out.println();
            return df.format(flower / 10000d) + "万";
        }
    }
}
