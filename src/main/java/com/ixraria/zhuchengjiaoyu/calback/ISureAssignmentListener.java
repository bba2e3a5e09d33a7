/*
 * Callback for submitting an answer sheet, with single-choice, multiple-choice and case questions
 * as three separate lists.
 */
package com.ixraria.zhuchengjiaoyu.calback;

import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;

import java.util.List;

/**
 * 答题卡确认交卷
 */
public interface ISureAssignmentListener {
    void sureAssignment(List<DoZhenTiBean> radioList, List<DoZhenTiBean> multiselectList, List<DoZhenTiBean> caseList);
}
