/*
 * Forwards every log call to one replaceable Logger delegate, which starts as a TimberLogger.
 * @JvmStatic lets Java callers use these as plain static methods on the class.
 */
package com.ralranex.beam

class BeamLogger private constructor() {

    companion object {

        /**
         * This single shared value is read by every forwarding call, so assigning it directly or
         * through setLogger redirects all later logging.
         */
        var delegate: Logger = TimberLogger()

        @JvmStatic
        fun setLogger(customLogger: Logger) {
            delegate = customLogger
        }

        @JvmStatic
        fun d(message: String?) {
            delegate.d(message)
        }

        @JvmStatic
        fun i(message: String?) {
            delegate.i(message)
        }

        @JvmStatic
        fun w(message: String) {
            delegate.w(message)
        }

        @JvmStatic
        fun e(message: String?) {
            delegate.e(message)
        }

        @JvmStatic
        fun e(t: Throwable) {
            delegate.e(t)
        }

        @JvmStatic
        fun w(t: Throwable?, message: String) {
            delegate.w(t, message)
        }

        @JvmStatic
        fun e(t: Throwable, message: String?) {
            delegate.e(t, message)
        }

        @JvmStatic
        fun wtf(message: String) {
            delegate.wtf(message)
        }
    }
}
