/*
 * Thrown when an overlay's z-order index is already registered; the message embeds the
 * caller-formatted list of registered indices, which are unsigned.
 */
package com.veltavo.player.ui.common.errors

import kotlin.UInt as ZOrderIndex

internal class DuplicateOverlayZOrderException(
    overlayId: String,
    zOrderIndex: ZOrderIndex,
    registeredZOrderIndices: String
) : RuntimeException(
    "Cannot register overlay $overlayId since an overlay with z-order $zOrderIndex has already been" +
            " registered. Overlay z-order indexes should be unique. Registered: [$registeredZOrderIndices]"
)
