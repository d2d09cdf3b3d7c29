package com.veltavo.adtech.gemius

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects seek completion events and sends a [Seek] hit to Gemius.
 *
 * If no [ProgramStart] hit has been sent for this session yet, one is sent first at the
 * pre-seek content position, and both `programStarted` and `contentStarted` are marked
 * as true. The seek hit is then dispatched with the target playhead position and the
 * pre-seek content position.
 */
internal class SeekStartCollector(
    private val session: GemiusInteractor.GemiusPlaybackSession,
    private val interactor: GemiusInteractor,
) : FlowCollector<PlaybackState.Seeked> {
    override suspend fun emit(value: PlaybackState.Seeked) {
        val currentPosition = value.playhead.contentPosition

        // This makes sure a ProgramStart precedes the first Seek of the session, placed at the
        // pre-seek origin rather than the seek target.
        if (!session.programStarted) {
            interactor.sendHit(
                session,
                ProgramStart(
                    value.origin.contentPosition,
                ),
            )
            // Both flags are set together, so later events treat the program and its content as
            // already started.
            session.programStarted = true
            session.contentStarted = true
        }

        interactor.sendHit(
            session,
            Seek(
                currentPosition,
                value.origin.contentPosition,
            ),
        )
    }
}
