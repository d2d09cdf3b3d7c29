/*
 * Allows player creation only when memory is not low. If the provider reports isLowMemory,
 * creation is refused at once; otherwise ActivityManager's lowMemory flag decides.
 */
package com.veltavo.player

import android.app.ActivityManager
import android.content.Context
import com.veltavo.player.volume.MemoryStatusProvider

internal class MemoryCreationCheck(
    private val memoryStatusProvider: MemoryStatusProvider? = null,
    private val context: Context
) : PlayerCreationCheck {

    override fun allow() = if (memoryStatusProvider?.isLowMemory == true) {
        false
    } else {
        isMemorySufficient(context)
    }

    private fun isMemorySufficient(context: Context): Boolean {
        val activityManager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // If ActivityManager is unavailable, memoryInfo keeps its default lowMemory of false, so
        // creation is allowed.
        activityManager?.getMemoryInfo(memoryInfo)
        return !memoryInfo.lowMemory
    }
}
