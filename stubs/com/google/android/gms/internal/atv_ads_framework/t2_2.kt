// Stand-in for the Open Measurement SDK's precondition checks, which the ad-tech SDK inlines under the short
// name com.google.android.gms.internal.atv_ads_framework.t2_2.
package com.google.android.gms.internal.atv_ads_framework

object t2_2 {
    /** [value] must be given. */
    @JvmStatic
    fun a(value: Any?, message: String) {
        if (value == null) throw IllegalArgumentException(message)
    }

    /** Events go only to a session that has started and not finished. */
    @JvmStatic
    fun b(session: km.j_2) {
        c(session)
        if (!session.f) throw IllegalStateException("AdSession is not started")
    }

    /** Nothing more goes to a finished session. */
    @JvmStatic
    fun c(session: km.j_2) {
        if (session.g) throw IllegalStateException("AdSession is finished")
    }
}
