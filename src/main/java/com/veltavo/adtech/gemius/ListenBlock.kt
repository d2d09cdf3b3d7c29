package com.veltavo.adtech.gemius

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Consumes the stream flow and chains each new stream to its [processStream] call,
 * ensuring only one session is active at a time.
 *
 * When a new stream arrives while a session is still open, a [Close] hit is sent for
 * that session first. A new session is then opened for the stream and processed; once
 * processing finishes, the session is cleared.
 */
internal class ListenBlock(
    private val streams: Flow<Stream>,
    private val interactor: GemiusInteractor,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var activeSession: GemiusInteractor.GemiusPlaybackSession? = null

        // collectLatest cancels the running processStream when a new stream arrives, so
        // activeSession still holds that unfinished session and it gets a Close hit first.
        streams
            .collectLatest { stream ->
                activeSession?.let { previous ->
                    val currentPosition = interactor.getContentPositionValue(previous.stream)
                    interactor.sendHit(previous, Close(currentPosition))
                }
                val session = GemiusInteractor.GemiusPlaybackSession(stream = stream)
                activeSession = session
                interactor.processStream(session)
                // This is reached only when processing finishes normally. On cancellation it is
                // skipped, so the next stream closes the session.
                activeSession = null
            }
    }
}
