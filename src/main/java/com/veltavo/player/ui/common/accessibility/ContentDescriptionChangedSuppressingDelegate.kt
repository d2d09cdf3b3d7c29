package com.veltavo.player.ui.common.accessibility

import android.view.View
import android.view.accessibility.AccessibilityEvent

/**
 * Keeps a view's content-description changes from being announced: the window-content-changed
 * events that report only a new content description are dropped, every other event goes on.
 */
class ContentDescriptionChangedSuppressingDelegate : View.AccessibilityDelegate() {
    override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED &&
            event.contentChangeTypes == AccessibilityEvent.CONTENT_CHANGE_TYPE_CONTENT_DESCRIPTION
        ) return
        super.sendAccessibilityEventUnchecked(host, event)
    }
}
