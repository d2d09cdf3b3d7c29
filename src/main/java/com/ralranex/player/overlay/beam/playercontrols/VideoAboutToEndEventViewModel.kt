/*
 * Reacts to presentation timed metadata by publishing a VideoAboutToEndEvent through the overlay
 * dispatcher when an end-of-asset entry has its start flag set. The class passes its constructor
 * arguments to the base player-controls view model and calls initEventObservers during
 * construction. Each metadata callback runs the base handling first, then decodes and checks the
 * payload.
 */
package com.ralranex.player.overlay.beam.playercontrols

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.utils.decodeAsJsonOrNull
import com.veltavo.player.ui.common.events.VideoAboutToEndEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.playercontrols.models.EndOfAssetTimedMetadata
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager

internal class VideoAboutToEndEventViewModel constructor(
    playerId: PlayerId,
    private val id: String,
    eventConsumer: EventConsumer,
    private val overlayEventDispatcher: OverlayEventDispatcher,
    visibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>
) : BasePlayerControlsViewModel(
    playerId = playerId,
    id = id,
    eventConsumer = eventConsumer,
    overlayEventDispatcher = overlayEventDispatcher,
    visibilityManager = visibilityManager
) {

    init {
        initEventObservers()
    }

    override fun onPresentationTimedMetadata(metadata: TimedMetadata) {
        // The base class handles the same metadata before this check runs.
        super.onPresentationTimedMetadata(metadata)
        // A null result from decoding means nothing is published for this metadata.
        val endOfAssetTimedMetadata: EndOfAssetTimedMetadata? =
            metadata.decodeAsJsonOrNull(EndOfAssetTimedMetadata.serializer())

        // The scheme and a decoded payload must both match; metadata with any other scheme is
        // decoded but ignored.
        if (metadata.scheme == "urn:wbd:timed-metadata:end-of-asset" && endOfAssetTimedMetadata != null) {
            // Only a true start flag publishes, and each such entry publishes another event.
            if (endOfAssetTimedMetadata.start) {
                PLogger.d("Received EndOfAssetTimedMetadata, publishing VideoAboutToEndEvent")
                // The event carries this view model's id.
                overlayEventDispatcher.publishOverlayEvent(VideoAboutToEndEvent(id, null, false))
            }
        }
    }


}
