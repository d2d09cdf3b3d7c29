/*
 * Turns player active-range changes into BrightLine show or hide events. For each change to a
 * linear ad range, the ad's data and its parent break's data are fetched together. Its companions
 * are then scanned for a BrightLine apiFramework, and the first creative of the first match
 * becomes a ShowAd. Every other case yields HideAd.
 */
package com.veltavo.adtech.sdk.brightline.observables

import com.veltavo.adtech.sdk.brightline.observables.models.BrightLineAdEvent
import com.veltavo.adtech.sdk.compat.toV2
import com.veltavo.adtech.sdk.playerservices.getDataRx
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import io.reactivex.Observable
import io.reactivex.Single

internal fun buildBrightLineAdEventObservable(playerEvents: EventConsumer): Observable<BrightLineAdEvent> {
    // concatMapSingle handles range changes one at a time in arrival order, so events keep the
    // order of the ranges even when data fetches finish out of order.
    return playerEvents.activeRangeChangeObservable.toV2().concatMapSingle { playerEvent ->
        when (val range = playerEvent.range) {
            is LinearAdRange -> {
                // Pairs the linear ad data with the data of its parent ad break
                Single.zip(
                        range.getDataRx(),
                        range.parent.getDataRx()
                    ) { linearAdData: LinearAdData, adBreakData: AdBreakData ->
                        Pair(linearAdData, adBreakData)
                    }.map {
                    // Shows the first companion served by a BrightLine framework, otherwise hides the ad
                    val brightLineAd = it.first.companions
                        ?.firstOrNull { companionData ->
                            companionData.apiFramework in BrightLineAdProvider.values().map { bl -> bl.value }
                        }
                        ?.let { data ->
                            data.creatives.firstOrNull()?.run {
                                // Carries the match's framework and creative URL, the range's
                                // string form, its parent break, its end and start times in
                                // milliseconds, its index and both fetched data objects.
                                BrightLineAdEvent.ShowAd(
                                    data.apiFramework,
                                    url,
                                    range.toString(),
                                    range.parent,
                                    range.endTimeMs.timeMs,
                                    range.startTimeMs.timeMs,
                                    range.linearAdIndex,
                                    it.first,
                                    it.second
                                )
                            }
                        }

                    // Reached when the ad has no companions, none match a BrightLine framework, or
                    // the first match has no creatives.
                    brightLineAd ?: BrightLineAdEvent.HideAd
                }
            }
            else -> Single.just(BrightLineAdEvent.HideAd)
        }
    }
}
