/*
 * Lets callers run a single delayed task and cancel it before it fires.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import kotlin.time.Duration

interface TaskScheduler {
    fun schedule(delayDurationMs: Duration, task: () -> Unit)
    fun cancel()
}
