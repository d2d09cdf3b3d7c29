package com.veltavo.player.ui.common.accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Override default behaviour of [View] in case when view should be treated as regular [ImageView]
 * in Accessibility mode.
 */
internal open class ImageViewBehaviorAccessibilityDelegate : View.AccessibilityDelegate() {

    /**
     * Null keeps the enabled state reported by the default node info; non-null overrides it.
     */
    var isEnabled: Boolean? = null

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        // Super runs first so the class name and enabled state set below override its values.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = IMAGE_VIEW_CLASS_NAME

        isEnabled?.let {
            info.isEnabled = it
        }
    }

    companion object {
        private const val IMAGE_VIEW_CLASS_NAME = "ImageView"
    }
}
