/*
 * Turns Cast remote media client callbacks into a stream of RemotePlayerEvent values, plus a raw
 * stream of each RemotePlayerStatus. Status callbacks are mapped through the client's player state
 * and idle reason to events. Progress callbacks feed position and duration subjects, and the
 * latest pair of those becomes a ProgressChanged event. For live streams the duration is built
 * from the first positive position plus elapsed seconds. Nothing flows until start; stop tears
 * everything down, and progress near the end sets a flag that adds PlaybackCompleted before the
 * next new Loading.
 */
package com.veltavo.player.cast.receiver

import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.SessionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Progress within this many milliseconds of the duration counts as completed; with a duration of
 * 60000, any positive progress from 58000 on qualifies.
 */
private const val VIDEO_ENDS_THRESHOLD_MILLIS = 2000L
private const val DEFAULT_CONTENT_ID = ""
/**
 * Converts the one-second interval ticks of startPositionInterval into milliseconds.
 */
private const val ONE_SECOND_IN_MILLIS = 1000
/**
 * The state log first fires 3000 ms after start, then every 4000 ms.
 */
private const val PLAYER_STATE_LOG_OBSERVER_START_TIME_IN_MILLIS = 3000L
private const val PLAYER_STATE_LOG_OBSERVER_INTERVAL_IN_MILLIS = 4000L

internal class RemotePlayerStatusHandler(
    private val sessionManager: SessionManager,
    private val remoteMediaClientListener: RemoteMediaClientListener,
    private val remotePlayerProgressListener: RemotePlayerProgressListener
) {
    /**
     * Holds the id of the last Loading emitted, so repeated LOADING statuses for the same content
     * emit nothing; reset to null on IDLE_REASON_NONE.
     */
    private var currentContentId: String? = null
    /**
     * Set by progress updates near the end of non-live content, then consumed either by
     * onStateLoading or by IDLE_REASON_FINISHED.
     */
    private var contentCompleted = false

    /**
     * These subjects are PublishSubjects, so values sent before a pipeline subscribes are lost to
     * it.
     */
    private val positionSubject: PublishSubject<Long> = PublishSubject.create()
    private val durationSubject: PublishSubject<Long> = PublishSubject.create()
    private val remotePlayerEventSubject: PublishSubject<RemotePlayerEvent> = PublishSubject.create()
    private val metadataEventSubject: PublishSubject<RemotePlayerStatus> = PublishSubject.create()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * stopListening runs first so a repeated start does not double-subscribe or double-register.
     * All pipelines subscribe before the client callbacks are registered, so the subjects have
     * subscribers when the first callbacks arrive.
     */
    fun start() {
        stopListening()
        listenForStatusChanges()
        listenForPlaybackProgressChanges()
        listenForProgressUpdates()
        emitDurationWhenPlaybackStarted()
        listenToRemoteMediaClient()
        startPlayerStateObserver()
    }

    fun stop() {
        stopListening()
    }

    /**
     * Consecutive events that compare equal are dropped, for example repeated status updates in
     * the same state.
     */
    fun observe(): Observable<RemotePlayerEvent> = remotePlayerEventSubject.distinctUntilChanged()

    fun observeMetadataEvents(): Observable<RemotePlayerStatus> = metadataEventSubject

    @Suppress("LongMethod")
    private fun onRemotePlayerStatusChanged(remotePlayerStatus: RemotePlayerStatus) {
        // With no current session or client, nothing is emitted, not even the metadata event.
        sessionManager.currentCastSession?.remoteMediaClient?.let { mediaController ->
            metadataEventSubject.onNext(remotePlayerStatus)
            CLogger.d("DiscoPlayer- OnRemotePlayerStatusChanged - $remotePlayerStatus")

            when (remotePlayerStatus) {
                // Only StatusUpdated is mapped to player events; other statuses reach only the
                // metadata stream.
                RemotePlayerStatus.StatusUpdated -> {
                    CLogger.d("DiscoPlayer StatusUpdated - ${mediaController.playerState} - ${mediaController.approximateStreamPosition}")
                    when (mediaController.playerState) {
                        MediaStatus.PLAYER_STATE_PLAYING -> {
                            // A missing media info or a null ad break list both yield an empty
                            // list.
                            val payloadAdBreaks = mediaController.mediaInfo?.let { mediaInfo ->
                                mediaInfo.adBreaks ?: emptyList()
                            } ?: emptyList()
                            remotePlayerEventSubject.onNext(RemotePlayerEvent.Playing(payloadAdBreaks))
                            CLogger.d("DiscoPlayer- PLAYER_STATE_PLAYING - remoteAdBreaks: ${payloadAdBreaks.size}")
                            for (adBreak in payloadAdBreaks) {
                                CLogger.d("DiscoPlayer- AdBreak id: ${adBreak.id}, pos: ${adBreak.playbackPositionInMs}, duration: ${adBreak.durationInMs}")
                            }
                        }

                        MediaStatus.PLAYER_STATE_PAUSED -> {
                            remotePlayerEventSubject.onNext(RemotePlayerEvent.Paused)
                        }

                        MediaStatus.PLAYER_STATE_BUFFERING -> {
                            remotePlayerEventSubject.onNext(RemotePlayerEvent.Buffering)
                        }

                        MediaStatus.PLAYER_STATE_LOADING -> {
                            // Falls back to DEFAULT_CONTENT_ID when the client has no media info.
                            val contentId = mediaController.mediaInfo?.contentId ?: DEFAULT_CONTENT_ID
                            CLogger.d("DiscoPlayer- PLAYER_STATE_LOADING - newContentId: $contentId currentContentId: $currentContentId")
                            onStateLoading(newContentId = contentId)
                        }

                        MediaStatus.PLAYER_STATE_IDLE -> {
                            when (mediaController.idleReason) {
                                MediaStatus.IDLE_REASON_FINISHED -> {
                                    // Cleared here so that the next new Loading does not emit
                                    // PlaybackCompleted a second time.
                                    contentCompleted = false
                                    remotePlayerEventSubject.onNext(RemotePlayerEvent.PlaybackCompleted)
                                    remotePlayerEventSubject.onNext(RemotePlayerEvent.Finished)
                                }

                                MediaStatus.IDLE_REASON_ERROR -> {
                                    CLogger.d("DiscoPlayer- Cast receiver error.")
                                    remotePlayerEventSubject.onNext(RemotePlayerEvent.Error)
                                }

                                MediaStatus.IDLE_REASON_NONE -> {
                                    // Forgetting the id lets a later load of the same content emit
                                    // Loading again.
                                    currentContentId = null
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Emits a [RemotePlayerEvent.Loading] event with the [newContentId]
     * iff current content is not the same that the [newContentId].
     */
    private fun onStateLoading(newContentId: String) {
        CLogger.d("DiscoPlayer- onStateLoading newContentId: $newContentId videoCompleted: $contentCompleted")
        // With current "a", a new "a" emits nothing; a new "b" with the flag set emits
        // PlaybackCompleted, then Loading("b").
        if (currentContentId != newContentId) {
            if (contentCompleted) {
                contentCompleted = false
                remotePlayerEventSubject.onNext(RemotePlayerEvent.PlaybackCompleted)
            }

            currentContentId = newContentId
            remotePlayerEventSubject.onNext(RemotePlayerEvent.Loading(contentId = newContentId))
        }
    }

    private fun isLiveStream(): Boolean =
        sessionManager.currentCastSession?.remoteMediaClient?.isLiveStream ?: false

    /**
     * Zero progress never counts. A duration of 1000 gives a bumped value of -1000, so any
     * positive progress would match; the caller guards against this only by requiring a positive
     * duration.
     */
    private fun contentCompleted(progressMs: Long, durationMs: Long): Boolean {
        val bumpedDuration = durationMs - VIDEO_ENDS_THRESHOLD_MILLIS
        return progressMs > 0 && progressMs >= bumpedDuration
    }

    // For live streams, emits a duration that grows by one second per second from the first position.
    private fun emitDurationWhenPlaybackStarted() =
        positionSubject
            .filter { it > 0 }
            .take(1)
            .filter { isLiveStream() }
            .switchMap { startPositionInterval(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { durationSubject.onNext(it) }
            .addTo(compositeDisposable)

    /**
     * Routes every status from the listener through onRemotePlayerStatusChanged on whatever thread
     * the listener emits on.
     */
    private fun listenForStatusChanges() =
        remoteMediaClientListener
            .listen()
            .subscribeBy { onRemotePlayerStatusChanged(it) }
            .addTo(compositeDisposable)

    /**
     * combineLatest stays silent until both subjects have emitted once. After that, every new
     * position or duration yields ProgressChanged with the latest value of the other.
     */
    private fun listenForPlaybackProgressChanges() =
        Observable.combineLatest(positionSubject, durationSubject, mergePositionDuration())
            .subscribe { updateRemotePlayerEvent(it) }
            .addTo(compositeDisposable)

    private fun updateRemotePlayerEvent(positionAndDurationPair: Pair<Long, Long>) =
        remotePlayerEventSubject.onNext(
            RemotePlayerEvent.ProgressChanged(
                positionAndDurationPair.first,
                positionAndDurationPair.second
            )
        )

    private fun mergePositionDuration(): BiFunction<Long, Long, Pair<Long, Long>> =
        BiFunction { position, duration -> Pair(position, duration) }

    private fun listenForProgressUpdates() =
        remotePlayerProgressListener
            .listen()
            .subscribe { progressUpdate ->
                positionSubject.onNext(progressUpdate.progressMs)
                // Live streams skip this step; their duration comes from the timer in
                // emitDurationWhenPlaybackStarted instead of the client's value.
                if (!isLiveStream()) {
                    // Negative durations are not forwarded. Zero is forwarded, but completion is
                    // only checked for positive durations.
                    if (progressUpdate.durationMs >= 0) {
                        durationSubject.onNext(progressUpdate.durationMs)
                    }
                    if (progressUpdate.durationMs > 0 && contentCompleted(progressUpdate.progressMs, progressUpdate.durationMs)) {
                        contentCompleted = true
                    }
                }
            }
            .addTo(compositeDisposable)

    private fun listenToRemoteMediaClient() {
        // The progress listener is requested at a one-second update interval.
        sessionManager.currentCastSession?.remoteMediaClient?.registerCallback(remoteMediaClientListener)
        CLogger.d("Registered RemoteMediaClient StatusListener")
        sessionManager.currentCastSession?.remoteMediaClient?.addProgressListener(
            remotePlayerProgressListener,
            TimeUnit.SECONDS.toMillis(1)
        )
    }

    /**
     * Only the first positive position is used, and liveness is checked once at that moment. If
     * the content is not live then, no duration is ever synthesized until start runs again.
     * interval emits 0 after one second, so a start of 5000 yields 5000, 6000, 7000 and so on.
     */
    private fun startPositionInterval(firstElementPosition: Long): Observable<Long> =
        Observable
            .interval(1, TimeUnit.SECONDS)
            .map { firstElementPosition.addElapsedMillis(it) }

    private fun Long.addElapsedMillis(elapsedIntervalTimeInMillis: Long) =
        this + elapsedIntervalTimeInMillis * ONE_SECOND_IN_MILLIS

    /**
     * Only logs the player state and position; it emits no events.
     */
    private fun startPlayerStateObserver() =
        Observable
            .interval(PLAYER_STATE_LOG_OBSERVER_START_TIME_IN_MILLIS, PLAYER_STATE_LOG_OBSERVER_INTERVAL_IN_MILLIS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { logIntervalState() }
            .addTo(compositeDisposable)

    /**
     * Yields null and logs nothing when no session or client exists.
     */
    private fun logIntervalState() = sessionManager.currentCastSession?.remoteMediaClient?.let { client ->
        CLogger.d("DiscoPlayer Interval, state ${client.playerState} - ${client.approximateStreamPosition}")
    }

    /**
     * clear keeps the CompositeDisposable usable, unlike dispose, so start can add subscriptions
     * again afterwards.
     */
    private fun stopListening() {
        compositeDisposable.clear()
        CLogger.d("Unregistered RemoteMediaClient StatusListener")

        // Unregisters only from the client of the current session, if any.
        sessionManager.currentCastSession?.remoteMediaClient?.unregisterCallback(remoteMediaClientListener)
        sessionManager.currentCastSession?.remoteMediaClient?.removeProgressListener(remotePlayerProgressListener)
    }
}
