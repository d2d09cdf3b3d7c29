package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.Playback
import tu.f_2
import tu.l_2
import tu.s_2

/**
 * Passes the duration's value and unit through unchanged; only the scheduler differs from the
 * overload taking one.
 */
fun Playback.Duration.toFlowableTimer(): f_2<Long> = f_2.n(time.value, time.unit, sv.a_2.b)

fun Playback.Duration.toInterval() = l_2.interval(time.value, time.unit)

fun Playback.Duration.toTimer(): l_2<Long> = l_2.timer(time.value, time.unit)

fun Playback.Duration.toInterval(scheduler: s_2): l_2<Long> =
    l_2.interval(time.value, time.unit, scheduler)

fun Playback.Duration.toTimer(scheduler: s_2): l_2<Long> =
    l_2.timer(time.value, time.unit, scheduler)

fun Playback.Duration.toFlowableTimer(scheduler: s_2): f_2<Long> =
    f_2.n(time.value, time.unit, scheduler)
