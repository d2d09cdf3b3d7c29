/*
 * Adjusts views for keyboard focus and accessibility: one helper hides the default focus
 * highlight, and the other sends accessibility click actions to a supplied callback.
 */
package com.veltavo.player.ui.core.view

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.veltavo.player.ui.core.R

internal fun View.setTransparentBackgroundOnKeyboardFocus() {
    // API 26 and later can turn off the focus highlight directly. Older versions instead replace
    // the background with a transparent drawable, which discards any existing background.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        defaultFocusHighlightEnabled = false
    } else {
        background = context.getDrawable(R.drawable.transparent_background)
    }
}

@Suppress("DEPRECATION")
@SuppressLint("ClickableViewAccessibility")
internal fun View.setupAccessibilityDelegateForDoubleTap(
    onA11yClick: () -> Unit,
) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun performAccessibilityAction(
            host: View,
            action: Int,
            args: Bundle?,
        ): Boolean {
            return when (action) {
                // Returning true marks the click as handled without running the default delegate.
                // Every other action goes to the default delegate.
                AccessibilityNodeInfo.ACTION_CLICK -> {
                    onA11yClick()
                    true
                }

                else -> super.performAccessibilityAction(host, action, args)
            }
        }
    }
}
