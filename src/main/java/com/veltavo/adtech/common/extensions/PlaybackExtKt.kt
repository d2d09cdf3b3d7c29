/*
 * Turns a Playback.Duration's value and unit into RxJava sources: timers emit a single 0L after
 * the delay, and intervals emit 0, 1, 2, … once per period.
 */
package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.Playback
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Names the computation scheduler explicitly, which is also what RxJava uses for the Observable
 * variants that take no scheduler.
 */
fun Playback.Duration.toFlowableTimer(): Flowable<Long> = Flowable.timer(time.value, time.unit, io.reactivex.schedulers.Schedulers.computation())

fun Playback.Duration.toInterval() = Observable.interval(time.value, time.unit)

fun Playback.Duration.toTimer(): Observable<Long> = Observable.timer(time.value, time.unit)

/**
 * The scheduler overloads let the caller pick the thread, for example a test scheduler that
 * advances time by hand.
 */
fun Playback.Duration.toInterval(scheduler: Scheduler): Observable<Long> =
    Observable.interval(time.value, time.unit, scheduler)

fun Playback.Duration.toTimer(scheduler: Scheduler): Observable<Long> =
    Observable.timer(time.value, time.unit, scheduler)

fun Playback.Duration.toFlowableTimer(scheduler: Scheduler): Flowable<Long> =
    Flowable.timer(time.value, time.unit, scheduler)
