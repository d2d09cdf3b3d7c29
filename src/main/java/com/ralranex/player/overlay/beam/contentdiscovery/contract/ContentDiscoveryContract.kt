/*
 * Defines what a content-discovery overlay can observe (playhead progress, playback events,
 * seekable range, metadata updates) and what it can request: seeks, content loads and its own
 * dismissal.
 */
package com.ralranex.player.overlay.beam.contentdiscovery.contract

import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import io.reactivex.rxjava3.core.Observable

interface ContentDiscoveryContract {
    val playheadDataObservable: Observable<PlayheadData>
    val playbackEventObservable: Observable<PlaybackEvent>
    /**
     * ContentDiscoveryBridge emits here only once both a timeline and content metadata are known.
     */
    val seekableRangeObservable: Observable<LongRange>
    val contentMetadataUpdateObservable: Observable<ContentMetadata>
    fun seekTo(position: PlaybackPosition)
    fun dismissOverlay()
    fun loadContent(contentMetadata: ContentMetadata)
}
