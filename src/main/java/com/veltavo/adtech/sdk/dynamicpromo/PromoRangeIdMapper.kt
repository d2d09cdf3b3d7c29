/*
 * Tags each active-range event with the ad id of its targeted promo range, emitting exactly one
 * pair per upstream event and keeping upstream order.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromoRangeIdMapper(
    private val upstream: Flow<ActiveRangeChangeEvent>
) : Flow<Pair<String, ActiveRangeChangeEvent>> {

    override suspend fun collect(collector: FlowCollector<Pair<String, ActiveRangeChangeEvent>>) {
        upstream.collect { event ->
            // Any failure, including a missing or non-promo range, falls back to an empty ad id
            val adId = try {
                val promoRange = event.range as TargetedPromoRange
                val adData = promoRange.getData()
                adData?.adId.orEmpty()
            } catch (e: Exception) {
                ""
            }
            // Events without a usable ad id are still emitted, paired with an empty string, so
            // downstream sees every event.
            collector.emit(adId to event)
        }
    }
}
