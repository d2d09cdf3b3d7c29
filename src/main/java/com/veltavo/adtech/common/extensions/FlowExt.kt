package com.veltavo.adtech.common.extensions

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Suspends until an element of type R arrives; throws NoSuchElementException if the flow completes
 * without one.
 */
public suspend inline fun <reified R : Any> Flow<*>.firstInstance(): R {
    return filterIsInstance<R>().first()
}

/** Mirrors this flow until [jobCompletion] completes; an already completed job yields an empty flow. */
public fun <T> Flow<T>.takeUntil(jobCompletion: Job): Flow<T> {
    // A finished job yields an empty flow, so no channel or join is set up.
    if (!jobCompletion.isCompleted) {
        return takeUntil { jobCompletion.join() }
    }
    return emptyFlow()
}

/** Mirrors this flow until [completion] returns, then closes the resulting flow. */
public inline fun <T> Flow<T>.takeUntil(crossinline completion: suspend () -> Unit): Flow<T> =
    channelFlow {
        // Runs concurrently with collection, so closing the channel ends the output while upstream
        // may still be emitting.
        launch {
            completion()
            this@channelFlow.close()
        }
        this@takeUntil.collect {
            try {
                this@channelFlow.send(it)
            } catch (e: ClosedSendChannelException) {
                // The channel was already closed by the completion; the value is dropped.
            }
        }
    }
