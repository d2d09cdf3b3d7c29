package com.veltavo.player.cast.captions

import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.utils.CustomMessageTrackHandler
import com.veltavo.player.cast.utils.TrackHandlerBase
import com.veltavo.player.cast.utils.TrackType
import tu.l_2

internal class CastCaptionHandlerImpl(
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
) : CastCaptionHandler {
    /**
     * Set only by initialize(). Earlier calls throw UninitializedPropertyAccessException.
     */
    private lateinit var trackHandler: TrackHandlerBase

    private fun initTrackHandler() {
        trackHandler = CustomMessageTrackHandler(
            castReceiverCustomMessageHandler = castReceiverCustomMessageHandler,
            trackType = TrackType.TEXT_TRACK_TYPE,
        )
    }

    override fun clear() {
        trackHandler.clear()
    }

    override fun getObserveAvailableCaptionTracks(): l_2<List<CastTrack>> {
        // Consecutive equal lists are suppressed, so subscribers see changes only.
        return trackHandler.getTracksPublisher().distinctUntilChanged()
    }

    override fun getObserveSelectedCaptionTrack(): l_2<CastTrack> {
        return trackHandler.getSelectedTrackPublisher().distinctUntilChanged()
    }

    /**
     * Re-initializing swaps in a new handler. Previously obtained streams stay bound to the old
     * one.
     */
    override fun initialize() {
        initTrackHandler()
    }

    override fun setCaptionTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>,
    ) {
        trackHandler.setActiveTrack(languageCode, role, additionalProperties)
    }
}
