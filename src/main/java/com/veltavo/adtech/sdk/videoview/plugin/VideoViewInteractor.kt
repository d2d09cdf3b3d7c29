/*
 * Decides when a video-view beacon is due from the total content watched, then sends it. The
 * timeline check compares the watched total against the shared beacons list: either the beacon at
 * the index the caller passes, or repeats once watching passes the last beacon. A due beacon gets
 * a URL built by adding ct and init values to the first configured URL. Dispatch reports the
 * beacon as sent to event streams and telemetry, posts it through the repository, then reports
 * either acknowledgement or an error from the response. The functions keep no state of their own;
 * the caller owns the beacon index and both watched totals.
 */
package com.veltavo.adtech.sdk.videoview.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.sdk.core.telemetry.CorePlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.CorePlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.videoview.domain.BeaconVideoViewSchemaImpl
import com.veltavo.adtech.sdk.videoview.domain.PlaybackSessionInfo
import com.veltavo.adtech.sdk.videoview.domain.VideoViewBeaconState
import com.veltavo.adtech.sdk.videoview.domain.beacons
import com.veltavo.adtech.sdk.videoview.repository.VideoViewRepository
import com.veltavo.adtech.sdk.videoview.telemetry.VideoViewTelemetry
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.toMilliseconds
import com.ralranex.adtech.common.toSeconds
import com.damnhandy.uri.template.UriTemplate
import timber.log.Timber
import kotlin.math.floor

/**
 * Appended straight onto the base template, so the expansion starts with '&' and only reads as
 * extra query parameters when the base already has a query part.
 */
const val VIDEO_VIEW_TEMPLATE = "&ct={ct}&init={init}"

private fun buildParameterizedUrlTemplate(baseURLTemplate: String): UriTemplate {
    val parameterizedURLTemplate = "$baseURLTemplate$VIDEO_VIEW_TEMPLATE"
    return UriTemplate.fromTemplate(parameterizedURLTemplate)
}

fun checkBeaconTimelineForTotalContentWatched(
    beaconIndex: Int,
    previousTotalContentWatched: Duration,
    currentTotalContentWatched: Duration,
    videoViewUrls: List<String>,
): VideoViewBeacon? {
    val currentBeacon =
        checkTimelineForBeacon(
            beaconIndex = beaconIndex,
            previousTotalContentWatched = previousTotalContentWatched,
            currentTotalContentWatched = currentTotalContentWatched,
        )
    // first() throws on an empty list, so at least one URL is required, and the template is built
    // even when no beacon turns out to be due.
    val urlTemplate = buildParameterizedUrlTemplate(videoViewUrls.first())

    return createVideoViewBeacon(currentBeacon = currentBeacon, urlTemplate = urlTemplate)
}

private fun checkTimelineForBeacon(
    beaconIndex: Int,
    previousTotalContentWatched: Duration,
    currentTotalContentWatched: Duration,
): Duration? {
    // last() throws if the beacons timeline is empty.
    val lastBeacon = beacons.last()
    val lastBeaconMs = Duration(lastBeacon.toMilliseconds())
    // An index past the end of the timeline gives null, which leaves only the repeat rule able to
    // fire.
    val currentBeacon: Duration? = beacons.getOrNull(beaconIndex)

    return when {
        // The repeat rule is checked first, so past the last beacon it wins, and the returned
        // value is the last beacon itself, which becomes the ct written into the URL.
        exceedsMaxVideoViewBeaconThreshold(previousTotalContentWatched, currentTotalContentWatched, lastBeaconMs) ->
            lastBeacon

        searchWindowHasBeacon(currentBeacon, currentTotalContentWatched) ->
            currentBeacon

        else ->
            null
    }
}

private fun createCorePlaybackAttributes(
    playbackSessionInfo: PlaybackSessionInfo,
    contentPosition: Position,
    streamPosition: Position,
): CorePlaybackAttributes {
    val contentId = playbackSessionInfo.contentId
    val playbackId = playbackSessionInfo.playbackId
    // Live stream modes map to a dynamic manifest type; everything else is reported as static.
    val streamingType = when {
        playbackSessionInfo.streamMode.isLiveContent() -> PlaybackAttributes.StreamingManifestType.DYNAMIC
        else -> PlaybackAttributes.StreamingManifestType.STATIC
    }

    return CorePlaybackAttributesImpl(
        contentId = contentId,
        playbackId = playbackId,
        streamingManifestType = streamingType,
        streamPosition = streamPosition,
        contentPosition = contentPosition,
    )
}

private fun createVideoViewBeacon(
    currentBeacon: Duration?,
    urlTemplate: UriTemplate,
): VideoViewBeacon? {
    return if (currentBeacon != null) {
        val url = createVideoViewBeaconURL(urlTemplate, currentBeacon)
        VideoViewBeacon(url)
    } else {
        null
    }
}

private fun createVideoViewBeaconURL(
    urlTemplate: UriTemplate,
    currentWatchedDuration: Duration,
): Http.Url {
    // A fresh template from the same pattern, so the shared one keeps no values
    val schema = UriTemplate.fromTemplate(urlTemplate.template)
    // toInt truncates, so a beacon at 30.9 s is sent as ct=30.
    val ctValue = currentWatchedDuration.toSeconds().toInt()
    schema.values["ct"] = ctValue
    // init is 1 only for a beacon at exactly zero watched time, e.g. ct=0&init=1, and 0 for every
    // later beacon.
    schema.values["init"] = if (currentWatchedDuration == Duration(0L)) 1 else 0
    val url = schema.expand()
    return Http.Url(url)
}

/**
 * Order matters: the SENT event and sent telemetry are emitted before the request, ACKNOWLEDGED
 * only after a successful response, and a failure produces only a warning and error telemetry,
 * with no second event-stream emission.
 */
internal suspend fun dispatchVideoViewBeacon(
    state: VideoViewBeaconState,
    repository: VideoViewRepository,
    eventStreamsCallback: AdTechEventStreamsCallbacks?,
    videoViewTelemetry: VideoViewTelemetry?,
) {
    val beacon = state.beacon
    val playbackAttributes = createCorePlaybackAttributes(
        state.playbackSessionInfo,
        state.contentPosition,
        state.streamPosition,
    )

    triggerEventStreamsCallback(
        eventStreamsCallback,
        state,
        BeaconSchema.Action.SENT,
    )
    logVideoViewBeaconSent(
        videoViewTelemetry,
        playbackAttributes,
        beacon,
    )

    // Suspends until the repository returns a response; failures come back as a response with a
    // status code and optional exception rather than being handled here.
    val response = repository.sendBeacon(beacon)

    if (response.isSuccessful) {
        val logger = Timber
        // Timber applies a tag only to the next log call, so it is set right before each message.
        logger.tag("VideoViewPlugin")
        logger.d("Beacon sent successfully")
        triggerEventStreamsCallback(
            eventStreamsCallback,
            state,
            BeaconSchema.Action.ACKNOWLEDGED,
        )
    } else {
        logVideoViewBeaconError(
            videoViewPluginTelemetry = videoViewTelemetry,
            corePlaybackAttributes = playbackAttributes,
            beacon = beacon,
            statusCode = response.statusCode,
            exception = response.exception,
        )
    }
}

// Past the last beacon, one fires each time a whole second that is a multiple of the last beacon time is crossed
private fun exceedsMaxVideoViewBeaconThreshold(
    previousContentWatched: Duration,
    currentContentWatched: Duration,
    lastBeaconTime: Duration,
): Boolean {
    // Worked case with a last beacon of 60 s: going from 119.8 s to 120.2 s floors to 119 and 120,
    // so a second boundary is crossed, 120 % 60 is 0, and 120.2 ≥ 60, so it returns true; a step
    // from 120.2 s to 120.7 s stays at 120 and returns false.
    val contentWatchedInitialSeconds = floor(previousContentWatched.toSeconds())
    val contentWatchedSeconds = floor(currentContentWatched.toSeconds())

    val crossedSecondBoundary = contentWatchedInitialSeconds != contentWatchedSeconds
    val isSecondBoundaryMultipleOfLastBeacon =
        contentWatchedSeconds % lastBeaconTime.toSeconds() == 0.0

    // The at-or-past-last-beacon test keeps zero and early seconds, which are also multiples, from
    // firing.
    return currentContentWatched >= lastBeaconTime &&
        crossedSecondBoundary &&
        isSecondBoundaryMultipleOfLastBeacon
}

private fun logVideoViewBeaconError(
    videoViewPluginTelemetry: VideoViewTelemetry?,
    corePlaybackAttributes: CorePlaybackAttributes,
    beacon: VideoViewBeacon,
    statusCode: Int,
    exception: Throwable?,
) {
    val logger = Timber
    logger.tag("VideoViewPlugin")
    logger.w("Beacon failed with status $statusCode")
    // Telemetry is optional; the warning is logged even when it is null.
    videoViewPluginTelemetry?.logBeaconSentError(
        corePlaybackAttributes = corePlaybackAttributes,
        beacon = beacon,
        responseCode = statusCode,
        exception = exception,
    )
}

private fun logVideoViewBeaconSent(
    videoViewPluginTelemetry: VideoViewTelemetry?,
    corePlaybackAttributes: CorePlaybackAttributes,
    beacon: VideoViewBeacon,
) {
    val logger = Timber
    logger.tag("VideoViewPlugin")
    logger.d("Dispatching VideoView beacon: ${beacon.url}")
    videoViewPluginTelemetry?.logBeaconSent(
        corePlaybackAttributes = corePlaybackAttributes,
        beacon = beacon,
    )
}

private fun searchWindowHasBeacon(
    currentBeacon: Duration?,
    currentTotalContentWatched: Duration,
): Boolean = currentBeacon != null && currentTotalContentWatched >= currentBeacon

private fun triggerEventStreamsCallback(
    eventStreamsCallback: AdTechEventStreamsCallbacks?,
    beaconState: VideoViewBeaconState,
    action: BeaconSchema.Action,
) {
    // Nothing is emitted when no callback is registered; the watched stream total is passed in
    // milliseconds.
    eventStreamsCallback?.emitBeaconVideoViewSchema(
        BeaconVideoViewSchemaImpl(
            playbackSessionInfo = beaconState.playbackSessionInfo,
            contentPosition = beaconState.contentPosition,
            streamPosition = beaconState.streamPosition,
            totalStreamWatched = beaconState.totalStreamWatched.milliseconds,
            action = action,
            beaconUrl = beaconState.beacon.url.location,
        ),
    )
}
