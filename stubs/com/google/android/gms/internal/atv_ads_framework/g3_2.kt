// Stand-in for the TV-ads library's event logger (inlined in com.google.android.tv:tv-ads), under the
// short name the ad overlay uses: keeps the ad-controls events logged on this device.
package com.google.android.gms.internal.atv_ads_framework

import android.content.Context
import android.util.Log

class g3_2 private constructor() {
    private val logged = mutableListOf<n3_2>()

    /** The events logged so far, oldest first. */
    val events: List<n3_2> get() = synchronized(logged) { logged.toList() }

    fun b(event: n3_2) {
        synchronized(logged) { logged += event }
        Log.d("AdControlsLogger", event.toString())
    }

    companion object {
        private val instance = g3_2()

        @JvmStatic
        fun a(context: Context): g3_2 = instance
    }
}
