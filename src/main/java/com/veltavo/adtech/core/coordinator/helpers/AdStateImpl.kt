/*
 * Internal data-class AdState holding a linear ad, its index within the break, the break itself
 * and that break's index.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdState

internal data class AdStateImpl(
    override val adIndexInBreak: Int,
    override val adBreakIndex: Int,
    override val ad: LinearAd,
    override val adBreak: AdBreak
) : AdState
