/*
 * Tracks the stream's periods as chapters and finds the one that holds the playhead. The
 * first-frame event supplies the periods sorted by start, plus the main content period and the
 * playlist id. Progress events then update the content playhead, and updateCurrentPeriod maps that
 * playhead to a period. buildChapterEvent combines a period's position, index and total count into
 * a chapter payload, so its values depend on the first-frame data having arrived.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.reporting.buildISDKChapterEventPayload
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Position

open class VideoPeriodEventManager : PlaybackStateEventManager() {

    var currentPeriod: StreamInfo.Period? = null
    /**
     * Holds -1 until the first progress event sets it.
     */
    var contentPlayheadMs: ContentTime = ContentTime(-1L)
    private var currentPlaybackVideoPeriods: List<StreamInfo.Period>? = null
    private var mainContentPeriod: StreamInfo.Period? = null
    private var playlistId: String? = null

    // Position of a chapter relative to the main content period.
    private fun getChapterPosition(chapterPeriod: StreamInfo.Period): PlaybackChapterV1Position {
        // Without a main content period both bounds are 0, so a chapter starting at 0 is MIDROLL
        // and any later one is POSTROLL, unless there is only one period.
        val mainContentStart = mainContentPeriod?.start ?: 0L
        val mainContentEnd = mainContentStart + (mainContentPeriod?.duration ?: 0L)
        return when {
            // Example with main start 10000 and duration 60000: a chapter at 5000 is PREROLL, and
            // one at 10000 (the main period itself) or at 70000 is MIDROLL because the range is
            // inclusive. One at 70001 is POSTROLL, and a single-period list is STANDALONE.
            currentPlaybackVideoPeriods?.size == 1 -> PlaybackChapterV1Position.STANDALONE
            chapterPeriod.start < mainContentStart -> PlaybackChapterV1Position.PREROLL
            chapterPeriod.start in mainContentStart..mainContentEnd -> PlaybackChapterV1Position.MIDROLL
            else -> PlaybackChapterV1Position.POSTROLL
        }
    }

    private fun getPeriodIndex(periodToFind: StreamInfo.Period): Int {
        // A missing period list and a period not in the list both give -1, and the index counts in
        // start-sorted order.
        return currentPlaybackVideoPeriods?.indexOf(periodToFind) ?: INVALID_CHAPTER_INDEX
    }

    private fun onFirstFrameRenderEvent(firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        currentPlaybackVideoPeriods = firstFrameRenderEvent.streamInfo.periods?.sortedBy { period -> period.start }
        // Searches the unsorted list, so the first period of type main in stream order is chosen.
        mainContentPeriod = firstFrameRenderEvent.streamInfo.periods?.firstOrNull {
            it.type == MAIN_CONTENT_PERIOD_TYPE
        }
        playlistId = firstFrameRenderEvent.streamInfo.playlistId
    }

    fun buildChapterEvent(
        playbackChapterAction: PlaybackChapterV1Action,
        currentPeriod: StreamInfo.Period
    ): EventPayload<*> {
        val position = getChapterPosition(currentPeriod)
        val index = getPeriodIndex(currentPeriod)
        // This is 0 when no first-frame event has supplied periods.
        val totalChapters = currentPlaybackVideoPeriods?.size ?: 0
        return buildISDKChapterEventPayload(
            this,
            playbackChapterAction = playbackChapterAction,
            playbackChapterPosition = position,
            chapterIndex = index,
            totalChapterCount = totalChapters,
            chapterId = currentPeriod.id,
            playlistId = playlistId
        )
    }

    fun isLastPeriod(currentPeriod: StreamInfo.Period) =
        currentPeriod == currentPlaybackVideoPeriods?.lastOrNull()

    fun StreamInfo.Period.isPlayheadInCurrentChapter(currentPlayheadMs: Long): Boolean {
        // Both ends are inclusive, so a playhead on a shared boundary matches both the earlier and
        // the later period.
        return currentPlayheadMs in (start..(start + duration))
    }

    override fun onEventData(eventReportData: EventReportData) {
        super.onEventData(eventReportData = eventReportData)
        when (eventReportData) {
            is PlaybackEventReportData -> {
                val event = eventReportData.payload
                when (event) {
                    is PlaybackStateEvent.FirstFrameRenderEvent -> onFirstFrameRenderEvent(
                        firstFrameRenderEvent = event
                    )
                    is PlaybackProgressEvent -> onPlaybackProgressEvent(playbackProgressEvent = event)
                    else -> {}
                }
            }
            else -> {}
        }
    }

    open fun onPlaybackProgressEvent(playbackProgressEvent: PlaybackProgressEvent) {
        contentPlayheadMs = playbackProgressEvent.playheadData.contentPlayheadMs
    }

    fun updateCurrentPeriod(contentPlayheadMs: Long) {
        // Takes the first match in start order, so on a shared boundary the earlier period wins.
        // The result is null when no period contains the playhead or no periods are known.
        this.currentPeriod = currentPlaybackVideoPeriods?.firstOrNull {
            contentPlayheadMs in (it.start..(it.start + it.duration))
        }
    }

    companion object {
        private const val INVALID_CHAPTER_INDEX = -1
        private const val MAIN_CONTENT_PERIOD_TYPE = "main"
    }
}
