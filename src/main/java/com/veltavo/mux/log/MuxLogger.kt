/*
 * Funnels logging to PLogger and doubles as the HTTP logging interceptor's Logger, so each
 * interceptor line arrives through log and is written as a debug entry. Warnings and errors always
 * pass through with the class-name tag.
 */
package com.veltavo.mux.log

import com.veltavo.player.utils.log.PLogger
import okhttp3.logging.HttpLoggingInterceptor as EventBatchMapper

object MuxLogger : EventBatchMapper.Logger {

    private val logTag = javaClass.simpleName
    /**
     * Starts false, so d, i, v and log stay silent until a caller enables it.
     */
    var isEnabled = false

    fun d(message: String, throwable: Throwable? = null) {
        if (isEnabled) {
            PLogger.d(throwable, message)
        }
    }

    fun e(error: Throwable?) {
        PLogger.e(logTag, error)
    }

    fun i(message: String, throwable: Throwable? = null) {
        if (isEnabled) {
            PLogger.i(logTag, throwable, message)
        }
    }

    override fun log(message: String) {
        d(message)
    }

    fun v(message: String, throwable: Throwable? = null) {
        if (isEnabled) {
            PLogger.v(throwable, message)
        }
    }

    fun w(message: String, throwable: Throwable? = null) {
        PLogger.w(logTag, throwable, message)
    }

    fun e(message: String, throwable: Throwable? = null) {
        PLogger.e(logTag, throwable, message)
    }
}
