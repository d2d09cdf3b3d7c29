/*
 * Suspends until the current stream ends and reports how: playback completed, a new resolution
 * started, or the player exited carrying any unhandled error seen so far.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toNullableValue
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import java.util.NoSuchElementException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.asFlow

internal suspend fun awaitStreamEnded(
    playbackStates: Observable<PlaybackStateEvent>,
    consumer: EventConsumer,
    observeOnScheduler: Scheduler,
): StreamEnded {
    return try {
        // Starting with Empty gives withLatestFrom a value at once, so an exit before any
        // unhandled error is not dropped; take(1) keeps only the first such error.
        val unhandledErrors = playbackStates.ofType(PlaybackStateEvent.ErrorEvent::class.java)
            .filter { !it.isHandled }
            .take(1L)
            .map { it.toOptionalResult() }
            .startWithItem(OptionalResult.Empty)

        val completed = playbackStates.ofType(PlaybackStateEvent.PlaybackCompleteEvent::class.java)
            .map { StreamEnded.Completed }
        val switched = playbackStates.ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
            .map { StreamEnded.SwitchedToNextStream }
        val exited = consumer.getPlayerExitingObservable()
            .observeOn(observeOnScheduler)
            .withLatestFrom(unhandledErrors) { _, maybeError ->
                StreamEnded.Exited(maybeError.toNullableValue())
            }

        // The first outcome wins; if the merged stream completes without one, first() throws
        // NoSuchElementException, reported below as an exit with no error.
        Observable.merge<StreamEnded>(completed, switched, exited)
            .take(1L)
            .asFlow()
            .first()
    } catch (e: NoSuchElementException) {
        StreamEnded.Exited()
    }
}
