/*
 * Wraps a sharing strategy so that its commands stop once a given job completes. Commands from the
 * base strategy are relayed through a channel flow, while a side coroutine waits for the job and
 * closes the channel, which ends the command flow.
 */
package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

class SharingStartedUntil(
    private val jobCompletion: Job,
    private val baseStrategy: SharingStarted
) : SharingStarted {

    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        val baseFlow = baseStrategy.command(subscriptionCount)
        // An already-completed job yields no commands at all.
        return if (jobCompletion.isCompleted) {
            emptyFlow()
        } else {
            channelFlow {
                launch {
                    jobCompletion.join()
                    close()
                }

                baseFlow.collect {
                    try {
                        // A send that races the job-completion close is dropped instead of failing
                        // the collection.
                        send(it)
                    } catch (e: ClosedSendChannelException) {
                        // the channel is closed once the job completes
                    }
                }
            }
        }
    }
}
