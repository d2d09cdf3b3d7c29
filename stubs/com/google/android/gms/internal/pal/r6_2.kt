// Stand-in for the Open Measurement SDK's AdSessionConfiguration, which the ad-tech SDK inlines under the
// short name com.google.android.gms.internal.pal.r6_2: who owns the session's media events (the app, natively).
package com.google.android.gms.internal.pal

class r6_2 {
    @JvmField
    val a: km.h = km.h.NATIVE
}
