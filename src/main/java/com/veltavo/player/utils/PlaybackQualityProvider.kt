/*
 * Tracks current playback quality from the event streams given at construction. Video rendition
 * changes set the frame rate, video bitrate and resolution, and audio bitrate changes set the
 * audio bitrate. The start of playback info resolution resets every value and clears the shared
 * frame-drop tracker. The stored frame rate is passed to that tracker whenever a frame-drop
 * percentage is asked for. All three subscriptions are held in one composite until clear is
 * called.
 */
package com.veltavo.player.utils

import com.veltavo.player.common.core.PlaybackQuality
import com.veltavo.player.common.core.VideoPlaybackResolution
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.VideoRendererEvent

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PlaybackQualityProvider(
    events: EventConsumer,
    private val frameDropTracker: FrameDropTracker,
) : PlaybackQuality {
    override var videoBitrate = 0
        private set
    override var audioBitrate: Int? = null
        private set
    override var videoResolution: VideoPlaybackResolution? = null
        private set
    /**
     * While this is 0, before any rendition change or after a reset, the tracker's total frame
     * count is 0, so it returns a percentage of 0.
     */
    private var frameRate: Float = 0f

    private val disposables = CompositeDisposable()

    private fun reset() {
        videoBitrate = 0
        frameRate = 0f
        audioBitrate = null
        videoResolution = null
        frameDropTracker.clear()
    }

    init {
        with(events) {
            playbackStateEventsObservable
                .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
                .subscribe {
                    reset()
                }
                .addTo(disposables)
            videoRendererEventObservable
                .subscribe { videoRendererEvent ->
                    if (videoRendererEvent is VideoRendererEvent.VideoRenditionChangeEvent) {
                        frameRate = videoRendererEvent.videoFrameRate
                        videoBitrate = videoRendererEvent.videoBitrate
                        videoResolution = VideoPlaybackResolution(videoRendererEvent.videoWidth, videoRendererEvent.videoHeight)
                    }
                }
                .addTo(disposables)
            audioRendererEventObservable
                .subscribe { audioRendererEvent ->
                    if (audioRendererEvent is AudioRendererEvent.AudioBitrateChangeEvent) {
                        audioBitrate = audioRendererEvent.audioBitrate
                    }
                }
                .addTo(disposables)
        }
    }

    override fun getFrameDropPercentage(cumulativePeriodInSecond: Int): Long {
        return frameDropTracker.getFrameDropPercentage(cumulativePeriodInSecond, frameRate)
    }

    override fun clear() {
        // Stops all three subscriptions but does not reset the stored values, so they keep the
        // last reported quality.
        disposables.clear()
    }
}
