package com.ixraria.zhuchengjiaoyu.statuslayout;

/**
 * 监听重试,有的页面不需要重试的东西就可以不实现此接口
 */
public interface OnRetryListener {
    /**
     * 点击重试
     */
    void onRetry();
}
