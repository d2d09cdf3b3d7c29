/*
 * Refreshes the overlay when playback enters a linear ad range. It first resolves which ad layout
 * to honor, then updates the badge. For every ad type except kids bumpers it also refreshes the
 * counter, learn-more, countdown, icon and skip state.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.toAdLayoutState
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

internal suspend fun ServerSideAdOverlayViewModel.handleAdBreakRange(
    leafRange: LeafRange,
) {
    // The unchecked cast throws ClassCastException unless callers pass only LinearAdRange values.
    val activeAdRange = leafRange as LinearAdRange
    val adData = activeAdRange.getData()
    val adType = adData.type
    val adBreakRange = activeAdRange.parent
    val adBreakType = activeAdRange.parent.getData().type

    val adLayout = getAdLayoutToHonor(adData.adLayout)
    // With no layout to honor, the frame is reset to null data. Otherwise layout state is built
    // from the parent break only if none is stored yet, so an existing state is kept.
    if (adLayout == null) {
        adOverlayFrame.value = getAdOverlayFrameData(null)
    } else if (adLayoutState == null) {
        adLayoutState = toAdLayoutState(adLayout, adBreakRange)
    }

    when (adType) {
        // A kids bumper only drops counter subscriptions and updates the badge, leaving the other
        // ad elements untouched.
        LinearAdData.Type.KIDS_BUMPER -> {
            adCounterDisposable.clear()
            updateAdBadge(adType, adBreakType)
        }

        else -> {
            updateAdBadge(adType, adBreakType)
            adRange.value = leafRange
            // Earlier counter subscriptions are disposed before updateAdCounter adds the ones for
            // this range.
            adCounterDisposable.clear()
            updateLearnMore(adData)
            updateAdCounter(activeAdRange)
            // The countdown is keyed by the range's string form and spans its start to end time in
            // milliseconds.
            startAdCountDownTimer(
                rangeId = leafRange.toString(),
                adEndTimeMs = activeAdRange.endTimeMs.timeMs,
                adStartTime = activeAdRange.startTimeMs.timeMs
            )
            updateAdIcon(adData, activeAdRange)
            renderSkippableAd(activeAdRange, adData)
        }
    }
}
