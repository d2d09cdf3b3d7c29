/*
 * Declares the level-based logging calls, with and without a throwable, that callers log through.
 */
package com.ralranex.beam

interface Logger {
    fun d(message: String?)
    fun e(message: String?)
    fun i(message: String?)
    fun w(message: String)
    fun wtf(message: String)
    fun e(t: Throwable)
    fun w(t: Throwable?, message: String)
    fun e(t: Throwable, message: String?)
}
