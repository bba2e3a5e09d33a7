package com.ixraria.zhuchengjiaoyu.calback;

/**
 * 章节练习作答结果：1 正确，2 错误，0 未作答
 */
public interface IUpDoExerciseListener {
    /**
     * Values other than 1, 2 and 0 have no meaning defined here.
     */
    void upDoExerciseListener(int result);
}
