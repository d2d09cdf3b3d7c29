/*
 * Measures video startup phases by subscribing to playback state events while the lifecycle is
 * started and logging durations read from SystemClock.elapsedRealtime. Each timing field first
 * holds a start timestamp and is overwritten with a duration when its end event arrives, so a
 * value's meaning depends on which events have been seen. A resolution start event runs the
 * session start step and then the content resolve start step, buffering events bracket buffering,
 * and the first playing event afterwards logs the playback, overall and unaccounted totals.
 */
package com.veltavo.player.utils

import android.os.SystemClock
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class VideoStartupTimeLogUtil(val eventConsumer: EventConsumer) : PlayerLifecycleObserver {

    override val compositeDisposable = CompositeDisposable()
    private val disposable = CompositeDisposable()
    /**
     * Holds the clock reading at content resolve start; onPlay turns it into the overall duration
     * and then resets it to zero, which makes onPlay skip later playing events.
     */
    var elapsedTime = 0L
    var contentResolutionTime = 0L
    var playbackStartTime = 0L
    var bufferingTime = 0L
    var preparingSessionStart = 0L

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        init()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        // Only the subscription added in init is dropped here, so the next onStart subscribes
        // afresh instead of stacking a second handler.
        disposable.clear()
    }

    private fun init() {
         eventConsumer.playbackStateEventsObservable.subscribe { event: PlaybackStateEvent ->
             when(event) {
                 is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                     onSessionStart()
                     onContentResolveStart()
                 }

                 is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                     onContentResolveEnd()
                 }

                 is PlaybackStateEvent.PlayingEvent -> {
                     onPlay()
                 }

                 is PlaybackStateEvent.BufferingStartEvent -> {
                     onBufferStart()
                 }

                 is PlaybackStateEvent.BufferingEndEvent -> {
                     onBufferEnd()
                 }
                 else -> {}
             }
         }.addTo(disposable)
    }

    private fun onBufferEnd() {
        PLogger.v("VST: onBufferEnd")
        // This is a duration only if onBufferStart stored a timestamp first; for example, a start
        // at 1400 and an end at 1600 give 200.
        bufferingTime = SystemClock.elapsedRealtime() - bufferingTime
        PLogger.d("VST: Buffering time:          $bufferingTime milliseconds")
    }

    private fun onBufferStart() {
        PLogger.v("VST: onBufferStart")
        bufferingTime = SystemClock.elapsedRealtime()
    }

    private fun onContentResolveEnd() {
        PLogger.v("VST: onContentResolveEnd")
        contentResolutionTime = SystemClock.elapsedRealtime() - contentResolutionTime
        PLogger.d("VST: Content resolution time: $contentResolutionTime milliseconds")
        // Restarted here so that the next onSessionStart measures from this resolve end.
        preparingSessionStart = SystemClock.elapsedRealtime()
    }

    private fun onContentResolveStart() {
        PLogger.v("VST: onContentResolveStart")
        elapsedTime = SystemClock.elapsedRealtime()
        contentResolutionTime = elapsedTime
    }

    private fun onPlay() {
        PLogger.v("VST: onPlay")
        // Only the first playing event after a content resolution start is measured
        if (elapsedTime == 0L) return
        // Example: session start at 1000, 200 ms buffered and playing at 1800 give 1800 - 1000 -
        // 200 = 600.
        playbackStartTime = SystemClock.elapsedRealtime() - playbackStartTime - bufferingTime
        PLogger.d("VST: Playback start time:     $playbackStartTime milliseconds")
        elapsedTime = SystemClock.elapsedRealtime() - elapsedTime
        PLogger.d("VST: Overall start time:      $elapsedTime milliseconds")
        val unaccounted = elapsedTime - contentResolutionTime - preparingSessionStart -
            playbackStartTime - bufferingTime
        PLogger.d("VST: Unaccounted time:        $unaccounted milliseconds")
        elapsedTime = 0L
    }

    private fun onSessionStart() {
        PLogger.v("VST: onSessionStart")
        // Before any resolve end has run, this field is zero, so the first logged value is the raw
        // clock reading.
        preparingSessionStart = SystemClock.elapsedRealtime() - preparingSessionStart
        PLogger.d("VST: Preparing Session Start: $preparingSessionStart milliseconds")
        playbackStartTime = SystemClock.elapsedRealtime()
    }

    companion object {
        private const val RESET = 0L
    }
}
