/*
 * Routes audio track work on a Cast session to a track handler built for the audio track type over
 * the receiver's custom message channel. initialize must run first, since each other member reads
 * the lateinit handler.
 */
package com.veltavo.player.cast.audio

import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.utils.CustomMessageTrackHandler
import com.veltavo.player.cast.utils.TrackHandlerBase
import com.veltavo.player.cast.utils.TrackType
import io.reactivex.rxjava3.core.Observable

internal class CastAudioHandlerImpl(
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
) : CastAudioHandler {

    /**
     * Set only by initialize; any other call before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackHandler: TrackHandlerBase

    private fun initTrackHandler() {
        trackHandler = CustomMessageTrackHandler(
            castReceiverCustomMessageHandler = castReceiverCustomMessageHandler,
            trackType = TrackType.AUDIO_TRACK_TYPE,
        )
    }

    override fun clear() {
        trackHandler.clear()
    }

    override val observeAvailableAudioTracks: Observable<List<CastTrack>>
        get() {
        // Each read wraps the current handler's publisher anew and drops repeated equal lists.
        // Subscribers keep the handler they read from even if initialize later replaces it.
        return trackHandler.tracksPublisher.distinctUntilChanged()
    }

    override val observeCurrentAudioTrack: Observable<CastTrack>
        get() {
        return trackHandler.selectedTrackPublisher.distinctUntilChanged()
    }

    override fun initialize() {
        initTrackHandler()
    }

    override fun setAudioTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>,
    ) {
        // Sends the language, role and extra properties on to the handler.
        trackHandler.setActiveTrack(languageCode, role, additionalProperties)
    }
}
