/*
 * Implements Logger by forwarding each call unchanged to the Timber method of the same level and
 * arguments.
 */
package com.ralranex.beam

import timber.log.Timber

class TimberLogger : Logger {
    /**
     * Creating any instance plants the caller-tagging tree on first use, so no separate Timber
     * setup is needed before logging.
     */
    init {
        TimberLoggingInitializer.ensurePlanted()
    }

    override fun d(message: String?) {
        Timber.d(message)
    }

    override fun e(message: String?) {
        Timber.e(message)
    }

    override fun i(message: String?) {
        Timber.i(message)
    }

    override fun w(message: String) {
        Timber.w(message)
    }

    override fun wtf(message: String) {
        Timber.wtf(message)
    }

    override fun e(t: Throwable) {
        Timber.e(t)
    }

    override fun w(t: Throwable?, message: String) {
        Timber.w(t, message)
    }

    override fun e(t: Throwable, message: String?) {
        Timber.e(t, message)
    }
}
