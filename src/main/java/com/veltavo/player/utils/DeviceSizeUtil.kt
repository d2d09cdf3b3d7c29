package com.veltavo.player.utils

import android.content.Context
import android.graphics.Point
import androidx.media3.common.util.Util

/**
 * Utility for physical device characteristics
 */

internal object DeviceSizeUtil {
    /**
     * Returns the physical display resolution
     */
    fun getPhysicalDisplaySize(context: Context): Point {
        // Nothing is cached; every call delegates again.
        return Util.getCurrentDisplayModeSize(context)
    }
}
