/*
 * Callback handing one answered question's exercise record back to the host.
 */
package com.ixraria.zhuchengjiaoyu.calback;

import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;

/**
 * 真题作答后把做题记录交回宿主 Activity
 */
public interface IChooseAnswerListener {
    void chooseAnswerBack(DoExerciseRecordBean bean);
}
