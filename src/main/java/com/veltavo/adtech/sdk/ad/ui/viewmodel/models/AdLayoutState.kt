/*
 * Pairs an ad layout with its visible window, in milliseconds, as toAdLayoutState computes it.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.models

import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

internal data class AdLayoutState(
    val adLayout: LinearAdData.AdLayout,
    val visibleStart: Long,
    val visibleEnd: Long
)
