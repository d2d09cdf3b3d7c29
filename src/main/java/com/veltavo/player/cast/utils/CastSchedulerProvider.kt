package com.veltavo.player.cast.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler as s_2
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * CastSchedulerProvider provides Schedulers for computation, I/O, and main `Thread`.
 */
public class CastSchedulerProvider : SchedulerProvider {
    override fun computation(): s_2 {
        return Schedulers.computation()
    }

    override fun io(): s_2 {
        return Schedulers.io()
    }

    override fun mainThread(): s_2 {
        // Fetched on each call rather than stored in a field.
        return AndroidSchedulers.mainThread()
    }
}
