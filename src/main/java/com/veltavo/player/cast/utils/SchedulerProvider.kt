package com.veltavo.player.cast.utils

import io.reactivex.rxjava3.core.Scheduler as s_2

/** Provides the [s_2] schedulers */
interface SchedulerProvider {
    /** Context intended for offloading computational work from the main/UI thread */
    fun computation(): s_2

    /** Context for I/O intensive operations */
    fun io(): s_2

    /** Context for UI work */
    fun mainThread(): s_2
}
