package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.Flow as f_2
import kotlinx.coroutines.flow.StateFlow as h1_2

class Stream(
    val playbackId: String,
    val contentId: String,
    val isManifestDynamic: Boolean,
    val activeRange: f_2<ActiveRange>,
    val playbackState: h1_2<PlaybackState>,
    val playheadState: h1_2<Position>,
    val adClickEvents: f_2<Position>? = null,
) {
    /**
     * Computed from playheadState on each access rather than stored at construction.
     */
    val currentPlayhead: Position
        get() = playheadState.value
}
