/*
 * Turns the session's shared playback states into content events, using the session's
 * programStarted and contentStarted flags so a program or content start is reported once. It first
 * sends an opening event chosen from those flags and the current state. It then waits on the
 * interactor and collects states, mapping each to Start, Play, Stop, Seek, Pause or Buffering at
 * the playhead's content position.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback
import kotlinx.coroutines.flow.FlowCollector

/**
 * Content handler; a seek back to near the start is reported as a stop.  Prevents dupes.
 */
internal class HandleContentFlow(
    private val session: GemiusInteractor.GemiusPlaybackSession,
    private val interactor: GemiusInteractor,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        // If content already started, Play is sent only when the current state is Playing;
        // otherwise nothing opens the flow.
        if (session.programStarted) {
            if (!session.contentStarted) {
                collector.emit(Start(interactor.getContentPositionValue(session.stream)))
                session.contentStarted = true
            } else if (session.playbackState.value is PlaybackState.Playing) {
                collector.emit(Play(interactor.getContentPositionValue(session.stream)))
            }
        } else {
            collector.emit(ProgramStart(interactor.getContentPositionValue(session.stream)))
            session.programStarted = true
            // Both flags are set so the first Playing state collected below emits Play, not a
            // second Start.
            session.contentStarted = true
        }
        interactor.awaitStoppedPlaying(session.playbackState)
        session.playbackState.collect { event ->
            if (event is PlaybackState.Playing) {
                if (!session.contentStarted) {
                    collector.emit(Start(event.playhead.contentPosition))
                    session.contentStarted = true
                } else {
                    collector.emit(Play(event.playhead.contentPosition))
                }
            } else if (event is PlaybackState.Seeked) {
                // With SEEK_START at 50, a seek landing at 30 emits Stop at the origin and clears
                // contentStarted, so the next Playing emits Start; one landing at 50 or later
                // emits Seek.
                if (event.playhead.contentPosition < Playback.Position(SEEK_START)) {
                    collector.emit(Stop(event.origin.contentPosition))
                    session.contentStarted = false
                } else {
                    collector.emit(Seek(event.playhead.contentPosition, event.origin.contentPosition))
                }
            } else if (event is PlaybackState.Paused) {
                collector.emit(Pause(event.playhead.contentPosition))
            } else if (event is PlaybackState.Buffering) {
                collector.emit(Buffering(event.playhead.contentPosition))
            }
        }
    }

    companion object {
        private const val SEEK_START: Long = 50L
    }
}
