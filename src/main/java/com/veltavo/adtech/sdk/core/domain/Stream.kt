/*
 * Bundles one playback's identifiers with its reactive inputs; playback and playhead state are
 * StateFlows, so currentPlayhead reads the latest position synchronously without collecting.
 */
package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class Stream(
    val playbackId: String,
    val contentId: String,
    val isManifestDynamic: Boolean,
    val activeRange: Flow<ActiveRange>,
    val playbackState: StateFlow<PlaybackState>,
    val playheadState: StateFlow<Position>,
    val adClickEvents: Flow<Position>? = null,
) {
    val currentPlayhead: Position
        get() = playheadState.value
}
