package com.ralranex.player.overlay.beam.contentdiscovery.contract

import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import io.reactivex.rxjava3.core.Observable as l_2

/**
 * Overlay-facing surface. Seek positions and the seekable range are media (seek-bar) positions,
 * not stream positions.
 */
interface ContentDiscoveryContract {
    val playheadDataObservable: l_2<PlayheadData>
    val playbackEventObservable: l_2<PlaybackEvent>
    val seekableRangeObservable: l_2<LongRange>
    val contentMetadataUpdateObservable: l_2<ContentMetadata>
    fun seekTo(position: PlaybackPosition)
    fun dismissOverlay()
    fun loadContent(contentMetadata: ContentMetadata)
}
