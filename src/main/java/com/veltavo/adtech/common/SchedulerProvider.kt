/*
 * Supplies RxJava schedulers through interface methods that return the library's computation, IO
 * and Android main-thread schedulers, which implementers may override.
 */
package com.veltavo.adtech.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SchedulerProvider {
    fun computation(): Scheduler = Schedulers.computation()

    fun io(): Scheduler = Schedulers.io()

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    companion object {
        val default: SchedulerProvider = DefaultSchedulerProviderImpl()
    }

    /**
     * Overrides nothing, so it hands back the library schedulers unchanged.
     */
    class DefaultSchedulerProviderImpl : SchedulerProvider
}
