/*
 * Models the tracking events of one linear ad as a sealed set, so a when over LinearAdBeacon must
 * cover all nine kinds.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.domain

import com.veltavo.adtech.common.Http

sealed class LinearAdBeacon : SsaiBeacon() {
    /**
     * Data class equality means two beacons match only when both their kind and their url are
     * equal.
     */
    data class Impression(override val url: Http.Url) : LinearAdBeacon()
    data class Pause(override val url: Http.Url) : LinearAdBeacon()
    data class Resume(override val url: Http.Url) : LinearAdBeacon()
    data class ClickTracking(override val url: Http.Url) : LinearAdBeacon()
    data class Complete(override val url: Http.Url) : LinearAdBeacon()
    data class FirstQuartile(override val url: Http.Url) : LinearAdBeacon()
    data class Midpoint(override val url: Http.Url) : LinearAdBeacon()
    data class ThirdQuartile(override val url: Http.Url) : LinearAdBeacon()
    data class Skip(override val url: Http.Url) : LinearAdBeacon()
}
