package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.toAdLayoutState
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

internal suspend fun ServerSideAdOverlayViewModel.handleAdBreakRange(
    leafRange: LeafRange,
) {
    // Unchecked cast: any other LeafRange throws ClassCastException here.
    val activeAdRange = leafRange as LinearAdRange
    val adData = activeAdRange.getData()
    val adType = adData.type
    val adBreakRange = activeAdRange.parent
    val adBreakType = activeAdRange.parent.getData().type

    val adLayout = getAdLayoutToHonor(adData.adLayout)
    // With no layout to honor, the frame is reset with null data. Otherwise layout state is built
    // once and kept while non-null.
    if (adLayout == null) {
        adOverlayFrame.k(getAdOverlayFrameData(null))
    } else if (adLayoutState == null) {
        adLayoutState = adLayout.toAdLayoutState(adBreakRange)
    }

    when (adType) {
        // Kids bumpers only refresh the counter disposable and badge. Learn-more, timer, icon and
        // skip controls are not updated.
        LinearAdData.Type.KIDS_BUMPER -> {
            adCounterDisposable.e()
            updateAdBadge(adType, adBreakType)
        }

        else -> {
            updateAdBadge(adType, adBreakType)
            adRange.k(leafRange)
            adCounterDisposable.e()
            updateLearnMore(adData)
            updateAdCounter(activeAdRange)
            startAdCountDownTimer(
                adRange = leafRange.toString(),
                endTimeMs = activeAdRange.endTimeMs,
                startTimeMs = activeAdRange.startTimeMs
            )
            updateAdIcon(adData, activeAdRange)
            renderSkippableAd(activeAdRange, adData)
        }
    }
}
