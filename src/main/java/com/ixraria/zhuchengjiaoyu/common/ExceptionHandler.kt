package com.ixraria.zhuchengjiaoyu.common

import android.os.Looper

object ExceptionHandler {
    fun handleException(handler: (Thread, Throwable) -> Unit) {
        // The handler runs on a fresh thread that prepares its own Looper, so it can show toasts
        // or dialogs after the crashing thread has died.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            Thread {
                // Fix Can't create handler inside thread that has not called Looper.prepare().
                Looper.prepare()
                handler(t, e)
                // loop() blocks this thread for good, which keeps any UI the handler posted alive.
                Looper.loop()
            }.start()
        }
    }
}
