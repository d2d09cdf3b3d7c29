/*
 * Turns playback lifecycle events into a periodic heartbeat sent through the event emitter.
 * Resolution end records the content duration, first frame starts an RxJava interval timer whose
 * period depends on that duration, completion pauses emission without stopping the timer, a seek
 * start resumes it, and initiation, session end or player destruction dispose it. Only one
 * subscription is held at a time, in disposable. The pause flag is written by onEventData and read
 * by the timer callback, which runs on the computation scheduler. Fullscreen and
 * picture-in-picture flags are stored from their events and exposed read-only.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PlaybackStateEvent.FirstFrameRenderEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackCompleteEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInitiatedEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackSessionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekStartEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.ISDKHeartbeatConfig
import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.buildISDKHeartbeatPayload
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.veltavo.player.reporting.model.PlayerDestroyedEventReportData
import com.veltavo.player.ui.common.events.FullscreenChangeEvent
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.disposables.Disposable as SubscriptionHandle
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Emits heartbeat payloads at a fixed interval from first frame until the next initiation, session
 * end or player destruction. Emission is skipped after completion until a seek starts or a new
 * playback is initiated.
 */
class HeartbeatManager(
    private val isdkEventEmitter: ISDKEventEmitter,
) : PlaybackStateEventManager() {
    /**
     * Sum of primary stream period durations in ms for non-live content; null for live content or
     * when no periods are known, which selects the post-cutoff interval.
     */
    private var contentDuration: Long? = null
    /**
     * Holds the last interval subscription; it is disposed but never set back to null.
     */
    private var disposable: SubscriptionHandle? = null
    /**
     * Set by completion and cleared by seek start or initiation; while true the timer keeps
     * ticking but emits nothing.
     */
    private var isHeartbeatReportingPaused = false
    var isPIPEnabled = false
        private set
    var isFullscreen = false
        private set

    // Content shorter than the cutoff uses the pre-cutoff interval
    private fun getHeartbeatInterval(): Long {
        val heartbeatConfig: ISDKHeartbeatConfig = FeatureConfigProvider.getISDKHeartbeatConfig()
        // Example: with a cutoff of 60000 ms, a 45000 ms duration gives preCutoffIntervalMs, while
        // 90000 ms, exactly 60000 ms or null give postCutoffIntervalMs.
        return contentDuration.takeIf {
            it != null && it < heartbeatConfig.contentDurationCutoffMs
        }?.let {
            heartbeatConfig.preCutoffIntervalMs
        } ?: heartbeatConfig.postCutoffIntervalMs
    }

    /**
     * Observable.interval waits one full period before its first tick, so the first heartbeat
     * comes one interval after first frame.
     */
    private fun getHeartbeatObservable(): Observable2<Long> = Observable2.interval(
        getHeartbeatInterval(),
        TimeUnit.MILLISECONDS,
    ).observeOn(Schedulers.computation())

    private fun onFirstFrameRenderEvent() {
        // Disposing the earlier timer first keeps a repeated first-frame event from leaving two
        // timers emitting.
        stopHeartbeatObservable()
        // The interval is fixed at subscription, so a later duration change does not affect a
        // running timer.
        disposable = getHeartbeatObservable()
            .subscribe {
                if (!isHeartbeatReportingPaused) {
                    isdkEventEmitter.emitPayload(buildISDKHeartbeatPayload())
                }
            }
    }

    private fun onPlaybackInfoResolutionEndEvent(playbackEvent: PlaybackInfoResolutionEndEvent) {
        // Live content leaves contentDuration null. The interval is read at first frame, so
        // this must run before then to take effect.
        contentDuration = null
        // Duration is computed only when the initial stream mode is known and not live, and the
        // event carries a playable with primary stream periods.
        contentMetadata?.initialStreamMode
            ?.takeIf { !it.isLiveContent() }
            ?.let {
                playbackEvent.playable?.getStreamInfo(StreamInfo.Type.PRIMARY)
                    ?.periods
                    ?.let { periods ->
                        contentDuration = periods.fold(0L) { acc, period -> acc + period.duration }
                    }
            }
    }

    override fun onEventData(eventReportData: EventReportData) {
        super.onEventData(eventReportData)
        when (eventReportData) {
            is PlaybackEventReportData -> {
                when (val payload = eventReportData.payload) {
                    is PlaybackInitiatedEvent -> {
                        // Initiation ends the previous heartbeat and clears the pause, so the next
                        // first frame starts with emission enabled.
                        stopHeartbeatObservable()
                        isHeartbeatReportingPaused = false
                    }
                    is PlaybackInfoResolutionEndEvent -> onPlaybackInfoResolutionEndEvent(payload)
                    is FirstFrameRenderEvent -> onFirstFrameRenderEvent()
                    is PlaybackCompleteEvent ->
                        // Pause heartbeat reporting once playback is completed
                        isHeartbeatReportingPaused = true
                    is PlaybackSessionEndEvent -> stopHeartbeatObservable()
                    is SeekStartEvent -> {
                        // A seek start resumes heartbeat reporting paused by playback completion
                        if (isHeartbeatReportingPaused) {
                            isHeartbeatReportingPaused = false
                        }
                    }
                    is FullscreenChangeEvent -> isFullscreen = payload.isFullscreen
                    is PIPStateChangedEvent -> isPIPEnabled = payload.isEnabled
                    else -> {}
                }
            }
            is PlayerDestroyedEventReportData -> stopHeartbeatObservable()
            else -> {}
        }
    }

    private fun stopHeartbeatObservable() {
        // Disposing an already disposed RxJava subscription has no effect, so several stopping
        // events in a row are harmless.
        disposable?.dispose()
    }
}
