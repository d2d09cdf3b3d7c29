/*
 * Supplies the fallback up-next configuration used when UpNextOverlayCreator receives none:
 * autoplay enabled, a 15000 ms (15 s) timeout and z-order index 9.
 */
@file:JvmName("UpNextOverlayCreatorKt")

package com.ralranex.player.overlay.beam.upnext

private const val DEFAULT_UP_NEXT_DURATION_TIME_MS = 15000L
private const val DEFAULT_UP_NEXT_VIEW_OVERLAY_Z_ORDER_INDEX = 9u

internal fun getDefaultUpNextOverlayConfig(): UpNextOverlayConfig {
    return UpNextOverlayConfig(
        id = "player_next",
        zOrderIndex = DEFAULT_UP_NEXT_VIEW_OVERLAY_Z_ORDER_INDEX,
        policy = UpNextOverlayPolicy(),
        autoPlayNextContent = true,
        upNextDurationTimeOutMs = DEFAULT_UP_NEXT_DURATION_TIME_MS
    )
}
