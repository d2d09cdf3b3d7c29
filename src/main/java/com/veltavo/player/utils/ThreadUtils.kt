/*
 * Helpers that post work to the main looper, optionally after a delay, and that assert a call is
 * running on the main thread.
 */
package com.veltavo.player.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    fun runOnMainThread(call: () -> Unit) {
        runOnMainThread(0L, call)
    }

    fun runOnMainThread(
        delayInMs: Long,
        call: () -> Unit
    ) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ call() }, delayInMs)
    }

    @Suppress("ComplexCondition")
    fun requireMainThreadIf(condition: Boolean) {
        // A false condition skips the thread check entirely.
        if (condition && Thread.currentThread() != Looper.getMainLooper().thread)
            throw RuntimeException("Invalid thread. Main thread required.")
    }
}
