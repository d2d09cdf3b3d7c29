/*
 * Wraps the platform AccessibilityManager to report whether a spoken-feedback screen reader or any
 * accessibility service is on, and to forward state-change listeners. The manager is null when the
 * system service lookup does not yield one; every query then returns false and the listener calls
 * do nothing.
 */
package com.veltavo.player.utils.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.veltavo.player.utils.isFireTv

internal class AccessibilityManagerWrapper(
    private val context: Context,
    private val accessibilityManager: AccessibilityManager? =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
) {
    val isScreenReaderEnabled: Boolean
        get() = if (context.isFireTv()) {
            isVoiceViewEnabled
        } else {
            isTalkbackEnabled
        }

    val isTalkbackEnabled: Boolean
        get() = isScreenReaderEnabled(TALKBACK_PACKAGE_PATH)

    val isVoiceViewEnabled: Boolean
        get() = isScreenReaderEnabled(VOICE_VIEW_PACKAGE_PATH)

    val isAccessibilityServiceEnabled: Boolean
        get() = accessibilityManager?.isEnabled ?: false

    fun addAccessibilityStateChangeListener(listener: AccessibilityManager.AccessibilityStateChangeListener) {
        accessibilityManager?.addAccessibilityStateChangeListener(listener)
    }

    fun removeAccessibilityStateChangeListener(listener: AccessibilityManager.AccessibilityStateChangeListener) {
        accessibilityManager?.removeAccessibilityStateChangeListener(listener)
    }

    private fun isScreenReaderEnabled(searchString: String): Boolean {
        // Matches by substring on the package name of each enabled spoken-feedback service, so any
        // package containing the search text counts.
        return accessibilityManager
            ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            ?.any { serviceInfo ->
                serviceInfo.resolveInfo.serviceInfo.packageName.contains(searchString)
            } ?: false
    }

    companion object {
        private const val TALKBACK_PACKAGE_PATH = "talkback"
        private const val VOICE_VIEW_PACKAGE_PATH = "logan"
    }
}
