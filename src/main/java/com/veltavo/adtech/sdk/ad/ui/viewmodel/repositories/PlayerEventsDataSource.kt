/*
 * Holds the live-stream flag and the latest playhead in BehaviorSubjects so callers can read them
 * synchronously. Until startObservers runs, reads return the defaults 0 and false.
 * Playback-info-resolution-start events set the live flag. Progress events, combined with that
 * flag, give a program-date-time value for live streams and the stream playhead otherwise.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.repositories

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class PlayerEventsDataSource(private val playerEvents: EventConsumer) :
    PlayerEventsDataSourceInterface {
    private val playheadPosition = BehaviorSubject.createDefault(0L)
    private val liveStream = BehaviorSubject.createDefault(false)

    /**
     * Keeps the result inside the ad window by falling back to the ad start. With start 10000 and
     * end 40000, a playhead of 25000 is returned, while 50000 or 0 gives 10000.
     */
    override fun currentPlayheadPosition(adEndTimeMs: Long, adStartTime: Long): Long {
        val currentPlayhead = playheadPosition.value ?: 0L
        return when {
            currentPlayhead in adStartTime..adEndTimeMs -> currentPlayhead
            else -> adStartTime
        }
    }

    override fun isLiveStream(): Boolean = liveStream.value ?: false

    override fun startObservers() {
        playerEvents.playbackStateEventsObservable
            .toIsLiveStream()
            .subscribe(liveStream)

        // Passing the subject itself makes its default false available at once, so progress events
        // yield the stream playhead before any resolution event arrives.
        playerEvents.playbackProgressObservable
            .toPlayheadPosition(isLiveStream = liveStream)
            .subscribe(playheadPosition)
    }

    private fun Observable<PlaybackStateEvent>.toIsLiveStream(): Observable<Boolean> =
        ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
            .map { event ->
                event.contentMetadata.initialStreamMode.isLiveContent()
            }

    // Live streams report the program date time, everything else the stream playhead
    private fun Observable<PlaybackProgressEvent>.toPlayheadPosition(isLiveStream: Observable<Boolean>): Observable<Long> =
        Observable
            .combineLatest(
                isLiveStream,
                this
            ) { isLiveContent, playbackProgressEvent ->
                when (isLiveContent) {
                    true -> playbackProgressEvent.playheadData.pdtData
                    false -> playbackProgressEvent.playheadData.streamPlayheadMs.timeMs
                }
            }
}
