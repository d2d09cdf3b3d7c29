/*
 * Routes caption work to a track handler built for the text track type over the receiver's custom
 * message channel. Call initialize first, because clear, both observables and setCaptionTrack all
 * read the lateinit handler.
 */
package com.veltavo.player.cast.captions

import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.utils.CustomMessageTrackHandler
import com.veltavo.player.cast.utils.TrackHandlerBase
import com.veltavo.player.cast.utils.TrackType
import io.reactivex.rxjava3.core.Observable

internal class CastCaptionHandlerImpl(
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
) : CastCaptionHandler {
    /**
     * Replaced on each initialize; reading it before the first call throws
     * UninitializedPropertyAccessException.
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

    override val observeAvailableCaptionTracks: Observable<List<CastTrack>>
        get() {
        // Every read builds a new stream from the current handler that skips consecutive equal
        // track lists.
        return trackHandler.tracksPublisher.distinctUntilChanged()
    }

    override val observeSelectedCaptionTrack: Observable<CastTrack>
        get() {
        return trackHandler.selectedTrackPublisher.distinctUntilChanged()
    }

    override fun initialize() {
        initTrackHandler()
    }

    override fun setCaptionTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>,
    ) {
        // Passes the selection through; the handler resolves the track from language, role and
        // extra properties.
        trackHandler.setActiveTrack(languageCode, role, additionalProperties)
    }
}
