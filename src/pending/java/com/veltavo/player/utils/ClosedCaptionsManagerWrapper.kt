package com.veltavo.player.utils

import android.content.Context
import android.view.accessibility.CaptioningManager
import d6.c_2
import v3.g0_2

public class ClosedCaptionsManagerWrapper {
    private val captioningManager: CaptioningManager?
    private var isEnabled: Boolean? = null
    public val userCaptionStyle: c_2
        get() = if (g0_2.a_5 >= 19 && captioningManager != null) {
            c_2.a(captioningManager.userStyle)
        } else {
            c_2.g
        }

    public constructor(context: Context) {
        // The nullable cast leaves the manager null when the service is missing.
        captioningManager = context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?
    }

    /**
     * A value passed to setEnabled overrides the system setting and cannot be cleared back to
     * null.
     */
    public fun isEnabled(): Boolean {
        isEnabled?.let { return it }

        if (captioningManager != null) {
            return captioningManager.isEnabled
        }

        return false
    }

    public fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
