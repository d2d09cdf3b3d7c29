package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.Playback
import io.reactivex.Flowable as f_2
import io.reactivex.Observable as l_2
import io.reactivex.Scheduler as s_2

/**
 * Passes the duration's value and unit through unchanged; only the scheduler differs from the
 * overload taking one.
 */
fun Playback.Duration.toFlowableTimer(): f_2<Long> = f_2.timer(time.value, time.unit, io.reactivex.schedulers.Schedulers.computation())

fun Playback.Duration.toInterval() = l_2.interval(time.value, time.unit)

fun Playback.Duration.toTimer(): l_2<Long> = l_2.timer(time.value, time.unit)

fun Playback.Duration.toInterval(scheduler: s_2): l_2<Long> =
    l_2.interval(time.value, time.unit, scheduler)

fun Playback.Duration.toTimer(scheduler: s_2): l_2<Long> =
    l_2.timer(time.value, time.unit, scheduler)

fun Playback.Duration.toFlowableTimer(scheduler: s_2): f_2<Long> =
    f_2.timer(time.value, time.unit, scheduler)
