/*
 * Reports whether captions are enabled and which style to use, reading the system
 * CaptioningManager unless setEnabled has set an override.
 */
package com.veltavo.player.utils

import android.content.Context
import android.view.accessibility.CaptioningManager
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.common.util.Util

public class ClosedCaptionsManagerWrapper {
    private val captioningManager: CaptioningManager?
    private var isEnabled: Boolean? = null
    /**
     * Falls back to CaptionStyleCompat.DEFAULT when the captioning service is unavailable.
     */
    public val userCaptionStyle: CaptionStyleCompat
        get() = if (Util.SDK_INT >= 19 && captioningManager != null) {
            CaptionStyleCompat.createFromCaptionStyle(captioningManager.userStyle)
        } else {
            CaptionStyleCompat.DEFAULT
        }

    public constructor(context: Context) {
        captioningManager = context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?
    }

    public fun isEnabled(): Boolean {
        // After any setEnabled call, including false, the stored value wins and the system setting
        // is no longer read.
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
