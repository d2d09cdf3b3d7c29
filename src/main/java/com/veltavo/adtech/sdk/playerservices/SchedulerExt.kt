package com.veltavo.adtech.sdk.playerservices

import io.reactivex.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * The player's event streams are RxJava 3, the ad-tech scheduler provider gives RxJava 2 schedulers:
 * runs RxJava 3 work on the given RxJava 2 scheduler.
 */
fun Scheduler.asRx3(): io.reactivex.rxjava3.core.Scheduler =
    Schedulers.from(Executor { scheduleDirect(it) })
