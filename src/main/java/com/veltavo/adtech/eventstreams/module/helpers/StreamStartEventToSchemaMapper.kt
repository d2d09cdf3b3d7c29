/*
 * Builds the STREAM_START Playback event from a coordinator event that carries stream state,
 * adding the stream time, collection id, video start time and planned ad count supplied by the
 * caller.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.modules.events.CoordinatorEventWithStreamState
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.eventstreams.models.EventStreamsAttributesImpl
import com.veltavo.adtech.eventstreams.module.EventStreamsModule
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema

/**
 * deviceType is fixed for each instance and only decides whether full screen is forced on.
 */
internal class StreamStartEventToSchemaMapper(val deviceType: DeviceType) {
    /**
     * isPaused is always false. isFullScreen is true on connected TV, set-top box and automotive
     * devices whatever the event says: for example, a set-top box with event.isFullScreen false
     * still reports true. On phones and tablets it follows the event. The caption language is null
     * whenever captions are disabled.
     */
    fun makeStreamStartEvent(
        event: CoordinatorEventWithStreamState,
        streamTime: StreamTime,
        collectionId: String?,
        videoStartTime: Long?,
        plannedAds: Int,
    ) = EventStreamsModule.EventsModuleOutputEvent.Playback(
        eventStreamsAttributes = EventStreamsAttributesImpl(event, streamTime),
        action = PlaybackSchema.Action.STREAM_START,
        collectionId = collectionId,
        isPaused = false,
        isFullScreen = deviceType.eventStreamIsAlwaysFullScreen || event.isFullScreen,
        videoResolution = event.videoResolution,
        closedCaptionsEnabled = event.closedCaptions.enabled,
        closedCaptionsLanguage = if (event.closedCaptions.enabled) { event.closedCaptions.languageCode } else { null },
        audioLanguage = event.audioLanguage,
        videoStartTime = videoStartTime,
        plannedAds = plannedAds
    )
}
