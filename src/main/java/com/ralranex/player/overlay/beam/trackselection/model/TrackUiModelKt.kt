/*
 * Converts a track to a UI model, showing its language when the label is empty.
 */
package com.ralranex.player.overlay.beam.trackselection.model

import com.veltavo.player.tracks.Track

internal fun Track.toTrackTrackViewModel() =
    TrackUiModel(
        id,
        label.ifEmpty {
            language
        },
    )
