/*
 * Declares what LinearAdMapper offers: suspending counter mapping, which needs a coroutine scope
 * for its parallel data fetch, skip countdown updates, and the position to skip to once the
 * countdown ends.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.mapper

import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdsCounter
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.SkipAdOverlay
import com.veltavo.player.common.models.timeline.LinearAdRange
import kotlinx.coroutines.CoroutineScope

internal interface LinearAdMapperInterface {
    suspend fun mapLinearAdToCounter(
        coroutineScope: CoroutineScope,
        linearAd: LinearAdRange,
        visibility: ServerSideAdOverlayContract.ServerSideAdUiElementsVisibility?
    ): AdsCounter

    fun updateSkippableAd(
        remainingMillis: Long,
        adBreakEndTime: Long,
        skipAdOverlay: SkipAdOverlay?
    ): SkipAdOverlay

    fun getSkipAdBreakPosition(): Long
}
