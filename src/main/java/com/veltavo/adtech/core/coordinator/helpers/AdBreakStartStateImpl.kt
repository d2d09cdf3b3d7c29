/*
 * Internal data-class implementation of AdBreakStartState; equality compares both the index and
 * the break.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.ads.AdBreak

internal data class AdBreakStartStateImpl(
    override val adBreakIndex: Int,
    override val adBreak: AdBreak
) : AdBreakStartState
