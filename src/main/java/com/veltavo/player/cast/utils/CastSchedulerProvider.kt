/*
 * Maps SchedulerProvider onto RxJava's shared computation and I/O pools and the Android
 * main-thread scheduler, one per method.
 */
package com.veltavo.player.cast.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * CastSchedulerProvider provides Schedulers for computation, I/O, and main `Thread`.
 */
public class CastSchedulerProvider : SchedulerProvider {
    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun mainThread(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
