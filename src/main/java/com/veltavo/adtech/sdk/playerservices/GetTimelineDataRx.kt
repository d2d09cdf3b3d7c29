/*
 * Wraps the suspend getData loaders of Timeline, AdBreakRange and LinearAdRange as RxJava 2
 * Singles for callers outside coroutines.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

/**
 * rxSingle is cold, so the suspend function runs on Dispatchers.IO once per subscription rather
 * than once per created Single.
 */
private fun <T : Any> (suspend () -> T).asSingle(): Single<T> = rxSingle(Dispatchers.IO) {
    this@asSingle()
}

fun Timeline.getDataRx(): Single<TimelineData> = getData.asSingle()

fun AdBreakRange.getDataRx(): Single<AdBreakData> = getData.asSingle()

fun LinearAdRange.getDataRx(): Single<LinearAdData> = getData.asSingle()
