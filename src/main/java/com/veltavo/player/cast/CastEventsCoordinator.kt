/*
 * Merges three RxJava streams (cast state, session lifecycle and remote player status) into one
 * replaying stream of CastEvent. Cast state is only recorded in lastCastState and is not pushed
 * into that stream. start() clears earlier subscriptions, subscribes to all three handlers and
 * only then starts the session handler. A session start turns on the remote player status handler
 * and the receiver message channel, and a session end turns both off again. stop() stops both
 * handlers and drops the subscriptions but leaves the subject and its last event in place.
 */
package com.veltavo.player.cast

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
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.internal.Preconditions
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable

internal class CastEventsCoordinator(
    private val castStateHandler: CastStateHandler,
    private val castSessionEventHandler: CastSessionEventHandler,
    private val remotePlayerStatusHandler: RemotePlayerStatusHandler,
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
    private val sessionManager: SessionManager
) : CastEventsObserver {

    private val compositeDisposable = CompositeDisposable()
    /**
     * BehaviorSubject replays its most recent event to each new subscriber, so an observer that
     * subscribes after a session started still receives the latest event; nothing here ever
     * completes or errors it.
     */
    private val castEventSubject: io.reactivex.rxjava3.subjects.BehaviorSubject<CastEvent> = io.reactivex.rxjava3.subjects.BehaviorSubject.create()

    /**
     * Stays Unknown until castStateHandler first emits after start(), and keeps its last value
     * after stop() because nothing resets it.
     */
    private var lastCastState: CastState = CastState.Unknown

    override fun observeCastEvents(): Observable<CastEvent> {
        return castEventSubject
    }

    /**
     * Goes straight to the handler rather than through the subject, so callers get state updates
     * even when this coordinator has not been started.
     */
    override fun observeCastState(): Observable<CastState> {
        return castStateHandler.observe()
    }

    override val currentCastState: CastState
        get() = lastCastState

    private fun onCastSessionEvent(castSessionEvent: CastSessionEvent) {
        CLogger.d("onCastSessionEvent: $castSessionEvent")
        // Any other session event is only logged and produces no CastEvent.
        when (castSessionEvent) {
            is CastSessionEvent.Started -> onCastSessionStarted(castSessionEvent)
            is CastSessionEvent.Ended -> onCastSessionTerminated(castSessionEvent)
            is CastSessionEvent.PlaybackStart -> onPlaybackStarted()
            else -> {}
        }
    }

    /**
     * Emits two events in order, session started and then playback session start, both carrying
     * the same device name; the receiver message channel is registered only after both are
     * emitted.
     */
    private fun onCastSessionStarted(event: CastSessionEvent.Started) {
        remotePlayerStatusHandler.start()
        castEventSubject.onNext(CastEvent.CastSessionStarted(event.deviceName))

        castEventSubject.onNext(CastEvent.CastPlaybackSessionStart(event.deviceName))

        castReceiverCustomMessageHandler.registerToReceiver()
    }

    private fun onCastSessionTerminated(event: CastSessionEvent.Ended) {
        remotePlayerStatusHandler.stop()
        // The reported position comes from the interrupted content type through
        // lastCastPositionMs, and the status handler is stopped before this event goes out.
        castEventSubject.onNext(CastEvent.CastSessionTerminated(event.interruptedContentType.lastCastPositionMs))
        castReceiverCustomMessageHandler.unregisterFromReceiver()
    }

    private fun onCastStateChanged(castState: CastState) {
        CLogger.d("onCastStateChanged: $castState")
        lastCastState = castState
    }

    /**
     * A playback start can arrive with no current cast session; in that case the device name falls
     * back to an empty string.
     */
    private fun onPlaybackStarted() {
        remotePlayerStatusHandler.start()
        val session = sessionManager.currentCastSession
        val deviceName = if (session != null) {
            // The device is read from the session only after asserting that this runs on the main
            // thread.
            Preconditions.checkMainThread()
            session.castDevice.friendlyName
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
        // The when is exhaustive over RemotePlayerEvent, so each remote event yields exactly one
        // CastEvent; Playing converts every ad break, and ProgressChanged passes position and
        // duration through in milliseconds.
        val castEvent: CastEvent = when (event) {
            is RemotePlayerEvent.Loading -> CastEvent.CastPlaybackLoading(event.contentId)
            is RemotePlayerEvent.Buffering -> CastEvent.CastPlaybackBuffering
            is RemotePlayerEvent.Playing -> CastEvent.CastPlaybackPlaying(event.adBreaks.map { it.toCastAdBreak() })
            is RemotePlayerEvent.Paused -> CastEvent.CastPlaybackPaused
            is RemotePlayerEvent.PlaybackCompleted -> CastEvent.CastPlaybackCompleted
            is RemotePlayerEvent.Finished -> CastEvent.CastIdleFinished
            is RemotePlayerEvent.ProgressChanged -> CastEvent.CastPlaybackPositionUpdated(
                positionMs = event.progressMs,
                durationMs = event.durationMs
            )
            is RemotePlayerEvent.Error -> CastEvent.CastReceiverError
        }
        castEventSubject.onNext(castEvent)
    }

    /**
     * Calling stop() first means repeated start() calls do not stack duplicate subscriptions, and
     * subscribing before castSessionEventHandler.start() lets events emitted as it starts reach
     * onCastSessionEvent. The remote player handler is not started here; a session or playback
     * start turns it on.
     */
    fun start() {
        stop()

        castStateHandler.observe()
            .subscribe { onCastStateChanged(it) }
            .addTo(compositeDisposable)

        castSessionEventHandler.observe()
            .subscribe { onCastSessionEvent(it) }
            .addTo(compositeDisposable)

        remotePlayerStatusHandler.observe()
            .subscribe { onRemotePlayerEvent(it) }
            .addTo(compositeDisposable)

        castSessionEventHandler.start()
    }

    fun stop() {
        castSessionEventHandler.stop()
        remotePlayerStatusHandler.stop()
        // clear() disposes the current subscriptions but keeps the container usable, so a later
        // start() can add to it again.
        compositeDisposable.clear()
    }
}
