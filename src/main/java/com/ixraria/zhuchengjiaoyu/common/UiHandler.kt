/*
 * Runs given runnables on the main thread through one shared Handler bound to the main looper:
 * right away, after a delay, or at an uptime instant.
 */
package com.ixraria.zhuchengjiaoyu.common

import android.os.Handler
import android.os.Looper

object UiHandler {
    private val handler = Handler(Looper.getMainLooper())
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun postAtTime(runnable: Runnable, uptimeMillis: Long) {
        handler.postAtTime(runnable, uptimeMillis)
    }
}
