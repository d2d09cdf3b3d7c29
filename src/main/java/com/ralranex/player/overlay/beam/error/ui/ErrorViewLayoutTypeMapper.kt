/*
 * Chooses between a compact and a detailed error layout by comparing the host player's container
 * size with the device's full display size in pixels.
 */
package com.ralranex.player.overlay.beam.error.ui

import android.content.res.Resources

import com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent

object ErrorViewLayoutTypeMapper {
    private const val MIN_WIDTH_THRESHOLD_FACTOR = 0.9
    private const val MIN_HEIGHT_THRESHOLD_FACTOR = 0.25

    fun map(hostPlayerContainerSize: HostPlayerContainerSizeChangedEvent): ErrorOverlayContract.ErrorViewLayoutType {
        val callingAppWidth = Resources.getSystem().displayMetrics.widthPixels
        val callingAppHeight = Resources.getSystem().displayMetrics.heightPixels

        val hostPlayerWidth = hostPlayerContainerSize.width
        val hostPlayerHeight = hostPlayerContainerSize.height

        // Simple if the player is narrower than 90% of the display width or shorter than 25% of
        // its height. On a 1080x1920 display, 1080x608 clears both 972 and 480 and gives
        // Descriptive, while 1080x400 gives Simple.
        return if (hostPlayerWidth < callingAppWidth * MIN_WIDTH_THRESHOLD_FACTOR ||
            hostPlayerHeight < callingAppHeight * MIN_HEIGHT_THRESHOLD_FACTOR
        ) {
            ErrorOverlayContract.ErrorViewLayoutType.Simple
        } else {
            ErrorOverlayContract.ErrorViewLayoutType.Descriptive
        }
    }
}
