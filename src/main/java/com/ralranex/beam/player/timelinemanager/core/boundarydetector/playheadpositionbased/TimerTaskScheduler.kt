/*
 * Runs at most one delayed task at a time in streamScope. Each schedule call replaces the pending
 * task, and the task runs only if the delay ends without cancel being called.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

internal class TimerTaskScheduler(
    private val streamScope: CoroutineScope,
) : TaskScheduler {

    private var timer: Job? = null

    override fun cancel() {
        timer?.cancel()
        timer = null
    }

    override fun schedule(delayDurationMs: Duration, task: () -> Unit) {
        // Cancelling first means a new schedule replaces a pending task instead of adding a second
        // one.
        cancel()
        timer = streamScope.launch {
            delay(delayDurationMs)
            task.invoke()
        }
    }
}
