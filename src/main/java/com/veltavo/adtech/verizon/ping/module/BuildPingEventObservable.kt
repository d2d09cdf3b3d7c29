/*
 * Turns player input events and ping responses into a stream of ping requests. Input is shared and
 * merged with the responses, and everything is dropped until the first allowed input event: any
 * event for non-simulcast streams, or Play for simulcast. A scan folds each item into a ScanState
 * that tracks seeking, stream time, the next ping time, the seek origin and the latest timeline.
 * States marked for sending are then mapped to SEEK, START or regular ping events.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.verizon.ping.module.PingModule.PingModuleOutputEvent
import timber.log.Timber
import io.reactivex.Observable

/**
 * Input is shared so that the merge and the skipUntil trigger use one upstream subscription.
 */
internal fun buildPingEventObservable(
    eventInfo: PingEventInfo,
    inputEvents: Observable<ModuleInputEvent>,
    pingOutput: Observable<PingResponse>,
    seekRangeStart: Playback.Duration,
    initialTimeline: TimelineInfo
): Observable<PingModuleOutputEvent.PingEvent> =
    inputEvents
        .share()
        .let { input ->
            Observable.merge<Any>(input, pingOutput)
                .skipUntil(input.filter { isEventAllowed(eventInfo, it) })
        }
        .scan(ScanState(latestTimeline = initialTimeline)) { state, change ->
            val seeking = when {
                // Seeking sets the flag and Seeked clears it. Any other event keeps the previous
                // value, so progress during a seek never pings.
                change is PlaybackEvent.Seeking -> true
                change is PlaybackEvent.Seeked -> false
                else -> state.isSeeking
            }
            // A ping response always clears this flag. Any other event is disregarded if it is a
            // Seeking event, or if the previous state sent an event or was waiting for a response.
            val disregard = change !is PingResponse
                && (change is PlaybackEvent.Seeking || state.sendEvent || state.waitingForResponse)
            // Stream time advances only on StreamEvent items; responses and other inputs keep the
            // last known time.
            val streamTime = change.takeIf { it is StreamEvent }?.let { (it as StreamEvent).time }
                ?: state.streamTime
            val nextTime =
                if (change is PingResponse) setNextTimeFromPingResponse(state, change, seekRangeStart)
                else state.nextTime
            val fromTime = when {
                // Records where a seek started, relative to the seek range start: a position of
                // 130s with a range start of 100s gives 30s. It is cleared after a SEEK state.
                change is PlaybackEvent.Seeking -> change.time.streamPosition - seekRangeStart
                state.type == PingModule.UpLynkEventType.SEEK -> null
                else -> state.fromTime
            }
            // Compares positions relative to the range start: nextTime 60s at position 165s with a
            // range start of 100s gives 65s, which is at least 60s, so a ping is due.
            val shouldPing = change is PlaybackEvent.Progress
                && !seeking
                && !disregard
                && nextTime != PingModule.INVALID_VALUE
                && nextTime <= streamTime.streamPosition - seekRangeStart

            // A Seeked event always yields SEEK, even with no progress ping due. Otherwise START
            // is chosen while the previous state reports isFirstEvent.
            val type = when {
                change is PlaybackEvent.Seeked -> PingModule.UpLynkEventType.SEEK
                state.isFirstEvent -> PingModule.UpLynkEventType.START
                else -> null
            }

            // Only live responses replace the timeline, built from their forecast timeline and ad
            // breaks.
            val timeline: TimelineInfo = when (change) {
                is PingModuleOutputEvent.PingLiveResponse -> TimelineInfoImpl(
                    change.payload.forecastTimeline,
                    change.payload.adBreaks
                )
                else -> state.latestTimeline
            }

            // The state is marked for sending when a progress ping is due or an event type was
            // chosen. The eighth argument is false in every state after the seed.
            return@scan ScanState(disregard, nextTime, fromTime, streamTime, shouldPing || type != null, type, seeking, false, timeline)
        }
        .filter { it.shouldSendEvent() }
        .map { mapProgressStateToPingEvent(it, eventInfo) }

/**
 * An error response yields INVALID_VALUE, which blocks progress pings until a later response sets
 * a valid time.
 */
private fun setNextTimeFromPingResponse(
    previousScanState: ScanState,
    pingResponse: PingResponse,
    seekRangeStartInSeconds: Playback.Duration
): Playback.Position =
    when (pingResponse) {
        is PingModule.PingModuleOutputEvent.PingLiveResponse -> {
            if (pingResponse.payload.nextTime != PingModule.INVALID_VALUE) {
                Timber.d("Current nextTime for Ping not invalid will return " + pingResponse.payload.nextTime)
                pingResponse.payload.nextTime
            } else {
                // When a live response has no valid next time, the next ping is scheduled at the
                // current relative position plus LIVE_RETRY_TIME_MS.
                val invalidNextTimeReplacement =
                    previousScanState.streamTime.streamPosition - seekRangeStartInSeconds + PingModule.LIVE_RETRY_TIME_MS
                Timber.d("Current nextTime for Ping is invalid will return $invalidNextTimeReplacement")
                invalidNextTimeReplacement
            }
        }
        is PingModule.PingModuleOutputEvent.PingVodResponse -> {
            // A VOD response can ask to keep the previously scheduled next time.
            if (pingResponse.disregardNextTime) {
                previousScanState.nextTime
            } else {
                pingResponse.payload.nextTime
            }
        }
        is PingModule.PingModuleOutputEvent.PingErrorResponse -> PingModule.INVALID_VALUE
        else -> previousScanState.nextTime
    }

// Simulcast streams only start pinging once playback has started.
private fun isEventAllowed(pingEventInfo: PingEventInfo, inputEvent: ModuleInputEvent): Boolean =
    pingEventInfo.streamType != StreamType.SIMULCAST || inputEvent is PlaybackEvent.Play

internal fun ScanState.shouldSendEvent() = sendEvent
/**
 * SEEK reports the current position and the seek origin. START reports position zero and passes
 * the continue-watching flag as disregardNextTime. Any other state pings at the scheduled next
 * time.
 */
internal fun mapProgressStateToPingEvent(scanState: ScanState, eventInfo: PingEventInfo): PingModuleOutputEvent.PingEvent =
    when (scanState.type) {
        PingModule.UpLynkEventType.SEEK -> PingModuleOutputEvent.PingEvent(
            type = PingModule.UpLynkEventType.SEEK,
            position = scanState.streamTime.streamPosition,
            fromTime = scanState.fromTime,
            urlTemplate = eventInfo.urlTemplate,
            latestTimeline = scanState.latestTimeline,
            time = scanState.streamTime,
            context = eventInfo
        )
        PingModule.UpLynkEventType.START -> PingModuleOutputEvent.PingEvent(
            type = PingModule.UpLynkEventType.START,
            position = Playback.Position(0L),
            urlTemplate = eventInfo.urlTemplate,
            latestTimeline = scanState.latestTimeline,
            time = scanState.streamTime,
            disregardNextTime = eventInfo.isContinueWatching,
            context = eventInfo
        )
        else -> PingModuleOutputEvent.PingEvent(
            position = scanState.nextTime,
            urlTemplate = eventInfo.urlTemplate,
            time = scanState.streamTime,
            latestTimeline = scanState.latestTimeline,
            context = eventInfo
        )
    }
