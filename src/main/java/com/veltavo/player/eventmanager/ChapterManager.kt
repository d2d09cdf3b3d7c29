package com.veltavo.player.eventmanager

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Action

/**
 * ChapterManager is a class responsible for tracking and managing chapter events during video playback.
 *
 * It is responsible for emitting chapter events through the event emitter.
 * It is also responsible for updating the current chapter state based on the playback progress.
 *
 * @param eventEmitter The event emitter used to emit chapter events.
 */
class ChapterManager(
    private val eventEmitter: ISDKEventEmitter
) : VideoPeriodEventManager() {
    /**
     * SeekState enum class represents the state of seeking operation.
     */
    enum class SeekState { NOT_SEEKING, SEEKING, WAS_SEEKING }

    private var isPlaybackCompleted = false
    private var seekState = SeekState.NOT_SEEKING

    private fun checkAndPublishChapterEvent(contentPlayheadMs: Long) = currentPeriod?.let { currentPeriod ->
        if (!currentPeriod.isPlayheadInCurrentChapter(contentPlayheadMs)) {
            // A chapter left right after a seek ended is reported as SKIP; any other chapter
            // change is COMPLETE.
            val action =
                if (seekState == SeekState.WAS_SEEKING) PlaybackChapterV1Action.SKIP else PlaybackChapterV1Action.COMPLETE
            eventEmitter.emitPayload(buildChapterEvent(action, currentPeriod))
            // consider playback completed if we left the last chapter and no chapter covers the new playhead
            val wasLastPeriod = isLastPeriod(currentPeriod)
            // The closed chapter's event goes out before moving on, so START for the next chapter
            // always follows the previous chapter's end event.
            updateCurrentPeriod(contentPlayheadMs)
            if (wasLastPeriod && this.currentPeriod?.isPlayheadInCurrentChapter(contentPlayheadMs) != true) {
                isPlaybackCompleted = true
            }
            // No START is sent if no period covers the new playhead.
            this.currentPeriod?.let {
                onNewPeriodStart(it)
            }
        }

        // WAS_SEEKING lasts for one progress check only. A seek that stays inside the current
        // chapter does not turn that chapter's later natural end into a SKIP.
        if (seekState == SeekState.WAS_SEEKING) {
            seekState = SeekState.NOT_SEEKING
        }
    } ?: run {
        // No chapter period was set at the moment playback starts so treat this as new chapter
        updateCurrentPeriod(contentPlayheadMs)
        // START is sent only if a period was found for the playhead.
        currentPeriod?.let {
            onNewPeriodStart(it)
        }
    }

    private fun onNewPeriodStart(period: com.veltavo.player.common.models.StreamInfo.Period) {
        eventEmitter.emitPayload(buildChapterEvent(PlaybackChapterV1Action.START, period))
    }

    override fun onEventData(eventReportData: EventReportData) {
        super.onEventData(eventReportData)

        if (eventReportData is PlaybackEventReportData) {
            val playbackEvent = eventReportData.payload
            when (playbackEvent) {
                is PlaybackProgressEvent -> onPlaybackProgressEvent(playbackEvent)
                is PlaybackStateEvent.PlaybackCompleteEvent -> onPlaybackCompleteEvent()
                is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> onPlaybackStartEvent()
                is PlaybackStateEvent.PlaybackSessionEndEvent -> onPlaybackEndEvent()
                is PlaybackStateEvent.SeekStartEvent -> onPlaybackSeekStartEvent()
                is PlaybackStateEvent.SeekEndEvent -> onPlaybackSeekEndEvent()
                else -> {}
            }
        }
    }

    override fun onPlaybackProgressEvent(playbackProgressEvent: PlaybackProgressEvent) {
        super.onPlaybackProgressEvent(playbackProgressEvent)
        // Progress is ignored between seek start and seek end, when the playhead is unsettled, and
        // after completion, so no chapter events follow the last one.
        if (seekState != SeekState.SEEKING && !isPlaybackCompleted) {
            checkAndPublishChapterEvent(playbackProgressEvent.playheadData.contentPlayheadMs.timeMs)
        }
    }

    private fun onPlaybackCompleteEvent() {
        // Guard so COMPLETE is sent at most once per playback. Clearing the period also keeps a
        // later session end from sending EXIT for the same chapter.
        if (!isPlaybackCompleted) {
            isPlaybackCompleted = true
            currentPeriod?.let { period ->
                eventEmitter.emitPayload(buildChapterEvent(PlaybackChapterV1Action.COMPLETE, period))
                currentPeriod = null
            }
        }
    }

    private fun onPlaybackEndEvent() {
        // EXIT is sent only for a chapter still open. Clearing it makes a repeated session end a
        // no-op.
        currentPeriod?.let { currentPeriod ->
            eventEmitter.emitPayload(buildChapterEvent(PlaybackChapterV1Action.EXIT, currentPeriod))
            this.currentPeriod = null
        }
    }

    private fun onPlaybackStartEvent() {
        // Reset playback status on new playback session
        isPlaybackCompleted = false
    }

    /**
     * Handles the start of a seek operation on playback.
     * It sets the current seek state to seeking and sets isPlaybackCompleted to false.
     */
    private fun onPlaybackSeekStartEvent() {
        // Reset playback status
        isPlaybackCompleted = false
        // Clearing completion here lets a seek back from the end resume chapter tracking.
        seekState = SeekState.SEEKING
    }

    /**
     * Handles the end of a seek operation on playback.
     * It sets the current seek state to was seeking to allow us to know that a skipped scenario occurred.
     */
    private fun onPlaybackSeekEndEvent() {
        seekState = SeekState.WAS_SEEKING
    }
}
