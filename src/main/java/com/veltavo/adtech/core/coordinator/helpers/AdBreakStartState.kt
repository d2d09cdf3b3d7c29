/*
 * Read-only view of an ad break paired with its index in a list of breaks.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.ads.AdBreak

interface AdBreakStartState {
    val adBreakIndex: Int
    val adBreak: AdBreak
}
