package com.veltavo.player.cast.utils

import io.reactivex.rxjava3.core.Scheduler

/** Provides the [Scheduler] schedulers */
interface SchedulerProvider {
    /** Context intended for offloading computational work from the main/UI thread */
    fun computation(): Scheduler

    /** Context for I/O intensive operations */
    fun io(): Scheduler

    /** Context for UI work */
    fun mainThread(): Scheduler
}
