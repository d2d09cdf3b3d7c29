/*
 * Models ad-break beacons as a sealed pair, SlotImpression and SlotComplete, each carrying only
 * its url.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.domain

import com.veltavo.adtech.common.Http

sealed class LinearAdBreakBeacon : SsaiBeacon() {
    data class SlotImpression(override val url: Http.Url) : LinearAdBreakBeacon()
    data class SlotComplete(override val url: Http.Url) : LinearAdBreakBeacon()
}
