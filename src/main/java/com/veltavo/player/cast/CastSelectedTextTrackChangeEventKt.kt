/*
 * Converts a cast-side text track change into the common player event, passing the nullable track
 * through as is.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.events.SelectedTextTrackChangeEvent

fun CastSelectedTextTrackChangeEvent.toSelectedTextTrackChangeEvent(): SelectedTextTrackChangeEvent =
    SelectedTextTrackChangeEvent(
        selectedTextTrack,
    )
