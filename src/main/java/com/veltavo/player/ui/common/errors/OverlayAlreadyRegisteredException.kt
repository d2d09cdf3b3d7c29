/*
 * Thrown when an overlay id is registered a second time.
 */
package com.veltavo.player.ui.common.errors

internal class OverlayAlreadyRegisteredException(overlayId: String) : RuntimeException(
    "An overlay with the id $overlayId has already been registered. Overlay ids should be unique."
)
