/*
 * Turns the cast interactor's connection state and receiver events into the player's remote-player
 * event streams. Cast state passes through distinctUntilChanged and a mapping into a
 * BehaviorSubject seeded with NoDevicesAvailable. Cast events are observed on the Android main
 * thread and dispatched in handleCastEvent, which tracks buffering, the last position and the last
 * duration. Each playback session start rebuilds the track, skip and up-next subscriptions in a
 * separate composite, which session termination or destroy clears. Every public stream is a hidden
 * BehaviorSubject, so a late subscriber receives the latest value, and metadata must be stored
 * through updateContentMetadata before a playback session start to be carried by it.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.CastAvailableAudioTracksChangeEvent
import com.veltavo.player.cast.CastAvailableTextTracksChangeEvent
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.CastRemotePlayerEvent
import com.veltavo.player.cast.CastSelectedAudioTrackChangeEvent
import com.veltavo.player.cast.CastSelectedTextTrackChangeEvent
import com.veltavo.player.cast.CastSkipEvent
import com.veltavo.player.cast.CastUpNextEvent
import com.veltavo.player.cast.SessionStateEvent
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.cast.utils.log.CLogger
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.tracks.Track
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Each overridden observable exposes its subject through hide(), so consumers can subscribe but
 * cannot push values or cast back to the subject.
 */
internal class RemotePlayerEventBus(
    private val castInteractor: CastInteractor
) : CastEventConsumer {
    /**
     * Holds the cast-event subscription made in init; only destroy clears it.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds only the per-playback track, skip and up-next subscriptions, so session termination
     * or a new playback session can drop them without touching the rest.
     */
    private val castTrackEventDisposable = CompositeDisposable()

    /**
     * Read when a playback session start is published; it stays null until updateContentMetadata
     * is called, and the start event then carries null.
     */
    private var contentMetadata: ContentMetadata? = null
    /**
     * Last duration published; starting at 0 means the first positive duration from a position
     * update is always published.
     */
    private var durationMs: Long = 0L

    private val noOp: () -> Unit = {}

    /**
     * The seed gives a subscriber NoDevicesAvailable immediately, before the interactor reports
     * any state.
     */
    private val sessionStatePublisher = BehaviorSubject.createDefault<SessionStateEvent>(SessionStateEvent.NoDevicesAvailable())
    override val sessionStateObservable: Observable<SessionStateEvent> = sessionStatePublisher.hide()

    /**
     * Has no default, so subscribers receive nothing until the first event, then always the latest
     * one.
     */
    private val castRemotePlayerEventSubject: BehaviorSubject<CastRemotePlayerEvent> = BehaviorSubject.create()
    override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent> = castRemotePlayerEventSubject.hide()

    /**
     * Set by buffering or loading and reset by paused or playing, so BufferingEnd is emitted only
     * once after a stretch of buffering.
     */
    private var isBuffering = false

    private val castAvailableAudioTracksSubject: BehaviorSubject<CastAvailableAudioTracksChangeEvent> = BehaviorSubject.create()
    override val castAvailableAudioTracksObservable: Observable<CastAvailableAudioTracksChangeEvent> = castAvailableAudioTracksSubject.hide()

    private val castAvailableTextTracksSubject: BehaviorSubject<CastAvailableTextTracksChangeEvent> = BehaviorSubject.create()
    override val castAvailableTextTracksObservable: Observable<CastAvailableTextTracksChangeEvent> = castAvailableTextTracksSubject.hide()

    private val castSelectedTextTrackChangeSubject: BehaviorSubject<CastSelectedTextTrackChangeEvent> = BehaviorSubject.create()
    override val castSelectedTextTrackObservable: Observable<CastSelectedTextTrackChangeEvent> = castSelectedTextTrackChangeSubject.hide()

    private val castSkipEventSubject: BehaviorSubject<CastSkipEvent> = BehaviorSubject.create()
    override val castSkipEventObservable: Observable<CastSkipEvent> = castSkipEventSubject.hide()

    private val castUpNextSubject: BehaviorSubject<CastUpNextEvent> = BehaviorSubject.create()
    override val castUpNextEventObservable: Observable<CastUpNextEvent> = castUpNextSubject.hide()

    private val castCancelUpNextSubject: BehaviorSubject<Unit> = BehaviorSubject.create()
    override val castCancelUpNextEventObservable: Observable<Unit> = castCancelUpNextSubject.hide()

    private val castSelectedAudioTrackChangeSubject: BehaviorSubject<CastSelectedAudioTrackChangeEvent> = BehaviorSubject.create()
    override val castSelectedAudioTrackObservable: Observable<CastSelectedAudioTrackChangeEvent> = castSelectedAudioTrackChangeSubject.hide()

    /**
     * Keeps the raw position, including zero or negative values, which the progress event instead
     * reports as -1; only this class can write it.
     */
    internal var lastReportedPositionMs: Long = 0L
        private set

    init {
        // Repeated identical states are dropped, so subscribers see one session event per change;
        // subscribing the subject directly also forwards the upstream's completion or error to it.
        castInteractor.observeCastState()
            .distinctUntilChanged()
            .map { it.toSessionStateEvent() }
            .subscribe(sessionStatePublisher)

        // Delivering on the main thread keeps handleCastEvent and the mutable fields it touches on
        // a single thread.
        castInteractor.observeCastEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleCastEvent(it) }
            .addTo(compositeDisposable)
    }

    /**
     * Only stores the value; it takes effect at the next CastPlaybackSessionStart.
     */
    internal fun updateContentMetadata(contentMetadata: ContentMetadata) {
        this.contentMetadata = contentMetadata
    }

    private fun handleCastEvent(event: CastEvent) {
        when (event) {
            is CastEvent.CastSessionStarted -> {
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteSessionStarted(event.deviceName))
            }
            is CastEvent.CastPlaybackSessionStart -> {
                // Clearing before subscribing again leaves one set of track subscriptions when a
                // second playback session starts without a termination between them.
                clearCastTrackEvents()
                observeCastTrackEvents()
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackSessionStart(event.deviceName, contentMetadata))

                // Skip and up-next subscriptions go into castTrackEventDisposable, so session
                // termination, the next playback session or destroy() releases them.
                observeCastSkipEvent()
                observeCastUpNextEvent()
            }
            is CastEvent.CastSessionTerminated -> {
                // The per-playback subscriptions stop, but the track, skip and up-next subjects
                // keep their last values for new subscribers.
                clearCastTrackEvents()
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteSessionTerminated(event.lastCastPositionMs))
            }
            is CastEvent.CastPlaybackPaused -> {
                // Example: Buffering then Paused emits BufferingStart, BufferingEnd, Paused; a
                // second Paused emits only Paused.
                if (isBuffering) {
                    isBuffering = false
                    castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingEnd)
                }
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePaused)
            }
            is CastEvent.CastPlaybackPlaying -> {
                if (isBuffering) {
                    isBuffering = false
                    castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingEnd)
                }
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaying)
            }
            is CastEvent.CastPlaybackBuffering -> {
                // Loading is handled the same way; repeated buffering events each emit
                // BufferingStart, yet only one BufferingEnd follows.
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingStart)
                isBuffering = true
            }
            is CastEvent.CastPlaybackLoading -> {
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingStart)
                isBuffering = true
            }
            is CastEvent.CastPlaybackPositionUpdated -> {
                lastReportedPositionMs = event.positionMs
                // Non-positive positions are reported as unknown (-1)
                val positionMs = if (event.positionMs > 0) event.positionMs else -1L
                // Stream and content playheads get the same value; a position of 0 sends -1 for
                // both.
                castRemotePlayerEventSubject.onNext(
                    CastRemotePlayerEvent.CastRemotePlaybackProgress(
                        streamPlayheadMs = positionMs,
                        contentPlayheadMs = positionMs,
                        pdtData = 0
                    )
                )
                // Example: updates with durations 0, 60000, 60000, 90000 publish 60000 and then
                // 90000; the 0 is ignored and the repeat is suppressed.
                if (durationMs != event.durationMs && event.durationMs > 0) {
                    durationMs = event.durationMs
                    castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackDuration(event.durationMs))
                }
            }
            is CastEvent.CastPlaybackCompleted -> {
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackCompleted)
            }
            is CastEvent.CastIdleFinished -> {
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlayerIdle)
            }
            is CastEvent.CastReceiverError -> {
                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlayerError)
            }
            else -> noOp
        }
    }

    /**
     * Clear, not dispose, so the same composite accepts the next session's subscriptions.
     */
    private fun clearCastTrackEvents() {
        castTrackEventDisposable.clear()
    }

    /**
     * Clears the per-playback subscriptions and then the cast-event subscription, after which no
     * further events reach handleCastEvent.
     */
    fun destroy() {
        castTrackEventDisposable.clear()
        compositeDisposable.clear()
    }

    /**
     * Each skip data item is wrapped in a CastSkipEvent; the subscription lasts only for the
     * current playback session.
     */
    private fun observeCastSkipEvent() {
        castInteractor.observeCastSkipData
            .subscribe {
                castSkipEventSubject.onNext(CastSkipEvent(it))
            }.addTo(castTrackEventDisposable)
    }

    /**
     * Each lambda casts the result of Track.fromCastTrack to the nullable subtype; in the list
     * cases mapNotNull drops null results, so a list with nothing convertible yields an event with
     * an empty list.
     */
    private fun observeCastTrackEvents() {
        castInteractor.observeAvailableAudioTracks
            .subscribe { castTracks ->
                val availableTracks = castTracks.mapNotNull { Track.fromCastTrack(it, Track.Type.AUDIO) as Track.AudioTrack? }
                CLogger.d("Available cast audio tracks: $availableTracks")
                castAvailableAudioTracksSubject.onNext(CastAvailableAudioTracksChangeEvent(availableTracks))
            }.addTo(castTrackEventDisposable)

        // A null conversion is still published, as an event holding a null selected track.
        castInteractor.observeCurrentAudioTrack
            .subscribe { castTracks ->
                val currentTrack = Track.fromCastTrack(castTracks, Track.Type.AUDIO) as Track.AudioTrack?
                CLogger.d("Cast selected audio track: $currentTrack")
                castSelectedAudioTrackChangeSubject.onNext(CastSelectedAudioTrackChangeEvent(currentTrack))
            }.addTo(castTrackEventDisposable)

        castInteractor.observeAvailableCaptionTracks
            .subscribe { castTracks ->
                val availableTracks = castTracks.mapNotNull { Track.fromCastTrack(it, Track.Type.CAPTION) as Track.TextTrack? }
                CLogger.d("Available cast text tracks: $availableTracks")
                castAvailableTextTracksSubject.onNext(CastAvailableTextTracksChangeEvent(availableTracks))
            }.addTo(castTrackEventDisposable)

        castInteractor.observeSelectedCaptionTrack
            .subscribe { castTracks ->
                val currentTrack = Track.fromCastTrack(castTracks, Track.Type.CAPTION) as Track.TextTrack?
                CLogger.d("Cast selected text track: $currentTrack")
                castSelectedTextTrackChangeSubject.onNext(CastSelectedTextTrackChangeEvent(currentTrack))
            }.addTo(castTrackEventDisposable)
    }

    /**
     * A cancel carries no data, so Unit is pushed; because the subject is a BehaviorSubject, a new
     * subscriber receives the last cancel even if it happened earlier.
     */
    private fun observeCastUpNextEvent() {
        castInteractor.observeCastUpNextData
            .subscribe {
                castUpNextSubject.onNext(CastUpNextEvent(it))
            }.addTo(castTrackEventDisposable)

        castInteractor.observeCastCancelUpNext
            .subscribe {
                castCancelUpNextSubject.onNext(Unit)
            }.addTo(castTrackEventDisposable)
    }

    /**
     * The when covers every CastState; NoDevices and Unknown both map to NoDevicesAvailable, the
     * same value the session subject is seeded with.
     */
    private fun CastState.toSessionStateEvent(): SessionStateEvent {
        return when (this) {
            CastState.NotConnected -> SessionStateEvent.NotConnected()
            CastState.Connecting -> SessionStateEvent.Connecting()
            CastState.Connected -> SessionStateEvent.Connected()
            CastState.NoDevices, CastState.Unknown -> SessionStateEvent.NoDevicesAvailable()
        }
    }
}
