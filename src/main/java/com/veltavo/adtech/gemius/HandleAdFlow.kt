/*
 * Turns the session's shared playback states into ad events for the collector. It first emits
 * Start at position zero, or ProgramStart if no program has begun in the session yet. It then
 * waits on the interactor and maps each later state's playhead to an ad position via adPosition.
 * programStarted and snapback live on the session, so any other handler sharing that session sees
 * these changes.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ad handler that does _not_ de-dupe any events.
 */
internal class HandleAdFlow(
    private val session: GemiusInteractor.GemiusPlaybackSession,
    private val interactor: GemiusInteractor,
    private val ad: MaterialType.Ad,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any>) {
        if (session.programStarted) {
            collector.emit(Start(Playback.Position(0L)))
        } else {
            collector.emit(ProgramStart(Playback.Position(0L)))
            session.programStarted = true
        }
        interactor.awaitStoppedPlaying(session.playbackState)
        session.playbackState.collect { event ->
            val pos = interactor.adPosition(ad, event.playhead)

            if (event is PlaybackState.Playing) {
                // Once a seek has set snapback, this session drops every later Playing state,
                // while Pause and Buffering are still reported.
                if (session.snapback) return@collect
                collector.emit(Play(pos))
            } else if (event is PlaybackState.Paused) {
                collector.emit(Pause(pos))
            } else if (event is PlaybackState.Buffering) {
                collector.emit(Buffering(pos))
            } else if (event is PlaybackState.Seeked) {
                // A seek ends the ad, so Complete uses the full ad duration rather than the seeked
                // position; the Seek that follows carries content positions, not ad positions.
                collector.emit(Complete(Playback.Position(ad.duration.time)))
                session.snapback = true
                collector.emit(Seek(event.playhead.contentPosition, event.origin.contentPosition))
            }
        }
    }
}
