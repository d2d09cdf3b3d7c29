package com.veltavo.player.cast

import androidx.core.app.z_2
import com.veltavo.player.cast.ads.toCastAdBreak
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.data.lastCastPositionMs
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.receiver.RemotePlayerEvent
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.cast.session.CastSessionEvent
import com.veltavo.player.cast.session.CastSessionEventHandler
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.cast.state.CastStateHandler
import com.veltavo.player.cast.utils.log.CLogger
import hj.j_2
import rj.o_2
import tu.l_2

/**
 * Merges cast state, session and remote player streams into one CastEvent stream. Nothing is
 * emitted until start() subscribes.
 */
class CastEventsCoordinator(
    private val castStateHandler: CastStateHandler,
    private val castSessionEventHandler: CastSessionEventHandler,
    private val remotePlayerStatusHandler: RemotePlayerStatusHandler,
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
    private val sessionManager: j_2
) : CastEventsObserver {

    private val compositeDisposable = vu.b_2()
    private val castEventSubject: tv.a_2<CastEvent> = z_2.e("create(...)")

    /**
     * Stays Unknown until castStateHandler emits after start().
     */
    private var lastCastState: CastState = CastState.Unknown

    override fun observeCastEvents(): l_2<CastEvent> {
        return castEventSubject
    }

    override fun observeCastState(): l_2<CastState> {
        return castStateHandler.observe()
    }

    override fun getCurrentCastState(): CastState {
        return lastCastState
    }

    private fun onCastSessionEvent(castSessionEvent: CastSessionEvent) {
        CLogger.d("onCastSessionEvent: $castSessionEvent")
        when (castSessionEvent) {
            is CastSessionEvent.Started -> onCastSessionStarted(castSessionEvent)
            is CastSessionEvent.Ended -> onCastSessionTerminated(castSessionEvent)
            is CastSessionEvent.PlaybackStart -> onPlaybackStarted()
            else -> {}
        }
    }

    private fun onCastSessionStarted(event: CastSessionEvent.Started) {
        remotePlayerStatusHandler.start()
        // A new session emits both CastSessionStarted and CastPlaybackSessionStart with the same
        // device name.
        castEventSubject.onNext(CastEvent.CastSessionStarted(event.deviceName))

        castEventSubject.onNext(CastEvent.CastPlaybackSessionStart(event.deviceName))

        // Receiver messages are registered only after both events have gone out.
        castReceiverCustomMessageHandler.registerToReceiver()
    }

    private fun onCastSessionTerminated(event: CastSessionEvent.Ended) {
        remotePlayerStatusHandler.stop()
        // Carries the last cast position taken from the interrupted content.
        castEventSubject.onNext(CastEvent.CastSessionTerminated(event.interruptedContentType.lastCastPositionMs))
        castReceiverCustomMessageHandler.unregisterFromReceiver()
    }

    private fun onCastStateChanged(castState: CastState) {
        CLogger.d("onCastStateChanged: $castState")
        lastCastState = castState
    }

    /**
     * Device name falls back to an empty string when there is no session or no name.
     */
    private fun onPlaybackStarted() {
        remotePlayerStatusHandler.start()
        val session = sessionManager.c()
        val deviceName = if (session != null) {
            o_2.c()
            session.k?.d
        } else {
            null
        }
        castEventSubject.onNext(
            CastEvent.CastPlaybackSessionStart(
                deviceName.orEmpty()
            )
        )
    }

    private fun onRemotePlayerEvent(event: RemotePlayerEvent) {
        CLogger.v("DiscoPlayer- onRemotePlayerEvent: $event")
        val castEvent: CastEvent = when (event) {
            is RemotePlayerEvent.Loading -> CastEvent.CastPlaybackLoading(event.contentId)
            is RemotePlayerEvent.Buffering -> CastEvent.CastPlaybackBuffering
            is RemotePlayerEvent.Playing -> CastEvent.CastPlaybackPlaying(event.adBreaks.map { it.toCastAdBreak() })
            is RemotePlayerEvent.Paused -> CastEvent.CastPlaybackPaused
            is RemotePlayerEvent.PlaybackCompleted -> CastEvent.CastPlaybackCompleted
            is RemotePlayerEvent.Finished -> CastEvent.CastIdleFinished
            is RemotePlayerEvent.ProgressChanged -> CastEvent.CastPlaybackPositionUpdated(
                progressMs = event.progressMs,
                durationMs = event.durationMs
            )
            is RemotePlayerEvent.Error -> CastEvent.CastReceiverError
        }
        castEventSubject.onNext(castEvent)
    }

    fun start() {
        // stop() runs first, so start() always begins from a stopped state.
        stop()

        rv.a_2.a(
            castStateHandler.observe()
                .subscribe { onCastStateChanged(it) },
            compositeDisposable
        )

        rv.a_2.a(
            castSessionEventHandler.observe()
                .subscribe { onCastSessionEvent(it) },
            compositeDisposable
        )

        rv.a_2.a(
            remotePlayerStatusHandler.observe()
                .subscribe { onRemotePlayerEvent(it) },
            compositeDisposable
        )

        // Started after the subscriptions above exist, so events it emits on starting reach
        // onCastSessionEvent.
        castSessionEventHandler.start()
    }

    fun stop() {
        castSessionEventHandler.stop()
        remotePlayerStatusHandler.stop()
        compositeDisposable.e()
    }
}
