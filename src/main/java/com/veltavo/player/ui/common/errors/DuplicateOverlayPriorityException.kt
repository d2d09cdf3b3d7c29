/*
 * Thrown when an overlay is registered with a priority another overlay already holds; the message
 * lists the registered priorities.
 */
package com.veltavo.player.ui.common.errors

internal class DuplicateOverlayPriorityException(
    overlayId: String,
    priority: Int,
    registeredPriorities: String
) : RuntimeException(
    "Cannot register overlay $overlayId since an overlay with priority $priority has already been" +
            " registered. Overlay priorities should be unique. Registered: [$registeredPriorities]"
)
