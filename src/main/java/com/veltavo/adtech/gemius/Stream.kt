package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback

import kotlinx.coroutines.Deferred

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Models the type and content of the stream to be played, abstracting out the specific source of
 * the stream.
 *
 * @param ended notifies how the player's stream ended, as a [StreamEnd]
 * @param activeMaterial the [MaterialType] over time
 * @param playbackState current [PlaybackState]
 * @param playhead current [Playhead]
 * @param volumeState current volume
 * @param initialPlayhead initial stream and content position
 * @param streamForm [StreamForm]
 * @param playbackId identifier of the playback
 * @param autoPlayed whether the playback started automatically
 * @param playerViewDims dimensions of the player view
 * @param contentId identifier of the content, may be null
 * @param contentDuration total length of the content, may be null
 * @param channelName the channel watched, may be null
 */

class Stream(
    val ended: Deferred<StreamEnd>,
    val activeMaterial: Flow<MaterialType>,
    val playbackState: StateFlow<PlaybackState>,
    val playhead: StateFlow<Playhead>,
    val volumeState: StateFlow<Int>,
    val initialPlayhead: Playhead,
    val streamForm: StreamForm,
    val playbackId: String,
    val autoPlayed: Boolean,
    val playerViewDims: Dims,
    val contentId: String?,
    val contentDuration: Playback.Duration?,
    val channelName: String?
) {
    /**
     * Read anew from volumeState on every access, so it always gives the latest value rather than
     * the volume when the Stream was built.
     */
    val volume:Int
        get() = volumeState.value
}
