/*
 * Converts a cast-side audio track change into the common player event, passing the selected track
 * through unchanged.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent

fun CastSelectedAudioTrackChangeEvent.toSelectedAudioTrackChangeEvent(): SelectedAudioTrackChangeEvent =
    SelectedAudioTrackChangeEvent(
        selectedAudioTrack,
    )
