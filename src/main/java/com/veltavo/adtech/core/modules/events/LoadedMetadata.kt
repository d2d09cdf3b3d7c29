/*
 * Bundles a loaded video's metadata, optional SSAI provider and optional playback response into
 * one event, while the coordinator's identifying properties are read from the wrapped
 * CoordinatorEventData each time they are accessed.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata

data class LoadedMetadata(
    val data: CoordinatorEventData,
    val videoMetadata: VideoMetadata,
    val ssaiProvider: SsaiProvider?,
    val playbackResponse: PlaybackResponse?
) : ModuleInputEvent(), CoordinatorEvent {

    /**
     * Because it is declared in the body, the generated equals, hashCode and copy ignore it.
     */
    override val name: String = "loadedmetadata"

    // Just delegating the properties from CoordinatorEventData
    override val clientStreamType: String? get() = data.clientStreamType
    override val playbackId: String get() = data.playbackId
    override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
    override val playlistId: String? get() = data.playlistId
    override val streamProviderSessionId: String? get() = data.streamProviderSessionId
    override val streamType: StreamType get() = data.streamType
    override val videoId: String get() = data.videoId

    /**
     * Overrides both the generated data-class text and the base class's name, so logs show only
     * the metadata.
     */
    override fun toString() = "Loaded Metadata: $videoMetadata"
}
