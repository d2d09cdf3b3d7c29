package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.filterEmpty
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.VideoViewBeaconTimeline
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrlParameters
import com.veltavo.adtech.freewheel.videoview.domain.createBeaconUrl
import com.damnhandy.uri.template.UriTemplate as e_2
import kotlin.math.floor
import io.reactivex.Observable as l_2

/**
 * Emits a SendBeacon for progress that reaches the next timeline beacon or a new 300-second
 * multiple of content watched.
 */
internal fun buildVideoViewObservable(
    inputEvents: l_2<ModuleInputEvent>,
    urlTemplate: e_2,
    beaconTimeline: VideoViewBeaconTimeline,
    ageRestricted: Boolean
): l_2<VideoViewModuleOutputEvent.SendBeacon> {
    // Progress before the first Play is skipped. Only in-chapter progress counts, and repeats of
    // the same watched total are dropped so one moment is never checked twice.
    return inputEvents
        .ofType(PlaybackEvent::class.java)
        .skipWhile { event ->
            event !is PlaybackEvent.Play
        }
        .ofType(PlaybackEvent.Progress::class.java)
        .filter { event ->
            event.timelineContext is TimelineContext.InChapter
        }
        .distinctUntilChanged { previous, currentEvent ->
            previous.time.totalContentWatched == currentEvent.time.totalContentWatched
        }
        .scan(ScanState()) { previousState: ScanState, currentEvent: PlaybackEvent.Progress ->
            val maybeBeaconTime = checkTimelineForBeacon(
                previousState,
                currentEvent,
                beaconTimeline
            )

            // The current watched total becomes the lower search bound, so the next step only
            // looks past it. The index advances whenever any beacon time is found, including the
            // 300-second case.
            ScanState(
                currentEvent.time.totalContentWatched,
                if (maybeBeaconTime != null) previousState.searchIndex + 1 else previousState.searchIndex,
                currentEvent.time.totalContentWatched,
                currentEvent,
                BeaconUrlParameters(maybeBeaconTime)
            )
        }
        .map { scanState ->
            val url = createBeaconUrl(scanState.urlParameters, urlTemplate)
            // Steps that produce no output are dropped by filterEmpty.
            mapProgressToVideoViewOutput(
                scanState.progressEvent,
                url,
                ageRestricted
            ).toOptionalResult()
        }
        .filterEmpty()
}

/**
 * Check the state and current event to see if we should be sending a VideoView beacon at this point in time.
 *
 * @param prev - The state of the previous scan step.
 * @param next - The current progress event in the playback stream.
 * @param timeline - The timeline of VideoView beacons to check against.
 * @return the beacon time to beacon off of, or null.
 */
private fun checkTimelineForBeacon(
    prev: ScanState,
    next: PlaybackEvent.Progress,
    timeline: VideoViewBeaconTimeline
): Playback.Time? {
    return when {
        // The 300-second rule is checked first and reports the last timeline beacon. last() throws
        // if the timeline is empty.
        next.exceedsMaxVideoViewBeaconThreshold(prev.progressEvent) -> timeline.beacons.last()
        searchWindowHasBeacon(prev, next, timeline) -> timeline.beacons.elementAt(prev.searchIndex)
        else -> null
    }
}

/**
 * True once at least 300 seconds of content are watched and the whole second of content watched is a new
 * multiple of 300.
 */
private fun PlaybackEvent.Progress.exceedsMaxVideoViewBeaconThreshold(prev: PlaybackEvent.Progress?): Boolean {
    // From 299.9 s to 300.2 s this is true: the floor changes and 300 % 300 is 0. From 300.2 s to
    // 300.7 s it is false. With no previous event, the floor check passes.
    return time.totalContentWatched.toSeconds() >= 300.0 &&
        prev?.time?.totalContentWatched?.toSeconds()?.let { floor(it) } != floor(time.totalContentWatched.toSeconds()) &&
        time.totalContentWatched.toSeconds().toLong() % 300L == 0L
}

/**
 * True if the next unsent beacon lies after the lower search bound and at or before the content watched so far.
 */
private fun searchWindowHasBeacon(
    prev: ScanState,
    next: PlaybackEvent.Progress,
    timeline: VideoViewBeaconTimeline
): Boolean {
    // The size check keeps elementAt in range. Progress beyond the last beacon never matches here.
    return prev.searchIndex <= timeline.beacons.size - 1 &&
        timeline.beacons.elementAt(prev.searchIndex) > prev.lowerSearchBound.time &&
        timeline.beacons.elementAt(prev.searchIndex) <= next.time.totalContentWatched.time &&
        next.time.totalContentWatched.time <= timeline.beacons.last()
}
