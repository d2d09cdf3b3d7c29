/*
 * Forwards ad-tech plugin callbacks into the player. Active range changes are published as
 * ActiveRangeChangeEvent, and timeline updates go to TimelineUpdateEventGenerator tagged as
 * AD_TECH. Readiness and seeks go to ExoPlayerWrapper. Every callback does nothing while
 * FeatureConfigProvider.isTimelineManagerEnabled is true. onTimelineUpdated has to come before
 * onPluginReady for the media load to get the timeline's initial position; until then null is
 * passed.
 */
package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PLogger

import androidx.annotation.Keep

@Keep
class DefaultAdTechLegacyPluginCallbacks(
    private val eventPublisher: EventPublisher,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val timelineUpdatedEventGenerator: TimelineUpdateEventGenerator
) : AdTechLegacyPluginCallbacks {

    /**
     * Written by onTimelineUpdated and read by onPluginReady. It stays null until a timeline has
     * arrived.
     */
    private var initialPlaybackPosition: PlaybackPosition? = null

    override fun onActiveRangeChanged(range: Range, atRangeStart: Boolean) {
        if (!FeatureConfigProvider.isTimelineManagerEnabled) {
            PLogger.d("onActiveRangeChanged range: $range")
            eventPublisher.publishEvent(ActiveRangeChangeEvent(range, atRangeStart))
        }
    }

    override fun onPluginReady() {
        if (!FeatureConfigProvider.isTimelineManagerEnabled) {
            PLogger.d("onPluginReady()")
            exoPlayerWrapper.loadResolvedMedia(initialPlaybackPosition)
        }
    }

    override fun onTimelineUpdated(timeline: Timeline) {
        if (!FeatureConfigProvider.isTimelineManagerEnabled) {
            initialPlaybackPosition = timeline.initialPlaybackPosition
            timelineUpdatedEventGenerator.generateAndEmit(
                timeline = timeline,
                source = TimelineUpdateEventGenerator.TimelineSource.AD_TECH,
            )
        }
    }

    override fun seek(position: PlaybackPosition) {
        if (!FeatureConfigProvider.isTimelineManagerEnabled) {
            PLogger.d("seek position: $position")
            exoPlayerWrapper.seekToPlaybackPosition(position)
        }
    }

    @Keep
    override fun seek(position: Long) {
        if (!FeatureConfigProvider.isTimelineManagerEnabled) {
            PLogger.d("seek position: $position")
            // Wraps the raw value as a stream-time position, so 30000 becomes
            // StreamPlaybackPosition(StreamTime(30000)). It then delegates to the other overload,
            // which checks the flag and logs again.
            seek(PlaybackPosition.StreamPlaybackPosition(StreamTime(position)))
        }
    }
}
