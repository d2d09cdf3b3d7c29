/*
 * Two ad-break beacon kinds, Impression and Complete, each defined only by its URL.
 */
package com.veltavo.adtech.ssaibeaconing.domain

import com.veltavo.adtech.common.Http

sealed class LinearAdBreakBeacon() : SsaiBeacon() {
    data class Impression(override val url: Http.Url) : LinearAdBreakBeacon()
    data class Complete(override val url: Http.Url) : LinearAdBreakBeacon()
}
